/*
 * Base class for the Wi-Fi screens. It holds the account settings, the command center and the
 * device shared between screens, and turns cloud SDK and device callbacks into did* hooks that
 * subclasses override. Each screen registers with Historys in onCreate and is removed in
 * onDestroy, which lets exit() and logout act on all open screens together. sdkListener is set
 * again on every onResume, so the screen that comes to the front is the one registered for account
 * and discovery callbacks.
 */
package com.selbenix.w2.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.listener.GizWifiDeviceListener;
import com.gizwits.gizwifisdk.listener.GizWifiSDKListener;
import com.selbenix.w18.R;
import com.selbenix.w2.config.JsonKeys;
import com.selbenix.w2.sdk.CmdCenter;
import com.selbenix.w2.sdk.SettingManager;
import com.selbenix.w2.utils.Historys;
import com.selbenix.w2.utils.PermissionsManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Wi-Fi 端各界面的基类：云端账号、当前设备、设备状态，以及把 SDK 回调转给子类的 did* 方法
 */
public class BaseActivity extends Activity {

	/** 云端账号信息，各界面共用 */
	public static SettingManager setmanager;

	/** 当前控制的设备，各界面共用 */
	protected static GizWifiDevice mXpgWifiDevice;

	/**
	 * Singleton command sender bound to the application context; subclasses send their cloud and
	 * device commands through it.
	 */
	protected CmdCenter mCenter;

	/**
	 * Preferences file "set", opened for subclasses each time a screen is created.
	 */
	protected SharedPreferences mPawdsp;

	/** 云端返回的设备列表 */
	protected List<GizWifiDevice> deviceslist = new ArrayList<GizWifiDevice>();

	/** 已绑定的设备 */
	protected List<GizWifiDevice> bindlist = new ArrayList<GizWifiDevice>();

	/** 设备数据点的当前值 */
	protected ConcurrentHashMap<String, Object> statuMap = new ConcurrentHashMap<String, Object>();

	/** 设备最近一次上报的原始数据 */
	protected ConcurrentHashMap<String, Object> deviceDataMap;

	/**
	 * True during the two seconds after the first back press; the handler's message 0 sets it back
	 * to false.
	 */
	protected boolean isExit = false;

