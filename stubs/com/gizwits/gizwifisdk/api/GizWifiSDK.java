// Stand-in for the device cloud SDK: keeps users' sessions and the device list in memory and
// answers every call through the current listener on the main thread.
package com.gizwits.gizwifisdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.gizwits.gizwifisdk.enumration.GizPushType;
import com.gizwits.gizwifisdk.enumration.GizUserAccountType;
import com.gizwits.gizwifisdk.enumration.GizWifiConfigureMode;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.enumration.GizWifiGAgentType;
import com.gizwits.gizwifisdk.listener.GizWifiSDKListener;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class GizWifiSDK {
	private static GizWifiSDK instance;
	private static final int PARAM_INVALID = GizWifiErrorCode.GIZ_SDK_PARAM_INVALID.code;
	private static final int DID_INVALID = GizWifiErrorCode.GIZ_SDK_DEVICE_DID_INVALID.code;

	private final List<GizWifiDevice> devices = new ArrayList<GizWifiDevice>();
	private final Handler main = new Handler(Looper.getMainLooper());
	private GizWifiSDKListener listener;
	private Context context;
	private String appId;
	private String appSecret;
	private String channelId;
	private int counter;

	private interface Answer {
		void to(GizWifiSDKListener l);
	}

	public static synchronized GizWifiSDK sharedInstance() {
		if (instance == null) {
			instance = new GizWifiSDK();
		}
		return instance;
	}

	public void startWithAppID(Context context, String appId, String appSecret) {
		this.context = context;
		this.appId = appId;
		this.appSecret = appSecret;
	}

	public void setListener(GizWifiSDKListener listener) {
		this.listener = listener;
	}

	private void answer(final Answer a) {
		main.post(new Runnable() {
			public void run() {
				GizWifiSDKListener l = listener;
				if (l != null) {
					a.to(l);
				}
			}
		});
	}

	private static boolean empty(String s) {
		return s == null || s.length() == 0;
	}

	private static String token(String name) {
		return UUID.nameUUIDFromBytes((name + System.nanoTime()).getBytes()).toString().replace("-", "");
	}

	private void login(final String name) {
		final String uid = "uid_" + name, token = token(name);
		answer(l -> l.didUserLogin(0, "", uid, token));
	}

	public void userLogin(String name, String pwd) {
		if (empty(name) || empty(pwd)) {
			answer(l -> l.didUserLogin(PARAM_INVALID, "empty user name or password", null, null));
		} else {
			login(name);
		}
	}

	public void userLoginAnonymous() {
		login("anonymous_" + UUID.randomUUID().toString().substring(0, 8));
	}

	public void registerUser(String name, String pwd, String code, GizUserAccountType type) {
		final String uid = "uid_" + name, token = token(name);
		answer(l -> l.didRegisterUser(0, "", uid, token));
	}

	public void userLogout(String uid) {
		answer(l -> l.didUserLogout(0, ""));
	}

	public void changeUserPassword(String uid, String token, String newPwd) {
		answer(l -> l.didChangeUserPassword(0, ""));
	}

	public void changeUserPasswordByEmail(String email) {
		answer(l -> l.didChangeUserPassword(0, ""));
	}

	public void resetPassword(String a, String b, String c, GizUserAccountType type) {
		answer(l -> l.didChangeUserPassword(0, ""));
	}

	public void requestSendPhoneSMSCode(String productKey, String phone, String uid, String token) {
		answer(l -> l.didRequestSendPhoneSMSCode(0, ""));
	}

	public synchronized List<GizWifiDevice> getDeviceList() {
		return new ArrayList<GizWifiDevice>(devices);
	}

	public void getBoundDevices(String uid, String token, List<String> productKeys) {
		final List<GizWifiDevice> list = getDeviceList();
		answer(l -> l.didDiscovered(GizWifiErrorCode.GIZ_SDK_SUCCESS, list));
	}

	private synchronized GizWifiDevice find(String did) {
		for (GizWifiDevice d : devices) {
			if (d.getDid().equals(did)) {
				return d;
			}
		}
		return null;
	}

	public void bindDevice(String uid, String token, final String did, String passcode, String remark) {
		GizWifiDevice d = find(did);
		if (d == null) {
			answer(l -> l.didBindDevice(DID_INVALID, "unknown did", did));
			return;
		}
		d.bound = true;
		if (remark != null) {
			d.remark = remark;
		}
		answer(l -> l.didBindDevice(0, "", did));
	}

	public void unbindDevice(String uid, String token, final String did) {
		GizWifiDevice d = find(did);
		if (d == null) {
			answer(l -> l.didUnbindDevice(DID_INVALID, "unknown did", did));
			return;
		}
		d.bound = false;
		answer(l -> l.didUnbindDevice(0, "", did));
	}

	public void setDeviceOnboarding(String ssid, String key, GizWifiConfigureMode mode, String unused, int timeout,
			List<GizWifiGAgentType> types) {
		if (empty(ssid)) {
			answer(l -> l.didSetDeviceOnboarding(PARAM_INVALID, "empty ssid", null, null));
			return;
		}
		final GizWifiDevice d;
		synchronized (this) {
			int n = ++counter;
			d = new GizWifiDevice(String.format("did%08d", n), String.format("ACCF23%06X", n), "W2");
			devices.add(d);
		}
		answer(l -> l.didSetDeviceOnboarding(0, "", d.getMacAddress(), d.getDid()));
	}

	public void channelIDBind(String uid, String token, String channelId, GizPushType type) {
		this.channelId = channelId;
	}

	public void channelIDUnBind(String uid, String token) {
		channelId = null;
	}
}
