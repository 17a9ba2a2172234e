/*
 * Supplies the whole numbers from minNumber to maxNumber, both ends included, as wheel text,
 * optionally passed through a String.format pattern such as "%02d".
 */
package com.selbenix.g18.g15.datapick;

/**
 * @describe 数字类型的选时化
 */
public class DateNumericWheelAdapter implements DateWheelAdapter {
	
    private int minNumber;//最小数
	
    private int maxNumber;//最大数
	
    private String stringFormat;//样式
	
    /**
     * 构造函数
     * @param minNumber 最小
     * @param maxNumber 最大
     */
	public DateNumericWheelAdapter(int minNumber, int maxNumber) {
		this(minNumber, maxNumber, null);
	}

	/**
     * 构造函数
     * @param minNumber 最小
     * @param maxNumber 最大
     * @param stringFormat 格式化
     */
	public DateNumericWheelAdapter(int minNumber, int maxNumber, String stringFormat) {
		this.minNumber = minNumber;
		this.maxNumber = maxNumber;
		this.stringFormat = stringFormat;
	}

	public String getOneItem(int index) {
		// Index 0 maps to minNumber and each step adds one; an index outside the range returns
		// null, e.g. 1..12 with index 12 gives null.
		if (index >= 0 && index < getItemsCounts()) {
			int value = minNumber + index;
			return stringFormat != null ?
					String.format(stringFormat, value) : Integer.toString(value);
		}
		return null;
	}

	public int getItemsCounts() {
		// Both ends count, so 1..12 gives 12 - 1 + 1 = 12 items.
		return maxNumber - minNumber + 1;
	}
	
	public int getMaximumLength() {
        // Takes the digit count of the larger magnitude and adds one for a minus sign, e.g. -5..12
        // gives 2 + 1 = 3.
        int max = Math.max(Math.abs(maxNumber), Math.abs(minNumber));
        int maxLen = Integer.toString(max).length();
        if (minNumber < 0) {
            maxLen++;
        }
        return maxLen;
	}
}
