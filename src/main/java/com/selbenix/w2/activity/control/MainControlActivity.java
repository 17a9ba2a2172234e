/*
 * Runs the main control screen for one bound device. It polls the device for status through a
 * Handler loop and turns each reply into the arm-mode icons, outlet on/off beans, the unread
 * alarm-history count, and counts of set alarm numbers, SMS numbers and timed arm entries. Device
 * callbacks only store data and post handler_key codes, so all UI work runs in the handler. A tap
 * on one of the three mode buttons writes an Arm_Disarm value and starts a Timer watchdog. If a
 * status reply does not confirm that mode in time, the watchdog posts UNABLEDATA. Picking a device
 * in the sliding menu makes it current, logs it in under a 5 s timeout when it is not connected,
 * and starts polling again.
 */
package com.selbenix.w2.activity.control;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.lib.quick_action_bar.QuickActionWidget;
import com.selbenix.g18.kr8218.LoginActivity;
import com.selbenix.w18.R;
import com.selbenix.w2.activity.account.UserManageActivity;
import com.selbenix.w2.activity.bean.SocketBean;
import com.selbenix.w2.activity.but.AlarmMessageActivity;
import com.selbenix.w2.activity.but.AlarmNumActivity;
import com.selbenix.w2.activity.but.AlarmSmsActivity;
import com.selbenix.w2.activity.but.AnimationControl1;
import com.selbenix.w2.activity.but.FangquActivity;
import com.selbenix.w2.activity.but.TimingArmDisarmActivity;
import com.selbenix.w2.activity.device.DeviceListActivity;
import com.selbenix.w2.activity.device.DeviceManageDetailActivity;
import com.selbenix.w2.activity.help.AboutActivity;
import com.selbenix.w2.activity.help.HelpActivity;
import com.selbenix.w2.adapter.MenuDeviceAdapter;
import com.selbenix.w2.slidingmenu.BaseSlidingFragmentActivity;
import com.selbenix.w2.utils.DensityUtil;
import com.selbenix.w2.utils.DialogManager;
import com.selbenix.w2.widget.SlidingMenu;
import com.xpg.common.system.IntentUtils;
import com.xpg.common.useful.ByteUtils;
import com.xpg.common.useful.StringUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;

/**
 * Gets its sliding-menu callbacks through CloseFinish and OpenFinish, and its clicks on the
 * header, mode buttons and four summary rows through onClick.
 */
public class MainControlActivity extends BaseSlidingFragmentActivity implements View.OnClickListener, SlidingMenu.SlidingMenuListener {
	private Context mContext;
	private ImageView ivMenu;
	private ImageView tv_bianji;
	private TextView tvTitle_name;
	private com.selbenix.w2.slidingmenu.SlidingMenu mMenu;
	private ListView lvDevice;
	private MenuDeviceAdapter mAdapter;
	private LinearLayout ll_choose;
	private TextView tv_host_bianji;
	private TextView tv_area_bianji;
	private ImageView main_bufang;
	private ImageView main_cefang;
	private ImageView main_liushou;

	private ProgressBar mProgressBar1;
	private ProgressBar mProgressBar2;
	private ProgressBar mProgressBar3;

	private LinearLayout rl_01;
	private LinearLayout rl_02;
	private LinearLayout rl_03;
	private LinearLayout rl_04;

	private TextView tv_alarmNumCount;
	private TextView tv_alarmSmsCount;
	private TextView tv_alarmRecoderCount;
	private TextView tv_timingBCFCount;

	/**
	 * Raw AlarmHis strings from the latest reply, in key order 01 to 15, skipping entries equal to
	 * the literal placeholder; index 0 is what opening the alarm records screen stores as the read
	 * marker.
	 */
	public ArrayList<String> unReadLogList = new ArrayList<String>();

	private Dialog mDisconnectDialog;
	private Dialog mNotShujuDialog;
	private ProgressDialog progressDialogRefreshing;

	private QuickActionWidget mBar;

	private boolean isRegFilter = false;
	private boolean isDoorBellRegFilter = false;

	boolean isActive;
	boolean refreshEnd = false;
	boolean isCancelLoading;// 取消获取数据进度框
	/**
	 * Delay in milliseconds before GET_STATUE_TIMEOUT fires if no reply arrives.
	 */
	private int GetStatueTimeOut = 15 * 1000;
	/**
	 * Delay in milliseconds before LOGIN_TIMEOUT fires after loginDevice.
	 */
	private int LoginTimeOut = 5 * 1000;
	/**
	 * Set by LOGIN_TIMEOUT so that a didLogin result arriving afterwards is dropped; loginDevice
	 * clears it for each new attempt.
	 */
	private boolean isTimeOut = false;//判断是否已经登陆后超时

	/**
	 * One animation object shared by all three mode buttons.
	 */
	private AnimationSet mPulseAnimation;

