package com.selbenix.w2.activity.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

/**
 * Receives the push client's messages (the cloud's alarm pushes) and shows each text in DialogActivity.
 */
public class PushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent dialog = new Intent(context, DialogActivity.class);
		dialog.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		dialog.putExtra("alarm_text", intent.getStringExtra(JPushInterface.EXTRA_MESSAGE));
		context.startActivity(dialog);
	}
}
