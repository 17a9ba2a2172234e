/*
 * Shows and edits up to three alarm phone numbers stored on a Gizwits device in the slots
 * AlarmNum1 to AlarmNum3. On resume it polls the device status. Replies arrive in didReceiveData
 * and are merged into the inherited statuMap on the handler. setListBean then decodes them into
 * alarmNumlist, map and keys, which the swipe list shows through AlarmNumAdapter. Edits, adds and
 * swipe deletes turn a row position into a slot key with getDuiYingKey and write an encoded
 * payload to that key through mCenter, and if no status arrives before the timeout a disconnect
 * dialog leads back to the device list.
 */
package com.selbenix.w2.activity.but;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.DigitsKeyListener;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.selbenix.w18.R;
import com.selbenix.w2.activity.BaseActivity;
import com.selbenix.w2.activity.bean.AlarmNumBean;
import com.selbenix.w2.activity.device.DeviceListActivity;
import com.selbenix.w2.activity.zuohua.SwipeMenu;
import com.selbenix.w2.activity.zuohua.SwipeMenuCreator;
import com.selbenix.w2.activity.zuohua.SwipeMenuItem;
import com.selbenix.w2.activity.zuohua.SwipeMenuListView;
import com.selbenix.w2.utils.DialogManager;
import com.xpg.common.system.IntentUtils;
import com.xpg.common.useful.ByteUtils;
import com.xtremeprog.xpgconnect.XPGWifiBinary;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;

public class AlarmNumActivity extends BaseActivity implements View.OnClickListener {

	private SwipeMenuListView lv_alarmnum;
	private ImageView iv_add;
	private ProgressDialog progressDialogRefreshing;
	private Dialog mDisconnectDialog;

	HashMap<String, String> map = new HashMap<String, String>(); // 用于存储特定号码和其对应的0点键值【如:<"333","AlarmNum1">】

	private ArrayList<String> keys = new ArrayList<String>(); // 0点keys,用于标记这个号码没有被使用

	/**
	 * While true, UPDATE_UI messages are dropped without rebuilding the list or dismissing the
	 * progress dialog.
	 */
	private boolean isLock = false;
	private int Lock_Time = 2000;
	/**
	 * Milliseconds after refreshMainControl before GET_STATUE_TIMEOUT fires and the disconnect
	 * dialog appears, unless a non-empty status cancels it first.
	 */
	private int GetStatueTimeOut = 15000;

	/**
	 * Rows in slot order AlarmNum1 to AlarmNum3, skipping empty slots; a row's list position is
	 * what getDuiYingKey receives.
	 */
	private List<AlarmNumBean> alarmNumlist = new ArrayList<AlarmNumBean>();

	private enum UI_STATE {
		MENU, SET_APPOINTMENT,
	}

	private enum handler_key {
		UPDATE_UI, DISCONNECTED, UNLOCK, RECEIVED, GET_STATUE_TIMEOUT, LOGIN_TIMEOUT, GET_STATUE
	}

