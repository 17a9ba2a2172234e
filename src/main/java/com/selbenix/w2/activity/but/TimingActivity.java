/*
 * Shows up to four timer slots of a connected device and lets the user open, edit or clear them.
 * Each resume calls refreshMainControl, which shows a progress dialog, queues a 15 s timeout and
 * asks the device for its status through the GET_STATUE message. didReceiveData filters replies by
 * device id and hands them to the handler. The handler parses them into statuMap and rebuilds
 * timinglist from the AutoSwitch1–AutoSwitch4 entries. List position i always matches slot key
 * AutoSwitch(i+1), and both row clicks and swipe-deletes rely on that order.
 */
package com.selbenix.w2.activity.but;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.selbenix.w18.R;
import com.selbenix.w2.activity.BaseActivity;
import com.selbenix.w2.activity.bean.TimingBean;
import com.selbenix.w2.activity.device.DeviceListActivity;
import com.selbenix.w2.activity.zuohua.SwipeMenu;
import com.selbenix.w2.activity.zuohua.SwipeMenuCreator;
import com.selbenix.w2.activity.zuohua.SwipeMenuItem;
import com.selbenix.w2.activity.zuohua.SwipeMenuListView;
import com.selbenix.w2.utils.DialogManager;
import com.xpg.common.system.IntentUtils;
import com.xpg.common.useful.ByteUtils;
import com.xtremeprog.xpgconnect.XPGWifiBinary;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;

/**
 * 时间设置的详细展示页面
 * 
 */
public class TimingActivity extends BaseActivity implements OnClickListener {
	/**
	 * While true, UPDATE_UI returns at once and leaves the list and the progress dialog as they
	 * are.
	 */
	private boolean isLock = false;
	/**
	 * Delays in milliseconds: 15 000 ms before a missing status reply counts as a disconnect, and
	 * 5 000 ms for login.
	 */
	private int GetStatueTimeOut = 1000*15, LoginTimeOut = 1000 * 5;
	private List<ApplicationInfo> mAppList;
	private boolean isTimeOut = false;// 是否登录超时
	private ProgressDialog progressDialogRefreshing; // ===========进度条刷新Dialog
	private Dialog mDisconnectDialog; // =================断开连接提示
	private ImageView ivBack;
	private ImageView timing_ivadd;
	private ArrayList<String> mSelectList;
	private SwipeMenuListView timinglistview;
	/**
	 * Backing list for TimingAdapter, cleared and refilled in place on every UPDATE_UI, so its
	 * indices stay aligned with getDuiYingKey.
	 */
	private List<TimingBean> timinglist = new ArrayList<TimingBean>();

	public String[] hexStr = { "0", "1", "2", "3", "4", "5", "6", "7", "8",
			"9", "A", "B", "C", "D", "E", "F" };

