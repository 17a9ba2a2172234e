// Stand-in for the device cloud SDK: one alarm host on the LAN, holding its datapoints in memory
// and reporting them through its listener on the main thread.
package com.gizwits.gizwifisdk.api;

import android.os.Handler;
import android.os.Looper;

import com.gizwits.gizwifisdk.listener.GizWifiDeviceListener;
import com.xtremeprog.xpgconnect.XPGWifiBinary;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class GizWifiDevice {
	private final Handler main = new Handler(Looper.getMainLooper());
	private final Map<String, Object> datapoints = new LinkedHashMap<String, Object>();
	private final String did, mac, productName, passcode;
	private volatile GizWifiDeviceListener listener;
	private volatile boolean connected;
	volatile boolean bound;
	volatile String remark = "";

	GizWifiDevice(String did, String mac, String productName) {
		this.did = did;
		this.mac = mac;
		this.productName = productName;
		this.passcode = UUID.randomUUID().toString().substring(0, 10);
		byte[] ff = {(byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, 0};
		datapoints.put("Arm_Disarm", "1");
		for (int i = 1; i <= 20; i++) {
			datapoints.put(String.format("Outlet%02d", i), false);
		}
		for (int i = 1; i <= 15; i++) {
			datapoints.put(String.format("AlarmHis%02d", i), XPGWifiBinary.encode(new byte[6]));
		}
		for (int i = 1; i <= 3; i++) {
			datapoints.put("AlarmNum" + i, XPGWifiBinary.encode(new byte[18]));
			datapoints.put("SMSNum" + i, XPGWifiBinary.encode(new byte[18]));
		}
		for (int i = 1; i <= 2; i++) {
			datapoints.put("AutoArm" + i, XPGWifiBinary.encode(ff));
		}
		for (int i = 1; i <= 4; i++) {
			datapoints.put("AutoSwitch" + i, XPGWifiBinary.encode(new byte[] {(byte) 0xFF, (byte) 0xFF, 0, 0}));
		}
	}

	public String getDid() {
		return did;
	}

	public String getMacAddress() {
		return mac;
	}

	public String getPasscode() {
		return passcode;
	}

	public String getProductName() {
		return productName;
	}

	public String getRemark() {
		return remark;
	}

	public boolean isBind() {
		return bound;
	}

	public boolean isLAN() {
		return true;
	}

	public boolean isOnline() {
		return true;
	}

	public boolean isConnected() {
		return connected;
	}

	public void setListener(GizWifiDeviceListener listener) {
		this.listener = listener;
	}

	public void login(String uid, String token) {
		connected = true;
		main.post(() -> {
			GizWifiDeviceListener l = listener;
			if (l != null) {
				l.didLogin(this, 0);
			}
		});
	}

	public void disconnect() {
		connected = false;
		main.post(() -> {
			GizWifiDeviceListener l = listener;
			if (l != null) {
				l.didDisconnected(this);
			}
		});
	}

	public void write(ConcurrentHashMap<String, Object> data, int sn) {
		synchronized (datapoints) {
			for (Map.Entry<String, Object> e : data.entrySet()) {// a binary value comes as bytes or as their text
				datapoints.put(e.getKey(), e.getValue() instanceof byte[] ? XPGWifiBinary.encode((byte[]) e.getValue()) : e.getValue());
			}
		}
		getDeviceStatus();
	}

	public void getDeviceStatus() {
		final ConcurrentHashMap<String, Object> report = new ConcurrentHashMap<String, Object>();
		try {
			JSONObject entity = new JSONObject();
			synchronized (datapoints) {
				for (Map.Entry<String, Object> e : datapoints.entrySet()) {
					entity.put(e.getKey(), e.getValue());
				}
			}
			report.put("data", new JSONObject().put("entity0", entity).toString());
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		main.post(() -> {
			GizWifiDeviceListener l = listener;
			if (l != null) {
				l.didReceiveData(this, report, 0);
			}
		});
	}
}