	/**
	 * Created with the activity on the main thread, so device callbacks reach the views only
	 * through these messages, each carrying a handler_key ordinal as its what value.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A what value outside the enum's range throws here, so every sender posts handler_key
			// ordinals.
			handler_key key = handler_key.values()[msg.what];
			switch (key) {
			case UPDATE_UI:
				if (isLock)
					break;
				if (statuMap != null && statuMap.size() > 0) {
					// A usable status ends polling: the remaining delayed GET_STATUE messages and
					// the timeout are dropped.
					handler.removeMessages(handler_key.GET_STATUE_TIMEOUT
							.ordinal());
					handler.removeMessages(handler_key.GET_STATUE.ordinal());
					try {
						// Each refresh rebuilds the list, the number-to-key map and the free keys
						// from scratch, so all three slots start free and setListBean removes the
						// filled ones.
						alarmNumlist.removeAll(alarmNumlist);
						map.clear();
						keys.clear();
						keys.add("AlarmNum1");
						keys.add("AlarmNum2");
						keys.add("AlarmNum3");

						String[] s1 = ByteUtils.getDecodeContent((String) statuMap
								.get("AlarmNum1"));
						String[] s2 = ByteUtils.getDecodeContent((String) statuMap
								.get("AlarmNum2"));
						String[] s3 = ByteUtils.getDecodeContent((String) statuMap
								.get("AlarmNum3"));

						setListBean("AlarmNum1", s1);
						setListBean("AlarmNum2", s2);
						setListBean("AlarmNum3", s3);

						// A fresh adapter is set on every refresh, so the rows match the rebuilt
						// list.
						AlarmNumAdapter mAdapter = new AlarmNumAdapter();
						lv_alarmnum.setAdapter(mAdapter);
						mAdapter.notifyDataSetChanged();
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				// Runs even when statuMap is empty; in that case the queued polls and the timeout
				// stay pending.
				DialogManager.dismissDialog(AlarmNumActivity.this,
						progressDialogRefreshing);
				break;
			case DISCONNECTED:
				DialogManager.dismissDialog(AlarmNumActivity.this,
						progressDialogRefreshing);
				DialogManager.showDialog(AlarmNumActivity.this,
						mDisconnectDialog);
				break;

			case RECEIVED:
				try {
					// Only a reply carrying a data entry is merged into statuMap before the list
					// refresh is requested.
					if (deviceDataMap != null
							&& deviceDataMap.get("data") != null) {
						inputDataToMaps(statuMap,
								(String) deviceDataMap.get("data"));
						handler.sendEmptyMessage(handler_key.UPDATE_UI
								.ordinal());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			// Both timeouts end in the same disconnect handling.
			case LOGIN_TIMEOUT:
				handler.sendEmptyMessage(handler_key.DISCONNECTED.ordinal());
				break;
			case GET_STATUE_TIMEOUT:
				handler.sendEmptyMessage(handler_key.DISCONNECTED.ordinal());
				break;
			case GET_STATUE:
				// Asks the device for its current status; the answer comes back through
				// didReceiveData.
				mCenter.cGetStatus(mXpgWifiDevice);
				break;

			default:
				break;
			}
		}

	};
	private ImageView ivBack;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alarmnum);
		initView();
		initEvent();
	}

	private void initView() {
		ivBack = (ImageView) findViewById(R.id.ivBack);
		iv_add = (ImageView) findViewById(R.id.iv_add);
		lv_alarmnum = (SwipeMenuListView) findViewById(R.id.lv_alarmnum);

		// step 1. create a MenuCreator
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
						0x3F, 0x25)));
				// set item width
				deleteItem.setWidth(dp2px(90));
				// set a icon
				deleteItem.setIcon(R.drawable.ic_delete);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		// set creator
		lv_alarmnum.setMenuCreator(creator);

		// step 2. listener item click event
		lv_alarmnum
				.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
					@Override
					public void onMenuItemClick(int position, SwipeMenu menu,
							int index) {
						// A swiped row always exists, so position is below the list size and the
						// key comes from map rather than from the free keys.
						String s = getDuiYingKey(position);

						try {
							String str = XPGWifiBinary
									.encode(ByteUtils
											.HexString2Bytes("000000000000000000000000000000000001")); // 将传入0占位之后,发送编码
							// The fixed payload goes to the slot key through cWrite, while edits
							// and adds use cWeekRepeat2.
							mCenter.cWrite(mXpgWifiDevice, s, str);
						} catch (Exception e) {
							e.printStackTrace();
						}

					}


				});
	}

	private void initEvent() {
		lv_alarmnum.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				final Dialog dialog = new Dialog(AlarmNumActivity.this);
				View v = View.inflate(AlarmNumActivity.this,
						R.layout.dialog_change_edit_number, null);
				EditText et_num = (EditText) v
						.findViewById(R.id.et_change_num);
				et_num.setKeyListener(DigitsKeyListener
						.getInstance("1234567890*"));
				// Pre-filled with the stored number, '*' included, with the cursor placed at its
				// end by the next line.
				et_num.setText((alarmNumlist.get(position).getNum()) + "");
				et_num.setSelection(et_num.getText().toString().length());
				Button btnCancel = (Button) v
						.findViewById(R.id.btn_change_cancel);
				Button btnConfirm = (Button) v
						.findViewById(R.id.btn_change_confirm);

				btnCancel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				btnConfirm.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (et_num.getText().toString().trim().equals("")) {
							et_num.setError(getResources().getString(
									R.string.number_can_not_be_empty));
							return;
						}
						// '*' becomes 'A' and any other non-digit is dropped, so "12*3" becomes
						// "12A3", the form setListBean turns back into "12*3".
						String s = et_num.getText().toString().replace('*', 'A')
								.replaceAll("[^A\\d]", "");
						String mnum = ByteUtils.int2HaxString(s.length());
						StringBuffer sb = new StringBuffer();
						sb.append(s);
						// The number is padded with '0' up to 32 hex digits (16 bytes) and placed
						// after the length from int2HaxString, so "12A3" gets 28 zeros. Input
						// longer than 32 digits gets no padding.
						if (32 - s.length() > 0) {
							for (int i = 0; i < 32 - s.length(); i++) {
								sb.append("0");
							}
						}
						String str = XPGWifiBinary
								.encode(ByteUtils.HexString2Bytes(mnum
										+ sb.toString()));
						// The key is resolved when confirm is pressed, from the number currently
						// shown at this position.
						mCenter.cWeekRepeat2(mXpgWifiDevice, getDuiYingKey(position), str);
						dialog.dismiss();
					}
				});
				// Back and outside touches are disabled, so only the two buttons close the dialog.
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setCanceledOnTouchOutside(false);
				dialog.setCancelable(false);
				dialog.setContentView(v);
				dialog.show();
			}
		});
		ivBack.setOnClickListener(this);
		iv_add.setOnClickListener(this);
		progressDialogRefreshing = new ProgressDialog(this);
		progressDialogRefreshing.setMessage(getResources().getString(
				R.string.loging));
		progressDialogRefreshing.setCancelable(false);
		// Its button leaves this screen for the device list and finishes the activity.
		mDisconnectDialog = DialogManager.getDisconnectDialog(this,
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						DialogManager.dismissDialog(AlarmNumActivity.this,
								mDisconnectDialog);
						IntentUtils.getInstance().startActivity(AlarmNumActivity.this,
								DeviceListActivity.class);
						finish();
					}
				});
	}

	@Override
	public void onResume() {
		// Runs before super.onResume, so each return to the screen points the device listener here
		// and starts a new round of polls.
		refreshMainControl();
		super.onResume();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.ivBack:
			onBackPressed();
			break;
		// Same input dialog and encoding as the edit path, but the target is a free slot.
		case R.id.iv_add:// 增加号码
			// Only three slots exist (AlarmNum1 to AlarmNum3). This check keeps getDuiYingKey from
			// taking a key when none is free, also when an add is not yet in the device's report.
			if (alarmNumlist.size() >= 3 || keys.isEmpty()) {
				Toast.makeText(
						AlarmNumActivity.this,
						getResources().getString(
								R.string.three_group_limit),
						Toast.LENGTH_SHORT).show();
				return;
			}
			final Dialog dialog = new Dialog(AlarmNumActivity.this);
			View v1 = View.inflate(AlarmNumActivity.this,
					R.layout.dialog_change_edit_number, null);
			EditText et_num1 = (EditText) v1
					.findViewById(R.id.et_change_num);
			et_num1.setText("");
			et_num1.setKeyListener(DigitsKeyListener
					.getInstance("1234567890*"));
			Button btnCancel1 = (Button) v1
					.findViewById(R.id.btn_change_cancel);
			Button btnConfirm1 = (Button) v1
					.findViewById(R.id.btn_change_confirm);

			btnCancel1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			btnConfirm1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (et_num1.getText().toString().trim().equals("")) {
						et_num1.setError(getResources().getString(
								R.string.number_can_not_be_empty));
						return;
					}
					String s = et_num1.getText().toString().replace('*', 'A')
							.replaceAll("[^A\\d]", "");
					String mnum = ByteUtils.int2HaxString(s.length());
					StringBuffer sb = new StringBuffer();
					sb.append(s);
					if (32 - s.length() > 0) {
						for (int i = 0; i < 32 - s.length(); i++) {
							sb.append("0");
						}
					}
					String str = XPGWifiBinary
							.encode(ByteUtils.HexString2Bytes(mnum
									+ sb.toString()));
					// An index equal to the list size makes getDuiYingKey take the first free key.
					// With AlarmNum1 and AlarmNum3 filled, keys holds only AlarmNum2, so the new
					// number goes there.
					mCenter.cWeekRepeat2(mXpgWifiDevice,
							getDuiYingKey(alarmNumlist.size()), str); // 增加号码
					dialog.dismiss();
				}
			});
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
			dialog.setContentView(v1);
			dialog.show();

			break;
		}
	}

	@Override
	public void didReceiveData(GizWifiDevice device,
			ConcurrentHashMap<String, Object> dataMap, int result) {
		// The map is kept for the RECEIVED step, which parses it on the handler's thread.
		deviceDataMap = dataMap;
		handler.sendEmptyMessage(handler_key.RECEIVED.ordinal());
	}

	private void refreshMainControl() {
		mXpgWifiDevice.setListener(deviceListener);
		DialogManager.showDialog(AlarmNumActivity.this,
				progressDialogRefreshing);
		// Polls now and at 2, 4 and 6 seconds, with the timeout at 15 seconds; a usable status
		// cancels whatever is still queued.
		handler.sendEmptyMessage(handler_key.GET_STATUE.ordinal());
		handler.sendEmptyMessageDelayed(handler_key.GET_STATUE.ordinal(), 1000 * 2);
		handler.sendEmptyMessageDelayed(handler_key.GET_STATUE.ordinal(), 1000 * 4);
		handler.sendEmptyMessageDelayed(handler_key.GET_STATUE.ordinal(), 1000 * 6);
		handler.sendEmptyMessageDelayed(
				handler_key.GET_STATUE_TIMEOUT.ordinal(), GetStatueTimeOut);
	}

	private int dp2px(int dp) {
		// 90 dp at a density of 2.0 gives 180 px; the cast drops any fraction.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	/**
	 * 返回存储位置:index等于alarmNumlist大小时(新增),取出第一个未使用的键值;否则返回该位置号码对应的键值
	 */
	String getDuiYingKey(int index) {
		String s;
		// keys.remove(0) throws when keys is empty. The add path guards this in onClick, because each
		// filled slot removes one key in setListBean and each add takes one.
		if (index == alarmNumlist.size())
			s = keys.remove(0);
		else
			s = map.get(alarmNumlist.get(index).getNum());// 在map中寻找该位置号码的键值
		return s;
	}

