/*
 * Routes app requests to the Gizwits Wi-Fi SDK through one lazily created instance: account
 * registration, login and password changes, device onboarding, binding, and writes to device data
 * points. No method returns an SDK result. Device writes go through cWrite, and most write helpers
 * then schedule a status query one second later through the inner timer task, so the device's
 * updated state gets fetched.
 */
package com.selbenix.w2.sdk;

import android.content.Context;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.enumration.GizUserAccountType;
import com.gizwits.gizwifisdk.enumration.GizWifiConfigureMode;
import com.gizwits.gizwifisdk.enumration.GizWifiGAgentType;
import com.selbenix.w2.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

public class CmdCenter {
	private static CmdCenter mCenter;
	private static GizWifiSDK gizWifiSDK;
	private SettingManager mSettingManager;
	private static final String TAG = "CmdCenter";
	
	private CmdCenter(Context context) {
		if(mCenter == null){
			init(context);
		}
	}

	/**
	 * This is a lazy singleton: the context from the first call builds the SettingManager, and
	 * later contexts are ignored.
	 */
	public static CmdCenter getInstance(Context context) {

		if (mCenter == null) {
			mCenter = new CmdCenter(context);
		}
		return mCenter;
	}

	private void init(Context context){
		mSettingManager = new SettingManager(context);
		gizWifiSDK = GizWifiSDK.sharedInstance();
	}
	
	public GizWifiSDK getXPGWifiSDK(){
		return gizWifiSDK;
	}
	
	/**
	 * 注册手机账号
	 */
	public void cRegisterPhoneUser(String name, String veriCode, String pwd) {
		// The SDK call takes the password before the verification code, which is the reverse of
		// this method's parameter order.
		gizWifiSDK.registerUser(name, pwd, veriCode, GizUserAccountType.GizUserPhone);
	}

	/**
	 * 注册邮箱账号 
	 */
	public void cRegisterMailUser(String name,String pwd ) {
		gizWifiSDK.registerUser(name,pwd,null,GizUserAccountType.GizUserEmail);
	}

	/**
	 * 匿名登录
	 */
	public void cLoginAnonymousUser() {
		gizWifiSDK.userLoginAnonymous();
	}

	/**
	 * 注销用户
	 */
	public void cLogout() {
		// Logout uses the uid held by the SettingManager created in init.
		String uid = mSettingManager.getUid();
		gizWifiSDK.userLogout(uid);
	}

	/**
	 * 用户登录
	 */
	public void cLogin(String phone, String psw) {
		gizWifiSDK.userLogin(phone, psw);
	}


	/**
	 * 通过手机验证码修改密码
	 */
	public void cChangeUserPasswordWithCode(String psw,
			String code1, String code2
			) {
		gizWifiSDK.resetPassword(psw, code1, code2,
				GizUserAccountType.GizUserPhone);
	}

	/**
	 * 通过旧密码修改密码
	 */
	public void cChangeUserPassword(String uid, String token,
			String newPassWord) {
		gizWifiSDK.changeUserPassword(uid, token, newPassWord);
	}

	/**
	 * 邮箱修改密码
	 */
	public void cChangePasswordByEmail(String email) {
		gizWifiSDK.changeUserPasswordByEmail(email);
	}

	/**
	 * 请求手机验证码
	 */
	public void cRequestSendVerifyCode(String productKey, String Mobile, String uid, String token) {
		gizWifiSDK.requestSendPhoneSMSCode(productKey, Mobile, uid, token);
	}

	/**
	 * 一键配置设备
	 */
	public void cSetAirLink(String ssid,String key) {
		// AirLink onboarding is limited to the listed module types, ESP and HF, and 60 is passed
		// as the timeout.
		List<GizWifiGAgentType> types = new ArrayList<GizWifiGAgentType>();
		types.add(GizWifiGAgentType.GizGAgentESP);
		types.add(GizWifiGAgentType.GizGAgentHF);
		
		gizWifiSDK.setDeviceOnboarding(ssid, key,GizWifiConfigureMode.GizWifiAirLink, null, 60, types);
	}

	/**
	 * AP模式配置设备
	 */
	public void cSetSoftAp(String ssid,String key) {
		// SoftAP mode passes no module type list, unlike cSetAirLink.
		gizWifiSDK.setDeviceOnboarding(ssid,key,GizWifiConfigureMode.GizWifiSoftAP, null, 60, null);
	}

