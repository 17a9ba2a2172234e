/*
 * Shows and changes a per-user on/off flag. The value stored by DBHelper.queryIllegal sets the
 * check box and its description. Toggling the box only changes the description. The confirm button
 * stores "1" or "0", sends password plus "851" or "850" to the host number through SendMess.send,
 * and closes the screen.
 */
package com.selbenix.g18.kr8218;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.selbenix.g18.db.DBHelper;
import com.selbenix.g18.utils.SendMess;
import com.selbenix.w18.R;

public class IllegalActivity extends Activity
{
	private TextView describe;
	private Button sure;
	private CheckBox illegal;
	private String username;
	private String password;
	private String host_number;
	SharedPreferences sharedPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.illegal_g18);

		// Empty strings are used for any key that was never saved.
		sharedPreferences = getSharedPreferences("user_message", Activity.MODE_PRIVATE);
		username = sharedPreferences.getString("name", "");
		password = sharedPreferences.getString("password", "");
		host_number = sharedPreferences.getString("hostnum", "");

		sure = (Button) findViewById(R.id.illegal_sure);
		illegal = (CheckBox) findViewById(R.id.illegal_check);
		describe = (TextView) findViewById(R.id.describe_text);
		String type = DBHelper.getInstance(this).queryIllegal(username);
		// Only "0" and "1" are handled; any other stored value leaves the box and text as the
		// layout defines them.
		if (type.equals("0"))
		{
			illegal.setChecked(false);
			describe.setText(getResources().getString(R.string.close));
		}
		else if (type.equals("1"))
		{
			illegal.setChecked(true);
			describe.setText(getResources().getString(R.string.open));
		}
		sure.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				// Nothing is saved or sent until this button is pressed; the stored value and the
				// sent code always match the box's final state.
				if (illegal.isChecked())
				{
					DBHelper.getInstance(getApplication()).changeIllegal(username, "1");
					SendMess.send(password + "851", host_number);
				}
				else
				{
					DBHelper.getInstance(getApplication()).changeIllegal(username, "0");
					SendMess.send(password + "850", host_number);
				}
				finish();
			};
		});
		// Keeps the description in step with the box while the user toggles it before confirming.
		illegal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				if (isChecked)
				{
					describe.setText(getResources().getString(R.string.open));
				}
				else
				{
					describe.setText(getResources().getString(R.string.close));
				}
			}
		});
	}
}
