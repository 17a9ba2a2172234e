/*
 * Splash screen that applies the language saved in the languages preferences to the app resources,
 * then opens XuanZheActivity and finishes.
 */
package com.selbenix.w2.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import com.selbenix.w2.activity.but.XuanZheActivity;

import java.util.Locale;

/**
 * 启动界面：应用语言设置中保存的语言，然后打开短信 / Wi-Fi 选择界面
 */
public class FlushActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 与 LanguageActivity 相同的方式切换语言；未保存过语言时沿用系统语言
		String language = getSharedPreferences("languages", MODE_PRIVATE).getString("language", "");
		Resources resources = getResources();
		Configuration config = resources.getConfiguration();
		if ("ENGLISH".equals(language)) {
			config.locale = Locale.ENGLISH;
			// The configuration is updated before startActivity so the next screen loads its
			// strings in the chosen locale; only the values ENGLISH and CHINESE change anything.
			getBaseContext().getResources().updateConfiguration(config, resources.getDisplayMetrics());
		} else if ("CHINESE".equals(language)) {
			config.locale = Locale.SIMPLIFIED_CHINESE;
			getBaseContext().getResources().updateConfiguration(config, resources.getDisplayMetrics());
		}
		startActivity(new Intent(this, XuanZheActivity.class));
		// Finishing takes the splash off the back stack.
		finish();
	}
}