	/**
	 * 获得已经绑定的设备
	 */
	public void cGetBoundDevices(String uid,String token) {
		List<String> productKeys = new ArrayList<String>();
		productKeys.add("YOUR_PRODUCT_KEY");
		GizWifiSDK.sharedInstance().getBoundDevices(uid, token, productKeys);
	}

	/**
	 * 绑定设备
	 */
	public void cBindDevice(String uid,String token,String did,String passcode,String remark) {
		gizWifiSDK.bindDevice(uid, token, did,passcode,remark);
	}

	/**
	 * 向设备写数据
	 */
	public void cWrite(GizWifiDevice device, String key, Object value) {
		try {
			// The SDK write takes a map of data point name to value. Each call sends one entry,
			// with 1 as the serial number argument.
			ConcurrentHashMap<String, Object> hashMap = new ConcurrentHashMap<String, Object>();
			hashMap.put(key, value);
			device.write(hashMap, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取设备状态
	 */
	public void cGetStatus(GizWifiDevice device) {
		device.getDeviceStatus();
	}

	/**
	 * 断开设备
	 */
	public void cDisconnect(GizWifiDevice device) {
		device.disconnect();
	}

	/**
	 * 解绑设备
	 */
	public void cUnbindDevice(String uid,String token,String did,String passcode){
		gizWifiSDK.unbindDevice(uid, token, did);
	}
	
	/**
	 * 修改备注名
	 */
	public void cUpdateRemark(String uid,String token,String did,String passcode,String remark) {
		// Changing the remark reuses bindDevice, passing the new remark for the device.
		gizWifiSDK.bindDevice(uid, token, did, passcode, remark);
	}
	
	/**
	 * 开关，有延迟运行
	 */
	public void cPowerOn(GizWifiDevice device,boolean on) {
		this.cWrite(device, "OnOff", on);
		// A one-shot Timer queries the device status one second after the write, so the new state
		// is fetched.
		new Timer().schedule(new timer(device), 1000);
	}
	
	/**
	 * 不写入开关，仅延迟刷新设备状态
	 */
	public void cPowerOn2(GizWifiDevice device,boolean on) {
		new Timer().schedule(new timer(device), 1000);
	}
	
	/**
	 * 定时开关
	 */
	public void cTimingOn(GizWifiDevice device,boolean on) {
		this.cWrite(device, "Time_OnOff", on);
		new Timer().schedule(new timer(device), 1000);
	}

	/**
	 * 延时开关
	 */
	public void cDelayOn(GizWifiDevice device,boolean on) {
		this.cWrite(device, "CountDown_OnOff", on);
		new Timer().schedule(new timer(device), 1000);
	}

	/**
	 * 定时开启时间
	 */
	public void cTimingStart(GizWifiDevice device,int hour,int minute) {
		// Sent as total minutes: hour 7 and minute 30 give 7*60+30 = 450.
		int value = hour*60+minute;
		LogUtils.log("TAG 定时开始", "总定时分钟="+value);
		this.cWrite(device, "Time_On_Minute", value);
		new Timer().schedule(new timer(device), 1000);
	}

	/**
	 * 定时结束时间
	 */
	public void cTimingEnd(GizWifiDevice device,int hour,int minute) {
		int value = hour*60+minute;
		LogUtils.log("TAG 定时结束", "总定时分钟="+value);
		this.cWrite(device, "Time_Off_Minute", value);
		new Timer().schedule(new timer(device), 1000);
	}

	/**
	 * 设置延时时间
	 */
	public void cDelayTime(GizWifiDevice device,int hour,int minute) {
		int value = hour*60+minute;
		this.cWrite(device, "CountDown_Minute", value);
		new Timer().schedule(new timer(device), 1000);
	}

	/**
	 * 写入指定数据点并延迟刷新状态
	 */
	public void cWeekRepeat2(GizWifiDevice device,String key,String value) {
		cWrite(device, key, value);
		new Timer().schedule(new timer(device), 1000);
	}
	/**
	 * 延迟获取设备状态
	 */
	private class timer extends TimerTask{
		GizWifiDevice xpgWifiDevice;
		public timer(GizWifiDevice xpgWifiDevices) {
			xpgWifiDevice = xpgWifiDevices;
		}
		public void run() {
			cGetStatus(xpgWifiDevice);
		}
	}
}
