/*
 * Sets a delay duration in hours, minutes and seconds together with an on/off flag, and sends it
 * to the device under the key passed in the "DELAYSWITCH" extra. Tapping the start-time row opens
 * a DateTimePick dialog. Its listener stores the chosen text and posts EDIT_CHEFANG, which writes
 * that text into tvTimingStart. The confirm button reads the text back, converts it to seconds,
 * builds the command, and then goes to AlarmNumActivity.
 */
package com.selbenix.w2.activity.but;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.selbenix.w18.R;
import com.selbenix.w2.activity.BaseActivity;
import com.selbenix.w2.adapter.WeekRepeatAdapter2;
import com.selbenix.w2.datapick.DateTimePick;
import com.xpg.common.useful.ByteUtils;
import com.xpg.ui.utils.ToastUtils;
import com.xtremeprog.xpgconnect.XPGWifiBinary;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;

public class SetYanshiActivity extends BaseActivity implements View.OnClickListener{


	protected static ConcurrentHashMap<String, Object> deviceDataMap;
	protected static ConcurrentHashMap<String, Object> statuMap;
	private DateTimePick dateTimePick;
	private RelativeLayout rlStartTimeSetting;
	private TextView tvTiming,tvTimingStart,tvTimingEnd;
	private LinearLayout llSetAppointment;
	private ToggleButton tbTimingFlag;
	private RelativeLayout rlOnOffSetting;
	private TextView tvTitle;
	private ImageView ivBack;
	private ImageView set_ivOK;
	private String mStrWeek;
	private ArrayList<String> mSelectList;
	private WeekRepeatAdapter2 mWeekRepeatAdapter;
	private GridView gvDateSelect;
	private int hourStart;
	private int minStart;
	private int hourEnd;
	private int minEnd;
	private int Lock_Time = 2000;
	public String[] hexStr ={"0", "1", "2", "3", "4", "5",
        "6", "7", "8", "9", "A", "B",
        "C", "D", "E", "F"};
	/**
	 * Records which picker is open; the start-time row sets "hms", and the dialog listener uses it
	 * to choose which handler message to post.
	 */
	private String action = "";
	private int endNum = 0;//结束时的值
	private String str;
	/**
	 * Holds the device data key from the "DELAYSWITCH" extra, which is used when sending the
	 * command.
	 */
	private String mExtra;
	/**
	 * Two-character hex flag added to the end of the command: "01" when the toggle is checked,
	 * "00" otherwise.
	 */
	private String mOnOff;
	private String mAutoSet;
	private Button set_ib2;
	private String pwd;
	private int mListSizes;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setyanshi);
		mExtra = getIntent().getStringExtra("DELAYSWITCH");
		initView();
		initData();
	}

	private void initView() {
		gvDateSelect = (GridView) findViewById(R.id.set_gvDateSelect);
        ivBack = (ImageView)findViewById(R.id.set_ivBack);
        set_ivOK = (ImageView)findViewById(R.id.set_ivOK);
        llSetAppointment = (LinearLayout)findViewById(R.id.set_llSetAppointment);
		rlStartTimeSetting = (RelativeLayout)findViewById(R.id.set_rlStartTimeSetting);
		rlOnOffSetting = (RelativeLayout)findViewById(R.id.set_rlOnOffSetting);
        tvTimingStart = (TextView)findViewById(R.id.set_tvTimingStart);
		tbTimingFlag = (ToggleButton)findViewById(R.id.timing_tbTimingFlag);
        tvTitle = (TextView)findViewById(R.id.set_tvTitle);
        set_ib2 = (Button)findViewById(R.id.set_ib2);
	}

	private void initData() {
		set_ib2.setText(R.string.queding);
		ivBack.setOnClickListener(this);
		rlStartTimeSetting.setOnClickListener(this);
		rlOnOffSetting.setOnClickListener(this);
		set_ivOK.setOnClickListener(this);
		set_ib2.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
            case R.id.set_ib2:
					if(!tbTimingFlag.isChecked()){
						mOnOff = "00";
					}else{
						mOnOff = "01";
					}
					String timing = tvTimingStart.getText().toString();
					// Accepts any text that contains a digit; the text must then split on ':' into
					// exactly hours, minutes and seconds.
					Pattern pattern = Pattern.compile(".*\\d+.*");
					Matcher matcher = pattern.matcher(timing);
					if (matcher.matches()) {
						String[] split = timing.split(":");
						String hour = split[0];
						String minute = split[1];
						String second = split[2];
						// Example: "1:02:03" gives 3600 + 120 + 3 = 3723 seconds.
						int time = Integer.parseInt(hour)*3600+ Integer.parseInt(minute)*60+Integer.parseInt(second);
						// Formats the total as exactly six ASCII decimal digits with no grouping, so
						// 3723 becomes "003723"; only values above zero are sent.
						NumberFormat formatter = NumberFormat.getInstance(Locale.US);
						formatter.setGroupingUsed(false);
						formatter.setMaximumIntegerDigits(6);
						formatter.setMinimumIntegerDigits(6);
						String format = formatter.format(time);
						if (time > 0) {
							// These decimal digits go into the hex-to-byte conversion unchanged,
							// so "01" + "003723" + "01" = "0100372301" becomes five bytes, with
							// each pair of decimal digits forming one byte.
							String cmd = "01" + format + mOnOff;
							cmd = XPGWifiBinary.encode(ByteUtils.HexString2Bytes(cmd));
							mCenter.cWeekRepeat2(mXpgWifiDevice, mExtra, cmd);
						}else{
							ToastUtils.showLong(getApplicationContext(), R.string.please_settime);
							return;
						}
					}else{
						ToastUtils.showLong(getApplicationContext(), R.string.please_settime);
						return;
					}
					// Both a successful send and the back button open AlarmNumActivity before this
					// screen closes; validation failures return early and keep the screen open.
					Intent intent = new Intent(this,AlarmNumActivity.class);
					startActivity(intent);
					finish();
            	break;
            case R.id.set_ivBack:
				Intent intent2 = new Intent(this,AlarmNumActivity.class);
				startActivity(intent2);
					finish();
            	break;
			case R.id.set_rlStartTimeSetting:
				action = "hms";
				setDateTime("",DateTimePick.STYLE_HOURS_MINUTE_SECONDS,endNum);
				break;

		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
        mXpgWifiDevice.setListener(deviceListener);
        handler.sendEmptyMessage(handler_key.UPDATE_UI.ordinal());
	}

	/**
	 * Builds a fresh picker for each call; the number range and the seconds label are set only for
	 * style 8, and the start-time row passes style 7.
	 */
	private void setDateTime(String date,int style,int endNum) {
		dateTimePick = new DateTimePick(this, date,style);
		addDialogListener();
		if (style == DateTimePick.STYLE_NUMBER) {
			dateTimePick.setEndNum(endNum);
			dateTimePick.setStartNum(0);
			dateTimePick.setNumbeLable(getResources().getString(R.string.second));
		}
		dateTimePick.show(date);
	}

	private void addDialogListener() {
		dateTimePick.setOnDateSetListener(new DateTimePick.OnDateSetListener() {
			@Override
			public void onDateSet(String date) {
				Log.e("Result", "number:"+date);
				String val = "";
				// With endNum still 0, its length is 1, so val stays empty.
				int length = String.valueOf(endNum).length();
				switch (length){
					case 3:
						val = "000";
						break;
					case 2:
						val = "00";
						break;
				}
				// This message has no what set, so it is 0 and the handler treats it as UPDATE_UI,
				// with the picked text in obj.
				Message msg = new Message();
					if ("ymd".equals(action)) {
						handler.sendEmptyMessage(handler_key.EDIT_BUFANG.ordinal());
					}else if ("hms".equals(action)) {
						// Saves the picked text in str before posting EDIT_CHEFANG, because the
						// handler reads str instead of the message.
						str = date;
						handler.sendEmptyMessage(handler_key.EDIT_CHEFANG.ordinal());
					}
					msg.obj = date;
					handler.sendMessage(msg);
					(val + date).substring((val + date).length() - val.length());
			}

			@Override
			public void onDataCanceled(String date) {
			}
		});
	}

    private enum handler_key {

        UPDATE_UI, UNLOCK, RECEIVED, EDIT_BUFANG, EDIT_CHEFANG

    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message's what must be one of this enum's ordinals; EDIT_BUFANG has no case,
            // so it does nothing.
            handler_key key = handler_key.values()[msg.what];
            switch (key) {
                case RECEIVED:
                    if (deviceDataMap.get("data") != null) {
                        try {
                            inputDataToMaps(statuMap, (String) deviceDataMap.get("data"));
                            handler.sendEmptyMessage(handler_key.UPDATE_UI.ordinal());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case UPDATE_UI:
                    // Skips the refresh while the lock is set and when no status has been parsed.
                    if (!isLock && statuMap != null && statuMap.size() > 0) {
                        mWeekRepeatAdapter.notifyDataSetChanged();
                    }
                    break;
                case UNLOCK:
                    isLock = false;
                    handler.sendEmptyMessage(handler_key.UPDATE_UI.ordinal());
                    break;
					case EDIT_CHEFANG:
						// Shows the picked duration; this text is what the confirm button later
						// parses.
						tvTimingStart.setText(""+str);
            			break;
            }

        }
    };
    private boolean isLock = false;
}
