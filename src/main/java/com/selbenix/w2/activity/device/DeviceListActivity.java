/*
 * Shows the user's bound devices in a pull-to-refresh list, and turns taps into device login,
 * binding or unbinding. List requests go out through mCenter on resume, on pull, on connectivity
 * changes and after a user login. didDiscovered stores the result in deviceslist and posts FOUND.
 * Each SDK callback posts a message to the Handler, which updates dialogs and toasts and then
 * always hands deviceslist back to the adapter. tempDevice remembers the last tapped or
 * long-pressed device, so the unbind dialog's confirm button knows which device to remove.
 */
package com.selbenix.w2.activity.device;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.enumration.GizPushType;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.selbenix.MyApp;
import com.selbenix.w18.R;
import com.selbenix.w2.activity.BaseActivity;
import com.selbenix.w2.activity.account.LoginActivity;
import com.selbenix.w2.activity.control.MainControlActivity;
import com.selbenix.w2.activity.onboarding.SearchDeviceActivity;
import com.selbenix.w2.adapter.DeviceListAdapter;
import com.selbenix.w2.config.Configs;
import com.selbenix.w2.utils.DialogManager;
import com.selbenix.w2.utils.StringUtils;
import com.selbenix.w2.widget.RefreshableListView;
import com.xpg.common.system.IntentUtils;
import com.xpg.common.useful.NetworkUtils;
import com.xpg.ui.utils.ToastUtils;

import java.util.List;

/**
 * 设备列表
 */
