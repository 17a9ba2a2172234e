package com.selbenix.w2.utils;

/**
 * 权限申请的结果：全部获得时 onGranted，有权限被拒时 onDenied
 */
public abstract class PermissionsResultAction {

	public abstract void onGranted();

	public abstract void onDenied(String permission);
}
