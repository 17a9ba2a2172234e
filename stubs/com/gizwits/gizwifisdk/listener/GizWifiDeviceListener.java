// Stand-in for the device cloud SDK: answers from one device (result 0 = success).
package com.gizwits.gizwifisdk.listener;

import com.gizwits.gizwifisdk.api.GizWifiDevice;

import java.util.concurrent.ConcurrentHashMap;

public abstract class GizWifiDeviceListener {
	public void didLogin(GizWifiDevice device, int result) {
	}

	public void didReceiveData(GizWifiDevice device, ConcurrentHashMap<String, Object> dataMap, int result) {
	}

	public void didDisconnected(GizWifiDevice device) {
	}
}
