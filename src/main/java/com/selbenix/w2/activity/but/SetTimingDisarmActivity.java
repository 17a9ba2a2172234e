/*
 * Edits a timed schedule held in a TimingDisarmBean: two clock times and a seven-day repeat mask.
 * The times and the mask are packed into a binary command and sent to the Wi-Fi device. onCreate
 * reads the bean and the JSON key from the Intent, and initView builds the day grid before
 * initData loads the bean into it. Grid taps rebuild the bit string mSb, and the OK button turns
 * it into hex with b2h. A Handler drives the display refresh, and the isLock flag stops device
 * status updates from redrawing the grid while the user is tapping it.
 */
package com.selbenix.w2.activity.but;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selbenix.w18.R;
import com.selbenix.w2.activity.BaseActivity;
import com.selbenix.w2.activity.bean.TimingDisarmBean;
import com.selbenix.w2.adapter.WeekRepeatAdapter2;
import com.selbenix.w2.datapick.DateTimePick;
import com.xpg.common.useful.ByteUtils;
import com.xpg.ui.utils.ToastUtils;
import com.xtremeprog.xpgconnect.XPGWifiBinary;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;

public class SetTimingDisarmActivity extends BaseActivity implements View.OnClickListener{
	
	protected static ConcurrentHashMap<String, Object> deviceDataMap;
	protected static ConcurrentHashMap<String, Object> statuMap;
	private TextView set_tv_bf,set_tv_cf;
	private RelativeLayout set_rl_time_bf,set_rl_time_cf;
	private TextView tvTitle;
	private ImageView ivBack;
	private ImageView set_ivOK;
	/**
	 * Holds the repeat mask as a string of '0'/'1' characters, with the highest grid position
	 * first; it stays null until the bean is loaded or a day is tapped.
	 */
	private StringBuffer mSb;
	private String mStrWeek;
	/**
	 * Eight '0'/'1' flags, one per grid cell; only positions 0 to 6 are copied into the mask.
	 */
	private ArrayList<String> mSelectList;
	private WeekRepeatAdapter2 mWeekRepeatAdapter;
	private GridView gvDateSelect;
	private int hourStart;
	private int minStart;
	private int hourEnd;
	private int minEnd;
	/**
	 * The time in milliseconds after the last grid tap before UNLOCK lets status updates redraw
	 * the grid again.
	 */
	private int Lock_Time = 2000;
	public String[] hexStr ={"0", "1", "2", "3", "4", "5",
        "6", "7", "8", "9", "A", "B",
        "C", "D", "E", "F"};
	private TimingDisarmBean bean;
	private String mJsonkey;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_timing_disarm);
		bean = (TimingDisarmBean) getIntent().getSerializableExtra("bean");
		mJsonkey = getIntent().getStringExtra("jsonkey");
		initView();
		initData();
	}

	private void initView() {
		gvDateSelect = (GridView) findViewById(R.id.set_gvDateSelect_bcf);
        ivBack = (ImageView)findViewById(R.id.set_bcf_ivBack);
        tvTitle = (TextView)findViewById(R.id.set_bcf_tvTitle);
        set_tv_bf = (TextView)findViewById(R.id.set_tv_time_bf);
        set_tv_cf = (TextView)findViewById(R.id.set_tv_time_cf);
        set_ivOK = (ImageView)findViewById(R.id.set_bcf_ivOK);
        set_rl_time_bf = (RelativeLayout)findViewById(R.id.set_rl_time_bf);
        set_rl_time_cf = (RelativeLayout)findViewById(R.id.set_rl_time_cf);
        mSelectList = new ArrayList<String>();
		for (int i = 0; i < 8; i++) {
			mSelectList.add("0");
		}
		mWeekRepeatAdapter = new WeekRepeatAdapter2(this, mSelectList);
		gvDateSelect.setAdapter(mWeekRepeatAdapter);
		gvDateSelect.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Setting the lock and removing any pending UNLOCK restarts the 2000 ms quiet
				// window on every tap, so rapid taps are not overwritten by incoming status.
				isLock = true;
				handler.removeMessages(handler_key.UNLOCK.ordinal());
				String weekString = mSelectList.get(position);
				mSelectList.set(position, "0".equals(weekString) ? "1" : "0");
				mWeekRepeatAdapter.notifyDataSetInvalidated();
				StringBuffer sb = new StringBuffer();

				// Last entry is skipped; the rest is collected in reverse order
				for (int i = mSelectList.size() - 1; i >= 0; i--) {
					if (i == mSelectList.size() - 1){
						sb.append("");
					}else{
						sb.append(mSelectList.get(i));
					}
				}

				mSb = sb;
					handler.sendEmptyMessageDelayed(handler_key.UNLOCK.ordinal(),
							Lock_Time);
			}
		});
	}

	private void initData() {
		set_rl_time_bf.setOnClickListener(this);
		set_rl_time_cf.setOnClickListener(this);
		ivBack.setOnClickListener(this);
		set_ivOK.setOnClickListener(this);
		// The schedule string xingqi must have at least seven characters; they are placed in
		// reverse, so "0000101" puts '1' at grid positions 0 and 2, the same layout the tap
		// handler reads back.
		if (bean != null) {
			set_tv_bf.setText(bean.getStartHour()+":"+bean.getStartMinute());
			set_tv_cf.setText(bean.getEndtHour()+":"+bean.getEndMinute());
			String xingqi = bean.getXingqi();
			char[] chars = xingqi.toCharArray();
			if (chars != null) {
				mSelectList.removeAll(mSelectList);
			}
			for (int i = 0; i < 8; i++) {
				if (i == 0) {
					mSelectList.add(""+chars[6]);
				} else if (i == 1) {
					mSelectList.add(""+chars[5]);
				} else if (i == 2) {
					mSelectList.add(""+chars[4]);
				} else if (i == 3) {
					mSelectList.add(""+chars[3]);
				} else if (i == 4) {
					mSelectList.add(""+chars[2]);
				} else if (i == 5) {
					mSelectList.add(""+chars[1]);
				} else if (i == 6) {
					mSelectList.add(""+chars[0]);
				} else if (i == 7) {
					mSelectList.add("0");
				}
			}

			mSb = new StringBuffer(xingqi);;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.set_rl_time_bf:
			DateTimePick set_setTime_dtpbf = new DateTimePick(this, "", DateTimePick.STYLE_HOURS_MINUTE);
			set_setTime_dtpbf.setOnDateSetListener(new DateTimePick.OnDateSetListener() {
				@Override
				public void onDateSet(String date) {
					set_tv_bf.setText(date);
				}

				@Override
				public void onDataCanceled(String date) {

				}
			});
			set_setTime_dtpbf.show("");
			break;
		case R.id.set_rl_time_cf:
			DateTimePick set_setTime_dtpcf = new DateTimePick(this, "", DateTimePick.STYLE_HOURS_MINUTE);
			set_setTime_dtpcf.setOnDateSetListener(new DateTimePick.OnDateSetListener() {
				@Override
				public void onDateSet(String date) {
					set_tv_cf.setText(date);
				}

				@Override
				public void onDataCanceled(String date) {

				}
			});
			set_setTime_dtpcf.show("");
			break;
            case R.id.set_bcf_ivBack:
                finish();
				break;
            case R.id.set_bcf_ivOK:
				String timeBuFang = set_tv_bf.getText().toString();
				String timeCheFang = set_tv_cf.getText().toString();
				// Accepts any text that contains at least one digit, so the untouched placeholder
				// text is rejected and the user is shown the set-time message.
				Pattern pattern = Pattern.compile(".*\\d+.*");
				Matcher matcher = pattern.matcher(timeBuFang);
				Matcher matcher2 = pattern.matcher(timeCheFang);
				if (matcher.matches() && matcher2.matches()) {
					// The text is split on ':' and only the hour is padded, so for example "7:30"
					// gives "07" and "30".
					String[] bf = timeBuFang.split(":");
					String[] cf = timeCheFang.split(":");
					if (bf[0].length() == 1) {
						bf[0] = "0" + bf[0];
					}
					if (cf[0].length() == 1) {
						cf[0] = "0" + cf[0];
					}
					if (mSb == null) {
						ToastUtils.showLong(getApplicationContext(), R.string.please_setweek);
						return;
					}
				// An all-zero mask counts as no day chosen and is rejected, just like an empty
				// mask.
				if (!TextUtils.isEmpty(mSb) && !("0000000").equals(mSb.toString())) {
						mStrWeek = b2h(mSb.toString());
						// Example: start "7:30", end "18:00" and mask "0000101" give "0730" +
						// "1800" + "05" = "0730180005", which HexString2Bytes turns into five
						// bytes before XPGWifiBinary.encode.
						String cmd = bf[0] + bf[1]+cf[0] + cf[1]+ mStrWeek;
						cmd = XPGWifiBinary.encode(ByteUtils.HexString2Bytes(cmd));
						mCenter.cWeekRepeat2(mXpgWifiDevice, mJsonkey, cmd);
						StringBuffer sb = new StringBuffer();
						String show = mSb.toString();
						for (int i = 0; i < show.length(); i++) {
							sb.append(show.charAt(i));
						}
						mSb = sb;
					} else {
						ToastUtils.showLong(getApplicationContext(), R.string.please_setweek);
						return;
					}
				} else {
					ToastUtils.showLong(getApplicationContext(), R.string.please_settime);
					return;
				}
				// Asks the device for its status and then closes the screen; the validation
				// failures above return early and keep the screen open.
				mCenter.cGetStatus(mXpgWifiDevice);
				finish();
            	break;

		default:
			break;
		}
	}

	/**
	 * Converts a '0'/'1' string to uppercase hex by padding it on the left with zeros to a
	 * multiple of four and mapping each group of four bits through hexStr; for example, "0000101"
	 * becomes "00000101" and then "05". Each character must be '0' or '1', or the group value can
	 * fall outside the table.
	 */
	public String b2h(String bits) {
		StringBuilder ret = new StringBuilder();
		StringBuilder sb = new StringBuilder(bits);
		int len = sb.length() % 4;
		if(len !=0 ) for(int i=0;i<4-len;i++) sb.insert( 0, "0");
		len = sb.length();
		for (int i = 0; i < len / 4; i++) {
			int temp = 0;
			int k = i * 4;
			for (int j = k; j < k + 4; j++) {
				temp <<= 1;
				temp |= sb.charAt(j) - '0';
			}
			ret.append(hexStr[temp]);
		}
		return ret.toString();
	}

	@Override
    public void onResume() {
        super.onResume();
        // Routes device callbacks to this screen, then asks for a refresh.
        mXpgWifiDevice.setListener(deviceListener);
        handler.sendEmptyMessage(handler_key.UPDATE_UI.ordinal());
	}

    private enum handler_key {

		UPDATE_UI, UNLOCK, RECEIVED

	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every message's what must be one of the handler_key ordinals, because it is used
			// directly as an index into values().
			handler_key key = handler_key.values()[msg.what];
			switch (key) {
				case RECEIVED:
					// Parses the latest raw device data into statuMap and then refreshes the grid.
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
					// Skips the refresh while a tap is pending and when no status has been parsed
					// yet.
					if (!isLock && statuMap != null && statuMap.size() > 0) {
						mWeekRepeatAdapter.notifyDataSetChanged();
					}
					break;
				case UNLOCK:
					isLock = false;
					handler.sendEmptyMessage(handler_key.UPDATE_UI.ordinal());
					break;
			}

		}
	};
	private boolean isLock = false;
}
