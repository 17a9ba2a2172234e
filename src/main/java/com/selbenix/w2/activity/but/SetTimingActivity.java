/*
 * Edits one timed task for the device. The user picks a group number from 1 to 20, a start time,
 * the weekday repeat bits and an on/off toggle. On confirm, these are packed into bytes, base64
 * encoded and sent through mCenter.cWeekRepeat2; the screen then asks for fresh status and closes.
 * A TimingBean passed in with a number other than "0" pre-fills the form. Weekday picks live in
 * mSelectList, which the grid adapter shares, and are mirrored into mSb as a seven-character bit
 * string. Each edit sets isLock and schedules UNLOCK after Lock_Time, so UPDATE_UI messages leave
 * the grid alone while the user is changing it.
 */
package com.selbenix.w2.activity.but;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.selbenix.w18.R;
import com.selbenix.w2.activity.BaseActivity;
import com.selbenix.w2.activity.bean.TimingBean;
import com.selbenix.w2.adapter.WeekRepeatAdapter2;
import com.selbenix.w2.datapick.DateTimePick;
import com.selbenix.w2.utils.DialogManager;
import com.xpg.common.useful.ByteUtils;
import com.xpg.ui.utils.ToastUtils;
import com.xtremeprog.xpgconnect.XPGWifiBinary;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import org.json.JSONException;

public class SetTimingActivity extends BaseActivity implements View.OnClickListener {

	private ImageView ivBack;
	private Button set_ib2;
	private GridView gvDateSelect;
	private ImageView set_ivOK;
	private ToggleButton tbTimingFlag;// 定时开关
	private RelativeLayout rlStartTimeSetting;// 起始时间
	private TextView tvTimingStart, tvTimingEnd;// 起始时间,结束时间
	private RelativeLayout rlOnOffSetting;
	private TextView tvTiming;
	private WeekRepeatAdapter2 mWeekRepeatAdapter;

	private int hourStart;
	private int minStart;
	private int hourEnd;
	private int minEnd;
	/**
	 * One "0"/"1" flag per grid cell, eight cells. Only cells 0 to 6 reach mSb; cell 7 is always
	 * skipped.
	 */
	private ArrayList<String> mSelectList;
	private LinearLayout llSetAppointment;
	private String mStrWeek;
	private RelativeLayout set_group;
	private TextView set_group_num;
	private TextView tvTitle;
	private int mListSizes;
	private String mAutoSet;

	/**
	 * Seven-character week bit string, cell 6 first and cell 0 last. It stays null until a grid
	 * click or a pre-fill sets it.
	 */
	private StringBuffer mSb;
	private String mOnOff;
	protected static ConcurrentHashMap<String, Object> statuMap;
	protected static ConcurrentHashMap<String, Object> deviceDataMap;

	private TimingBean timingbean;
	/**
	 * Delay in milliseconds before UNLOCK clears isLock after an edit.
	 */
	private int Lock_Time = 2000;

