package com.selbenix.g18.g15.datapick;

/**
 * @describe 滚动监听
 */
public interface DateOnWheelScrollListener {
	
	/**
	 * 当滚动开始时候触发
	 * @param wheelView 滚轮
	 */
	void onScrollingStarted(DateWheelView wheelView);
	
	/**
	 * 当滚动结束时候触发
	 * @param wheelView 滚轮
	 */
	void onScrollingFinished(DateWheelView wheelView);
}
