/*
 * Contract through which a wheel reads its item texts, its item count and its widest text.
 */
package com.selbenix.g18.g15.datapick;

public interface DateWheelAdapter {
	
	// 如果没有文字项目返回空
	String getOneItem(int index);
	
	// 返回项目的数量
	int getItemsCounts();
	
	// 以字符为单位返回项目的最大长度
	int getMaximumLength();
}
