/*
 * Shows a dialog of scroll wheels for picking a date, a time, a number or one item of a caller's
 * list, and returns the choice as a formatted string. The constructor inflates the layout and
 * builds the wheels, and show reloads them from a new start string before each display. The style
 * code decides which wheels are filled or hidden, how the start string is parsed and which pattern
 * formats the result. Year and month wheels trigger a rebuild of the day wheel for the month's
 * length, and the submit, cancel and dismiss handlers share mTime to decide which listener
 * callback fires.
 */
package com.selbenix.g15.datapick;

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
import com.selbenix.g18.utils.StringUtil;
import com.selbenix.w18.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static com.selbenix.g15.datapick.DateTimeConstants.*;

public class DateTimePick {

    public static final int CURRENT_ITEM = 0;
    /**
     * Style codes chosen by the caller; each selects a case in setDateInit and getDateTime, and
     * the four styles with a year also select a parse pattern in getFormatCalendar.
     */
    public static final int STYLE_YEAR = 1;
    public static final int STYLE_YEAR_MONTH = 2;
    public static final int STYLE_YEAR_MONTH_DAY = 3;
    public static final int STYLE_YEAR_MONTH_DAY_HOURS_MINUTE = 4;
    public static final int STYLE_OTHER = 5;//自定义一列
    public static final int STYLE_HOURS_MINUTE = 6;
    public static final int STYLE_HOURS_MINUTE_SECONDS = 7;
    public static final int STYLE_NUMBER = 8;
    public static final int STYLE_MINUTE_SECONDS = 10;
    /**
     * Pixels taken off the screen width in setDialogSize.
     */
    private static final int MUL_WIDTH = 20;
    /**
     * Only the four patterns that start with a year are used to parse a start string; every
     * pattern here serves getDateTime to format the result.
     */
    private static final String STR_STYLE_YEAR_MONTH = "yyyy-MM";
    private static final String STR_STYLE_YEAR_MONTH_DAY = "yyyy-MM-dd";
    private static final String STR_STYLE_YEAR_MONTH_DAY_HOURS_MINUTE = "yyyy-MM-dd HH:mm";
    private static final String STR_STYLE_HOURS_MINUTE = "HH:mm";
    private static final String STR_HOURS_MINUTE_SECONDS = "mm:ss";
    private static final String STR_STYLE_YEAR = "yyyy";
    private static final String STR_STYLE_HOURS_MINUTE_SECONDS = "HH:mm:ss";

    /**
     * Each picker keeps its own style, so constructing another picker leaves this one as it is.
     */
    public int mStyle;
    private Dialog mDialog;
    private Context mContext;
    private View mDialogView;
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

    private Button mBtnSubmit;
    private Button mBtnCancel;

    /**
     * True while a wheel is dragged, so changedDayListener skips rebuilding the day wheel until
     * onScrollingFinished does it once.
     */
    private boolean wheelScrolled = false;

    /**
     * Result of the last submit; empty means no submit since the last clear, which the dismiss
     * handler treats as a cancel.
     */
    private String mTime = "";

    private String mTitle;

    /**
     * Start string from the constructor or show; it is parsed to position the wheels and handed
     * back unchanged to onDataCanceled.
     */
    private String defaultTime = "";


    /**
     * Replaced by setDialogSize before initView adds the content view, which uses it as its width.
     */
    private int dialogWidth = 440;

    /**
     * Range and label for the number wheel, and list and label for the list wheel; initWheel reads
     * them, so they apply from the next setDateInit, which show runs.
     */
    private String numbeLable = "";
    private int startNum = 1;
    private int endNum = 10;

    private List<String> otherList = new ArrayList<String>();
    private String otherLable = "";

    private OnDateSetListener mListener;

    /**
     * The title is set before initView copies it into the title text; initView also fills the
     * wheels, so setters for the number range or the list must be followed by show to take effect.
     */
    public DateTimePick(Context context, String timeInit, final int style) {
        this.mContext = context;
        mStyle = style;
        defaultTime = timeInit;
        mTitle = context.getResources().getString(R.string.please_choose_time_g19);
        initView();
    }

