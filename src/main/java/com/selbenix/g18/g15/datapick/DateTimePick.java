/*
 * Shows a dialog of scrolling wheels for picking a year, month, day, hour, minute, second, a
 * number or an item of a custom list, and reports the choice as a formatted string. The
 * constructor inflates the layout and builds the dialog in initView. Then setDateInit parses the
 * default time for the style, fills the needed wheels through initWheel and hides most of the
 * others. Scroll and change listeners rebuild the day wheel whenever the year or month moves in
 * the date styles. Submit reads the wheels through getDateTime, stores the result in mTime and
 * passes it to the OnDateSetListener; cancel, or a close without submit, reports the default time
 * instead.
 */
package com.selbenix.g18.g15.datapick;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.Button;
import android.widget.TextView;

import com.selbenix.g18.utils.StringUtil;
import com.selbenix.w18.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * @describe 时间选择
 */
public class DateTimePick {
	
	// 唯一样式：年
	public static final int STYLE_YEAR = 1;
	
	// 唯一样式：年-月
	public static final int STYLE_YEAR_MONTH = 2;
	
	// 唯一样式：年-月-日
	public static final int STYLE_YEAR_MONTH_DAY = 3;
	
	// 唯一样式：年-月-日-时-分
	public static final int STYLE_YEAR_MONTH_DAY_HOURS_MINUTE = 4;
	
	// 唯一样式：小时-分
	public static final int STYLE_HOURS_MINUTE = 6;
	
	// 唯一样式：小时-分-秒
	public static final int STYLE_HOURS_MINUTE_SECONDS = 7;
	
	// 唯一样式：其他
	public static final int STYLE_OTHER = 5;
		
	// 唯一样式：数字
	public static final int STYLE_NUMBER = 8;

	// 显示类型
	public int mStyle;
	
	// 格式化日期字符串
	private static final String STR_STYLE_YEAR_MONTH_DAY_HOURS_MINUTE = "yyyy-MM-dd HH:mm";
	
	// 格式化日期字符串
	private static final String STR_STYLE_YEAR = "yyyy";
	
	// 格式化日期字符串
	private static final String STR_STYLE_YEAR_MONTH = "yyyy-MM";
	
	// 格式化日期字符串
	private static final String STR_STYLE_YEAR_MONTH_DAY = "yyyy-MM-dd";
	
	// 格式化日期字符串
	private static final String STR_STYLE_HOURS_MINUTE = "HH:mm";
	
	// 格式化日期字符串
	private static final String STR_STYLE_HOURS_MINUTE_SECONDS = "HH:mm:ss";
	
	// 宽度边距
	private static final int MUL_WIDTH = 20;
		
	// 标题
	private String mTitle;
	
	// 年
	private DateWheelView yearView;
	
	// 月
	private DateWheelView monthView;
	
	// 日
	private DateWheelView dayView;
	
	// 时
	private DateWheelView hourView;
	
	// 分钟
	private DateWheelView minuteView;
	
	// 秒数
	private DateWheelView secondsView;
	
	// 添加自定义字符
	private DateWheelView otherOne;
	
	// 添加自定义字符
	private DateWheelView otherTwo;
	
	// 添加自定义字符
	private DateWheelView otherThree;
	
	// 当前项
	public final static int CURRENT_ITEM = 0;
	
	// 日期设置监听
	private OnDateSetListener mListener;
	
	private DateWheelView numberView;
		
	// 滚轮滚动是否
	private boolean wheelScrolled = false;
	
	// 所选择的时间
	private String mTime = "";
	
	// 默认日期
	private String defaultTime = "";
	
	// 取消按钮
	private Button mBtnCancel;
	
	// 提交按钮
	private Button mBtnSubmit;
	
	// 对话框
	private Dialog mDialog;
	
	// 对话框View
	private View mDialogView;
	
	/**
	 * Pixel width given to the dialog content. setDialogSize replaces it with the screen width
	 * minus MUL_WIDTH, e.g. 1080 - 20 = 1060.
	 */
	private int dialogWidth = 440;
	
