// Stand-in for the vendor utility jar: starts an activity by class.
package com.xpg.common.system;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class IntentUtils {
	private static final IntentUtils INSTANCE = new IntentUtils();

	public static IntentUtils getInstance() {
		return INSTANCE;
	}

	public void startActivity(Context context, Class<?> cls) {
		Intent intent = new Intent(context, cls);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