    /**
     * All wheels are looked up before setDateInit runs, since initWheel and the value getters find
     * wheels by id in mDialogView.
     */
    public void initView() {
        mDialog = new Dialog(mContext, R.style.pickerDialog);
        mDialogView = View.inflate(mContext, R.layout.layout_date_time_g18, null);
        mBtnSubmit = (Button) mDialogView.findViewById(R.id.btnok);
        TextView titleTXT = (TextView) mDialogView.findViewById(R.id.title);
        titleTXT.setText(getmTitle());

        mBtnCancel = (Button) mDialogView.findViewById(R.id.btncancel);
        yearView = (DateWheelView) mDialogView.findViewById(R.id.year);
        monthView = (DateWheelView) mDialogView.findViewById(R.id.month);
        dayView = (DateWheelView) mDialogView.findViewById(R.id.day);
        hourView = (DateWheelView) mDialogView.findViewById(R.id.hour);
        minuteView = (DateWheelView) mDialogView.findViewById(R.id.minute);
        secondsView = (DateWheelView) mDialogView.findViewById(R.id.seconds);
        numberView = (DateWheelView) mDialogView.findViewById(R.id.number);

        otherOne = (DateWheelView) mDialogView.findViewById(R.id.otherone);
        otherThree = (DateWheelView) mDialogView.findViewById(R.id.otherthree);
        otherTwo = (DateWheelView) mDialogView.findViewById(R.id.othertwo);

        // Must run before addContentView so the layout params get the screen-based width instead
        // of the default 440.
        setDialogSize();

        mDialog.addContentView(mDialogView, new ViewGroup.LayoutParams(dialogWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        // A touch outside closes the dialog with mTime empty, which the dismiss listener reports
        // as a cancel.
        mDialog.setCanceledOnTouchOutside(true);
        setDateInit();
        addListener();
    }

    /**
     * Example: a screen 1080 pixels wide gives a width of 1080 - 20 = 1060.
     */
    private void setDialogSize() {
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        dialogWidth = metrics.widthPixels - MUL_WIDTH;
    }

    /**
     * Clears the previous result first, so a dismiss after an earlier submit is still reported as
     * a cancel, then reloads every wheel from the new start string.
     */
    public void show(String timeInit) {
        this.defaultTime = timeInit;
        clear();

        // Builds the dialog again only if none exists.
        if (mDialog == null) {
            initView();
        }

        setDialogSize();
        setDateInit();
        mDialog.show();
    }

    /**
     * An empty start string, or a style without a parse pattern, starts the wheels at the current
     * time; a string that fails to parse also yields the current time, because getFormatCalendar
     * keeps its fresh instance on error.
     */
    private void setDateInit() {
        Calendar calendar;
        if (StringUtil.isEmpty(defaultTime)) {
            calendar = Calendar.getInstance();
        } else {
            calendar = getFormatCalendar(defaultTime, mStyle);
        }

        // Cases with a day wheel fill year and month first, since initWheel sizes the day wheel
        // from what those two wheels already show; each case also hides some wheels it does not
        // use, and a style code with no case fills no wheel.
        switch (mStyle) {
            case STYLE_YEAR_MONTH_DAY_HOURS_MINUTE:
                initWheel(R.id.year, calendar);
                initWheel(R.id.month, calendar);
                initWheel(R.id.day, calendar);
                initWheel(R.id.hour, calendar);
                initWheel(R.id.minute, calendar);
                secondsView.setVisibility(View.GONE);
                numberView.setVisibility(View.GONE);
                break;
            case STYLE_YEAR_MONTH_DAY:
                initWheel(R.id.year, calendar);
                initWheel(R.id.month, calendar);
                initWheel(R.id.day, calendar);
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
            case STYLE_YEAR:
                initWheel(R.id.year, calendar);
                monthView.setVisibility(View.GONE);
                dayView.setVisibility(View.GONE);
                hourView.setVisibility(View.GONE);
                minuteView.setVisibility(View.GONE);
                secondsView.setVisibility(View.GONE);

                numberView.setVisibility(View.GONE);
                break;
            // Here the list wheel is made visible; its items come from otherList, so setOtherList
            // must be called before show.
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
            case STYLE_MINUTE_SECONDS:
                initWheel(R.id.minute, calendar);
                initWheel(R.id.seconds, calendar);
                monthView.setVisibility(View.GONE);
                yearView.setVisibility(View.GONE);
                dayView.setVisibility(View.GONE);
                hourView.setVisibility(View.GONE);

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

            // The number wheel is set visible and starts at index 0, which shows startNum.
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

        }
    }

    /**
     * Reads the selected texts of the wheels the style uses, sets them into a Calendar and formats
     * that instant with the style's pattern; fields the pattern does not print get fixed values
     * that never reach the output. Example: wheels showing 2024, 3, 15, 9 and 05 give set(2024, 2,
     * 15, 9, 5, 0) and the result 2024-03-15 09:05.
     */
    private String getDateTime() {
        Calendar cal = Calendar.getInstance();

        switch (mStyle) {
            case STYLE_YEAR_MONTH_DAY_HOURS_MINUTE:
                // The month wheel shows 1 to 12 while Calendar months count from 0, hence the
                // minus one.
                cal.set(Integer.parseInt(getYear()),
                        Integer.parseInt(getMonth()) - 1,
                        Integer.parseInt(getDay()), Integer.parseInt(getHour()),
                        Integer.parseInt(getMinute()), 0);
                // The instant is passed as decimal millisecond text because formatLongTime parses
                // it back into a Date.
                return formatLongTime(String.valueOf(cal.getTimeInMillis()), mStyle,
                        STR_STYLE_YEAR_MONTH_DAY_HOURS_MINUTE);
            case STYLE_YEAR_MONTH_DAY:
                cal.set(Integer.parseInt(getYear()),
                        Integer.parseInt(getMonth()) - 1,
                        Integer.parseInt(getDay()), 11, 12, 0);
                return formatLongTime(String.valueOf(cal.getTimeInMillis()), mStyle,
                        STR_STYLE_YEAR_MONTH_DAY);
            case STYLE_YEAR_MONTH:

                cal.set(Integer.parseInt(getYear()), Integer.parseInt(getMonth()) - 1, 12, 11, 12, 0);
                return formatLongTime(String.valueOf(cal.getTimeInMillis()), mStyle,
                        STR_STYLE_YEAR_MONTH);
            case STYLE_YEAR:
                cal.set(Integer.parseInt(getYear()), 12 - 1, 12, 11, 12, 0);
                return formatLongTime(String.valueOf(cal.getTimeInMillis()), mStyle,
                        STR_STYLE_YEAR);
            case STYLE_HOURS_MINUTE:
                cal.set(2012, 12 - 1, 12, Integer.parseInt(getHour()),
                        Integer.parseInt(getMinute()), 0);
                return formatLongTime(String.valueOf(cal.getTimeInMillis()), mStyle,
                        STR_STYLE_HOURS_MINUTE);
            case STYLE_HOURS_MINUTE_SECONDS:

                cal.set(2012, 12 - 1, 12,

                        Integer.parseInt(getHour()),
                        Integer.parseInt(getMinute()),
                        Integer.parseInt(getSeconds()));
                return formatLongTime(String.valueOf(cal.getTimeInMillis()), mStyle,
                        STR_STYLE_HOURS_MINUTE_SECONDS);
            // Number and list styles return the wheel's item text without any date formatting.
            case STYLE_NUMBER:
                return getNumbers();
            case STYLE_OTHER:
                return getOtherOne();
            case STYLE_MINUTE_SECONDS:
                cal.set(2012, 12 - 1, 12, 11,
                        Integer.parseInt(getMinute()),
                        Integer.parseInt(getSeconds()));
                return formatLongTime(String.valueOf(cal.getTimeInMillis()), mStyle,
                        STR_HOURS_MINUTE_SECONDS);
        }
        // Reached only by a style code that matches no case above.
        return "";
    }

    /**
     * Gives the wheel with this id its adapter, label and start index taken from the calendar,
     * then makes it cyclic with an overshoot interpolator; each start index is the offset from the
     * adapter's minimum.
     */
    private void initWheel(int id, Calendar calendar) {
        DateWheelView wheel = getWheel(id);

        switch (id) {
            case R.id.year:

                // Example: years 1900 to 2100 give 201 items, and a calendar in 2024 selects index
                // 2024 - 1900 = 124.
                wheel.setAdapter(new DateNumericWheelAdapter(DEFAULT_START_YEAR, DEFAULT_END_YEAR));
                wheel.setCurrentChooseItem(calendar.get(Calendar.YEAR) - DEFAULT_START_YEAR);
                // Overwrites the shared static label with the resource string, so every picker
                // sees the latest value.
                YEAR_STR = mContext.getResources().getString(R.string.year_g19);
                wheel.setLabel(YEAR_STR);

                // Year and month changes reach updateDayStatus, which rebuilds the day wheel.
                wheel.addDateChangingListener(changedDayListener);
                wheel.addDateScrollingListener(scrolledListener);
                break;
            case R.id.month:

                wheel.setAdapter(new DateNumericWheelAdapter(NUMBER_OF_MONTHS_START, NUMBER_OF_MONTHS_END));
                // Calendar.MONTH counts from 0, so March (2) selects the item 3.
                wheel.setCurrentChooseItem(calendar.get(Calendar.MONTH));
                MONTH_STR = mContext.getResources().getString(R.string.month_g19);
                wheel.setLabel(MONTH_STR);


                wheel.addDateChangingListener(changedDayListener);
                wheel.addDateScrollingListener(scrolledListener);
                break;
            case R.id.day:

                // Reads the year and month wheels, so they need adapters first; for 2024 and 2 the
                // range is 1 to 29.
                wheel.setAdapter(new DateNumericWheelAdapter(NUMBER_OF_DAY_START,
                        getMonthLastDay(getYear(), getMonth())));
                // Example: the 15th selects index 15 - 1 = 14.
                wheel.setCurrentChooseItem(calendar.get(Calendar.DAY_OF_MONTH)
                        - NUMBER_OF_DAY_START);

                DAY_STR = mContext.getResources().getString(R.string.day_g19);
                wheel.setLabel(DAY_STR);

                break;
            case R.id.hour:

                // The wheel holds 0 to 23, so HOUR_OF_DAY is used directly as the index.
                wheel.setAdapter(new DateNumericWheelAdapter(NUMBER_OF_HOUR_START, NUMBER_OF_HOUR_END - 1));

                HOUR_STR = mContext.getResources().getString(R.string.hour_g19);
                wheel.setLabel(HOUR_STR);


                wheel.setCurrentChooseItem(calendar.get(Calendar.HOUR_OF_DAY)
                        - NUMBER_OF_HOUR_START);

                break;
            case R.id.minute:

                // The %02d format pads single digits, so 5 shows as 05, and Integer.parseInt still
                // reads it back as 5.
                wheel.setAdapter(new DateNumericWheelAdapter(NUMBER_OF_MINUTE_START, NUMBER_OF_MINUTE_END,
                        "%02d"));
                MINUTE_STR = mContext.getResources().getString(R.string.minute_g19);
                wheel.setLabel(MINUTE_STR);

                // The minute range starts at 0, so the index equals MINUTE.
                wheel.setCurrentChooseItem(calendar.get(Calendar.MINUTE));
                break;
            case R.id.seconds:

                wheel.setAdapter(new DateNumericWheelAdapter(NUMBER_OF_MINUTE_START, NUMBER_OF_MINUTE_END,
                        "%02d"));

                SECOND_STR = mContext.getResources().getString(R.string.second_g19);
                wheel.setLabel(SECOND_STR);

                wheel.setCurrentChooseItem(5);
                break;
            case R.id.number:

                // The range is read at this point, so setStartNum and setEndNum affect only wheels
                // built later; with the defaults 1 and 10 the wheel has ten items and index 0
                // shows 1.
                wheel.setAdapter(new DateNumericWheelAdapter(getStartNum(), getEndNum()));
                wheel.setCurrentChooseItem(0);
                wheel.setLabel(getNumbeLable());
                wheel.addDateChangingListener(changedDayListener);
                wheel.addDateScrollingListener(scrolledListener);

                break;
            case R.id.otherone:
                // Passes the caller's list itself; no change listeners are attached, so a choice
                // here triggers no rebuild.
                wheel.setAdapter(new DateArrayWheelAdapter(getOtherList()));
                wheel.setLabel(getOtherLable());
                break;
        }
        wheel.setCyclic(true);
        wheel.setInterpolator(new AnticipateOvershootInterpolator(), true);
    }

    /**
     * Submit stores the result in mTime before dismissing, so the dismiss listener sees a
     * non-empty mTime and does not also report a cancel.
     */
    private void addListener() {
        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTime = getDateTime();
                mDialog.dismiss();

                if (mListener != null) {
                    mListener.onDateSet(mTime);
                }
            }
        });
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides instead of dismissing, so the dismiss listener does not send a second
                // cancel after the one sent here.
                clear();
                mDialog.hide();
                if (mListener != null) {
                    mListener.onDataCanceled(defaultTime);
                }
            }
        });

        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // An empty mTime means the dialog closed without a submit, for example by a touch
                // outside, so a cancel is reported with the start string.
                if (StringUtil.isEmpty(mTime)) {
                    clear();
                    if (mListener != null) {
                        mListener.onDataCanceled(defaultTime);
                    }
                }
            }
        });
    }

    /**
     * Field initializers run before the constructor body, so this listener and changedDayListener
     * already exist when the constructor's initView attaches them.
     */
    private DateOnWheelScrollListener scrolledListener = new DateOnWheelScrollListener() {
        public void onScrollingStarted(DateWheelView wheel) {
            wheelScrolled = true;
        }

        // Rebuilds the day wheel once per drag, after the wheel stops.
        public void onScrollingFinished(DateWheelView wheel) {
            wheelScrolled = false;
            updateDayStatus();
        }
    };

    private DateOnWheelChangedListener changedDayListener = new DateOnWheelChangedListener() {
        public void onChanged(DateWheelView wheel, int oldValue, int newValue) {
            // Changes during a drag are skipped; a change made while no scroll is in progress
            // rebuilds at once.
            if (!wheelScrolled) {
                updateDayStatus();
            }
        }
    };

    /**
     * Acts only for styles with a day wheel: it rebuilds the day adapter for the month now shown,
     * then resets to the first day when the month's last day is below the current index, or
     * otherwise sets the current index again on the new adapter. Example: moving from 2024-01-31
     * (index 30) to February gives 29 < 30, so the day becomes 1.
     */
    private void updateDayStatus() {
        if (mStyle == STYLE_YEAR_MONTH_DAY || mStyle == STYLE_YEAR_MONTH_DAY_HOURS_MINUTE) {

            getWheel(R.id.day).setAdapter(
                    new DateNumericWheelAdapter(NUMBER_OF_DAY_START, getMonthLastDay(
                            getYear(), getMonth())));

            if (getMonthLastDay(getYear(), getMonth()) < getWheel(R.id.day)
                    .getCurrentItem()) {
                getWheel(R.id.day).setCurrentChooseItem(0);

            } else {
                getWheel(R.id.day)
                        .setCurrentChooseItem(getWheel(R.id.day).getCurrentItem());
            }
        }
    }

    /**
     * Looks the wheel up in the dialog view on every call rather than using the cached fields.
     */
    private DateWheelView getWheel(int id) {
        return (DateWheelView) mDialogView.findViewById(id);
    }

    /**
     * Sets day 1 of the given month, then rolls the day back by one; roll wraps within the month
     * without changing it, which leaves the last day. Example: year 2023 and month 2 give 28. Text
     * that is not a number throws NumberFormatException.
     */
    public int getMonthLastDay(String year, String month) {
        Calendar time = Calendar.getInstance();
        time.set(Calendar.YEAR, Integer.parseInt(year.trim()));
        time.set(Calendar.MONTH, Integer.parseInt(month.trim()) - 1);
        time.set(Calendar.DAY_OF_MONTH, 1);
        time.roll(Calendar.DAY_OF_MONTH, -1);
        return time.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Returns the item text at the wheel's current index; getDateTime parses these texts back to
     * ints.
     */
    public String getYear() {
        return getWheel(R.id.year).getAdapter()
                .getOneItem(getWheel(R.id.year).getCurrentItem());
    }

    public String getMonth() {
        return getWheel(R.id.month).getAdapter()
                .getOneItem(getWheel(R.id.month).getCurrentItem());
    }

    public String getDay() {
        return getWheel(R.id.day).getAdapter()
                .getOneItem(getWheel(R.id.day).getCurrentItem());
    }

    public String getHour() {
        return getWheel(R.id.hour).getAdapter()
                .getOneItem(getWheel(R.id.hour).getCurrentItem());
    }

    public String getMinute() {
        return getWheel(R.id.minute).getAdapter()
                .getOneItem(getWheel(R.id.minute).getCurrentItem());
    }

    public String getSeconds() {
        return getWheel(R.id.seconds).getAdapter()
                .getOneItem(getWheel(R.id.seconds).getCurrentItem());
    }

    /**
     * Item text of the number wheel, a plain integer without padding.
     */
    public String getNumbers() {
        return getWheel(R.id.number).getAdapter()
                .getOneItem(getWheel(R.id.number).getCurrentItem());
    }

    /**
     * Item of the caller's list at the list wheel's current index.
     */
    public String getOtherOne() {
        return getWheel(R.id.otherone).getAdapter()
                .getOneItem(getWheel(R.id.otherone).getCurrentItem());
    }

    /**
     * Empties the result so the next dismiss is reported as a cancel.
     */
    public void clear() {
        this.mTime = "";
    }

    /**
     * Empty until a submit, and empty again after clear, cancel or show.
     */
    public String getFormattedDatetime() {
        return mTime;
    }

    /**
     * Only the four styles with a year have a parse pattern; the rest get the current time. A
     * string that does not parse leaves the current time, since the exception is caught. Example:
     * the year-month style turns 2024-03 into March 1, 2024 at midnight.
     */
    public static Calendar getFormatCalendar(String timeStr, int style) {
        String formatString = "";
        switch (style) {
            case STYLE_YEAR_MONTH_DAY_HOURS_MINUTE:

                formatString = STR_STYLE_YEAR_MONTH_DAY_HOURS_MINUTE;
                break;
            case STYLE_YEAR_MONTH_DAY:

                formatString = STR_STYLE_YEAR_MONTH_DAY;
                break;
            case STYLE_YEAR_MONTH:

                formatString = STR_STYLE_YEAR_MONTH;
                break;
            case STYLE_YEAR:

                formatString = STR_STYLE_YEAR;
                break;
            default:

                formatString = "";
                break;
        }

        Calendar calendar = Calendar.getInstance();
        if (StringUtil.isEmpty(formatString)) {
            return calendar;
        }
        SimpleDateFormat formatter = new SimpleDateFormat(formatString);
        try {
            calendar.setTime(formatter.parse(timeStr));
        } catch (ParseException e) {
        }
        return calendar;
    }

    /**
     * Parses timeStr as milliseconds since the epoch and formats them in the default time zone
     * with formatString; text that is not a number, or a bad pattern, gives an empty string.
     */
    public String formatLongTime(String timeStr, int style, String formatString) {
        long time = 0;
        String retStr = "";
        try {
            time = Long.parseLong(timeStr);

            Date d = new Date(time);
            SimpleDateFormat sdf = new SimpleDateFormat(formatString);
            retStr = sdf.format(d);
        } catch (Exception e) {
            retStr = "";
        }

        return retStr;

    }

    /**
     * A null listener is allowed, since each callback site checks for it.
     */
    public void setOnDateSetListener(OnDateSetListener listener) {
        this.mListener = listener;
    }

    public int getmStyle() {
        return mStyle;
    }

    /**
     * getDateTime follows the new style at once, while the wheels change only when show reruns
     * setDateInit.
     */
    public void setmStyle(int mStyle) {
        this.mStyle = mStyle;
    }

    public String getmTitle() {
        return mTitle;
    }

    /**
     * Also updates the title text once the dialog view exists.
     */
    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;

        if (mDialogView != null) {
            TextView titleTXT = (TextView) mDialogView.findViewById(R.id.title);
            titleTXT.setText(getmTitle());
        }
    }

    public List<String> getOtherList() {
        return otherList;
    }

    /**
     * Read when the list wheel is built, so set it before show.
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

    /**
     * onDateSet receives the formatted choice; onDataCanceled receives the start string passed to
     * the constructor or to the last show.
     */
    public interface OnDateSetListener {

        void onDataCanceled(String time);

        void onDateSet(String time);
    }

}
