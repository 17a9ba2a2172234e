/*
 * Serves a fixed list of strings to a wheel by index, and takes the item count and the widest item
 * from the same list.
 */
package com.selbenix.g18.g15.datapick;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 字符选择的适配器
 */
public class DateArrayWheelAdapter implements DateWheelAdapter {
	
    private List<String> arrList = new ArrayList<String>();//字符列表
	
    /**
     * 系统构造函数
     * @param arrList
     */
	public DateArrayWheelAdapter(List<String> arrList) {
		this.arrList = arrList;
	}
	
	public String getOneItem(int index) {
		// The list is the caller's own object, not a copy, so later changes to it show through
		// here.
		return arrList.get(index);
	}

	public int getItemsCounts() {
		return arrList.size();
	}
	
	/**
	 * Returns the length of the longest string.
	 */
	public int getMaximumLength() {
		int maxLen = 0;
		for (String item : arrList) {
			maxLen = Math.max(maxLen, item.length());
		}
		return maxLen;
	}
}