	public void setListBean(String s, String[] s1) {
		// A length byte of "00" marks an empty slot, so no row is added and its key stays free.
		if (s1[0].equals("00")) {
			return;
		}
		AlarmNumBean bean = new AlarmNumBean();
		StringBuffer sb = new StringBuffer();
		// Each element is handled as one byte in hex digits; the first must be two characters for
		// the substring below to start at the number.
		for (int i = 0; i < s1.length; i++) {
			sb.append(s1[i]);
		}
		// 第一个字节为号码长度,其后为号码内容
		String nums = sb.substring(2, Integer.parseInt(s1[0], 16) + 2).replace('A', '*');
		bean.setNum(nums);
		// 号码之后一个字节为报警方式，由高到低各位为 CID、RFID、短信、电话
		int type = s1.length > 17 ? Integer.parseInt(s1[17], 16) : 0;
		// Set bits are joined from high to low, so 0x05 gives the RFID text followed by the phone
		// text.
		bean.setType(((type & 8) > 0 ? getString(R.string.alarm_cid) : "") + ((type & 4) > 0 ? getString(R.string.alarm_rfid) : "")
				+ ((type & 2) > 0 ? getString(R.string.alarm_sms) : "") + ((type & 1) > 0 ? getString(R.string.alarm_phone) : ""));
		alarmNumlist.add(bean);
		// Numbers key the map, so if two slots hold the same number, the later slot's key wins and
		// both rows resolve to it.
		map.put(bean.getNum(), s);
		// Marks this slot as used, so adds cannot pick it until the next refresh.
		keys.remove(keys.indexOf(s));
	}

