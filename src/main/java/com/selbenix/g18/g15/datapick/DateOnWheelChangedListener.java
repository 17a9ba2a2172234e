package com.selbenix.g18.g15.datapick;

/**
 * @describe 当滚轮更改监听
 */
public interface DateOnWheelChangedListener {
	
	/**
	 * 当值改变监听
	 * @param wheelView 滚轮
	 * @param oldValue 当前值
	 * @param newValue 改变值
	 */
	void onChanged(DateWheelView wheelView, int oldValue, int newValue);
}
