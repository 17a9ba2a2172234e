package com.selbenix.g15.datapick;

import com.selbenix.g18.g15.datapick.DateWheelAdapter;

/**
 * Wheel adapter for the consecutive integers minNumber..maxNumber, both inclusive.
 */
public class DateNumericWheelAdapter implements DateWheelAdapter {

    // Values
    private int minNumber;
    private int maxNumber;
    /**
     * Optional String.format pattern; null shows the plain number, "%02d" shows 7 as "07".
     */
    private String stringFormat;

    /**
     * Constructor
     *
     * @param minNumber The wheel min value
     * @param maxNumber The wheel max value
     */
    public DateNumericWheelAdapter(int minNumber, int maxNumber) {
        this(minNumber, maxNumber, null);
    }

    /**
     * Constructor
     *
     * @param minNumber   The wheel min value
     * @param maxNumber   The wheel max value
     * @param stringFormat The text format
     */
    public DateNumericWheelAdapter(int minNumber, int maxNumber, String stringFormat) {
        this.minNumber = minNumber;
        this.maxNumber = maxNumber;
        this.stringFormat = stringFormat;
    }

    public String getOneItem(int index) {
        // Any index outside 0..count-1 returns null.
        if (index >= 0 && index < getItemsCounts()) {
            int value = minNumber + index;
            return stringFormat != null ? String.format(stringFormat, value) : Integer.toString(value);
        }
        return null;
    }

    public int getItemsCounts() {
        // Both ends are inclusive, so 1900..2100 gives 201 items.
        return maxNumber - minNumber + 1;
    }

    public int getMaximumLength() {
        // Digit count of the larger magnitude, plus one for a minus sign when the range goes
        // negative: -5..12 gives 3.
        int maxLen = Integer.toString(Math.max(Math.abs(maxNumber), Math.abs(minNumber))).length();
        return minNumber < 0 ? maxLen + 1 : maxLen;
    }
}