	private Context mContext;
	
	private String numbeLable = "";
	
	/**
	 * Start of the inclusive range of the number wheel in STYLE_NUMBER; with endNum the defaults
	 * give ten items, 1 through 10.
	 */
	private int startNum = 1;
	
	private int endNum = 10;
	
	/**
	 * Items of the custom wheel in STYLE_OTHER. initWheel reads it only when it runs, so a list
	 * set after construction appears at the next show.
	 */
	private List<String> otherList = new ArrayList<String>();
	
	private String otherLable = "";
	
	/**
	 * 系统构造函数
	 * @param context
	 */
	public DateTimePick(Context context, String time, int style) {
		// The fields are assigned before initView because it reads the title, and its setDateInit
		// call reads the style and the default time.
		mContext = context;
		mStyle = style;
		defaultTime = time;
		mTitle = context.getResources().getString(R.string.please_choose_time);
		initView();
	}
	
	public void initView(){
		// The dialog, its views and its button listeners are made once here. show reuses them and
		// only re-runs sizing and wheel setup.
		mDialog = new Dialog(mContext, R.style.pickerDialog);
		mDialogView = View.inflate(mContext, R.layout.layout_date_time, null);
		mBtnSubmit = (Button) mDialogView.findViewById(R.id.btnok);
		TextView titleTv = (TextView)mDialogView.findViewById(R.id.title);
		titleTv.setText(getmTitle());
		mBtnCancel = (Button) mDialogView.findViewById(R.id.btncancel);
		// 年
		yearView = (DateWheelView) mDialogView.findViewById(R.id.year);
		// 月
		monthView = (DateWheelView) mDialogView.findViewById(R.id.month);
		// 日
		dayView = (DateWheelView) mDialogView.findViewById(R.id.day);
		// 时
		hourView = (DateWheelView) mDialogView.findViewById(R.id.hour);
		// 分
		minuteView = (DateWheelView) mDialogView.findViewById(R.id.minute);
		// 秒
		secondsView = (DateWheelView) mDialogView.findViewById(R.id.seconds);
		// 数字
		numberView = (DateWheelView) mDialogView.findViewById(R.id.number);
		// 其他
		otherOne = (DateWheelView) mDialogView.findViewById(R.id.otherone);
		// 其他
		otherThree = (DateWheelView) mDialogView.findViewById(R.id.otherthree);
		// 其他
		otherTwo = (DateWheelView) mDialogView.findViewById(R.id.othertwo);
		// The width has to be known before the content view is added, since the layout params take
		// dialogWidth.
		setDialogSize();
		mDialog.addContentView(mDialogView, new ViewGroup.LayoutParams(dialogWidth, ViewGroup.LayoutParams.MATCH_PARENT));
		mDialog.setCanceledOnTouchOutside(true);
		setDateInit();
		addListener();
	}
	/**
	 * 设置大小
	 */
	private void setDialogSize() {
		DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
		dialogWidth = metrics.widthPixels - MUL_WIDTH;
	}
	
