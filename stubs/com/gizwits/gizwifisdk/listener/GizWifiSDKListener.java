// Stand-in for the device cloud SDK: answers to user and device-list calls (error 0 = success).
package com.gizwits.gizwifisdk.listener;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;

import java.util.List;

public abstract class GizWifiSDKListener {
	public void didUserLogin(int error, String errorMessage, String uid, String token) {
	}

	public void didDiscovered(GizWifiErrorCode result, List<GizWifiDevice> deviceList) {
	}

	public void didBindDevice(int error, String errorMessage, String did) {
	}

	public void didUnbindDevice(int error, String errorMessage, String did) {
	}

	public void didRegisterUser(int error, String errorMessage, String uid, String token) {
	}

	public void didUserLogout(int error, String errorMessage) {
	}

	public void didChangeUserPassword(int error, String errorMessage) {
	}

	public void didRequestSendPhoneSMSCode(int error, String errorMessage) {
	}

	public void didSetDeviceOnboarding(int error, String errorMessage, String mac, String did) {
	}
}
