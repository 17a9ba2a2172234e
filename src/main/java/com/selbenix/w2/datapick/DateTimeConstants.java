/*
 * Holds static values for the picker wheels: the year, month, day, hour and minute ranges that
 * DateTimePick uses, drawing sizes and colours, scroll timing and the unit labels.
 */
package com.selbenix.w2.datapick;

public final class DateTimeConstants {

    public static final int ADDITIONAL_ITEMS_SPACE = 10;
    public static final int LABEL_OFFSET = 6;
    public static final int PADDING = 0;
    public static final int DEF_VISIBLE_ITEMS = 5;
    
    public static final int HEIGHT_TIME_ADD=20;

    public static final int DRAW_SHADOWS_COLORS[] = {0xff111111, 0xaaaaaa, 0xaaaaaa};

    //开始年
    public static final int DEFAULT_START_YEAR = 1900;
    //结束年
    public static final int DEFAULT_END_YEAR = 2100;
    
    //时间月的开始
	public static final int NUMBER_OF_MONTHS_START = 1;
	//时间月的结束
	public static final int NUMBER_OF_MONTHS_END = 12;
	//时间天的开始
	public static final int NUMBER_OF_DAY_START = 1;
	//时间小时的开始
	public static final int NUMBER_OF_HOUR_START = 0;
	//时间小时的结束
	public static final int NUMBER_OF_HOUR_END = 24;
	//时间分钟开始
	public static final int NUMBER_OF_MINUTE_START = 0;
	//时间分钟结束
	public static final int NUMBER_OF_MINUTE_END = 59;
	
	//显示文字大小
	private static int valueSize = 24;
    /**
     * Computed once, when the class loads, from the starting valueSize: 24 / 5 gives 4. Later
     * setSize calls do not change it.
     */
    public static final int ITEM_OFFSET = valueSize / 5;
    
    /**
     * Read and written through the static accessors below, so one value is shared by every caller.
     */
    private static int additionalItemheight = 27;
	
	public static int getSize() {
		return valueSize;
	}
	
	public static void setSize(int size){
		valueSize=size;
	}
	//滚动速度
	public static final int SCROLLING_DURATION = 400;
	//最小滚动
    public static final int MIN_DELTA_SCROLLING = 1;
	
	public static final int MESSAGE_JUSTIFY = 1;
	public static final int MESSAGE_SCROLL = 0;
	
	//文字颜色设置
	public static final int LABLE_COLOR = 0xff000000;
	public static final int VALUE_COLOR = 0xff000000;
	public static final int ITEMS_COLOR = 0xff000000;
	
	/**
	 * These are not final. DateTimePick overwrites each one with a localized resource string as it
	 * fills a wheel, so the literal here is only what the field holds before that happens.
	 */
	public static String YEAR_STR = "年";
	public static String MONTH_STR = "月";
	public static String DAY_STR = "日";
	public static String HOUR_STR = "时";
	public static String MINUTE_STR = "分";
	public static String SECOND_STR = "秒";


	public static int getAdditionalItemheight() {
		return additionalItemheight;
	}


	public static void setAdditionalItemheight(int additionalItemheight) {
		DateTimeConstants.additionalItemheight = additionalItemheight;
	} 
	
}