	/**
	 * Every message's what is a handler_key ordinal, and it is turned back into the enum below, so
	 * senders must only use ordinal() values.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A what outside the enum's range would throw ArrayIndexOutOfBoundsException, but this
			// class only sends ordinals.
			handler_key key = handler_key.values()[msg.what];
			switch (key) {
				case RECEIVED:
					try {
						// Only the "data" entry is parsed. Without it no UPDATE_UI follows, and
						// the pending GET_STATUE_TIMEOUT still fires and shows the disconnect
						// dialog.
						if (deviceDataMap.get("data") != null) {
							inputDataToMaps(statuMap,
									(String) deviceDataMap.get("data"));
							handler.sendEmptyMessage(handler_key.UPDATE_UI.ordinal());
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				case UPDATE_UI:
					if (isLock) {
						break;
					}
					// An empty status map leaves the old rows and the timeout in place, but the
					// dialog below is still dismissed.
					if (statuMap != null && statuMap.size() > 0) {
						// A usable reply arrived, so the 15 s timeout queued by refreshMainControl
						// is cancelled.
						handler.removeMessages(handler_key.GET_STATUE_TIMEOUT
								.ordinal());
						// Clearing in place keeps the same list instance that the adapter reads.
						timinglist.removeAll(timinglist);
						try {
							// Each slot string is decoded into an array that setListBean indexes
							// as hour, minute, state/weekday byte and slot number. Decoding in
							// AutoSwitch1..4 order fixes the row positions.
							String[] decodeContent1 = ByteUtils
									.getDecodeContent((String) statuMap.get("AutoSwitch1"));
							String[] decodeContent2 = ByteUtils
									.getDecodeContent((String) statuMap.get("AutoSwitch2"));
							String[] decodeContent3 = ByteUtils
									.getDecodeContent((String) statuMap.get("AutoSwitch3"));
							String[] decodeContent4 = ByteUtils
									.getDecodeContent((String) statuMap.get("AutoSwitch4"));
							setListBean(decodeContent1);
							setListBean(decodeContent2);
							setListBean(decodeContent3);
							setListBean(decodeContent4);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						// A new adapter is attached on each update, so getView rebinds every
						// visible row.
						TimingAdapter adapter = new TimingAdapter();
						timinglistview.setAdapter(adapter);
						adapter.notifyDataSetChanged();
						DialogManager.dismissDialog(TimingActivity.this,
								progressDialogRefreshing);
					}
					DialogManager.dismissDialog(TimingActivity.this,
							progressDialogRefreshing);
					break;
				case DISCONNECTED:
					DialogManager.dismissDialog(TimingActivity.this,
							progressDialogRefreshing);
					DialogManager.showDialog(TimingActivity.this,
							mDisconnectDialog);
					break;
				case GET_STATUE:
					// The reply comes back asynchronously through didReceiveData and is then
					// handled as RECEIVED.
					mCenter.cGetStatus(mXpgWifiDevice);
					break;
				// No status within GetStatueTimeOut is treated the same as a lost connection.
				case GET_STATUE_TIMEOUT:
					handler.sendEmptyMessage(handler_key.DISCONNECTED.ordinal());
					break;
				case LOGIN_TIMEOUT:
					isTimeOut = true;
					handler.sendEmptyMessage(handler_key.DISCONNECTED.ordinal());
					break;
				default:
					break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_timingw2);
		initView();
		initData();
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	private int dp2px(int dp) {
		// For example, 90 dp on a screen with density 2.0 gives 180 px; the cast drops any
		// fraction.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	private void initView() {
		// Created here before any status request, so the handler never sees a null map once the
		// activity is visible.
		statuMap = new ConcurrentHashMap<String, Object>();
		timinglistview = (SwipeMenuListView) findViewById(R.id.timingw2_list);
		ivBack = (ImageView) findViewById(R.id.timingw2_ivBack);
		ivBack.setOnClickListener(this);

		mAppList = getPackageManager().getInstalledApplications(0);
		// Every row gets a single red delete action 90 dp wide, so index is always 0 in the click
		// callback.
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
				deleteItem.setWidth(dp2px(90));
				deleteItem.setIcon(R.drawable.ic_delete);
				menu.addMenuItem(deleteItem);
			}
		};
		// set creator
		timinglistview.setMenuCreator(creator);
		timinglistview
				.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

					@Override
					public void onMenuItemClick(int position, SwipeMenu menu,
							int index) {

						@SuppressWarnings("unused")
						ApplicationInfo item = mAppList.get(position);
						// Swipe position 0 maps to AutoSwitch1 and so on. A position above 3
						// yields a null key.
						String duiYingKey = getDuiYingKey(position);
						String encode = null;
						try {
							// 写入清空的定时数据
							encode = XPGWifiBinary.encode(ByteUtils
									.HexString2Bytes("FFFF0000"));
							// Write errors are only printed, and the status request below runs
							// anyway, so the list reflects whatever the device now reports.
							mCenter.cWrite(mXpgWifiDevice, duiYingKey, encode);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Reloads the status so that RECEIVED and then UPDATE_UI rebuild the list
						// after the write.
						mCenter.cGetStatus(mXpgWifiDevice);
					}

				});
	}

	private void initData() {
		timinglistview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						Intent intent = new Intent(TimingActivity.this,
								SetTimingActivity.class);
						// SetTimingActivity receives the slot key under "autoset" and that slot's
						// bean under "alarmnumbean". The cast selects the Serializable overload of
						// putExtra.
						String duiYingKey = getDuiYingKey(position);
						intent.putExtra("autoset", duiYingKey);
						intent.putExtra("alarmnumbean",
								(Serializable) timinglist.get(position));

						startActivity(intent);

					}
				});
		progressDialogRefreshing = new ProgressDialog(TimingActivity.this);
		progressDialogRefreshing.setMessage(getResources().getString(
				R.string.loging));
		// Not cancelable, so only the DialogManager.dismissDialog calls in the handler can close
		// it.
		progressDialogRefreshing.setCancelable(false);
		// The dialog's button closes it, opens the device list and finishes this screen.
		mDisconnectDialog = DialogManager.getDisconnectDialog(this,
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						DialogManager.dismissDialog(TimingActivity.this,
								mDisconnectDialog);
						IntentUtils.getInstance().startActivity(
								TimingActivity.this, DeviceListActivity.class);
						TimingActivity.this.finish();
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.timingw2_ivBack:
				this.finish();
				break;
			case R.id.timing_list_add:

				// Unlike a row click, this opens the editor with no slot key or bean.
				Intent intent = new Intent(TimingActivity.this,
						SetTimingActivity.class);
				startActivity(intent);
				break;
		}
	}

	@Override
	public void onResume() {
		// Runs on every resume, so returning from SetTimingActivity reloads the edited timers.
		refreshMainControl();
		super.onResume();
	}

	@Override
	protected void didReceiveData(GizWifiDevice device,
								   ConcurrentHashMap<String, Object> dataMap, int result) {
		if (dataMap != null) {
			// Replies from any other device are dropped; ids are compared case-insensitively.
			if (!device.getDid().equalsIgnoreCase(
					TimingActivity.mXpgWifiDevice.getDid()))
				return;
			// The map is only stored here. It is parsed later on the handler's thread through the
			// RECEIVED message.
			deviceDataMap = dataMap;
			handler.sendEmptyMessage(handler_key.RECEIVED.ordinal());
		}
	}


	private void refreshMainControl() {
		// The listener is attached before the request, so the reply reaches didReceiveData.
		mXpgWifiDevice.setListener(deviceListener);
		DialogManager.showDialog(this, progressDialogRefreshing);
		// The timeout is queued before the request, and UPDATE_UI removes it once a non-empty
		// status arrives.
		handler.sendEmptyMessageDelayed(handler_key.GET_STATUE_TIMEOUT.ordinal(),
				GetStatueTimeOut);
		handler.sendEmptyMessage(handler_key.GET_STATUE.ordinal());
	}

	/**
	 * 设置显示到listview的数据
	 */
	public void setListBean(String[] decodeContent) {
		TimingBean bean = new TimingBean();
		// 第三个字节转为二进制
		String weekBinary = ByteUtils.hexString2binaryString(decodeContent[2]);
		// 星期
		String weeks = weekBinary.substring(1);
		bean.setXingqi(weeks);
		// 最高位为开关的状态
		String state = weekBinary.substring(0, 1);
		bean.setHour(decodeContent[0]);
		bean.setMin(decodeContent[1]);
		if ("0".equals(state)) {
			bean.setOnoff(getResources().getString(R.string.off));
		} else {
			bean.setOnoff(getResources().getString(R.string.on));
		}

		bean.setWeeks(getWeek(weeks));
		// Parsed as decimal, so "03" becomes "3". getView treats "0" as an empty slot.
		bean.setNum(String.valueOf(Integer
				.valueOf(decodeContent[3])));
		timinglist.add(bean);
	}

