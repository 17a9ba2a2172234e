/*
 * Holds the settings shared by the date wheels: range bounds, colours, timing and message codes as
 * constants, a mutable item size and extra item height behind static getters and setters, and unit
 * labels that DateTimePick fills from resources. Every value is static, so a change made through a
 * setter or a label field is seen by every picker in the process. DateTimePick uses
 * NUMBER_OF_HOUR_END as an exclusive bound (it subtracts 1) but NUMBER_OF_MINUTE_END as an
 * inclusive one.
 */
package com.selbenix.g18.g15.datapick;

/**
 * @describe 时间定义
 */
public final class DateTimeConstants  {
	
	
	public static int getSize() {
		return valueSize;
	}


	/**
	 * ITEM_OFFSET is computed only once, from the starting size: 24 / 5 = 4. Setting a new size
	 * later leaves it at 4.
	 */
	public static void setSize(int valueSize) {
		DateTimeConstants.valueSize = valueSize;
	}


	public static int getAdditionalItemheight() {
		return additionalItemheight;
	}


	public static void setAdditionalItemheight(int additionalItemheight) {
		DateTimeConstants.additionalItemheight = additionalItemheight;
	}


	// 开始年份
	public static final int DEFAULT_START_YEAR = 1900;
	
	// 结束年份
	public static final int DEFAULT_END_YEAR = 2100;
	
	// 月份开始
	public static final int NUMBER_OF_MONTHS_START = 1;
	
	// 月份结束
	public static final int NUMBER_OF_MONTHS_END = 12;
	
	// 天开始
	public static final int NUMBER_OF_DAY_START = 1;
	
	// 开始的小时
	public static final int NUMBER_OF_HOUR_START = 0;
	
	// 结束的小时
	public static final int NUMBER_OF_HOUR_END = 24;
	
	// 开始分钟
	public static final int NUMBER_OF_MINUTE_START = 0;
	
	// 结束分钟
	public static final int NUMBER_OF_MINUTE_END = 59;
			
	// 值大小
	private static int valueSize = 24;
	
	// 其他
	private static int additionalItemheight = 27;
	
	// 增加的时间大小
	public static final int HEIGHT_TIME_ADD = 20;
	
	// 各项滚动颜色
	public static final int ITEMS_COLOR = 0xFF000000;
	
	// 选中颜色
	public static final int VALUE_COLOR = 0xFF000000;
	
	// 文本颜色
	public static final int LABLE_COLOR = 0xFF000000;
	
	// 背景颜色
	public static final int[] DRAW_SHADOWS_COLORS = new int[] {
			0xFF111111, 0x00AAAAAA,	0x00AAAAAA 
	};
	
	// 标签偏移量
	public static final int LABEL_OFFSET = 6;
	
	// 边距
	public static final int PADDING = 0;
		
	// 滚动持续时间
	public static final int SCROLLING_DURATION = 400;
		
	// 最小增量滚动
	public static final int MIN_DELTA_SCROLLING = 1;
		
	// 消息滚动
	public static final int MESSAGE_SCROLL = 0;
	
	// 消息正当
	public static final int MESSAGE_JUSTIFY = 1;
	
	// 项目抵消
	public static final int ITEM_OFFSET = valueSize / 5;
	
	// 可见项目
	public static final int DEF_VISIBLE_ITEMS = 5;
	
	// 各单位标签，在 DateTimePick.initWheel 中由资源字符串覆盖
	public static String YEAR_STR = "\ufffd\ufffd";
	
	public static String MONTH_STR = "\ufffd\ufffd";
	
	public static String DAY_STR  = "\ufffd\ufffd";
	
	public static String HOUR_STR = "\u02b1";
	
	public static String MINUTE_STR = "\ufffd\ufffd";
	
	public static String SECOND_STR = "\ufffd\ufffd";
}