	/**
	 * Lookup table from a 4-bit value (0 to 15) to its hex digit, used by b2h.
	 */
	public String[] hexStr = { "0", "1", "2", "3", "4", "5", "6", "7",
			"8", "9", "A", "B", "C", "D", "E", "F" };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_settiming);
		// Absent when a list's add button opens this screen; the form then stays blank.
		timingbean = (TimingBean) getIntent().getSerializableExtra(
				"alarmnumbean");
		// Passed unchanged as the second argument of cWeekRepeat2 when sending.
		mAutoSet = getIntent().getStringExtra("autoset");
		initView();

		initData();
	}

	private void initView() {
		gvDateSelect = (GridView) findViewById(R.id.set_gvDateSelect);
		ivBack = (ImageView) findViewById(R.id.set_ivBack);
		set_ivOK = (ImageView) findViewById(R.id.set_ivOK);
		llSetAppointment = (LinearLayout) findViewById(R.id.set_llSetAppointment);
		rlStartTimeSetting = (RelativeLayout) findViewById(R.id.set_rlStartTimeSetting);

		set_group = (RelativeLayout) findViewById(R.id.set_group);
		set_group_num = (TextView) findViewById(R.id.set_group_num);
		rlOnOffSetting = (RelativeLayout) findViewById(R.id.set_rlOnOffSetting);
		tvTimingStart = (TextView) findViewById(R.id.set_tvTimingStart);
		tbTimingFlag = (ToggleButton) findViewById(R.id.timing_tbTimingFlag);
		tvTitle = (TextView) findViewById(R.id.set_tvTitle);

		set_ib2 = (Button) findViewById(R.id.set_ib2);

		String[] defences = { "1", "2", "3", "4", "5", "6", "7", "8", "9",
				"10", "11", "12", "13", "14", "15", "16", "17", "18", "19",
				"20" };
		for (int i = 0; i < defences.length; i++) {
			defencetypeList.add(defences[i]);
		}

		mSelectList = new ArrayList<String>();
		for (int i = 0; i < 8; i++) {
			mSelectList.add("0");
		}
		mWeekRepeatAdapter = new WeekRepeatAdapter2(this, mSelectList);
		gvDateSelect.setAdapter(mWeekRepeatAdapter);
		gvDateSelect.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				isLock = true;
				handler.removeMessages(handler_key.UNLOCK.ordinal());
				String isChecked = mSelectList.get(position);
				if ("0".equals(isChecked)) {
					mSelectList.set(position, "1");
				} else {
					mSelectList.set(position, "0");
				}
				// The adapter holds this same list, so toggling the entry in place is enough
				// before the redraw.
				mWeekRepeatAdapter.notifyDataSetInvalidated();
				StringBuffer sb = new StringBuffer();
				// Builds mSb in reverse cell order and skips cell 7. For example, only cell 0
				// selected gives "0000001" and only cell 6 gives "1000000".
				for (int i = mSelectList.size() - 1; i >= 0; i--) {
					if (i == mSelectList.size() - 1) {
						sb.append("");
					} else {
						String data = mSelectList.get(i);
						sb.append(data);
					}
				}
				mSb = sb;
				// Replaces any pending UNLOCK, so the lock lasts Lock_Time after the last click.
				handler.sendEmptyMessageDelayed(handler_key.UNLOCK.ordinal(),
						Lock_Time);
			}
		});
	}

	private void initData() {
		set_ib2.setText(R.string.queding);// 确定
		ivBack.setOnClickListener(this);
		rlStartTimeSetting.setOnClickListener(this);
		set_group.setOnClickListener(this);
		rlOnOffSetting.setOnClickListener(this);
		set_ivOK.setOnClickListener(this);
		set_ib2.setOnClickListener(this);

		// No bean or a number of "0" means a new task, and the form stays blank.
		if (timingbean != null && !timingbean.getNum().equals("0")) {

			set_group_num.setText(timingbean.getNum());
			tvTimingStart.setText(timingbean.getHour() + ":"
					+ timingbean.getMin());

			if (getResources().getString(R.string.on).equals(
					timingbean.getOnoff())) {

				tbTimingFlag.setChecked(true);

			}

			String xingqi = timingbean.getXingqi();
			char[] index = xingqi.toCharArray();

			if (index != null)
				mSelectList.removeAll(mSelectList);
			// Refills the shared list in reverse. xingqi must have at least seven characters;
			// character 6 goes to cell 0 and character 0 goes to cell 6. This matches the order
			// the click handler writes into mSb, so xingqi can be used as mSb directly.
			for (int i = 0; i < 8; i++) {
				if (i == 0)
					mSelectList.add(index[6] + "");

				else if (i == 1)
					mSelectList.add(index[5] + "");

				else if (i == 2)
					mSelectList.add(index[4] + "");

				else if (i == 3)
					mSelectList.add(index[3] + "");

				else if (i == 4)
					mSelectList.add(index[2] + "");

				else if (i == 5)
					mSelectList.add(index[1] + "");

				else if (i == 6)
					mSelectList.add(index[0] + "");

				else if (i == 7)
					mSelectList.add("0");

			}

			mSb = new StringBuffer(xingqi);

		}

	}

	/**
	 * Turns a string of '0'/'1' characters into hex, four bits per digit. Each character minus '0'
	 * is shifted into status. For example, "10000001" splits into "1000" and "0001", giving "81".
	 */
	public String b2h(String s) {
		int z = 0;
		int len = 0;
		int bLen = 4;
		len = s.length();
		// 长度不是4的倍数时在前面补0
		if ((len % bLen) != 0) {
			int sn = len % bLen;
			for (int i = 0; i < (bLen - sn); i++) {
				s = "0" + s;
			}
		}
		len = s.length();
		z = len / bLen;
		int status = 0;
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < z; i++) {
			status = 0;
			for (int index = i * bLen; index < i * bLen + bLen; index++) {
				status = status << 1;
				status = status | (s.charAt(index) - '0');
			}
			sb.append(hexStr[status]);
		}
		return sb.toString();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.set_ivBack:
			finish();// 返回
			break;
		case R.id.set_ib2:
			// 确定做的事情
			// 这里可以获取到选中的数据
			String groupNum = set_group_num.getText().toString();
			// An empty group label means none was chosen yet.
			if ("".equals(groupNum)) {
				ToastUtils.showLong(getApplicationContext(),
						R.string.please_zubie);
				return;
			}
			// Pads the group to two digits, so "3" becomes "03" and fills one byte in the hex
			// string.
			if (groupNum.length() == 1) {
				groupNum = "0" + groupNum;
			}
			String startTime = tvTimingStart.getText().toString();
			String patternLetter = ".*\\d+.*";
			// Only checks that the start time text holds at least one digit before it is split on
			// ':'.
			if (Pattern.compile(patternLetter).matcher(startTime).matches()) {
				String[] string2 = startTime.split(":");
				if (string2[0].length() == 1) {
					string2[0] = "0" + string2[0];
				}
				// 组包 根据设备协议来走
				// 先是任务开关
				if (!tbTimingFlag.isChecked()) {
					mOnOff = "0";
				} else {
					mOnOff = "1";
				}
				// TextUtils.isEmpty also covers a null mSb, the case where no day was ever picked.
				if (TextUtils.isEmpty(mSb) || "0000000".equals(mSb.toString())) {
					ToastUtils.showLong(getApplicationContext(),
							R.string.please_setweek);
					return;
				}
				// Puts the on/off bit before the seven day bits, making eight bits. For example,
				// on with only cell 0 gives "10000001", which b2h turns into "81".
				mSb.insert(0, mOnOff);
				mStrWeek = b2h(mSb.toString());
				// The hex string is hour, minute, week byte, then group. For example, 8:05 with
				// "81" and group 3 gives "08058103".
				byte[] allDate = ByteUtils.HexString2Bytes(string2[0]
						+ string2[1] + mStrWeek + groupNum);
				String base64Encode = XPGWifiBinary.encode(allDate);

				mCenter.cWeekRepeat2(mXpgWifiDevice, mAutoSet,
						base64Encode);
				StringBuffer sb = new StringBuffer();
				// insert changed mSb in place, so the leading on/off bit is dropped here to get
				// back the seven-day string.
				String substring = mSb.substring(1);
				for (int i = 0; i < substring.length(); i++) {
					char charAt = substring.charAt(i);
					sb.append(charAt);
				}
				mSb = sb;
				// Asks for a status refresh so the device reports the stored task.
				mCenter.cGetStatus(mXpgWifiDevice);
				finish();
			} else {
				ToastUtils.showLong(getApplicationContext(),
						R.string.please_settime);
			}

			break;
		case R.id.set_rlStartTimeSetting:
			// 选择时间
			DialogManager
					.get2WheelTimingDialog(this,
							new onStartTimingChosenListener(),
							getResources().getString(R.string.start_time),
							hourStart, minStart).show();
			break;
		case R.id.set_group:
			// 选择组别
			setDateTime("", DateTimePick.STYLE_NUMBER, 0);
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

	private class onStartTimingChosenListener implements
			DialogManager.On2TimingChosenListener {

		@Override
		public void timingChosen(int hour, int Min) {
			// The start time goes to the device right away through cTimingStart, separately from
			// the confirm packet.
			isLock = true;
			handler.removeMessages(handler_key.UNLOCK.ordinal());
			mCenter.cTimingStart(mXpgWifiDevice, hour, Min);
			// Packs the time into minutes for setTimingTime, which splits it back. For example,
			// 8:05 becomes 485, then hour 8 and minute 5, shown as "8:05".
			int minutes = hour * 60 + Min;
			setTimingTime(true, minutes, -1);
			handler.sendEmptyMessageDelayed(handler_key.UNLOCK.ordinal(),
					Lock_Time);
		}

	}

	private DateTimePick dateTimePick = null;
	private List<String> defencetypeList = new ArrayList<String>();

	/**
	 * A value of -1 skips a field. The start-time listener always passes -1 for the end.
	 */
	private void setTimingTime(boolean isRefresh, int mTimeStart, int mTimeEnd) {
		if (mTimeStart != -1) {
			int Min = mTimeStart % 60;
			int hour = mTimeStart / 60;
			hourStart = hour;
			minStart = Min;
			tvTimingStart.setText(String.format("%d:%02d", hour, Min));
		}
		if (mTimeEnd != -1) {
			int Min = mTimeEnd % 60;
			int hour = mTimeEnd / 60;
			hourEnd = hour;
			minEnd = Min;
			tvTimingEnd.setText(String.format("%d:%02d", hour, Min));
		}
	}

	/**
	 * The ordinals of these keys are used as Message.what, and handleMessage maps them back
	 * through values().
	 */
	private enum handler_key {

		UPDATE_UI, // 更新UI
		UNLOCK,
		RECEIVED;
	}

	private void setDateTime(String defencetype, int num, int position) {
		dateTimePick = new DateTimePick(this, defencetype, num);// 初始化

		// Limits the group choice to 1 to 20; onDateSet writes the chosen value into
		// set_group_num.
		dateTimePick.setmTitle(getResources().getString(R.string.group2));
		dateTimePick.setEndNum(20);
		dateTimePick.setStartNum(1);
		addDialogListener();
		dateTimePick.show(defencetype);

	}

	private void addDialogListener() {
		dateTimePick.setOnDateSetListener(new DateTimePick.OnDateSetListener() {

			@Override
			public void onDateSet(String chosenValue) {

				set_group_num.setText(chosenValue);
			}

			@Override
			public void onDataCanceled(String mCanceled) {

			}
		});
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			handler_key [] key = handler_key.values();
			handler_key handler_key2 = key[msg.what];
			
			switch (handler_key2) {
			case RECEIVED:
				try {
					// Parses the device's "data" entry into statuMap, then asks for a UI refresh.
					if (deviceDataMap.get("data") != null) {
						inputDataToMaps(statuMap, (String) deviceDataMap.get("data"));
						handler.sendEmptyMessage(handler_key.UPDATE_UI.ordinal());
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case UPDATE_UI:// 更新数据

				// Skips the refresh while an edit lock is active, and also when no status has been
				// parsed yet.
				if (!isLock) {
					if (statuMap != null&& statuMap.size() > 0) {
						mWeekRepeatAdapter.notifyDataSetChanged();
						
					}
				}

				break;
			case UNLOCK:
				// Ends the edit lock and re-runs UPDATE_UI, so any refresh deferred during the
				// lock now applies.
				isLock = false;
				handler.sendEmptyMessage(handler_key.UPDATE_UI.ordinal());
				break;
			default:
				break;
			}
		}
	};

	/**
	 * True from a grid click or time choice until the delayed UNLOCK message arrives.
	 */
	private boolean isLock = false;

}
