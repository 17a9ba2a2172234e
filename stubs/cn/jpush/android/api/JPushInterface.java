// Stand-in for the push service client: gives the app a registration id, made once and kept in prefs, and names the broadcast that hands a message to the app.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushInterface {
	/** The broadcast by which the push client hands a message to the app; this stand-in sends none itself. */
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	private static final String PREFS = "push_client";
	private static final String KEY_ID = "registration_id";

	public static void init(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		if (!sp.contains(KEY_ID)) {
			sp.edit().putString(KEY_ID, UUID.randomUUID().toString().replace("-", "")).apply();
		}
	}

	public static String getRegistrationID(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_ID, "");
	}
}
