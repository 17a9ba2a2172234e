package com.selbenix.w2.utils;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请清单中声明而尚未获得的权限，结果交给 PermissionsResultAction
 */
public class PermissionsManager {
	private static PermissionsManager mInstance;
	private PermissionsResultAction mPending;

	public static PermissionsManager getInstance() {
		if (mInstance == null) {
			mInstance = new PermissionsManager();
		}
		return mInstance;
	}

	public void requestAllManifestPermissionsIfNecessary(Activity activity, PermissionsResultAction action) {
		List<String> missing = new ArrayList<String>();
		try {
			PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(),
					PackageManager.GET_PERMISSIONS);
			if (info.requestedPermissions != null) {
				for (String permission : info.requestedPermissions) {
					if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
						missing.add(permission);
					}
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (missing.isEmpty()) {
			action.onGranted();
		} else {
			mPending = action;
			activity.requestPermissions(missing.toArray(new String[missing.size()]), 1);
		}
	}

	/** 由界面的 onRequestPermissionsResult 转来 */
	public void notifyPermissionsChange(String[] permissions, int[] grantResults) {
		if (mPending == null) {
			return;
		}
		PermissionsResultAction action = mPending;
		mPending = null;
		for (int i = 0; i < permissions.length; i++) {
			if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
				action.onDenied(permissions[i]);
				return;
			}
		}
		action.onGranted();
	}
}