public class DeviceListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private static final String TAG = DeviceListActivity.class.getSimpleName();

	private ImageView ivLogout, iv_gogsm;
	private ImageView ivAdd;
	private RefreshableListView lvDevices;
	private DeviceListAdapter deviceListAdapter;
	private ProgressDialog progressDialog;
	private Dialog unbindDialog;
	private Dialog dialog;
	/**
	 * Device login timeout in milliseconds (30 s). loginDevice posts it as a delayed
	 * LOGIN_TIMEOUT, and didLogin removes it.
	 */
	private int LoginDeviceTimeOut = 30 * 1000;
	/**
	 * Set by item click and long-click, and read later when the unbind confirm button is pressed.
	 */
	GizWifiDevice tempDevice;
	/**
	 * Registered in onResume and unregistered in onPause, so the two calls stay paired across the
	 * activity's life.
	 */
	private ConnecteChangeBroadcast mChangeBroadcast = new ConnecteChangeBroadcast();

	/**
	 * Message codes. Senders pass ordinal() and the handler maps msg.what back with
	 * values()[msg.what], so a what outside 0 to 8 throws ArrayIndexOutOfBoundsException.
	 */
	private enum handler_key {

		LOGIN_START,

		LOGIN_SUCCESS,

		LOGIN_FAIL,

		LOGIN_TIMEOUT,

		FOUND,
		
		EXIT,
		
		DELETE_SUCCESS,
		
		BIND_SUCCESS,
		
		BIND_FAILED

	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// For example, FOUND.ordinal() is 4, and values()[4] gives FOUND back.
			handler_key key = handler_key.values()[msg.what];
			switch (key) {

				case LOGIN_FAIL:
					DialogManager.dismissDialog(DeviceListActivity.this, progressDialog);
					ToastUtils.showShort(DeviceListActivity.this, getResources().getString(R.string.ljsb));
					break;

				case LOGIN_SUCCESS:
					DialogManager.dismissDialog(DeviceListActivity.this, progressDialog);
					IntentUtils.getInstance().startActivity(DeviceListActivity.this, MainControlActivity.class);
					finish();
					break;

				case LOGIN_START:
					break;

				case LOGIN_TIMEOUT:
					DialogManager.dismissDialog(DeviceListActivity.this, progressDialog);
					ToastUtils.showShort(DeviceListActivity.this, getResources().getString(R.string.ljsb));
					break;

				// FOUND is posted by didDiscovered and also 7 s after a pull. The spinner
				// therefore stops by then even if no list callback arrives.
				case FOUND:
					if (lvDevices.isRefreshing())
						lvDevices.completeRefreshing();
					break;

				case EXIT:
					isExit = false;
					break;
					
				case DELETE_SUCCESS:
					DialogManager.dismissDialog(DeviceListActivity.this, progressDialog);
					ToastUtils.showShort(DeviceListActivity.this, getResources().getString(R.string.delsuccess));
					break;
					
				case BIND_SUCCESS:
					ToastUtils.showShort(DeviceListActivity.this, getResources().getString(R.string.bind_success));
					break;
					
				case BIND_FAILED:
					ToastUtils.showShort(DeviceListActivity.this, getResources().getString(R.string.bind_failed));
					break;
			}
			// Runs after every case, LOGIN_START included, so any message refreshes the rows from
			// the current deviceslist.
			deviceListAdapter.changeDatas(deviceslist);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_devicelist);
		initViews();
		initEvents();
		// With the autoLogin extra, logs the user in with the saved credentials. didUserLogin then
		// stores uid and token and fetches the list.
		if (getIntent() != null && getIntent().getBooleanExtra("autoLogin", false)) {
			mCenter.cLogin(setmanager.getUserName(), setmanager.getPassword());
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Fetching on every resume means devices added from SearchDeviceActivity appear on return.
		getList();
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(mChangeBroadcast, filter);
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(mChangeBroadcast);
	}

	private void initViews() {
		ivLogout = (ImageView) findViewById(R.id.ivLogout);
		iv_gogsm = (ImageView) findViewById(R.id.iv_gogsm);
		ivAdd = (ImageView) findViewById(R.id.ivAdd);

		lvDevices = (RefreshableListView) findViewById(R.id.lvDevices);
		// The adapter starts with the current deviceslist. Later updates arrive through
		// changeDatas in the handler.
		deviceListAdapter = new DeviceListAdapter(this, deviceslist);
		lvDevices.setAdapter(deviceListAdapter);

		lvDevices.setOnRefreshListener(new RefreshableListView.OnRefreshListener() {
			@Override
			public void onRefresh(RefreshableListView listView) {
				getList();
				handler.sendEmptyMessageDelayed(handler_key.FOUND.ordinal(), 7000);
			}
		});

		progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
		progressDialog.setMessage(getResources().getString(R.string.ljzsh));
		// Offers the unbind dialog only for a bound LAN device or an online remote device. It
		// returns true so the click is consumed and onItemClick does not also fire.
		lvDevices.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

				// The long-click position is shifted by one because the refreshable list reserves
				// the first row for its header.
				tempDevice = deviceListAdapter.getDeviceByPosition(position - 1);

				if (null == tempDevice) {
					return true;
				}
				if (tempDevice.isLAN()) {
					if (tempDevice.isBind()) {
						DialogManager.showDialog(DeviceListActivity.this, unbindDialog);
					}
				} else {
					if (tempDevice.isOnline()) {
						DialogManager.showDialog(DeviceListActivity.this, unbindDialog);
					}
				}

				return true;
			}
		});

	}

	private void initEvents() {
		ivLogout.setOnClickListener(this);
		iv_gogsm.setOnClickListener(this);
		ivAdd.setOnClickListener(this);
		lvDevices.setOnItemClickListener(this);
		// Passing this as the listener routes the dialog's buttons to onClick. The right_btn case
		// there dismisses this dialog and starts the unbind.
		unbindDialog = DialogManager.getUnbindDialog(this, this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

			case R.id.ivLogout:
				// The logout dialog is built on first use and reused afterwards.
				if (dialog == null)
					dialog = DialogManager.getLogoutDialog(this, new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Unbinds the push channel with the Baidu or JPush channel id,
							// depending on CURRENT_PUSH_TYPE. It runs before the token is cleared
							// because the call needs the token.
							if (MyApp.CURRENT_PUSH_TYPE == Configs.PushType_BAIDU) {
								GizWifiSDK.sharedInstance().channelIDUnBind(setmanager.getToken(), setmanager.getBDCID());
							} else {
								GizWifiSDK.sharedInstance().channelIDUnBind(setmanager.getToken(), setmanager.getJPushCID());
							}

							// Blanking the stored credentials leaves later getList calls with
							// empty uid and token until the user logs in again.
							setmanager.setToken("");
							setmanager.setUserName("");
							setmanager.setPassword("");
							setmanager.setUid("");
							DialogManager.dismissDialog(DeviceListActivity.this, dialog);
							ToastUtils.showShort(DeviceListActivity.this, getResources().getString(R.string.zscg));
							IntentUtils.getInstance().startActivity(DeviceListActivity.this, LoginActivity.class);
							finish();
						}
					});
				DialogManager.showDialog(this, dialog);
				break;

			case R.id.iv_gogsm:
				// Goes to the other product line's login screen and closes this list.
				IntentUtils.getInstance().startActivity(DeviceListActivity.this, com.selbenix.g18.kr8218.LoginActivity.class);
				finish();
				break;

			case R.id.right_btn:
				// Without a network connection it only shows a toast; the unbind dialog stays
				// open.
				if (!NetworkUtils.isNetworkConnected(DeviceListActivity.this)) {
					ToastUtils.showShort(DeviceListActivity.this, getResources().getString(R.string.wlwlj));
					return;
				}
				DialogManager.dismissDialog(this, unbindDialog);
				progressDialog.setMessage(getResources().getString(R.string.sczsh));
				DialogManager.showDialog(this, progressDialog);
				// The unbind uses the did and passcode of the device that findDeviceByMac returns.
				// The result comes back in didUnbindDevice.
				GizWifiDevice mDevice = findDeviceByMac(tempDevice.getMacAddress(), tempDevice.getDid());
				mCenter.cUnbindDevice(setmanager.getUid(), setmanager.getToken(), mDevice.getDid(), mDevice.getPasscode());
				break;

			case R.id.ivAdd:
				IntentUtils.getInstance().startActivity(DeviceListActivity.this, SearchDeviceActivity.class);
				break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// Shifted by one for the header row, as in the long-click handler.
		GizWifiDevice device = deviceListAdapter.getDeviceByPosition(position - 1);
		tempDevice = device;
		if (null == tempDevice) {
			return;
		}
		// LAN device: if bound, log in; if not, bind it by did, with the result in didBindDevice.
		// Remote device: if offline, offer to unbind; if online, log in.
		if (tempDevice.isLAN()) {
			if (tempDevice.isBind())
				loginDevice(tempDevice);
			else {
				mCenter.cBindDevice(setmanager.getUid(), setmanager.getToken(), tempDevice.getDid(), null, "");
			}
		} else {
			if (!tempDevice.isOnline()) {
				DialogManager.showDialog(this, unbindDialog);
			} else {
				loginDevice(tempDevice);
			}
		}
	}

	@Override
	public void didBindDevice(int error, String errorMessage, String did) {
		// Error 0 posts BIND_SUCCESS. Errors 9004 and 9006 show a dialog whose confirm button runs
		// the same steps as logout. Any other error posts BIND_FAILED.
		if (error == 0) {
			handler.sendEmptyMessage(handler_key.BIND_SUCCESS.ordinal());
		} else if (error == 9004 || error == 9006) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getResources().getString(R.string.prompt));
			builder.setMessage(getResources().getString(R.string.goback_login));
			builder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					if (MyApp.CURRENT_PUSH_TYPE == Configs.PushType_BAIDU) {
						GizWifiSDK.sharedInstance().channelIDUnBind(setmanager.getToken(), setmanager.getBDCID());
					} else {
						GizWifiSDK.sharedInstance().channelIDUnBind(setmanager.getToken(), setmanager.getJPushCID());
					}

					setmanager.setToken("");
					setmanager.setUserName("");
					setmanager.setPassword("");
					setmanager.setUid("");
					dialog.dismiss();
					ToastUtils.showShort(DeviceListActivity.this, getResources().getString(R.string.zscg));
					IntentUtils.getInstance().startActivity(DeviceListActivity.this, LoginActivity.class);
					finish();
				}
			});
			AlertDialog dialog_err = builder.create();
			dialog_err.show();
		} else{
			handler.sendEmptyMessage(handler_key.BIND_FAILED.ordinal());
		}

	}

	@Override
	public void didUnbindDevice(int error, String errorMessage, String did) {
		Message msg = new Message();
		// Only success posts a message; any other error posts nothing.
		if (error == 0) {
			msg.what = handler_key.DELETE_SUCCESS.ordinal();
			handler.sendMessage(msg);
		}
	}

	/**
	 * 登录设备
	 * 
	 * @param device
	 */
	private void loginDevice(GizWifiDevice device) {
		progressDialog.setMessage(getResources().getString(R.string.ljzsh));
		DialogManager.showDialog(this, progressDialog);
		mXpgWifiDevice = device;
		// The listener is set before login so that didLogin reaches this activity.
		mXpgWifiDevice.setListener(deviceListener);
		// An already connected device goes straight to LOGIN_SUCCESS without a login call.
		if (mXpgWifiDevice.isConnected())
			handler.sendEmptyMessage(handler_key.LOGIN_SUCCESS.ordinal());
		else {
			// The timeout is posted before login() so a fast didLogin can still remove it. With no
			// reply within 30000 ms, LOGIN_TIMEOUT dismisses the progress dialog and shows a
			// toast.
			handler.sendEmptyMessageDelayed(handler_key.LOGIN_TIMEOUT.ordinal(), LoginDeviceTimeOut);
			mXpgWifiDevice.login(setmanager.getUid(), setmanager.getToken());
		}
	}

	@Override
	protected void didLogin(GizWifiDevice device, int result) {
		// Cancels the pending timeout for both results, so a late LOGIN_TIMEOUT cannot follow a
		// success or failure.
		handler.removeMessages(handler_key.LOGIN_TIMEOUT.ordinal());
		if (result == 0) {
			mXpgWifiDevice = device;
			handler.sendEmptyMessage(handler_key.LOGIN_SUCCESS.ordinal());
		} else {
			handler.sendEmptyMessage(handler_key.LOGIN_FAIL.ordinal());
		}
	}

	/**
	 * 绑定的列表
	 */
	private void getList() {
		String uid = setmanager.getUid();
		String token = setmanager.getToken();
		// Asynchronous; the list arrives later in didDiscovered.
		mCenter.cGetBoundDevices(uid, token);
	}

	/**
	 * 获取设备列表时的回调
	 */
	@Override
	protected void didDiscovered(GizWifiErrorCode result, List<GizWifiDevice> devicesList) { // 获取设备列表
		// On success the callback's list is used. On failure the SDK's own list is used only if it
		// is non-empty. For example, an error with an empty SDK list leaves deviceslist unchanged.
		List<GizWifiDevice> list = GizWifiSDK.sharedInstance().getDeviceList();
		if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS) {
			deviceslist = devicesList;
		} else if (null != list && list.size() > 0) {
			deviceslist = list;
		}
		// Posted whatever the result, so the refresh spinner is released either way.
		handler.sendEmptyMessage(handler_key.FOUND.ordinal());
	}

	/**
	 * 设备断开回调
	 */
	@Override
	public void didDisconnected(GizWifiDevice device) {
		// Only a disconnect of the currently logged-in device is reported as LOGIN_FAIL; other
		// devices are ignored.
		if (mXpgWifiDevice.getDid().equals(device.getDid())) {
			handler.sendEmptyMessage(handler_key.LOGIN_FAIL.ordinal());
		}
	}

	@Override
	protected void didUserLogin(int error, String errorMessage, String uid, String token) {
		if (error == 0) {
			setmanager.setUid(uid);
			setmanager.setToken(token);
			getList();
			// The JPush registration id is saved only when one exists and none is stored yet. If
			// there is still none, JPush is initialised; otherwise the stored id is bound to the
			// cloud account as a JiGuang push channel.
			String cid = JPushInterface.getRegistrationID(this);
			if (!StringUtils.isEmpty(cid) && StringUtils.isEmpty(setmanager.getJPushCID())) {
				setmanager.setJPushCID(cid);
			}
			if (StringUtils.isEmpty(setmanager.getJPushCID())) {
				JPushInterface.init(getApplicationContext());
			} else {
				GizWifiSDK.sharedInstance().channelIDBind(setmanager.getToken(), setmanager.getJPushCID(), setmanager.getJPushCID(),
						GizPushType.GizPushJiGuang);
				Log.w("dev_上传CID", "cid = " + setmanager.getJPushCID());
			}
		}

	}

	@Override
	public void onBackPressed() {
		// Hands the back key to exit() instead of the default finish.
		exit();
	}

	public class ConnecteChangeBroadcast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Re-fetches the bound list on each connectivity change. This action is a sticky
			// broadcast, so registering in onResume can deliver it at once and trigger a second
			// fetch.
			if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
				getList();
			}
		}
	}
}
