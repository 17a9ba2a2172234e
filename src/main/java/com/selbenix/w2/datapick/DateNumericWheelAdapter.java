/*
 * Serves a run of whole numbers from the minimum to the maximum, both included, building each
 * item's text when asked, either as plain digits or through an optional String.format pattern.
 */
package com.selbenix.w2.datapick;

import com.selbenix.g18.g15.datapick.DateWheelAdapter;

/**
 * Numeric Wheel adapter.
 */
public class DateNumericWheelAdapter implements DateWheelAdapter {

    /** The min value */
    
	private int minNumber;
    /** The max value */
    
	private int maxNumber;
    
	//格式化
	private String stringFormat;

    /**
     * Constructor
     */
    public DateNumericWheelAdapter( int minValue, int maxValue) {
        this(minValue, maxValue, null);
    }

    /**
     * Constructor
     */
    public DateNumericWheelAdapter( int minValue, int maxValue, String format) {
        this.minNumber = minValue;
        this.maxNumber = maxValue;
        this.stringFormat = format;
    }

	public String getOneItem(int index) {
        // Indexes outside 0 to count minus one give null. For example, with min 1, index 4 gives
        // 5, or "05" with the pattern "%02d".
        if (index >= 0 && index < getItemsCounts()) {
            int value = minNumber + index;
            return stringFormat != null ?
                String.format(stringFormat, value) : Integer.toString(value);
        }
        return null;
    }

    public int getItemsCounts() {
        // Both ends are counted, so 0 to 59 gives 60 items.
        return maxNumber - minNumber + 1;
    }

    public int getMaximumLength() {
        int max = Math.max(Math.abs(maxNumber), Math.abs(minNumber));
        int maxLen = Integer.toString(max).length();
        // One more character is added for a minus sign. For example, -12 to 5 takes the larger
        // magnitude 12, which has 2 digits, and the sign makes 3.
        if (minNumber < 0) {
            maxLen++;
        }
        return maxLen;
    }
}