	/**
	 * Rebuilt on every reply, with one bean per Outlet01 to Outlet08 key present in the status
	 * map.
	 */
	List<SocketBean> socketList = new ArrayList<SocketBean>();
	/**
	 * Decoded alarm-history arrays, kept in the same order and with the same filter as
	 * unReadLogList.
	 */
	private List<String[]> mAlarmlist = new ArrayList<String[]>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_w18);
		mContext = this;
		setBehindContentView(R.layout.activity_menu);
		mMenu = getSlidingMenu();
		mMenu.setTouchModeAbove(com.selbenix.w2.slidingmenu.SlidingMenu.TOUCHMODE_NONE);
		mMenu.setBehindOffset(100);
		// Order matters: initEvents needs the views from initViews, and initParams uses the
		// adapter and list view that initViews creates.
		initViews();
		initEvents();
		initParams();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Polling restarts each time the screen returns. On first launch this follows the call
		// made in initParams, so two batches are queued; RECEIVED removes messages by code and
		// clears both batches at once.
		refreshMainControl();
	}

	/**
	 * 刷新菜单
	 */
	private void refreshMenu() {
		// initBindList comes first, and then the row whose did matches the current device
		// (ignoring case) is marked chosen.
		initBindList();
		mAdapter.setChoosedPos(-1);
		// The loop does not break, so if two entries share a did, the last one is chosen.
		for (int i = 0; i < bindlist.size(); i++) {
			if (bindlist.get(i).getDid().equalsIgnoreCase(mXpgWifiDevice.getDid())) {
				mAdapter.setChoosedPos(i);
			}
		}
		// When the current device is no longer in the list, row 0 is chosen and becomes the
		// current device.
		if (mAdapter.getChoosedPos() == -1) {
			mAdapter.setChoosedPos(0);
			mXpgWifiDevice=mAdapter.getItem(0);
		}
		mAdapter.notifyDataSetChanged();
		// The list is sized to fit its rows, for example 3 devices give dip2px(150).
		int allHeight = DensityUtil.dip2px(this, mAdapter.getCount() * 50);
		lvDevice.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, allHeight));
	}

	/**
	 * Starts a fresh status poll. One request is sent now and three more are queued at 2, 4 and 6
	 * seconds. Each GET_STATUE re-queues itself 2 s later, so up to four polling chains run
	 * together until RECEIVED removes them all. If no data arrives within GetStatueTimeOut (15 s),
	 * the timeout removes them and DISCONNECTED is shown.
	 */
	private void refreshMainControl() {
		// The listener is set before the first poll so that replies reach this screen's callbacks.
		mXpgWifiDevice.setListener(deviceListener);
		DialogManager.showDialog(this, progressDialogRefreshing);
		handler.sendEmptyMessage(handler_key.GET_STATUE.ordinal());		
		handler.sendEmptyMessageDelayed(handler_key.GET_STATUE.ordinal(), 2000);
		handler.sendEmptyMessageDelayed(handler_key.GET_STATUE.ordinal(), 4000);
		handler.sendEmptyMessageDelayed(handler_key.GET_STATUE.ordinal(), 6000);
		handler.sendEmptyMessageDelayed(handler_key.GET_STATUE_TIMEOUT.ordinal(), GetStatueTimeOut);
		if (mXpgWifiDevice != null) {
			// An empty or missing remark falls back to the app name as the title.
			if (StringUtils.isEmpty(mXpgWifiDevice.getRemark())) {
				tvTitle_name.setText(getString(R.string.app_name));
			} else {
				tvTitle_name.setText(mXpgWifiDevice.getRemark());
			}
		}

	}

	private void initParams() {
		// The status map is created before refreshMainControl queues the first poll, because
		// RECEIVED parses into it.
		statuMap=new ConcurrentHashMap<>();
		refreshMenu();
		refreshMainControl();
	}

	private void initViews() {
		List<String> list=new ArrayList<>();
		for (int i = 0; i < 10; i++) {
			list.add(String.valueOf(i));
		}
		ivMenu = (ImageView) findViewById(R.id.ivMenu);
		tvTitle_name = (TextView) findViewById(R.id.tvTitle_main);
		tv_bianji = (ImageView) findViewById(R.id.tv_bianji);
		tv_host_bianji = (TextView) findViewById(R.id.tv_host_bianji);
		tv_area_bianji = (TextView) findViewById(R.id.tv_area_bianji);
		ll_choose = (LinearLayout) findViewById(R.id.llchoose);

		main_bufang = (ImageView) findViewById(R.id.main_bufang);
		main_cefang = (ImageView) findViewById(R.id.main_cefang);
		main_liushou = (ImageView) findViewById(R.id.main_liushou);
		mProgressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
		mProgressBar2 = (ProgressBar) findViewById(R.id.progressBar2);
		mProgressBar3 = (ProgressBar) findViewById(R.id.progressBar3);

		rl_01 = (LinearLayout) findViewById(R.id.main_rl_01);
		rl_02 = (LinearLayout) findViewById(R.id.main_rl_02);
		rl_03 = (LinearLayout) findViewById(R.id.main_rl_03);
		rl_04 = (LinearLayout) findViewById(R.id.main_rl_04);

		tv_alarmNumCount = (TextView) findViewById(R.id.iv_edit1);
		tv_alarmSmsCount = (TextView) findViewById(R.id.iv_edit2);
		tv_alarmRecoderCount = (TextView) findViewById(R.id.iv_edit3);
		tv_timingBCFCount = (TextView) findViewById(R.id.iv_edit4);
		TextView tv_log_count = (TextView) findViewById(R.id.tv_log_count);

		mAdapter = new MenuDeviceAdapter(this, bindlist);
		lvDevice = (ListView) findViewById(R.id.lvDevice);
		lvDevice.setAdapter(mAdapter);

		// One progress dialog serves both status refreshes and logins; N62OK and DISCONNECTED
		// close it.
		progressDialogRefreshing = new ProgressDialog(this);
		progressDialogRefreshing.setMessage(getResources().getString(R.string.loging));

		// Both error dialogs lead back to the device list and close this screen.
		mDisconnectDialog = DialogManager.getDisconnectDialog(this, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogManager.dismissDialog(MainControlActivity.this, mDisconnectDialog);
				IntentUtils.getInstance().startActivity(MainControlActivity.this, DeviceListActivity.class);
				finish();
			}
		});
		mNotShujuDialog = DialogManager.getNotShujuDialog(this, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogManager.dismissDialog(MainControlActivity.this, mNotShujuDialog);
				IntentUtils.getInstance().startActivity(MainControlActivity.this, DeviceListActivity.class);
				finish();
			}
		});
		
		mPulseAnimation = AnimationControl1.startAnimation();
	}

	private void initEvents() {
		ivMenu.setOnClickListener(this);
		tv_bianji.setOnClickListener(this);
		tv_host_bianji.setOnClickListener(this);
		tv_area_bianji.setOnClickListener(this);

		main_bufang.setOnClickListener(this);
		main_cefang.setOnClickListener(this);
		main_liushou.setOnClickListener(this);

		rl_01.setOnClickListener(this);
		rl_02.setOnClickListener(this);
		rl_03.setOnClickListener(this);
		rl_04.setOnClickListener(this);

		// Offline rows ignore taps. Any tap on an online row, even on the row already chosen,
		// closes the menu and reloads through backToMain.
		lvDevice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (!mAdapter.getItem(position).isOnline()) {
					return;
				}
				if (mAdapter.getChoosedPos() != position) {
					mAdapter.setChoosedPos(position);
					mXpgWifiDevice = bindlist.get(position);
				}
				mMenu.showContent();
				backToMain();
			}

		});

		// The device list is reloaded on every open so that it shows current bindings and the
		// current selection.
		mMenu.setOnOpenListener(new com.selbenix.w2.slidingmenu.SlidingMenu.OnOpenListener() {
			@Override
			public void onOpen() {
				refreshMenu();
			}
		});
		
		mMenu.setOnCloseListener(new com.selbenix.w2.slidingmenu.SlidingMenu.OnCloseListener() {
			@Override
			public void onClose() {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Shows or hides the edit dropdown that holds the host and zone entries.
		case R.id.tv_bianji:
			if (ll_choose.getVisibility() == View.VISIBLE) {
				ll_choose.setVisibility(View.GONE);
			} else {
				ll_choose.setVisibility(View.VISIBLE);
			}
			break;
		// The detail screen gets the current device's mac and did plus flag "1"; the dropdown is
		// hidden after it starts.
		case R.id.tv_host_bianji:
			Intent it = new Intent(this, DeviceManageDetailActivity.class);
			it.putExtra("mac", mXpgWifiDevice.getMacAddress());
			it.putExtra("did", mXpgWifiDevice.getDid());
			it.putExtra("flag", "1");
			startActivity(it);
			ll_choose.setVisibility(View.GONE);
			break;
		case R.id.tv_area_bianji:
			startActivity(new Intent(this, FangquActivity.class));
			ll_choose.setVisibility(View.GONE);
			break;
		// Each mode button writes its own Arm_Disarm value ("0", "1" or "2") and shows its
		// spinner. It clears its flag before starting the watchdog, so the watchdog fires unless
		// updatePower confirms that mode first.
		case R.id.main_bufang:
			main_bufang.startAnimation(mPulseAnimation);
			mProgressBar1.setVisibility(View.VISIBLE);
			mCenter.cWrite(mXpgWifiDevice, "Arm_Disarm", "0");
			isAnimationOnOff = false;
			isAnimaTime();
			break;
		case R.id.main_cefang:
			main_cefang.startAnimation(mPulseAnimation);
			mProgressBar2.setVisibility(View.VISIBLE);
			mCenter.cWrite(mXpgWifiDevice, "Arm_Disarm", "1");
			isAnimationOnOff2 = false;
			isAnimaTime2();
			break;
		case R.id.main_liushou:
			main_liushou.startAnimation(mPulseAnimation);
			mProgressBar3.setVisibility(View.VISIBLE);
			mCenter.cWrite(mXpgWifiDevice, "Arm_Disarm", "2");
			isAnimationOnOff3 = false;
			isAnimaTime3();
			break;
		case R.id.ivMenu:
			showMenu();
			break;
		case R.id.main_rl_01:
			startActivity(new Intent(this, AlarmNumActivity.class));
			break;
		case R.id.main_rl_02:
			startActivity(new Intent(this, AlarmSmsActivity.class));
			break;
		case R.id.main_rl_03:
			// The first entry of the current unread list is stored as "unReadLog". The next
			// RECEIVED counts only entries listed before this marker, so opening the records
			// screen resets the count.
			startActivity(new Intent(this, AlarmMessageActivity.class));
			if (unReadLogList.size() > 0) {
				mPawdsp.edit().putString("unReadLog", unReadLogList.get(0)).commit();
				unReadLogList.clear();
			}
			break;
		case R.id.main_rl_04:
			startActivity(new Intent(this, TimingArmDisarmActivity.class));
			break;
		}
	}

	/**
	 * Message codes are handler_key ordinals read back through values()[msg.what], so reordering
	 * the enum changes every code posted in this class.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			handler_key key = handler_key.values()[msg.what];
			switch (key) {
			case N62OK:
				DialogManager.dismissDialog(MainControlActivity.this, progressDialogRefreshing);
				break;
			case GET_STATUE:// 获取状态的间隔
				// Requests status and re-queues itself 2 s later; the chain stops only when
				// GET_STATUE messages are removed.
				mCenter.cGetStatus(mXpgWifiDevice);
				handler.sendEmptyMessageDelayed(handler_key.GET_STATUE.ordinal(), 2000);
				break;
			case GET_STATUE_TIMEOUT:// 超时
				// The polling chains end here, as a reply would end them.
				handler.removeMessages(handler_key.GET_STATUE.ordinal());
				handler.sendEmptyMessage(handler_key.DISCONNECTED.ordinal());
				break;
			case RECEIVED:// 收到数据
				try {
					// A reply with no "data" entry returns early and leaves the polls and the
					// timeout queued, so the next poll tries again.
					if(deviceDataMap.get("data")==null)
						return;
					// The timeout and the polls are removed before parsing, so a parse failure
					// still ends the polling.
					handler.removeMessages(handler_key.GET_STATUE_TIMEOUT.ordinal());
					handler.removeMessages(handler_key.GET_STATUE.ordinal());
					inputDataToMaps(statuMap, (String)deviceDataMap.get("data"));
				} catch (JSONException e1) {
					e1.printStackTrace();
				}

				if (statuMap != null && statuMap.size() > 0) {
					String power_state = statuMap.get("Arm_Disarm");// 布防
					updatePower(power_state);
					// removeAll with the list itself empties it before the outlets are added
					// again.
					socketList.removeAll(socketList);
					String mybox_socket1 = statuMap.get("Outlet01");
					setListBean(mybox_socket1);
					String mybox_socket2 = statuMap.get("Outlet02");
					setListBean(mybox_socket2);
					String mybox_socket3 = statuMap.get("Outlet03");
					setListBean(mybox_socket3);
					String mybox_socket4 = statuMap.get("Outlet04");
					setListBean(mybox_socket4);
					String mybox_socket5 = statuMap.get("Outlet05");
					setListBean(mybox_socket5);
					String mybox_socket6 = statuMap.get("Outlet06");
					setListBean(mybox_socket6);
					String mybox_socket7 = statuMap.get("Outlet07");
					setListBean(mybox_socket7);
					String mybox_socket8 = statuMap.get("Outlet08");
					setListBean(mybox_socket8);
					// 报警记录
					try {
						// All 15 entries are decoded before either list is cleared. If a decode
						// throws, both lists keep the previous reply's entries.
						String[] mAlarmHis01 = ByteUtils.getDecodeContent(statuMap.get("AlarmHis01"));
						String[] mAlarmHis02 = ByteUtils.getDecodeContent(statuMap.get("AlarmHis02"));
						String[] mAlarmHis03 = ByteUtils.getDecodeContent(statuMap.get("AlarmHis03"));
						String[] mAlarmHis04 = ByteUtils.getDecodeContent(statuMap.get("AlarmHis04"));
						String[] mAlarmHis05 = ByteUtils.getDecodeContent(statuMap.get("AlarmHis05"));
						String[] mAlarmHis06 = ByteUtils.getDecodeContent(statuMap.get("AlarmHis06"));
						String[] mAlarmHis07 = ByteUtils.getDecodeContent(statuMap.get("AlarmHis07"));
						String[] mAlarmHis08 = ByteUtils.getDecodeContent(statuMap.get("AlarmHis08"));
						String[] mAlarmHis09 = ByteUtils.getDecodeContent(statuMap.get("AlarmHis09"));
						String[] mAlarmHis10 = ByteUtils.getDecodeContent(statuMap.get("AlarmHis10"));
						String[] mAlarmHis11 = ByteUtils.getDecodeContent(statuMap.get("AlarmHis11"));
						String[] mAlarmHis12 = ByteUtils.getDecodeContent(statuMap.get("AlarmHis12"));
						String[] mAlarmHis13 = ByteUtils.getDecodeContent(statuMap.get("AlarmHis13"));
						String[] mAlarmHis14 = ByteUtils.getDecodeContent(statuMap.get("AlarmHis14"));
						String[] mAlarmHis15 = ByteUtils.getDecodeContent(statuMap.get("AlarmHis15"));
						mAlarmlist.removeAll(mAlarmlist);
						unReadLogList.removeAll(unReadLogList);
						// Entries equal to the literal "AAAAAAAA" are left out of both lists; the
						// rest keep key order 01 to 15.
						if (!"AAAAAAAA".equals(statuMap.get("AlarmHis01"))) {
							mAlarmlist.add(mAlarmHis01);
							unReadLogList.add(statuMap.get("AlarmHis01"));
						}
						if (!"AAAAAAAA".equals(statuMap.get("AlarmHis02"))) {
							mAlarmlist.add(mAlarmHis02);
							unReadLogList.add(statuMap.get("AlarmHis02"));
						}

						if (!"AAAAAAAA".equals(statuMap.get("AlarmHis03"))) {
							mAlarmlist.add(mAlarmHis03);
							unReadLogList.add(statuMap.get("AlarmHis03"));
						}
						if (!"AAAAAAAA".equals(statuMap.get("AlarmHis04"))) {
							mAlarmlist.add(mAlarmHis04);
							unReadLogList.add(statuMap.get("AlarmHis04"));
						}

						if (!"AAAAAAAA".equals(statuMap.get("AlarmHis05"))) {
							mAlarmlist.add(mAlarmHis05);
							unReadLogList.add(statuMap.get("AlarmHis05"));
						}
						if (!"AAAAAAAA".equals(statuMap.get("AlarmHis06"))) {
							mAlarmlist.add(mAlarmHis06);
							unReadLogList.add(statuMap.get("AlarmHis06"));
						}

						if (!"AAAAAAAA".equals(statuMap.get("AlarmHis07"))) {
							mAlarmlist.add(mAlarmHis07);
							unReadLogList.add(statuMap.get("AlarmHis07"));
						}
						if (!"AAAAAAAA".equals(statuMap.get("AlarmHis08"))) {
							mAlarmlist.add(mAlarmHis08);
							unReadLogList.add(statuMap.get("AlarmHis08"));
						}

						if (!"AAAAAAAA".equals(statuMap.get("AlarmHis09"))) {
							mAlarmlist.add(mAlarmHis09);
							unReadLogList.add(statuMap.get("AlarmHis09"));
						}
						if (!"AAAAAAAA".equals(statuMap.get("AlarmHis10"))) {
							mAlarmlist.add(mAlarmHis10);
							unReadLogList.add(statuMap.get("AlarmHis10"));
						}
						if (!"AAAAAAAA".equals(statuMap.get("AlarmHis11"))) {
							mAlarmlist.add(mAlarmHis11);
							unReadLogList.add(statuMap.get("AlarmHis11"));
						}
						if (!"AAAAAAAA".equals(statuMap.get("AlarmHis12"))) {
							mAlarmlist.add(mAlarmHis12);
							unReadLogList.add(statuMap.get("AlarmHis12"));
						}
						if (!"AAAAAAAA".equals(statuMap.get("AlarmHis13"))) {
							mAlarmlist.add(mAlarmHis13);
							unReadLogList.add(statuMap.get("AlarmHis13"));
						}
						if (!"AAAAAAAA".equals(statuMap.get("AlarmHis14"))) {
							mAlarmlist.add(mAlarmHis14);
							unReadLogList.add(statuMap.get("AlarmHis14"));
						}
						if (!"AAAAAAAA".equals(statuMap.get("AlarmHis15"))) {
							mAlarmlist.add(mAlarmHis15);
							unReadLogList.add(statuMap.get("AlarmHis15"));
						}

					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					// m counts alarm numbers whose first decoded field is "00", and the label
					// shows 3 - m. For example, only AlarmNum1 starting with "00" gives m = 1 and
					// the label "2". An exception stops counting at the value reached so far.
					int m = 0;
					try {
						String[] num1 = ByteUtils.getDecodeContent(statuMap.get("AlarmNum1"));
						String[] num2 = ByteUtils.getDecodeContent(statuMap.get("AlarmNum2"));
						String[] num3 = ByteUtils.getDecodeContent(statuMap.get("AlarmNum3"));

						if (num1[0].equals("00")) {
							m++;
						}
						if (num2[0].equals("00")) {
							m++;
						}
						if (num3[0].equals("00")) {
							m++;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Same count for the three SMS numbers, shown as 3 - n.
					int n = 0;
					try {
						String[] num_01 = ByteUtils.getDecodeContent(statuMap.get("SMSNum1"));
						String[] num_02 = ByteUtils.getDecodeContent(statuMap.get("SMSNum2"));
						String[] num_03 = ByteUtils.getDecodeContent(statuMap.get("SMSNum3"));
						if (num_01[0].equals("00")) {
							n++;
						}
						if (num_02[0].equals("00")) {
							n++;
						}
						if (num_03[0].equals("00")) {
							n++;
						}
					} catch (Exception e2) {
						e2.printStackTrace();
					}

					// The stored marker's index is the number of newer entries. A marker at index
					// 3 gives 3 unread. A marker not in the list gives 15, shown as "15+". An
					// empty list gives 0, shown in green as no records.
					String log = mPawdsp.getString("unReadLog", "");
					int countL = 0;
					if (unReadLogList.size() > 0) {
						if (unReadLogList.contains(log)) {// 如果未读列表中包含用户查看过的日志，则只显示从查看的日志到列表顶端的数据
							countL = unReadLogList.indexOf(log);
						} else {
							countL = 15;
						}
					} else {
						countL = 0;
					}
					if (countL == 0) {
						tv_alarmRecoderCount.setText(getResources().getString(R.string.no_alarm_record));
						tv_alarmRecoderCount.setTextColor(getResources().getColor(R.color.mygreen));
					} else if (countL >= 15) {
						tv_alarmRecoderCount.setTextColor(Color.RED);
						tv_alarmRecoderCount.setText(countL + "+ " + getResources().getString(R.string.unread_alarm_record));
					} else {
						tv_alarmRecoderCount.setTextColor(Color.RED);
						tv_alarmRecoderCount.setText(countL + " " + getResources().getString(R.string.unread_alarm_record));
					}

					// 定时布撤防
					int q = 0;
					try {
						String[] time1 = ByteUtils.getDecodeContent(statuMap.get("AutoArm1"));
						String[] time2 = ByteUtils.getDecodeContent(statuMap.get("AutoArm2"));
						if (!ByteUtils.decodeArrays(time1).contains("FFFF")) {
							q++;
						}
						if (!ByteUtils.decodeArrays(time2).contains("FFFF")) {
							q++;
						}
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					tv_alarmNumCount.setText((3 - m) + " " + getResources().getString(R.string.baojingdhsl));
					tv_alarmSmsCount.setText((3 - n) + " " + getResources().getString(R.string.baojingdhsl));
					tv_timingBCFCount.setText(q + " " + getResources().getString(R.string.dingshisl));
					// The progress dialog closes 1 s after a reply that filled the status map.
					handler.sendEmptyMessageDelayed(handler_key.N62OK.ordinal(), 1000);
				}
				break;
			case LOGIN_SUCCESS:
				// The login timeout is cancelled before polling starts for the device that has
				// just logged in.
				handler.removeMessages(handler_key.LOGIN_TIMEOUT.ordinal());
				refreshMainControl();
				break;
			case LOGIN_FAIL:
				handler.removeMessages(handler_key.LOGIN_TIMEOUT.ordinal());
				handler.sendEmptyMessage(handler_key.DISCONNECTED.ordinal());
				break;
			case LOGIN_TIMEOUT:
				// The flag is set before the disconnect dialog is posted, so a didLogin arriving
				// later is ignored.
				isTimeOut=true;
				handler.sendEmptyMessage(handler_key.DISCONNECTED.ordinal());
				break;
			case DISCONNECTED:
				// Poll timeouts, login failures and login timeouts all end here with the
				// disconnect dialog.
				DialogManager.dismissDialog(MainControlActivity.this, progressDialogRefreshing);
				DialogManager.showDialog(MainControlActivity.this, mDisconnectDialog);
				break;
			case UNABLEDATA:
				// Posted from a mode-button watchdog, on the main thread, when a command was not
				// confirmed.
				DialogManager.showDialog(MainControlActivity.this, mNotShujuDialog);
				break;
			}
		};
	};

	/**
	 * The declaration order fixes the msg.what value of each code.
	 */
	private enum handler_key {
		N62OK,
		DISCONNECTED,
		RECEIVED,
		GET_STATUE,
		GET_STATUE_TIMEOUT,
		LOGIN_START,
		LOGIN_SUCCESS,
		LOGIN_FAIL,
		LOGIN_TIMEOUT,
		UNABLEDATA,
	}

	// 报警主机主界面上提示图标更新
	private Boolean isAnimationOnOff = true, isAnimationOnOff2 = true, isAnimationOnOff3 = true;

	/**
	 * Highlights the image for the reported mode, clears the pulse, marks that mode's flag
	 * confirmed and cancels its watchdog. Each branch resets only the views it names; for example,
	 * "0" clears only the arm button's animation. Null or any other value changes nothing.
	 */
	private void updatePower(String power_state) {
		if ("0".equals(power_state)) {
			mProgressBar1.setVisibility(View.GONE);
			main_bufang.setImageResource(R.drawable.bufang_w18_01);
			main_cefang.setImageResource(R.drawable.chefang_w18_02);
			main_liushou.setImageResource(R.drawable.liushou_w18_02);
			main_bufang.clearAnimation();
			isAnimationOnOff = true;
			if (mTimer != null) {
				mTimer.cancel();
			}
		}
		if ("1".equals(power_state)) {
			mProgressBar2.setVisibility(View.GONE);
			main_bufang.setImageResource(R.drawable.bufang_w18_02);
			main_cefang.setImageResource(R.drawable.chefang_w18_01);
			main_liushou.setImageResource(R.drawable.liushou_w18_02);

			main_cefang.clearAnimation();
			main_bufang.clearAnimation();
			main_liushou.clearAnimation();
			isAnimationOnOff2 = true;
			if (mTimer2 != null) {
				mTimer2.cancel();
			}
		}
		if ("2".equals(power_state)) {
			mProgressBar3.setVisibility(View.GONE);
			main_bufang.setImageResource(R.drawable.bufang_w18_02);
			main_cefang.setImageResource(R.drawable.chefang_w18_02);
			main_liushou.setImageResource(R.drawable.liushou_w18_01);

			main_liushou.clearAnimation();
			main_bufang.clearAnimation();
			isAnimationOnOff3 = true;
			if (mTimer3 != null) {
				mTimer3.cancel();
			}
		}
	}

	public void onClickSlipBar(View view) {
		switch (view.getId()) {
		// Opens LoginActivity and closes this screen.
		case R.id.go_gsm:
			IntentUtils.getInstance().startActivity(this, LoginActivity.class);
			finish();
			break;
		case R.id.rlHelp:
			IntentUtils.getInstance().startActivity(this, HelpActivity.class);
			break;
		case R.id.rlAbout:
			IntentUtils.getInstance().startActivity(this, AboutActivity.class);
			break;
		case R.id.rlAccount:
			IntentUtils.getInstance().startActivity(this, UserManageActivity.class);
			break;
		case R.id.rlDeviceList:
			// The current device is disconnected first, then every other bound device still
			// connected, before the device list opens.
			mCenter.cDisconnect(mXpgWifiDevice);
			DisconnectOtherDevice();
			IntentUtils.getInstance().startActivity(this, DeviceListActivity.class);
			finish();
			break;
		}
	}

	/**
	 * One watchdog timer per mode button; each is created as a daemon Timer and replaced on every
	 * tap.
	 */
	private Timer mTimer, mTimer2, mTimer3;

	// 布防
	public void isAnimaTime() {
		// Runs on the timer thread once per second, starting at 1 s. At 10 s the counter is 9, so
		// the check i > 8 passes for the first time. If the mode is still unconfirmed, the task
		// posts UNABLEDATA through the handler and stops its timer.
		TimerTask task = new TimerTask() {
			int i = 0;

			public void run() {
				if (i > 8) {
					if (!isAnimationOnOff) {
						handler.sendEmptyMessage(handler_key.UNABLEDATA.ordinal());
						mTimer.cancel();
					}
				}
				i++;
			}
		};
		// A second tap replaces the watchdog of the first one.
		if (mTimer != null) {
			mTimer.cancel();
		}
		mTimer = new Timer(true);
		mTimer.schedule(task, 1000, 1000); // 延时1000ms后执行，1000ms执行一次
	}

	// 撤防
	public void isAnimaTime2() {
		// Same 10 s watchdog for the disarm button, using mTimer2 and isAnimationOnOff2.
		TimerTask task = new TimerTask() {
			int i = 0;

			public void run() {
				if (i > 8) {

					if (!isAnimationOnOff2) {
						handler.sendEmptyMessage(handler_key.UNABLEDATA.ordinal());
						mTimer2.cancel();
					}
				}
				i++;
			}
		};
		if (mTimer2 != null) {
			mTimer2.cancel();
		}
		mTimer2 = new Timer(true);
		mTimer2.schedule(task, 1000, 1000); // 延时1000ms后执行，1000ms执行一次
	}

	// 留守
	public void isAnimaTime3() {
		// Same 10 s watchdog for the stay button, using mTimer3 and isAnimationOnOff3.
		TimerTask task = new TimerTask() {
			int i = 0;

			public void run() {
				if (i > 8) {
					if (!isAnimationOnOff3) {
						handler.sendEmptyMessage(handler_key.UNABLEDATA.ordinal());
						mTimer3.cancel();
					}
				}
				i++;
			}
		};
		if (mTimer3 != null) {
			mTimer3.cancel();
		}
		mTimer3 = new Timer(true);
		mTimer3.schedule(task, 1000, 1000); // 延时1000ms后执行，1000ms执行一次
	}

	protected void onDestroy() {
		// Timers are cancelled first so that no watchdog posts to the handler once the screen is
		// going away; queued polls and dialogs end with the screen.
		if (mTimer != null) {
			mTimer.cancel();
		}
		if (mTimer2 != null) {
			mTimer2.cancel();
		}
		if (mTimer3 != null) {
			mTimer3.cancel();
		}
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
		DialogManager.dismissDialog(this, progressDialogRefreshing);
		DialogManager.dismissDialog(this, mDisconnectDialog);
		DialogManager.dismissDialog(this, mNotShujuDialog);
	}

	/**
	 * The listener is set before login so that didLogin reaches this screen. Then isTimeOut is
	 * cleared and the 5 s LOGIN_TIMEOUT is queued.
	 */
	private void loginDevice(GizWifiDevice device) {
		mXpgWifiDevice = device;
		mXpgWifiDevice.setListener(deviceListener);
		mXpgWifiDevice.login(setmanager.getUid(), setmanager.getToken());
		isTimeOut=false;
		handler.sendEmptyMessageDelayed(handler_key.LOGIN_TIMEOUT.ordinal(), LoginTimeOut);
	}

	@Override
	protected void didLogin(GizWifiDevice device, int result) {
		// Results arriving after LOGIN_TIMEOUT are dropped. Otherwise result 0 posts success and
		// any other value posts failure.
		if(isTimeOut){
			return;
		}
		if (result == 0) {
			handler.sendEmptyMessage(handler_key.LOGIN_SUCCESS.ordinal());
		} else {
			handler.sendEmptyMessage(handler_key.LOGIN_FAIL.ordinal());
		}
	}

	/**
	 * 断开此次不需要连接的设备
	 */
	private void DisconnectOtherDevice() {
		for (GizWifiDevice device : bindlist) {
			// Keeps only the current device connected; dids are compared ignoring case.
			if (device.isConnected() && !device.getDid().equalsIgnoreCase(mXpgWifiDevice.getDid())) {
				mCenter.cDisconnect(device);
			}
		}
	}

	@Override
	protected void didReceiveData(GizWifiDevice device, ConcurrentHashMap<String, Object> dataMap, int result) {
		// Only data for the current device's did is accepted. An empty-string "data" is dropped
		// here, while a missing one passes and is then dropped by RECEIVED. The map is stored
		// before posting so that the handler reads the latest reply.
		if (dataMap != null && device.getDid().equalsIgnoreCase(mXpgWifiDevice.getDid())) {
			if (!"".equals(dataMap.get("data"))) {
				deviceDataMap=dataMap;
				handler.sendEmptyMessage(handler_key.RECEIVED.ordinal());
			}
		}
	}

	private void backToMain() {
		// The current device is taken from the adapter's chosen row. When it is not connected,
		// login starts first, but polling starts at once either way, and LOGIN_SUCCESS starts it
		// again once login completes.
		mXpgWifiDevice = mAdapter.getItem(mAdapter.getChoosedPos());
		if(!mXpgWifiDevice.isConnected()){
			loginDevice(mXpgWifiDevice);
			DialogManager.showDialog(this, progressDialogRefreshing);
		}
		refreshMainControl();
	}
	
	@Override
	public void CloseFinish() {
		backToMain();
	}

	@Override
	public void OpenFinish() {

	}

    /**
     * A null value adds no bean; "1" adds an "on" bean and any other value an "off" bean.
     */
    public void setListBean(String value){
        SocketBean bean = new SocketBean();
        if (value != null) {
            if (value.equals("1")) {
                bean.setOnoff(getResources().getString(R.string.on));
            } else {
                bean.setOnoff(getResources().getString(R.string.off));
            }
            socketList.add(bean);
        }
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, DeviceListActivity.class));
        finish();
    }


	@Override
	public void onPause() {
		super.onPause();
		isActive = false;
	}
}
