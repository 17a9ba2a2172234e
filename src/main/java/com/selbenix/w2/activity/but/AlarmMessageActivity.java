/*
 * Shows the alarm history of the current device as a list. On resume, refreshMainControl routes
 * device callbacks here, shows a progress dialog and queues status requests and a timeout on the
 * handler. didReceiveData keeps only data for this device and posts UPDATE_UI. UPDATE_UI cancels
 * the pending requests and the timeout, parses the data into statuMap, and rebuilds mlist from the
 * fifteen AlarmHis slots. If no data comes, the timeout swaps the progress dialog for the
 * disconnect dialog. All of this runs as handler messages, and the queue is cleared in onDestroy.
 */
package com.selbenix.w2.activity.but;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.selbenix.w18.R;
import com.selbenix.w2.activity.BaseActivity;
import com.selbenix.w2.activity.device.DeviceListActivity;
import com.selbenix.w2.utils.DialogManager;
import com.xpg.common.system.IntentUtils;
import com.xpg.common.useful.ByteUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class AlarmMessageActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Read in getView for names saved under the fangqu prefix plus an entry's first field.
	 */
	SharedPreferences sp;
	private AlarmAdapter adapter;
	/**
	 * Holds one decoded array per used history slot, in slot order 01 to 15. getView reads indexes
	 * 0 to 5 of each array.
	 */
	private List<String[]> mlist = new ArrayList<>();
	private Dialog mDisconnectDialog;
	private ProgressDialog progressDialogRefreshing;
	private String mFangqubaojing;
	private String fangqu;
	private String zone;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alarmmessage);
		sp = PreferenceManager.getDefaultSharedPreferences(this);
		// The prefix is specific to both device and user. For example, did "D1" and uid "U9" give
		// "D1U9_fangqu", and entry "3" is then looked up as "D1U9_fangqu3".
		fangqu = mXpgWifiDevice.getDid() + setmanager.getUid() + "_fangqu";
		initView();
		initData();
	}

	private void initView() {
		ListView lv = (ListView) findViewById(R.id.alarm_lv);
		ImageView back = (ImageView) findViewById(R.id.alarm_back);
		back.setOnClickListener(this);
		adapter = new AlarmAdapter();
		lv.setAdapter(adapter);
	}

	/**
	 * Runs in onCreate, so both dialogs and the cached strings exist before onResume shows the
	 * progress dialog or getView builds titles.
	 */
	private void initData() {
		progressDialogRefreshing = new ProgressDialog(this);
		progressDialogRefreshing.setMessage(getResources().getString(R.string.loging));
		mDisconnectDialog = DialogManager.getDisconnectDialog(this, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Leaving this screen for the device list is the only way out of the disconnect
				// dialog offered here.
				DialogManager.dismissDialog(AlarmMessageActivity.this, mDisconnectDialog);
				IntentUtils.getInstance().startActivity(AlarmMessageActivity.this, DeviceListActivity.class);
				finish();
			}
		});
		mFangqubaojing = getResources().getString(R.string.fangqubaojing);

		zone = getResources().getString(R.string.defence_area);

	}

	@Override
	public void onResume() {
		super.onResume();
		refreshMainControl();
	}

	@Override
	protected void didReceiveData(GizWifiDevice device, ConcurrentHashMap<String, Object> dataMap, int result) {

		if (dataMap != null) {
			// Callbacks for other devices return before anything on screen changes.
			if (!device.getDid().equalsIgnoreCase(mXpgWifiDevice.getDid()))
				return;
			// An empty data string is dropped. Other data is stored, and the handler does the
			// parsing and UI work on its own thread.
			if (!"".equals(dataMap.get("data"))) {
				deviceDataMap = dataMap;
				handler.sendEmptyMessage(handler_key.UPDATE_UI.ordinal());
			}
		}
	}

	private void refreshMainControl() {
		// The listener is set before the first request, so the reply can reach didReceiveData.
		mXpgWifiDevice.setListener(deviceListener);
		DialogManager.showDialog(this, progressDialogRefreshing);
		// Four requests go out, at 0, 2, 4 and 6 seconds. The first UPDATE_UI removes whichever
		// are still queued.
		handler.sendEmptyMessage(handler_key.GET_STATUE.ordinal());
		handler.sendEmptyMessageDelayed(handler_key.GET_STATUE.ordinal(), 2000);
		handler.sendEmptyMessageDelayed(handler_key.GET_STATUE.ordinal(), 4000);
		handler.sendEmptyMessageDelayed(handler_key.GET_STATUE.ordinal(), 6000);
		// After 10 seconds without data the timeout closes the progress dialog and shows the
		// disconnect dialog.
		handler.sendEmptyMessageDelayed(handler_key.GET_STATUE_TIMEOUT.ordinal(), 10000);
	}

	/**
	 * Messages carry ordinal() as what and are decoded with values()[what]. Reordering the
	 * constants is harmless, but a what outside 0 to 2 throws ArrayIndexOutOfBoundsException.
	 */
	private enum handler_key {
		UPDATE_UI, GET_STATUE, GET_STATUE_TIMEOUT
	}

	/**
	 * The handler has no Looper argument, so it binds to the thread that constructs the activity.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (handler_key.values()[msg.what]) {
			case UPDATE_UI:
				DialogManager.dismissDialog(AlarmMessageActivity.this, progressDialogRefreshing);
				try {
					// Removing the timeout and the remaining polls stops the disconnect dialog
					// from appearing after data has arrived.
					handler.removeMessages(handler_key.GET_STATUE_TIMEOUT.ordinal());
					handler.removeMessages(handler_key.GET_STATUE.ordinal());
					inputDataToMaps(statuMap, (String) deviceDataMap.get("data"));
					if (statuMap != null && statuMap.size() > 0) {

						// Every slot is decoded, even an unused one. Only the raw string decides
						// whether the slot is kept.
						String[] alarmHis01 = ByteUtils.getDecodeContent((String) statuMap.get("AlarmHis01"));
						String[] alarmHis02 = ByteUtils.getDecodeContent((String) statuMap.get("AlarmHis02"));
						String[] alarmHis03 = ByteUtils.getDecodeContent((String) statuMap.get("AlarmHis03"));
						String[] alarmHis04 = ByteUtils.getDecodeContent((String) statuMap.get("AlarmHis04"));
						String[] alarmHis05 = ByteUtils.getDecodeContent((String) statuMap.get("AlarmHis05"));
						String[] alarmHis06 = ByteUtils.getDecodeContent((String) statuMap.get("AlarmHis06"));
						String[] alarmHis07 = ByteUtils.getDecodeContent((String) statuMap.get("AlarmHis07"));
						String[] alarmHis08 = ByteUtils.getDecodeContent((String) statuMap.get("AlarmHis08"));
						String[] alarmHis09 = ByteUtils.getDecodeContent((String) statuMap.get("AlarmHis09"));
						String[] alarmHis10 = ByteUtils.getDecodeContent((String) statuMap.get("AlarmHis10"));
						String[] alarmHis11 = ByteUtils.getDecodeContent((String) statuMap.get("AlarmHis11"));
						String[] alarmHis12 = ByteUtils.getDecodeContent((String) statuMap.get("AlarmHis12"));
						String[] alarmHis13 = ByteUtils.getDecodeContent((String) statuMap.get("AlarmHis13"));
						String[] alarmHis14 = ByteUtils.getDecodeContent((String) statuMap.get("AlarmHis14"));
						String[] alarmHis15 = ByteUtils.getDecodeContent((String) statuMap.get("AlarmHis15"));
						// Clearing first makes each update replace the list instead of appending
						// to it.
						mlist.clear();
						// "AAAAAAAA" marks an unused history slot
						if (!"AAAAAAAA".equals(statuMap.get("AlarmHis01")))
							mlist.add(alarmHis01);
						if (!"AAAAAAAA".equals(statuMap.get("AlarmHis02")))
							mlist.add(alarmHis02);
						if (!"AAAAAAAA".equals(statuMap.get("AlarmHis03")))
							mlist.add(alarmHis03);
						if (!"AAAAAAAA".equals(statuMap.get("AlarmHis04")))
							mlist.add(alarmHis04);
						if (!"AAAAAAAA".equals(statuMap.get("AlarmHis05")))
							mlist.add(alarmHis05);
						if (!"AAAAAAAA".equals(statuMap.get("AlarmHis06")))
							mlist.add(alarmHis06);
						if (!"AAAAAAAA".equals(statuMap.get("AlarmHis07")))
							mlist.add(alarmHis07);
						if (!"AAAAAAAA".equals(statuMap.get("AlarmHis08")))
							mlist.add(alarmHis08);
						if (!"AAAAAAAA".equals(statuMap.get("AlarmHis09")))
							mlist.add(alarmHis09);
						if (!"AAAAAAAA".equals(statuMap.get("AlarmHis10")))
							mlist.add(alarmHis10);
						if (!"AAAAAAAA".equals(statuMap.get("AlarmHis11")))
							mlist.add(alarmHis11);
						if (!"AAAAAAAA".equals(statuMap.get("AlarmHis12")))
							mlist.add(alarmHis12);
						if (!"AAAAAAAA".equals(statuMap.get("AlarmHis13")))
							mlist.add(alarmHis13);
						if (!"AAAAAAAA".equals(statuMap.get("AlarmHis14")))
							mlist.add(alarmHis14);
						if (!"AAAAAAAA".equals(statuMap.get("AlarmHis15")))
							mlist.add(alarmHis15);
						// Redraws the list from the rebuilt mlist.
						adapter.notifyDataSetChanged();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case GET_STATUE:
				// Only sends the request. The answer comes back through didReceiveData.
				mCenter.cGetStatus(mXpgWifiDevice);
				break;
			case GET_STATUE_TIMEOUT:
				// Reached only if no UPDATE_UI removed this message within 10 seconds.
				DialogManager.dismissDialog(AlarmMessageActivity.this, progressDialogRefreshing);
				DialogManager.showDialog(AlarmMessageActivity.this, mDisconnectDialog);
				break;
			default:
				break;
			}
		}
	};

	private class AlarmAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			if (mlist != null) {
				return mlist.size();
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {
			if (mlist != null) {
				return mlist.get(position);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		/**
		 * Reuses convertView when it is given, so the inflate and findViewById calls run only for
		 * new rows.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(AlarmMessageActivity.this, R.layout.alarmmessagelistview_item2, null);
				holder.hv_title = (TextView) convertView.findViewById(R.id.hv_title);
				holder.hv_onoff = (TextView) convertView.findViewById(R.id.hv_onoff);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The trimmed first field is both the key suffix and the fallback name. For entry "3"
			// with no saved name, the title is "3 " plus zone, then a space and mFangqubaojing.
			String fangquNo = mlist.get(position)[0].trim();
			String deviceName = sp.getString(fangqu + fangquNo, fangquNo + " " + zone);
			holder.hv_title.setText(deviceName + " " + mFangqubaojing);

			// Fields 1 to 3 are joined by slashes, then five spaces, then fields 4 and 5 joined by
			// a colon.
			holder.hv_onoff.setText(
					mlist.get(position)[1] + "/" + mlist.get(position)[2] + "/" + mlist.get(position)[3] + "     "
							+ mlist.get(position)[4] + ":" + mlist.get(position)[5]);

			return convertView;
		}

		private class ViewHolder {
			TextView hv_title, hv_onoff;
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Only the back image is registered with this listener in initView.
		if (id == R.id.alarm_back) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// Queued polls and the timeout end with the screen.
		handler.removeCallbacksAndMessages(null);
		// Clearing the handler first keeps a queued poll or the timeout from running against a
		// finished activity.
		super.onDestroy();
	}
}
