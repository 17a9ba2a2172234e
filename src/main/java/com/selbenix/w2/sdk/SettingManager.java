package com.selbenix.w2.sdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存在 SharedPreferences("set") 中的云端账号信息：用户名、密码、uid、token 及推送通道 id
 */
public class SettingManager {
	private static final String USER_NAME = "username";
	private static final String PASSWORD = "password";
	private static final String UID = "uid";
	private static final String TOKEN = "token";
	private static final String JPUSH_CID = "jpush_cid";
	private static final String BD_CID = "bd_cid";

	private SharedPreferences spf;

	public SettingManager(Context context) {
		spf = context.getSharedPreferences("set", Context.MODE_PRIVATE);
	}

	private void put(String key, String value) {
		spf.edit().putString(key, value).commit();
	}

	public String getUserName() {
		return spf.getString(USER_NAME, "");
	}

	public void setUserName(String name) {
		put(USER_NAME, name);
	}

	public String getPassword() {
		return spf.getString(PASSWORD, "");
	}

	public void setPassword(String psw) {
		put(PASSWORD, psw);
	}

	public String getUid() {
		return spf.getString(UID, "");
	}

	public void setUid(String uid) {
		put(UID, uid);
	}

	public String getToken() {
		return spf.getString(TOKEN, "");
	}

	public void setToken(String token) {
		put(TOKEN, token);
	}

	public String getJPushCID() {
		return spf.getString(JPUSH_CID, "");
	}

	public void setJPushCID(String cid) {
		put(JPUSH_CID, cid);
	}

	public String getBDCID() {
		return spf.getString(BD_CID, "");
	}
}
