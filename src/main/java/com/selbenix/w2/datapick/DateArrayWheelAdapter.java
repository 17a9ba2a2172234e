/*
 * Serves a fixed list of strings to a wheel: item i is the list's entry at index i, the count is
 * the list size, and the width is the length of the longest entry.
 */
package com.selbenix.w2.datapick;

import com.selbenix.g18.g15.datapick.DateWheelAdapter;

import java.util.ArrayList;
import java.util.List;

public class DateArrayWheelAdapter implements DateWheelAdapter {
	

	private List<String> arrList = new ArrayList<String>();
	/**
	 * Keeps the given list itself rather than a copy, so later changes to that list show through
	 * the adapter.
	 */
	public DateArrayWheelAdapter(List<String> list) {
		this.arrList = list;
	}



	@Override
	public String getOneItem(int index) {
		return arrList.get(index);
	}

	@Override
	public int getItemsCounts() {
		return arrList.size();
	}

	@Override
	public int getMaximumLength() {
		int maxLen = 0;
		for (String item : arrList) {
			maxLen = Math.max(maxLen, item.length());
		}
		return maxLen;
	}

}