	/** 消息 0：两秒内未再按返回键，取消退出 */
	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				isExit = false;
			}
		}
	};

	/**
	 * Forwards device login, data and disconnect callbacks to the matching did* hooks of this
	 * screen.
	 */
	protected GizWifiDeviceListener deviceListener = new GizWifiDeviceListener() {
		@Override
		public void didLogin(GizWifiDevice device, int result) {
			BaseActivity.this.didLogin(device, result);
		}

		@Override
		public void didReceiveData(GizWifiDevice device, ConcurrentHashMap<String, Object> dataMap, int result) {
			BaseActivity.this.didReceiveData(device, dataMap, result);
		}

		@Override
		public void didDisconnected(GizWifiDevice device) {
			BaseActivity.this.didDisconnected(device);
		}
	};

	/**
	 * Forwards account, discovery, binding, onboarding and password callbacks from the SDK to the
	 * matching did* hooks.
	 */
	private GizWifiSDKListener sdkListener = new GizWifiSDKListener() {
		@Override
		public void didUserLogin(int error, String errorMessage, String uid, String token) {
			BaseActivity.this.didUserLogin(error, errorMessage, uid, token);
		}

		@Override
		public void didDiscovered(GizWifiErrorCode result, List<GizWifiDevice> deviceList) {
			BaseActivity.this.didDiscovered(result, deviceList);
		}

		@Override
		public void didBindDevice(int error, String errorMessage, String did) {
			BaseActivity.this.didBindDevice(error, errorMessage, did);
		}

		@Override
		public void didUnbindDevice(int error, String errorMessage, String did) {
			BaseActivity.this.didUnbindDevice(error, errorMessage, did);
		}

		@Override
		public void didSetDeviceOnboarding(int error, String errorMessage, String mac, String did) {
			BaseActivity.this.didSetDeviceOnboarding(error, errorMessage, mac, did);
		}

		@Override
		public void didChangeUserPassword(int error, String errorMessage) {
			BaseActivity.this.didChangeUserPassword(error, errorMessage);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Each new screen replaces the shared static SettingManager with a fresh one built on the
		// application context, so it holds no reference to an activity.
		setmanager = new SettingManager(getApplicationContext());
		mCenter = CmdCenter.getInstance(getApplicationContext());
		mPawdsp = getSharedPreferences("set", MODE_PRIVATE);
		// Registering here and removing in onDestroy keeps Historys matched to the screens that
		// are open.
		Historys.put(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Setting the listener on every resume routes SDK callbacks to the screen coming back to
		// the foreground.
		GizWifiSDK.sharedInstance().setListener(sdkListener);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Historys.remove(this);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Permission results go to PermissionsManager, not to this activity.
		PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
	}

	/**
	 * 两秒内连按两次返回键退出程序
	 */
	public void exit() {
		// The first press shows a hint and schedules the reset 2000 ms later; a second press
		// before then hands over to Historys.exit().
		if (!isExit) {
			isExit = true;
			Toast.makeText(getApplicationContext(), getString(R.string.tip_exit), Toast.LENGTH_SHORT).show();
			handler.sendEmptyMessageDelayed(0, 2000);
		} else {
			Historys.exit();
		}
	}

	/**
	 * 从 SDK 的设备列表中取出已绑定的设备
	 */
	protected void initBindList() {
		// The list is rebuilt from scratch on every call, so devices that are no longer bound drop
		// out.
		bindlist.clear();
		// Reads the SDK's own device list, not deviceslist.
		for (GizWifiDevice device : GizWifiSDK.sharedInstance().getDeviceList()) {
			if (device.isBind()) {
				bindlist.add(device);
			}
		}
	}

	/**
	 * 在设备列表中按 mac 和 did 查找设备
	 */
	protected GizWifiDevice findDeviceByMac(String mac, String did) {
		for (GizWifiDevice device : deviceslist) {
			// Both the MAC and the did must match; null comes back when no device in deviceslist
			// matches.
			if (device.getMacAddress().equals(mac) && device.getDid().equals(did)) {
				return device;
			}
		}
		return null;
	}

	/**
	 * 把设备上报的数据 {"entity0":{数据点: 值, ...}} 存入 map
	 */
	@SuppressWarnings("unchecked")
	protected <V> void inputDataToMaps(ConcurrentHashMap<String, V> map, String json) throws JSONException {
		// Throws JSONException when the text is not JSON or has no object under KEY_ACTION.
		JSONObject entity = new JSONObject(json).getJSONObject(JsonKeys.KEY_ACTION);
		Iterator<String> keys = entity.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			// Values are stored without conversion: keys already in the map are overwritten and
			// keys missing from this report are kept, so the map builds up the latest value of
			// each data point. The cast to V is unchecked.
			map.put(key, (V) entity.get(key));
		}
	}

	/**
	 * These default hooks do nothing; screens override only the callbacks they need.
	 */
	protected void didUserLogin(int error, String errorMessage, String uid, String token) {
	}

	protected void didDiscovered(GizWifiErrorCode result, List<GizWifiDevice> deviceList) {
	}

	public void didBindDevice(int error, String errorMessage, String did) {
	}

	public void didUnbindDevice(int error, String errorMessage, String did) {
	}

	protected void didSetDeviceOnboarding(int error, String errorMessage, String mac, String did) {
	}

	protected void didChangeUserPassword(int error, String errorMessage) {
	}

	protected void didLogin(GizWifiDevice device, int result) {
	}

	protected void didReceiveData(GizWifiDevice device, ConcurrentHashMap<String, Object> dataMap, int result) {
	}

	public void didDisconnected(GizWifiDevice device) {
	}
}