	public void show(String time){
		defaultTime = time;
		// Clearing mTime first means that a later dismiss without submit is read as a cancel by
		// the dismiss listener.
		clear();
		// The dialog is rebuilt only when it is missing; otherwise the existing one is reused.
		if(mDialog == null) {
			initView();
		}
		setDialogSize();
		// The wheels are set up again from the new default time on every show, so the style, list,
		// range and label setters take effect here.
		setDateInit();
		mDialog.show();
	}
	
	
	/**
	 * 设置默认初始值
	 */
	private void setDateInit() {
		// 默认日期
		Calendar tempCal = null;
		// An empty default falls back to the current time; otherwise the string is parsed with the
		// pattern for the current style.
		if(StringUtil.isEmpty(defaultTime)) {
			tempCal = Calendar.getInstance();
		} else {
			tempCal = getFormatCalendar(defaultTime, mStyle);
		}
		// In both styles that have a day wheel, year and month are set up before day, because the
		// day wheel reads their current text to size itself.
		switch(mStyle) {
			case STYLE_YEAR:
				initWheel(R.id.year, tempCal);
				monthView.setVisibility(View.GONE);
				dayView.setVisibility(View.GONE);
				hourView.setVisibility(View.GONE);
				minuteView.setVisibility(View.GONE);
				secondsView.setVisibility(View.GONE);
				numberView.setVisibility(View.GONE);
				break;
			case STYLE_YEAR_MONTH:
				initWheel(R.id.year, tempCal);
				initWheel(R.id.month, tempCal);
				dayView.setVisibility(View.GONE);
				hourView.setVisibility(View.GONE);
				minuteView.setVisibility(View.GONE);
				secondsView.setVisibility(View.GONE);
				numberView.setVisibility(View.GONE);
				break;
			case STYLE_YEAR_MONTH_DAY:
				initWheel(R.id.year, tempCal);
				initWheel(R.id.month, tempCal);
				initWheel(R.id.day, tempCal);
				hourView.setVisibility(View.GONE);
				minuteView.setVisibility(View.GONE);
				secondsView.setVisibility(View.GONE);
				numberView.setVisibility(View.GONE);
				break;
			case STYLE_YEAR_MONTH_DAY_HOURS_MINUTE:
				initWheel(R.id.year, tempCal);
				initWheel(R.id.month, tempCal);
				initWheel(R.id.day, tempCal);
				initWheel(R.id.hour, tempCal);
				initWheel(R.id.minute, tempCal);
				secondsView.setVisibility(View.GONE);
				numberView.setVisibility(View.GONE);
				break;
			case STYLE_OTHER:
				initWheel(R.id.otherone, tempCal);
				otherOne.setVisibility(View.VISIBLE);
				// 年
				yearView.setVisibility(View.GONE);
				// 月
				monthView.setVisibility(View.GONE);
				// 日
				dayView.setVisibility(View.GONE);
				// 时
				hourView.setVisibility(View.GONE);
				// 分
				minuteView.setVisibility(View.GONE);
				// 秒
				secondsView.setVisibility(View.GONE);
				numberView.setVisibility(View.GONE);
				break;
			case STYLE_HOURS_MINUTE:
				initWheel(R.id.hour, tempCal);
				initWheel(R.id.minute, tempCal);
				monthView.setVisibility(View.GONE);
				yearView.setVisibility(View.GONE);
				dayView.setVisibility(View.GONE);
				secondsView.setVisibility(View.GONE);
				numberView.setVisibility(View.GONE);
				break;
			case STYLE_HOURS_MINUTE_SECONDS:
				initWheel(R.id.hour, tempCal);
				initWheel(R.id.minute, tempCal);
				initWheel(R.id.seconds, tempCal);
				monthView.setVisibility(View.GONE);
				yearView.setVisibility(View.GONE);
				dayView.setVisibility(View.GONE);
				numberView.setVisibility(View.GONE);
				break;
			case STYLE_NUMBER:
				initWheel(R.id.number, tempCal);
				numberView.setVisibility(View.VISIBLE);
				// 年
				yearView.setVisibility(View.GONE);
				// 月
				monthView.setVisibility(View.GONE);
				// 日
				dayView.setVisibility(View.GONE);
				// 时
				hourView.setVisibility(View.GONE);
				// 分
				minuteView.setVisibility(View.GONE);
				// 秒
				secondsView.setVisibility(View.GONE);
				yearView.setVisibility(View.GONE);
				break;
		}
	}
	
