package com.selbenix.w2.activity.help;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.selbenix.w18.R;

/**
 * 帮助：两种使用方式（短信、Wi-Fi）的说明
 */
public class HelpActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help_w2);
		findViewById(R.id.btn_help_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