	/**
	 * Walks the flags from right to left and adds one name per set bit, with a trailing space. For
	 * "0000001" only i=6 is set, which maps to R.string.one.
	 */
	public String getWeek(String s) {
		StringBuffer stringBuffer = new StringBuffer();
		for (int i = s.length() - 1; i >= 0; i--) {
			if ("1".equals("" + s.charAt(i))) {
				stringBuffer.append(getWeekString(i));
				stringBuffer.append(" ");
			}
		}
		return stringBuffer.toString();
	}

	/**
	 * Index 0 (leftmost flag) maps to seven and index 6 (rightmost) to one; any other index gives
	 * an empty string.
	 */
	public String getWeekString(int i) {
		String s = "";
		switch (i) {
			case 0:
				s = getResources().getString(R.string.seven);
				break;
			case 1:
				s = getResources().getString(R.string.six);
				break;
			case 2:
				s = getResources().getString(R.string.five);
				break;
			case 3:
				s = getResources().getString(R.string.four);
				break;
			case 4:
				s = getResources().getString(R.string.three);
				break;
			case 5:
				s = getResources().getString(R.string.two);
				break;
			case 6:
				s = getResources().getString(R.string.one);
				break;
		}
		return s;
	}

	/**
	 * Reads timinglist directly, so it only shows what the last UPDATE_UI built.
	 */
	class TimingAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			if (TimingActivity.this.timinglist != null) {
				return TimingActivity.this.timinglist.size();
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {

			if (TimingActivity.this.timinglist != null) {

				return TimingActivity.this.timinglist.get(position);

			} else {
				return null;
			}
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TimingBean localBean = TimingActivity.this.timinglist
					.get(position);
			ViewHolder viewHolder = null;
			// Rows are recycled through the ViewHolder stored in the view's tag, so findViewById
			// runs only when a row is first inflated.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = View.inflate(TimingActivity.this,
						R.layout.item_timing, null);
				viewHolder.time = (TextView) convertView
						.findViewById(R.id.item_start_Timing);
				viewHolder.onoff = (TextView) convertView
						.findViewById(R.id.item_onoff_Timing);
				viewHolder.weeks = (TextView) convertView
						.findViewById(R.id.item_repeat_Timing);
				viewHolder.num = (TextView) convertView
						.findViewById(R.id.item_socketnum);
				viewHolder.item_weisz_Timing = (RelativeLayout) convertView
						.findViewById(R.id.item_weisz_Timing);
				viewHolder.timing_llAppointment = (LinearLayout) convertView
						.findViewById(R.id.timing_llAppointment);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (TimingAdapter.ViewHolder) convertView.getTag();
			}
			// Slot number "0" shows the empty layout. INVISIBLE keeps the row height, and stale
			// text in the hidden views is harmless.
			if (localBean.getNum().equals("0")) {
				viewHolder.item_weisz_Timing
						.setVisibility(View.VISIBLE);
				viewHolder.timing_llAppointment
						.setVisibility(View.INVISIBLE);
			} else {
				viewHolder.item_weisz_Timing
						.setVisibility(View.INVISIBLE);
				viewHolder.timing_llAppointment
						.setVisibility(View.VISIBLE);
				viewHolder.time.setText(localBean.getHour() + ":"
						+ localBean.getMin());
				viewHolder.onoff.setText(localBean.getOnoff());
				viewHolder.weeks.setText(getResources().getString(R.string.week)
						+ localBean.getWeeks());
				viewHolder.num.setText(String.format(getResources().getString(
						R.string.no_s_time), localBean.getNum()));

			}