	/**
	 * 获取日期时间
	 * @return String 格式化的datetime
	 */
	private String getDateTime() {
		// Builds a Calendar from the wheels the style uses, with fixed defaults for the other
		// fields. It then formats the Calendar with the style's pattern, which holds only the
		// fields read from wheels, so the defaults are not part of the output.
		Calendar cal = Calendar.getInstance();
		String target = "";
		int year = 2012;
		int month = 12;
		int day = 12;
		int hour = 11;
		int minute = 12;
		int second = 0;
		switch(mStyle) {	 
			case STYLE_YEAR:
				year = Integer.parseInt(getYear());
				target = STR_STYLE_YEAR;
				break;
			case STYLE_YEAR_MONTH:
				year = Integer.parseInt(getYear());
				month = Integer.parseInt(getMonth());
				target = STR_STYLE_YEAR_MONTH;
				break;
			case STYLE_YEAR_MONTH_DAY:
				year = Integer.parseInt(getYear());
				month = Integer.parseInt(getMonth());
				day = Integer.parseInt(getDay());
				target = STR_STYLE_YEAR_MONTH_DAY;
				break;
			case STYLE_YEAR_MONTH_DAY_HOURS_MINUTE:
				year = Integer.parseInt(getYear());
				month = Integer.parseInt(getMonth());
				day = Integer.parseInt(getDay());
				hour = Integer.parseInt(getHour());
				minute = Integer.parseInt(getMinute());
				target = STR_STYLE_YEAR_MONTH_DAY_HOURS_MINUTE;
				break;
			case STYLE_OTHER:
				// The custom and number styles return the selected wheel text as is and skip the
				// Calendar.
				return getOtherOne();
			case STYLE_HOURS_MINUTE:
				hour = Integer.parseInt(getHour());
				minute = Integer.parseInt(getMinute());
				target = STR_STYLE_HOURS_MINUTE;
				break;
			case STYLE_HOURS_MINUTE_SECONDS:
				hour = Integer.parseInt(getHour());
				minute = Integer.parseInt(getMinute());
				second = Integer.parseInt(getSeconds());
				target = STR_STYLE_HOURS_MINUTE_SECONDS;
				break;
			case STYLE_NUMBER:
				return getNumbers();
		}
		// Calendar months start at 0, so a month wheel value of 7 is set as 6; e.g.
		// STYLE_YEAR_MONTH with 2023 and 7 formats as 2023-07.
		cal.set(year, month - 1, day, hour, minute, second);
		// The time is passed on as a millisecond string, which formatLongTime parses back.
		return this.formatLongTime(String.valueOf(cal.getTimeInMillis()), mStyle, target);
	}
	
