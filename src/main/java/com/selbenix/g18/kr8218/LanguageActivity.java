/*
 * Switches the app language between English and simplified Chinese. A button click sets the
 * resource locale and saves the choice under "language" in the "languages" preferences. It then
 * rewrites 99 area entries for the current user so that their default labels use the new language,
 * closes this screen and opens LoginActivity. The back key opens TabMainActivity instead.
 */
package com.selbenix.g18.kr8218;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.selbenix.g18.bean.Area;
import com.selbenix.g18.db.DBHelper;
import com.selbenix.w18.R;

import java.util.Locale;

public class LanguageActivity extends Activity implements View.OnClickListener
{
	private Button english;
	private Button chinese;
	/**
	 * Points at "languages" at first and is reassigned to "user_message" partway through onClick.
	 */
	SharedPreferences preferences;
	private String username;
	private String password;
	private String host_number;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.language_g18);
		preferences = getSharedPreferences("languages", Activity.MODE_PRIVATE);
		english = (Button) findViewById(R.id.english);
		chinese = (Button) findViewById(R.id.chinese);
		english.setOnClickListener(this);
		chinese.setOnClickListener(this);
	}

	@Override
	public void onClick(View view)
	{
		Resources resources = getResources();
		Configuration config = resources.getConfiguration();
		DisplayMetrics dm = resources.getDisplayMetrics();
		String language = "";
		switch (view.getId())
		{
		case R.id.english:
			config.locale = Locale.ENGLISH;
			language = "ENGLISH";
			break;
		case R.id.chinese:
			config.locale = Locale.SIMPLIFIED_CHINESE;
			language = "CHINESE";
			break;
		default:
			break;
		}
		// Applied before the area labels are built below, so getString returns text in the chosen
		// locale.
		getBaseContext().getResources().updateConfiguration(config, dm);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("language", language);
		editor.commit();
		// The field is switched to the user preferences only after the language has been
		// committed.
		preferences = getSharedPreferences("user_message", Activity.MODE_PRIVATE);
		username = preferences.getString("name", "");
		password = preferences.getString("password", "");
		host_number = preferences.getString("hostnum", "");

		// One Area object is reused for every write. Numbers run from 0 to 98, each labelled i + 1
		// followed by the area_call string, so number 0 gets "1" plus that text. Every other field
		// is set to the same default each time.
		Area area = new Area();
		for (int i = 0; i < 99; i++)
		{
			area.setUsername(username);
			area.setNumber(i);
			area.setIsSound(1);
			area.setType(1);
			area.setCode("130");
			area.setHostnum(host_number);
			area.setMess((i + 1) + getResources().getString(R.string.area_call));
			area.setPassword(password);
			DBHelper.getInstance(this).UpdateAreaMess(area);
		}
		// The screen closes before LoginActivity starts, so going back does not return here.
		finish();
		startActivity(new Intent(this, LoginActivity.class));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// After TabMainActivity is started and this screen finishes, the key is still passed on to
		// super.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			Intent intent = new Intent(this, TabMainActivity.class);
			startActivity(intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
