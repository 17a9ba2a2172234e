/*
 * Holds the shared settings for the date wheels: layout and scroll numbers, colours, the value
 * range of each wheel, the year limits and the unit labels. Most values are final, but the label
 * strings and the two size fields are static and mutable, so a change made through them is seen by
 * every picker.
 */
package com.selbenix.g15.datapick;

public final class DateTimeConstants {


    public static final int PADDING = 0;

    public static final int DEF_VISIBLE_ITEMS = 5;


    public static final int MESSAGE_SCROLL = 0;
    public static final int MESSAGE_JUSTIFY = 1;

    public static final int MIN_DELTA_SCROLLING = 1;
    public static final int SCROLLING_DURATION = 400;

    /**
     * Integer division, so 24 / 5 yields 4.
     */
    public static final int ITEM_OFFSET = 24 / DEF_VISIBLE_ITEMS;

    public static final int[] DRAW_SHADOWS_COLORS = new int[]{
            0xFF111111,
            0x00AAAAAA,
            0x00AAAAAA
    };

    public static final int LABEL_OFFSET = 6;

    public static final int ITEMS_COLOR = 0xff000000;
    public static final int VALUE_COLOR = 0xff000000;
    public static final int LABLE_COLOR = 0xff000000;

    public static final int HEIGHT_TIME_ADD = 20;

    ////////数据指针设置///////////
    public static final int ADDITIONAL_ITEMS_SPACE = 10;
    private static int valueSize = 24;

    /**
     * Computed once when the class loads, as 24 + 3 = 27; a later setSize leaves it unchanged, and
     * only setAdditionalItemheight alters it.
     */
    private static int additionalItemheight = valueSize + 3;

    public static final int NUMBER_OF_MONTHS_END = 12;
    public static final int NUMBER_OF_MONTHS_START = 1;


    public static final int NUMBER_OF_DAY_START = 1;


    public static final int NUMBER_OF_HOUR_START = 0;
    /**
     * Exclusive end: the hour wheel subtracts one and holds 0 to 23.
     */
    public static final int NUMBER_OF_HOUR_END = 24;

    public static final int NUMBER_OF_MINUTE_START = 0;
    public static final int NUMBER_OF_MINUTE_END = 59;


    public static final int DEFAULT_START_YEAR = 1900;
    public static final int DEFAULT_END_YEAR = 2100;

    /**
     * DateTimePick overwrites these with resource strings each time it builds the matching wheel.
     */
    public static String YEAR_STR = "年";
    public static String MONTH_STR = "月";
    public static String DAY_STR = "日";
    public static String HOUR_STR = "时";
    public static String MINUTE_STR = "分";
    public static String SECOND_STR = "秒";


    public static int getSize() {
        return valueSize;
    }

    public static void setSize(int text_size) {
        valueSize = text_size;
    }

    public static int getAdditionalItemheight() {
        return additionalItemheight;
    }

    public static void setAdditionalItemheight(int itemheight) {
        additionalItemheight = itemheight;
    }


}
