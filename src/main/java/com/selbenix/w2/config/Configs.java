/*
 * Holds app-wide constants: a Google Play build flag, the product key and app credentials, and
 * integer codes for two push platforms.
 */
package com.selbenix.w2.config;

public class Configs {
	// 产品类型
	public static final boolean IS_GOOGLE_PLAY = true;
	// 产品Key
	public static final String PRODUCT_KEY = "YOUR_PRODUCT_KEY";
	public static final String APPID = "YOUR_APP_ID";
	public static final String APPSECRET = "YOUR_APP_SECRET";
	// 推送平台
	public static final int PushType_BAIDU = 0;// 百度
	public static final int PushType_JPUSH = 1;// 极光
}
