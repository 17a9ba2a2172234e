/*
 * Registration screen that checks the two password entries, stores a new user record with fixed
 * default delay and CID values through DBHelper, and then returns to LoginActivity. On a
 * successful insert it also writes a flag to the userConfig preferences before leaving. The
 * on-screen back button and the hardware back key both return to the login screen without saving
 * anything.
 */
package com.selbenix.g18.kr8218;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.selbenix.g18.bean.BaseSet;
import com.selbenix.g18.db.DBHelper;
import com.selbenix.w18.R;

public class RegistActivity extends Activity
{
	private EditText username;
	private EditText password;
	private EditText hostnum;
	private EditText repassword;
	private ImageButton back;
	private Button sure;
	public static String action = "RegistActivity.action";

	/** 存储参数 */
	SharedPreferences preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regist_g18);

		preferences = getSharedPreferences("userConfig", Activity.MODE_PRIVATE);

		username = (EditText) this.findViewById(R.id.regist_username);
		password = (EditText) this.findViewById(R.id.regist_password);
		hostnum = (EditText) this.findViewById(R.id.regist_hostnum);
		repassword = (EditText) this.findViewById(R.id.regist_repeat);
		back = (ImageButton) this.findViewById(R.id.regist_back);
		sure = (Button) this.findViewById(R.id.regist_ok);

		back.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(RegistActivity.this, LoginActivity.class);
				startActivity(intent);
				finish();
			}
		});
		sure.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Checks run in order: mismatch first, then length, so "1234"/"1235" reports a
				// mismatch while "123"/"123" reports the length error; username and host number
				// are not checked at all.
				if (!password.getText().toString().equals(repassword.getText().toString()))
				{
					Toast.makeText(getApplication(), getResources().getString(R.string.password_not_match), Toast.LENGTH_SHORT).show();
				}
				else if (password.getText().toString().length() != 4)
				{
					Toast.makeText(getApplication(), getResources().getString(R.string.password_length_error4), Toast.LENGTH_SHORT).show();
				}
				else
				{
					BaseSet set = new BaseSet();
					set.setUsername(username.getText().toString());
					set.setHostpass(password.getText().toString());
					set.setHostnum(hostnum.getText().toString());
					// New users start with delay values "00" and CID "0000" rather than anything
					// typed on this screen.
					set.setDelaycall("00");
					set.setDelayarm("00");
					set.setCID("0000");
					long result = DBHelper.getInstance(RegistActivity.this).addUser(set, "1");
					// A result of -1 is shown as an existing user and keeps the form open, so the
					// user can edit the fields and retry.
					if (result == -1)
					{
						Toast.makeText(RegistActivity.this, getResources().getString(R.string.user_exists), Toast.LENGTH_SHORT).show();
					}
					else
					{

						// The newrun flag is set only after the record is stored; commit writes it
						// synchronously before the login screen starts.
						SharedPreferences.Editor editor = preferences.edit();
						editor.putString("newrun", "1");
						editor.commit();

						Intent intent = new Intent(RegistActivity.this, LoginActivity.class);
						startActivity(intent);
						finish();
					}
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (KeyEvent.KEYCODE_BACK == keyCode)
		{
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			finish();
			return true;
		}
		else
		{
			return super.onKeyDown(keyCode, event);
		}
	}
}