	/**
	 * 为每个滚轮设置初始值
	 * @param id 编号
	 * @param calendar 日期
	 */
	private void initWheel(int id, Calendar calendar) {
		// Each case sets an adapter, a label and, for most wheels, a start index. The labels are
		// also stored in the shared DateTimeConstants fields.
		DateWheelView wheel = getWheel(id);
		switch(id) {
			case R.id.year:
				wheel.setAdapter(new DateNumericWheelAdapter(DateTimeConstants.DEFAULT_START_YEAR, 
						DateTimeConstants.DEFAULT_END_YEAR));
				// The index is the offset from the first year, e.g. 2024 - 1900 = 124.
				wheel.setCurrentChooseItem(calendar.get(Calendar.YEAR) - 
						DateTimeConstants.DEFAULT_START_YEAR);
					DateTimeConstants.YEAR_STR = mContext.getResources().getString(R.string.year);
				wheel.setLabel(DateTimeConstants.YEAR_STR);
				wheel.addDateChangingListener(changedDayListener);
				wheel.addDateScrollingListener(scrolledListener);
				break;
			case R.id.month:
				wheel.setAdapter(new DateNumericWheelAdapter(DateTimeConstants.NUMBER_OF_MONTHS_START, 
						DateTimeConstants.NUMBER_OF_MONTHS_END));
				// Calendar.MONTH is 0-based, which matches the index of the 1..12 adapter: index 0
				// shows 1.
				wheel.setCurrentChooseItem(calendar.get(Calendar.MONTH ));
					DateTimeConstants.MONTH_STR = mContext.getResources().getString(R.string.month);
				wheel.setLabel(DateTimeConstants.MONTH_STR);
				wheel.addDateChangingListener(changedDayListener);
				wheel.addDateScrollingListener(scrolledListener);
				break;
			case R.id.day:
				wheel.setAdapter(new DateNumericWheelAdapter(DateTimeConstants.NUMBER_OF_DAY_START, 
						getMonthLastDay(getYear(), getMonth())));
				DateTimeConstants.DAY_STR = mContext.getResources().getString(R.string.day);
				wheel.setLabel(DateTimeConstants.DAY_STR);
				wheel.setCurrentChooseItem(calendar.get(Calendar.DAY_OF_MONTH) - DateTimeConstants.NUMBER_OF_DAY_START);
				break;
			case R.id.hour:
				wheel.setAdapter(new DateNumericWheelAdapter(DateTimeConstants.NUMBER_OF_HOUR_START,
						DateTimeConstants.NUMBER_OF_HOUR_END - 1));
					DateTimeConstants.HOUR_STR = mContext.getResources().getString(R.string.hour);
				wheel.setLabel(DateTimeConstants.HOUR_STR);
				wheel.setCurrentChooseItem(calendar.get(Calendar.HOUR_OF_DAY) - DateTimeConstants.NUMBER_OF_HOUR_START);
				break;
			case R.id.minute:
				wheel.setAdapter(new DateNumericWheelAdapter(DateTimeConstants.NUMBER_OF_MINUTE_START,
						DateTimeConstants.NUMBER_OF_MINUTE_END, "%02d"));
					DateTimeConstants.MINUTE_STR = mContext.getResources().getString(R.string.minute);
				wheel.setLabel(DateTimeConstants.MINUTE_STR);
				wheel.setCurrentChooseItem(calendar.get(Calendar.MINUTE));
				break;
			case R.id.seconds:
				wheel.setAdapter(new DateNumericWheelAdapter(DateTimeConstants.NUMBER_OF_MINUTE_START,
						DateTimeConstants.NUMBER_OF_MINUTE_END, "%02d"));
					DateTimeConstants.SECOND_STR = mContext.getResources().getString(R.string.second);
				wheel.setLabel(DateTimeConstants.SECOND_STR);
				wheel.setCurrentChooseItem(calendar.get(Calendar.SECOND));
				break;
			case R.id.otherone:
				// The custom wheel is given no start index and no listeners here.
				wheel.setAdapter(new DateArrayWheelAdapter(getOtherList()));
					wheel.setLabel(getOtherLable());
				break;
			case R.id.number:
				wheel.setAdapter(new DateNumericWheelAdapter(getStartNum(), getEndNum()));
				// The number wheel starts at its first item, startNum, whatever the default time.
				wheel.setCurrentChooseItem(0);
				wheel.setLabel(getNumbeLable());
				wheel.addDateChangingListener(changedDayListener);
				wheel.addDateScrollingListener(scrolledListener);
				break;
		}	
		// Every wheel set up here becomes cyclic and uses the same interpolator.
		wheel.setCyclic(true);
		wheel.setInterpolator(new AnticipateOvershootInterpolator(),true);
	}
	
