/*
 * Shows a dialog of scroll wheels for picking a date, a time, a number or an item from a string
 * list, and hands the choice back as text to an OnDateSetListener. The constructor builds
 * everything through initView, and each show() refills the wheels from a new default string.
 * setDateInit parses that default with the pattern for mStyle, gives the wheels of that style an
 * adapter, a starting index and a label, and hides the others. On submit, getDateTime reads the
 * text of the shown wheels and rebuilds a string in the same pattern. mTime then tells the dismiss
 * listener whether the dialog closed with a result or as a cancel.
 */
package com.selbenix.w2.datapick;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.Button;
import android.widget.TextView;

import com.selbenix.g18.g15.datapick.DateOnWheelChangedListener;
import com.selbenix.g18.g15.datapick.DateOnWheelScrollListener;
import com.selbenix.g18.g15.datapick.DateWheelView;
import com.selbenix.w18.R;
import com.selbenix.w2.utils.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DateTimePick {

	public static final int CURRENT_ITEM = 0;
	
	/**
	 * setDateInit and getDateTime switch on these codes. Any other value falls to their default
	 * branches, which fill or read no wheel.
	 */
	public static final int STYLE_YEAR=1;
    public static final int STYLE_YEAR_MONTH=2;
    public static final int STYLE_YEAR_MONTH_DAY=3;
    public static final int STYLE_YEAR_MONTH_DAY_HOURS_MINUTE=4;
    public static final int STYLE_OTHER=5;
    public static final int STYLE_HOURS_MINUTE=6;
    public static final int STYLE_HOURS_MINUTE_SECONDS=7;
    public static final int STYLE_NUMBER=8;
    
    
    
	/**
	 * Each picker keeps its own style; creating a second picker leaves the first one's as it is.
	 */
	public int mStyle;

	/**
	 * The same pattern parses the default string and formats the result, so a default must match
	 * its style, for example "yyyy-MM-dd" for STYLE_YEAR_MONTH_DAY. getFormatCalendar has no entry
	 * for the hour styles, so those always start from the current time.
	 */
	private static final String STR_STYLE_YEAR = "yyyy";
	private static final String STR_STYLE_YEAR_MONTH = "yyyy-MM";
	private static final String STR_STYLE_YEAR_MONTH_DAY = "yyyy-MM-dd";
	private static final String STR_STYLE_YEAR_MONTH_DAY_HOURS_MINUTE = "yyyy-MM-dd HH:mm";
	private static final String STR_STYLE_HOURS_MINUTE = "HH:mm";
	private static final String STR_STYLE_HOURS_MINUTE_SECONDS = "HH:mm:ss";
	

	private Context mContext;
	/**
	 * True between the start and the finish of a scroll. changedDayListener checks it so the day
	 * wheel is rebuilt once, when a drag ends, rather than at every step.
	 */
	private boolean wheelScrolled = false;
	private DateWheelView yearView;
	private DateWheelView monthView;
	private DateWheelView dayView;
	private DateWheelView hourView;
	private DateWheelView minuteView;
	private DateWheelView secondsView;
	private DateWheelView numberView;
	
	private DateWheelView otherOne;
	private DateWheelView otherTwo;
	private DateWheelView otherThree;
	

	private Dialog mDialog;
	private View mDialogView;
	private OnDateSetListener mListener;
	private String mTitle;
	/**
	 * Holds the result of the last submit, or empty. clear() empties it on show and on cancel, and
	 * the dismiss listener treats empty as a cancel.
	 */
	private String mTime="";
	/**
	 * The text the wheels start from. It is passed back unchanged to onDataCanceled.
	 */
	private String defaultTime="";
	private Button mBtnSubmit;
	private Button mBtnCancel;
	
	private int dialogWidth = 440; 
	
	/**
	 * Label and inclusive range of the STYLE_NUMBER wheel. The defaults show 1 to 20, which is 20
	 * items.
	 */
	private String numbeLable=" ";
	private int startNum = 1;
	private int endNum = 20;
	
	/**
	 * Items and label of the STYLE_OTHER wheel.
	 */
	private List<String> otherList = new ArrayList<String>();
	private String otherLable="";
	
	private static final int MUL_WIDTH = 20;
	
	/**
	 * The title is read before initView, which puts it on the title view. The default string is
	 * parsed right away by setDateInit inside initView.
	 */
	public DateTimePick(Context context,String dateTime,int style) {
		mContext = context;
		mStyle = style;
		defaultTime = dateTime;
		mTitle = mContext.getResources().getString(R.string.please_choose_time);
		initView();
	}

	public void initView() {
		// Every wheel is looked up before setDateInit and addListener run, since both need them.
		mDialog = new Dialog(mContext, R.style.pickerDialog);
		mDialogView = View.inflate(mContext, R.layout.layout_date_time, null);
		// 确定按钮
		mBtnSubmit = (Button) mDialogView.findViewById(R.id.btnok);
		// 标题
		TextView txt =(TextView)mDialogView.findViewById(R.id.title);
		txt.setText(getmTitle());
		// 取消按钮
		mBtnCancel = (Button) mDialogView.findViewById(R.id.btncancel);
		// 年
		yearView = (DateWheelView) mDialogView.findViewById(R.id.year);
		// 月
		monthView = (DateWheelView) mDialogView.findViewById(R.id.month);
		// 日
		dayView = (DateWheelView) mDialogView.findViewById(R.id.day);
		// 小时
		hourView = (DateWheelView) mDialogView.findViewById(R.id.hour);
		// 分钟
		minuteView = (DateWheelView) mDialogView.findViewById(R.id.minute);
		// 秒钟
		secondsView = (DateWheelView) mDialogView.findViewById(R.id.seconds);
		// 数字
		numberView = (DateWheelView) mDialogView.findViewById(R.id.number);
		// 其他选择器
		otherOne = (DateWheelView) mDialogView.findViewById(R.id.otherone);
		otherThree = (DateWheelView) mDialogView.findViewById(R.id.otherthree);
		otherTwo = (DateWheelView) mDialogView.findViewById(R.id.othertwo);
		
		// The width is the screen width less MUL_WIDTH, so a 1080 px screen gives a 1060 px wide
		// content view. The height matches the parent.
		setDialogSize();
		mDialog.addContentView(mDialogView, new ViewGroup.LayoutParams(dialogWidth,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// A touch outside closes the dialog. With nothing submitted, the dismiss listener reports
		// that close as a cancel.
		mDialog.setCanceledOnTouchOutside(true);
		setDateInit();
		addListener();
	}

	private void setDialogSize(){
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        dialogWidth = dm.widthPixels-MUL_WIDTH;
	}
	
	/**
	 * mTime must be cleared first: a result left from an earlier submit would make the dismiss
	 * listener skip the cancel callback. The wheels are refilled here, so values given to the
	 * number range, list and label setters take effect on this call.
	 */
	public void show(String default_time) {
		defaultTime = default_time;
		clear();
		if (mDialog == null) {
			this.initView();
		}
		setDialogSize();
		setDateInit();
		mDialog.show();
	}

	private void setDateInit(){
		Calendar calendar;
		// An empty default means now. A string that does not parse under the style's pattern also
		// leaves the calendar at now, because getFormatCalendar ignores the parse error.
		if(StringUtils.isEmpty(defaultTime)){
			calendar = Calendar.getInstance();
		}else{
			calendar = getFormatCalendar(defaultTime, mStyle);
		}
		switch (mStyle) {
		case STYLE_YEAR:
			initWheel(R.id.year, calendar);
			monthView.setVisibility(View.GONE);
			dayView.setVisibility(View.GONE);
			hourView.setVisibility(View.GONE);
			minuteView.setVisibility(View.GONE);
			secondsView.setVisibility(View.GONE);
			numberView.setVisibility(View.GONE);
			break;
		case STYLE_YEAR_MONTH:
			initWheel(R.id.year, calendar);
			initWheel(R.id.month, calendar);
			dayView.setVisibility(View.GONE);
			hourView.setVisibility(View.GONE);
			minuteView.setVisibility(View.GONE);
			secondsView.setVisibility(View.GONE);
			numberView.setVisibility(View.GONE);
			break;
		case STYLE_YEAR_MONTH_DAY:
			// Year and month must be filled before day, because the day wheel reads their current
			// text to count the days of the month.
			initWheel(R.id.year, calendar);
			initWheel(R.id.month, calendar);
			initWheel(R.id.day, calendar);
			hourView.setVisibility(View.GONE);
			minuteView.setVisibility(View.GONE);
			secondsView.setVisibility(View.GONE);
			numberView.setVisibility(View.GONE);
			break;
		case STYLE_YEAR_MONTH_DAY_HOURS_MINUTE:
			initWheel(R.id.year, calendar);
			initWheel(R.id.month, calendar);
			initWheel(R.id.day, calendar);
			initWheel(R.id.hour, calendar);
			initWheel(R.id.minute, calendar);
			secondsView.setVisibility(View.GONE);
			numberView.setVisibility(View.GONE);
			break;
		// This style and STYLE_NUMBER are the only ones that set a wheel VISIBLE here. The other
		// cases only hide wheels.
		case STYLE_OTHER:
			initWheel(R.id.otherone, calendar);
			otherOne.setVisibility(View.VISIBLE);
			yearView.setVisibility(View.GONE);
			monthView.setVisibility(View.GONE);
			dayView.setVisibility(View.GONE);
			hourView.setVisibility(View.GONE);
			minuteView.setVisibility(View.GONE);
			secondsView.setVisibility(View.GONE);
			numberView.setVisibility(View.GONE);
			break;
		case STYLE_HOURS_MINUTE:
			initWheel(R.id.hour, calendar);
			initWheel(R.id.minute, calendar);
			monthView.setVisibility(View.GONE);
			yearView.setVisibility(View.GONE);
			dayView.setVisibility(View.GONE);
			secondsView.setVisibility(View.GONE);
			numberView.setVisibility(View.GONE);
			break;
		case STYLE_HOURS_MINUTE_SECONDS:
			initWheel(R.id.hour, calendar);
			initWheel(R.id.minute, calendar);
			initWheel(R.id.seconds, calendar);
			monthView.setVisibility(View.GONE);
			yearView.setVisibility(View.GONE);
			dayView.setVisibility(View.GONE);
			numberView.setVisibility(View.GONE);
			break;
		case STYLE_NUMBER:
			initWheel(R.id.number, calendar);
			numberView.setVisibility(View.VISIBLE);
			yearView.setVisibility(View.GONE);
			monthView.setVisibility(View.GONE);
			dayView.setVisibility(View.GONE);
			hourView.setVisibility(View.GONE);
			minuteView.setVisibility(View.GONE);
			secondsView.setVisibility(View.GONE);
			yearView.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	
	@SuppressLint("SimpleDateFormat")
	private String getDateTime() {
		// The fixed values only fill calendar fields that the chosen pattern does not print. For
		// STYLE_HOURS_MINUTE, for example, year 2012 is set, but "HH:mm" shows only the picked
		// hour and minute.
		Calendar calendar = Calendar.getInstance();
		int year = 2012;
		int month = 12;
		int day = 12;
		int hour = 11;
		int minute = 12;
		int second = 0;
		String FORMAT_STR = "";
		switch (mStyle) {
		case STYLE_YEAR:
			year = Integer.parseInt(getYear());
			FORMAT_STR = STR_STYLE_YEAR;
			break;
		case STYLE_YEAR_MONTH:
			year = Integer.parseInt(getYear());
			month = Integer.parseInt(getMonth());
			FORMAT_STR = STR_STYLE_YEAR_MONTH;
			break;
		case STYLE_YEAR_MONTH_DAY:
			year = Integer.parseInt(getYear());
			month = Integer.parseInt(getMonth());
			day = Integer.parseInt(getDay());
			FORMAT_STR = STR_STYLE_YEAR_MONTH_DAY;
			break;
		case STYLE_YEAR_MONTH_DAY_HOURS_MINUTE:
			// Wheel text is parsed back to numbers, and zero-padded text such as "05" parses to 5.
			year = Integer.parseInt(getYear());
			month = Integer.parseInt(getMonth());
			day = Integer.parseInt(getDay());
			hour = Integer.parseInt(getHour());
			minute = Integer.parseInt(getMinute());
			FORMAT_STR = STR_STYLE_YEAR_MONTH_DAY_HOURS_MINUTE;	
			break;
		case STYLE_OTHER:
			// The list style and STYLE_NUMBER return the selected item text as it is, without
			// building a calendar.
			return getOtherOne();
		case STYLE_HOURS_MINUTE:
			hour = Integer.parseInt(getHour());
			minute = Integer.parseInt(getMinute());
			FORMAT_STR = STR_STYLE_HOURS_MINUTE;
			break;
		case STYLE_HOURS_MINUTE_SECONDS:
			hour = Integer.parseInt(getHour());
			minute = Integer.parseInt(getMinute());
			second = Integer.parseInt(getSeconds());
			FORMAT_STR = STR_STYLE_HOURS_MINUTE_SECONDS;
			break;
		case STYLE_NUMBER:
			return getNumbers();
		default:
			break;
		}
		// calendar里的月份是从0开始的，所以需要-1
		calendar.set(year, month - 1, day, hour, minute, second);
		// The time goes to formatLongTime as a millisecond string, which parses it back into a
		// Date and formats that Date with FORMAT_STR.
		return formatLongTime(String.valueOf(calendar.getTimeInMillis()), mStyle,FORMAT_STR);
	}
	
	/**
	 * Each case gives the wheel an adapter, a label and usually a starting index, where the index
	 * is the value minus the adapter's first value.
	 */
	private void initWheel(int id, Calendar calendar) {
		DateWheelView wheel = getWheel(id);
		switch (id) {
		case R.id.year:
			wheel.setAdapter(new DateNumericWheelAdapter(
					DateTimeConstants.DEFAULT_START_YEAR,
					DateTimeConstants.DEFAULT_END_YEAR));
			// For example, a calendar year of 2000 gives index 100, the 101st item of 1900 to
			// 2100.
			wheel.setCurrentChooseItem(calendar.get(Calendar.YEAR)
					- DateTimeConstants.DEFAULT_START_YEAR);

			// The label is also stored in the shared static field, so every picker sees the
			// localized text.
			DateTimeConstants.YEAR_STR = mContext.getResources().getString(R.string.year);
			wheel.setLabel(DateTimeConstants.YEAR_STR);
			// Only the year, month and number wheels get these listeners. A change on the year or
			// month wheel rebuilds the day wheel.
			wheel.addDateChangingListener(changedDayListener);
			wheel.addDateScrollingListener(scrolledListener);
			break;
		case R.id.month:
			wheel.setAdapter(new DateNumericWheelAdapter(
					DateTimeConstants.NUMBER_OF_MONTHS_START,
					DateTimeConstants.NUMBER_OF_MONTHS_END));
			// Calendar.MONTH counts from 0 and the adapter's item 0 is month 1, so the value is
			// already the index: MONTH 0 selects "1".
			wheel.setCurrentChooseItem(calendar.get(Calendar.MONTH));

			DateTimeConstants.MONTH_STR = mContext.getResources().getString(R.string.month);
			wheel.setLabel(DateTimeConstants.MONTH_STR);
			wheel.addDateChangingListener(changedDayListener);
			wheel.addDateScrollingListener(scrolledListener);
			break;
		case R.id.day:
			// The day count comes from the current text of the year and month wheels, so both must
			// already hold adapters.
			wheel.setAdapter(new DateNumericWheelAdapter(
					DateTimeConstants.NUMBER_OF_DAY_START,
					getMonthLastDay(getYear(), getMonth())));
			
			DateTimeConstants.DAY_STR = mContext.getResources().getString(R.string.day);
			wheel.setLabel(DateTimeConstants.DAY_STR);
			wheel.setCurrentChooseItem(calendar.get(Calendar.DAY_OF_MONTH)
					- DateTimeConstants.NUMBER_OF_DAY_START);
			break;
		case R.id.hour:
			// NUMBER_OF_HOUR_END is 24, so this wheel shows 0 to 23.
			wheel.setAdapter(new DateNumericWheelAdapter(
					DateTimeConstants.NUMBER_OF_HOUR_START,
					DateTimeConstants.NUMBER_OF_HOUR_END - 1));
			
			DateTimeConstants.HOUR_STR = mContext.getResources().getString(R.string.hour);
			wheel.setLabel(DateTimeConstants.HOUR_STR);
			wheel.setCurrentChooseItem(calendar.get(Calendar.HOUR_OF_DAY)
					- DateTimeConstants.NUMBER_OF_HOUR_START);
			break;
		case R.id.minute:
			// "%02d" pads to two digits, so minute 5 shows as "05". The seconds wheel reuses this
			// 0 to 59 range and format.
			wheel.setAdapter(new DateNumericWheelAdapter(
					DateTimeConstants.NUMBER_OF_MINUTE_START,
					DateTimeConstants.NUMBER_OF_MINUTE_END, "%02d"));
			
			DateTimeConstants.MINUTE_STR = mContext.getResources().getString(R.string.minute);
			wheel.setLabel(DateTimeConstants.MINUTE_STR);
			wheel.setCurrentChooseItem(calendar.get(Calendar.MINUTE)
					- DateTimeConstants.NUMBER_OF_MINUTE_START);
			break;
			
		case R.id.seconds:
			wheel.setAdapter(new DateNumericWheelAdapter(
					DateTimeConstants.NUMBER_OF_MINUTE_START,
					DateTimeConstants.NUMBER_OF_MINUTE_END, "%02d"));
			
			DateTimeConstants.SECOND_STR = mContext.getResources().getString(R.string.second);
			wheel.setLabel(DateTimeConstants.SECOND_STR);
			wheel.setCurrentChooseItem(calendar.get(Calendar.SECOND)
					- DateTimeConstants.NUMBER_OF_MINUTE_START);
			break;
			
		case R.id.number:
			// Starts at the first number rather than at the default time. The range comes from
			// setStartNum and setEndNum.
			wheel.setAdapter(new DateNumericWheelAdapter(getStartNum(), getEndNum()));
			wheel.setCurrentChooseItem(0);
			wheel.setLabel(getNumbeLable());
			wheel.addDateChangingListener(changedDayListener);
			wheel.addDateScrollingListener(scrolledListener);
			break;
			
		case R.id.otherone:
			// No starting index is set here, so the wheel keeps whatever index it already had.
			wheel.setAdapter(new DateArrayWheelAdapter(getOtherList()));
			wheel.setLabel(getOtherLable());
			break;
		default:
			break;
		}

		// Every wheel filled here wraps around, so scrolling past the last value comes back to the
		// first.
		wheel.setCyclic(true);
		wheel.setInterpolator(new AnticipateOvershootInterpolator(), true);
	}

	/**
	 * 添加确定和取消事件
	 */
	private void addListener() {
		// 确定
		mBtnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// mTime is set before dismiss so the dismiss listener sees a result and does not
				// also report a cancel.
				mTime = getDateTime();
				mDialog.dismiss();
				if (mListener != null) {
					mListener.onDateSet(mTime);
				}
			}
		});
		// 取消
		mBtnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// hide() does not reach the dismiss listener, so the cancel callback is sent only
				// here for this button.
				clear();
				mDialog.hide();
				if (mListener != null) {
					mListener.onDataCanceled(defaultTime);
				}
			}
		});

		this.mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// An empty mTime means the dialog closed without a submit, so the default text
				// goes back through onDataCanceled.
				if (StringUtils.isEmpty(mTime)) {
					clear();
					if (mListener != null) {
						mListener.onDataCanceled(defaultTime);
					}
				}
			}
		});
	}

	/**
	* Scrolling listener
	*/
	private DateOnWheelScrollListener scrolledListener = new DateOnWheelScrollListener() {
		@Override
		public void onScrollingStarted(DateWheelView wheel) {
			wheelScrolled = true;
		}

		@Override
		public void onScrollingFinished(DateWheelView wheel) {
			// When a drag ends, the day wheel is rebuilt once for the final year and month.
			wheelScrolled = false;
			updateDayStatus();
		}
	};
	
	/**
	 * Only the styles that show a day wheel rebuild it. The new adapter runs from 1 to the month's
	 * last day. If that last day is below the current index, the selection resets to index 0 (day
	 * 1): in a 28-day February, index 29 (day 30) goes to index 0. Otherwise the same index is
	 * kept.
	 */
	private void updateDayStatus() {
			if (mStyle == STYLE_YEAR_MONTH_DAY
					|| mStyle == STYLE_YEAR_MONTH_DAY_HOURS_MINUTE) {
				getWheel(R.id.day).setAdapter(
						new DateNumericWheelAdapter(DateTimeConstants.NUMBER_OF_DAY_START,
								getMonthLastDay(getYear(), getMonth())));
				if (getMonthLastDay(getYear(), getMonth()) < getWheel(R.id.day).getCurrentItem()) {
					getWheel(R.id.day).setCurrentChooseItem(0);
				}else{
					getWheel(R.id.day).setCurrentChooseItem(getWheel(R.id.day).getCurrentItem());
				}
			}
	}

	/**
	* Wheel changed listener
	*/
	private DateOnWheelChangedListener changedDayListener = new DateOnWheelChangedListener() {
		@Override
		public void onChanged(DateWheelView wheel, int oldValue, int newValue) {
			// While a drag is in progress, the update waits for onScrollingFinished.
			if (!wheelScrolled) {
				updateDayStatus();
			}
		}
	};

	private DateWheelView getWheel(int id) {
		// Looks the wheel up in the dialog view on every call instead of using the stored fields.
		return (DateWheelView) mDialogView.findViewById(id);
	}

	/**
	 * Sets the given year and month on day 1, then rolls the day back by one. Roll wraps within
	 * the month without changing it, so the result is the last day: 29 for February of a leap
	 * year, 30 for April. Both strings are trimmed, and text that is not a number throws
	 * NumberFormatException.
	 */
	public int getMonthLastDay(String syear, String smonth) {
		Calendar cal = Calendar.getInstance();
		int year = Integer.parseInt(syear.trim());
		int month = Integer.parseInt(smonth.trim());
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.MONTH, month - 1);
		cal.set(Calendar.DATE, 1);
		cal.roll(Calendar.DATE, -1);
		return cal.get(Calendar.DATE);
	}

	/**
	 * Each of these getters returns the adapter's text for its wheel's selected item, for example
	 * "05" on the minute wheel.
	 */
	public String getYear() {
		return getWheel(R.id.year).getAdapter().getOneItem(
				getWheel(R.id.year).getCurrentItem());
	}

	public String getMonth() {
		return getWheel(R.id.month).getAdapter().getOneItem(
				getWheel(R.id.month).getCurrentItem());
	}

	public String getDay() {
		return getWheel(R.id.day).getAdapter().getOneItem(
				getWheel(R.id.day).getCurrentItem());
	}
	
	public String getHour() {
		return getWheel(R.id.hour).getAdapter().getOneItem(
				getWheel(R.id.hour).getCurrentItem());
	}

	public String getMinute() {
		return getWheel(R.id.minute).getAdapter().getOneItem(
				getWheel(R.id.minute).getCurrentItem());
	}
	
	public String getSeconds() {
		return getWheel(R.id.seconds).getAdapter().getOneItem(
				getWheel(R.id.seconds).getCurrentItem());
	}
	
	public String getNumbers() {
		return getWheel(R.id.number).getAdapter().getOneItem(
				getWheel(R.id.number).getCurrentItem());
	}
	
	public String getOtherOne(){
		return getWheel(R.id.otherone).getAdapter().getOneItem(
				getWheel(R.id.otherone).getCurrentItem());
	}

	public void clear() {
		mTime = "";
	}

	public String getFormattedDatetime() {
		return this.mTime;
	}
	
	/**
	 * Styles without a pattern and text that fails to parse both give the current time.
	 */
	public static Calendar getFormatCalendar(String datetime, int style) {
		String FORMAT_STR = "";
		switch (style) {
		case STYLE_YEAR:
			FORMAT_STR = STR_STYLE_YEAR;
			break;
		case STYLE_YEAR_MONTH:
			FORMAT_STR = STR_STYLE_YEAR_MONTH;
			break;
		case STYLE_YEAR_MONTH_DAY:
			FORMAT_STR = STR_STYLE_YEAR_MONTH_DAY;
			break;
		case STYLE_YEAR_MONTH_DAY_HOURS_MINUTE:
			FORMAT_STR = STR_STYLE_YEAR_MONTH_DAY_HOURS_MINUTE;
			break;
		default:
			break;
		}
		Calendar calendar = Calendar.getInstance();
		if(StringUtils.isEmpty(FORMAT_STR)){
			return calendar;
		}
		SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_STR);
		try {
			calendar.setTime(sdf.parse(datetime));
		} catch (ParseException e) {
		}
		return calendar;
	}

	@SuppressLint("SimpleDateFormat")
	public String formatLongTime(String longTime, int style, String FORMAT_STR) {
		SimpleDateFormat sdf = null;
		String formattedDatetime = "";
		try {
			Date date = new Date(Long.parseLong(longTime));
			sdf = new SimpleDateFormat(
					FORMAT_STR);
			formattedDatetime = sdf.format(date);
		} catch (Exception e) {
		}
		return formattedDatetime;
	}

	/**
	 * Only one listener is kept; a new one replaces the old. With none set, both callbacks are
	 * skipped.
	 */
	public void setOnDateSetListener(OnDateSetListener listener) {
		mListener = listener;
	}

	public int getmStyle() {
		return mStyle;
	}

	/**
	 * The wheels follow the new style when show() next refills them.
	 */
	public void setmStyle(int mStyle) {
		this.mStyle = mStyle;
	}

	public String getmTitle() {
		return mTitle;
	}

	/**
	 * Sets the title of the picker.
	 * 
	 * @param mTitle
	 *            the title to set
	 */
	public void setmTitle(String mTitle) {
		// The constructor has already built the dialog, so the new title shows at once without
		// another show().
		this.mTitle = mTitle;
		if(mDialogView!=null){
			TextView txt =(TextView)mDialogView.findViewById(R.id.title);
			txt.setText(getmTitle());
		}
	}
	
	 /**
     * The callback interface used to indicate the user is done filling in
     * the time (they clicked on the 'Set' button).
     */
    public interface OnDateSetListener {

        /**
         * @param time
         *           The formatted string of date & time value
         */
        void onDateSet(String time);
        
        /**
         * Receives the default text the picker opened with, whether the cancel button was pressed
         * or the dialog was dismissed without a submit.
         */
        void onDataCanceled(String defaultDataString);
    }

	public List<String> getOtherList() {
		return otherList;
	}

	/**
	 * Read by the STYLE_OTHER wheel at the next show(). The adapter keeps this list itself, not a
	 * copy.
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
	 * Read at the next show(). The number wheel shows end minus start plus one items.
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

	/**
	 * Shown beside the number wheel from the next show().
	 */
	public void setNumbeLable(String numbeLable) {
		this.numbeLable = numbeLable;
	}

}
