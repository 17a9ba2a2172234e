/*
 * Application entry point that starts the cloud Wi-Fi SDK once per process, before any screen
 * runs, with the app ID and secret held in Configs.
 */
package com.selbenix;

import android.app.Application;

import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.selbenix.w2.config.Configs;

public class MyApp extends Application {

	/** 当前使用的推送平台：Configs.PushType_BAIDU 或 Configs.PushType_JPUSH */
	public static int CURRENT_PUSH_TYPE = Configs.PushType_JPUSH;

	@Override
	public void onCreate() {
		super.onCreate();
		// 启动云端 SDK
		GizWifiSDK.sharedInstance().startWithAppID(this, Configs.APPID, Configs.APPSECRET);
	}
}