	/**
	 * Binds alarmNumlist to the swipe list, one row per filled slot.
	 */
	class AlarmNumAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			if (alarmNumlist != null) {
				return alarmNumlist.size();
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {
			if (alarmNumlist != null) {
				return alarmNumlist.get(position);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			class ViewHolder {
				public RelativeLayout item_weisz_alarm;
				public TextView nums;
				public LinearLayout alarm_llAppointment;
				public TextView num;

			}
			ViewHolder holder;
			View view;
			final AlarmNumBean temp = alarmNumlist.get(position);
			// Recycled rows reuse the holder stored in their tag instead of looking the views up
			// again.
			if (convertView == null) {
				holder = new ViewHolder();
				view = View.inflate(AlarmNumActivity.this,
						R.layout.activity_alarmnum_item_w18, null);
				holder.nums = (TextView) view.findViewById(R.id.item_alarm_nums);
				holder.num = (TextView) view.findViewById(R.id.item_alarmnum);

				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}
			holder.nums.setText(temp.getNum());
			// Labels follow list position, not slot: with only AlarmNum2 and AlarmNum3 filled, the
			// rows read as numbers 1 and 2.
			holder.num.setText(getResources().getString(R.string.number1) + (position + 1));
			return view;
		}
	}

	@Override
	protected void onDestroy() {
		// Queued polls and the timeout end with the screen.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
