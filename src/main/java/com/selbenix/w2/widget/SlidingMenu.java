/*
 * Declares a nested listener whose two callbacks report a finished close or open.
 */
package com.selbenix.w2.widget;

/**
 * 侧滑菜单打开、关闭完成的回调
 */
public class SlidingMenu {

	public interface SlidingMenuListener {
		void CloseFinish();

		void OpenFinish();
	}
}