			return convertView;
		}

		class ViewHolder {
			public TextView time; // 时间
			public TextView onoff; // 开或关
			public TextView weeks; // 重复出现
			public TextView num; // 编号
			public RelativeLayout item_weisz_Timing;// 显示为空的布局
			public LinearLayout timing_llAppointment;// 显示数据的布局
		}
	}

	/**
	 * The inverse of the fill order in UPDATE_UI: row index to device data key, or null outside
	 * 0–3.
	 */
	String getDuiYingKey(int index) {
		String key = null;
		switch (index) {
			case 0:
				key = "AutoSwitch1";
				break;
			case 1:
				key = "AutoSwitch2";
				break;
			case 2:
				key = "AutoSwitch3";
				break;
			case 3:
				key = "AutoSwitch4";
				break;
		}
		return key;
	}

	/**
	 * Constants are sent as their ordinals and read back through values(), so the order of this
	 * list defines each message id.
	 */
	private enum handler_key {
		UPDATE_UI,
		ALARM,
		DISCONNECTED,
		RECEIVED,
		GET_STATUE,
		GET_STATUE_TIMEOUT,
		LOGIN_START,
		LOGIN_SUCCESS,
		LOGIN_FAIL,
		LOGIN_TIMEOUT,
		UNLOCK
	}

	@Override
	protected void onDestroy() {
		// Queued polls and the timeout end with the screen.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
