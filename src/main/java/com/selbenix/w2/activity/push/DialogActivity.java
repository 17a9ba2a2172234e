/*
 * Shows an alarm text taken from the launching intent in a window that appears over the lock
 * screen and turns the screen on. onCreate finds the views and fills the text, then initData
 * attaches the click handlers, which need those views already found. Tapping the cancel icon only
 * closes the dialog. Tapping the text closes it, asks a locked device to unlock on Android 8.0 and
 * later, and opens FlushActivity.
 */
package com.selbenix.w2.activity.push;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbenix.w18.R;
import com.selbenix.w2.activity.FlushActivity;

public class DialogActivity extends Activity  {

	private ImageView iv_cancel;
	private TextView tv_alarm_text;
	private PowerManager.WakeLock mWakelock;
	private Window win;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These flags are set before setContentView, so the window is marked to show over the
		// keyguard and to wake the display.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		setContentView(R.layout.activity_dialog);
		// If the extra is missing, this is null.
		String alarm_text = getIntent().getStringExtra("alarm_text"); //报警文案
		iv_cancel = (ImageView) findViewById(R.id.iv_cancel);
		tv_alarm_text = (TextView) findViewById(R.id.tv_alarm_text);

		tv_alarm_text.setText(alarm_text);


		// This must run after both findViewById calls, or the listeners would be set on null
		// fields and throw a NullPointerException.
		initData();
	}



	private void initData() {

		iv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_alarm_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// finish() only schedules the close, so the rest of this handler still runs and
				// starts FlushActivity.
				finish();
				KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
				// A locked device asks the user to unlock before FlushActivity shows; the lock
				// screen itself stays on.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && keyguardManager.isKeyguardLocked()) {
					keyguardManager.requestDismissKeyguard(DialogActivity.this, null);//请求解锁
				}

				Intent intent=new Intent(DialogActivity.this, FlushActivity.class);
				startActivity(intent);
			}
		});
	}
}