	/**
	 * 添加监听
	 */
	private void addListener() {
		// 提交事件监听
		mBtnSubmit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The result is stored before dismiss, so the dismiss listener finds mTime filled
				// and does not report a cancel.
				mTime = getDateTime();
				mDialog.dismiss();
				if(mListener != null) {
					mListener.onDateSet(mTime);
				}
			}
		});
		// 取消事件监听
		mBtnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				clear();
				// hide does not fire the dismiss listener, so the callback below is the only
				// cancel report on this path.
				mDialog.hide();
				if(mListener != null) {
					mListener.onDataCanceled(defaultTime);
				}
			}
		});
		mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// An empty mTime marks a close without submit, such as a touch outside. It is
				// reported as a cancel with the default time.
				if(StringUtil.isEmpty(mTime)) {
					clear();
					if(mListener != null) {
						mListener.onDataCanceled(defaultTime);
					}
				}
				
			}
		});
	}
	
	// 滚轮滚动监听
	private DateOnWheelScrollListener scrolledListener = new DateOnWheelScrollListener() {
		public void onScrollingStarted(DateWheelView wheel) {
			// The flag lets changedDayListener skip day updates while a scroll is under way; the
			// finish handler then does the update once.
			wheelScrolled = true;
		}
		public void onScrollingFinished(DateWheelView wheel) {
			wheelScrolled = false;
			updateDayStatus();
		}
	};
	
	// 滚轮改变监听
	private DateOnWheelChangedListener changedDayListener = new DateOnWheelChangedListener() {
		public void onChanged(DateWheelView wheel, int oldValue, int newValue) {
			// Changes made outside a scroll update the day wheel at once.
			if (!wheelScrolled) {
				updateDayStatus();
			}
		}
	};	
	
	/**
	 * 更新日的状态
	 */
	private void updateDayStatus(){
		// Only the two styles with a day wheel rebuild it. The new adapter spans day 1 to the last
		// day of the selected year and month.
		if(mStyle == STYLE_YEAR_MONTH_DAY || mStyle == STYLE_YEAR_MONTH_DAY_HOURS_MINUTE) {
			getWheel(R.id.day).setAdapter(new DateNumericWheelAdapter(DateTimeConstants.NUMBER_OF_DAY_START,
					getMonthLastDay(getYear(), getMonth())));
			// Compares the last day with the 0-based current index. When the index is greater, the
			// wheel goes back to its first item; otherwise the same index is set again on the new
			// adapter.
			if(getMonthLastDay(getYear(), getMonth()) < getWheel(R.id.day).getCurrentItem()) {
				getWheel(R.id.day).setCurrentChooseItem(0);
			} else {
				getWheel(R.id.day).setCurrentChooseItem(getWheel(R.id.day).getCurrentItem());
			}	
		} 
	}
	
	/**
	 * Looks the wheel up in the dialog view on each call, rather than using the stored fields.
	 */
	private DateWheelView getWheel(int id){
		return (DateWheelView) mDialogView.findViewById(id);
	}
	
	/**
	 * 获取对应年对应月的最后一天
	 * @param year 指定的年
	 * @param month 指定的月
	 * @return
	 */
	public int getMonthLastDay(String year, String month){
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, (Integer.parseInt(year.trim())));
		cal.set(Calendar.MONTH, Integer.parseInt(month.trim()) - 1);
		cal.set(Calendar.DAY_OF_MONTH, 1);
		// Roll wraps within the month without changing it, so rolling day 1 back by one gives the
		// last day, e.g. 29 for February 2024.
		cal.roll(Calendar.DATE, -1);
		return cal.get(Calendar.DAY_OF_MONTH);
	}
	
	/**
	 * 获取年
	 * @return
	 */
	public String getYear(){
		// Returns the adapter text of the current item; getDateTime and getMonthLastDay parse it
		// as a number.
		return getWheel(R.id.year).getAdapter().getOneItem(getWheel(R.id.year).getCurrentItem());
	}
	
	public String getMonth(){
		return getWheel(R.id.month).getAdapter().getOneItem(getWheel(R.id.month).getCurrentItem());
	}
	
	public String getDay(){
		return getWheel(R.id.day).getAdapter().getOneItem(getWheel(R.id.day).getCurrentItem());
	}
	
	public String getHour(){
		return getWheel(R.id.hour).getAdapter().getOneItem(getWheel(R.id.hour).getCurrentItem());
	}
	
	public String getMinute(){
		return getWheel(R.id.minute).getAdapter().getOneItem(getWheel(R.id.minute).getCurrentItem());
	}
	
	public String getSeconds(){
		return getWheel(R.id.seconds).getAdapter().getOneItem(getWheel(R.id.seconds).getCurrentItem());
	}
		
	/**
	 * 获取数字样式
	 * @return
	 */
	public String getNumbers(){
		return getWheel(R.id.number).getAdapter().getOneItem(getWheel(R.id.number).getCurrentItem());
	}
	
	/**
	 * 获取自定义样式
	 * @return
	 */
	public String getOtherOne(){
		return getWheel(R.id.otherone).getAdapter().getOneItem(getWheel(R.id.otherone).getCurrentItem());
	}
	
	/**
	 * 清除时间
	 */
	public void clear(){
		mTime = "";
	}
	
	/**
	 * 获取格式化后时间
	 * @return
	 */
	public String getFormattedDatetime() {
		return mTime;
	}
	
	/**
	 * 格式化日期
	 * @param datetime 传入时间
	 * @param style 样式
	 * @return
	 */
    public static Calendar getFormatCalendar(String datetime, int style) {
    	// Only the four date styles have a parse pattern. Other styles leave it empty and get the
    	// current time, so their default string is not used.
    	String value = "";
    	switch(style) {
			case STYLE_YEAR_MONTH_DAY:
				value = STR_STYLE_YEAR_MONTH_DAY;
				break;
			case STYLE_YEAR_MONTH_DAY_HOURS_MINUTE:
				value = STR_STYLE_YEAR_MONTH_DAY_HOURS_MINUTE;
				break;
			case STYLE_YEAR_MONTH:
				value = STR_STYLE_YEAR_MONTH;
				break;
			case STYLE_YEAR:
				value = STR_STYLE_YEAR;
				break;
		}
		Calendar calendar = Calendar.getInstance();
		if(StringUtil.isEmpty(value)) {
			return calendar;
		}
    	SimpleDateFormat format = new SimpleDateFormat(value);
    	
    	try {
    		// On a parse failure the exception is ignored and the calendar keeps the current time.
    		calendar.setTime(format.parse(datetime));
		} catch (ParseException e) {
		}
    	return calendar;
    }
	
    /**
     * 格式化日期
     * @param datetime
     * @param style
     * @param value 格式
     * @return
     */
    public String formatLongTime(String datetime, int style, String value) {
    	String result = "";
    	try {
    		// Any failure, whether in parsing the millis or in the pattern, gives an empty string.
    		Date date = new Date(Long.parseLong(datetime));
    		result = new SimpleDateFormat(value).format(date);
    		
		} catch (Exception e) {
			}
    	return result;
    }
    
	/**
	 * 设置日期设置监听
	 * @param listener 日期设置监听
	 */
	public void setOnDateSetListener(OnDateSetListener listener){
		this.mListener = listener;
	}
	
	/**
	 * 日期设置监听
	 */
	public interface OnDateSetListener{
		/**
		 * Receives the formatted result on submit.
		 */
		void onDateSet(String date);
		/**
		 * Receives the unchanged default time on cancel, or on a close without submit.
		 */
		void onDataCanceled(String date);
	}

	public int getmStyle() {
		return mStyle;
	}

	/**
	 * Read by getDateTime on submit, and by setDateInit on the next show.
	 */
	public void setmStyle(int style) {
		this.mStyle = style;
	}

	public String getmTitle() {
		return mTitle;
	}

	public void setmTitle(String mTitle) {
		this.mTitle = mTitle;
		// The shown title is updated only once the view exists; before that, initView reads the
		// field.
		if(mDialogView != null) {
			TextView titleTv = (TextView)mDialogView.findViewById(R.id.title);
			titleTv.setText(getmTitle());
		}
		
	}

	public List<String> getOtherList() {
		return otherList;
	}

	/**
	 * Read by initWheel for STYLE_OTHER, so a new list shows at the next show.
	 */
	public void setOtherList(List<String> otherList) {
		this.otherList = otherList;
	}

	public String getOtherLable() {
		return otherLable;
	}

	public void setOtherLable(String otherLable) {
		this.otherLable = otherLable;
	}

	public int getStartNum() {
		return startNum;
	}

	/**
	 * Like the end value, this is read by initWheel for STYLE_NUMBER, so a change shows at the
	 * next show.
	 */
	public void setStartNum(int startNum) {
		this.startNum = startNum;
	}

	public int getEndNum() {
		return endNum;
	}

	public void setEndNum(int endNum) {
		this.endNum = endNum;
	}

	public String getNumbeLable() {
		return numbeLable;
	}

	public void setNumbeLable(String numbeLable) {
		this.numbeLable = numbeLable;
	}
	
}
