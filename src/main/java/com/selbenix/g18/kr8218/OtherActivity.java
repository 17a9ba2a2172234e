/*
 * Settings screen that shows the current user's name, host number and password from the
 * "user_message" preferences. It offers switching user, changing host number, changing language,
 * or moving to the network device flow. The host number and password labels are reloaded from the
 * database when a change broadcast arrives. Every screen switch also finishes the tab host through
 * the static TabMainActivity.tabMainActivity reference, so that reference must be set before these
 * buttons are used.
 */
package com.selbenix.g18.kr8218;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selbenix.g18.bean.BaseSet;
import com.selbenix.g18.db.DBHelper;
import com.selbenix.g18.dialog.ChangeHostNumDialog;
import com.selbenix.g18.dialog.PasswordActivity;
import com.selbenix.w18.R;
import com.selbenix.w2.activity.BaseActivity;
import com.selbenix.w2.activity.device.DeviceListActivity;
import com.selbenix.w2.utils.StringUtils;

public class OtherActivity extends Activity implements View.OnClickListener{
	private Button changeusername,changehostnum,changelanguage,go_wifi;
	private TextView other_username,other_hostnum,other_password;
	SharedPreferences sharedPreferences;
	private String username,password,host_number;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.other_g18);
		
		sharedPreferences = getSharedPreferences("user_message", MODE_PRIVATE);
		username = sharedPreferences.getString("name", "");
		password = sharedPreferences.getString("password", "");
		host_number = sharedPreferences.getString("hostnum", "");
		
		changeusername = (Button)findViewById(R.id.other_changeuser);
		changehostnum = (Button)findViewById(R.id.other_changehostnum);
		changelanguage = (Button)findViewById(R.id.other_changelanguage);
		go_wifi = (Button) findViewById(R.id.other_go_wifi);
		
		other_username = (TextView)findViewById(R.id.other_username);
		other_hostnum = (TextView)findViewById(R.id.other_hostnum);
		other_password = (TextView)findViewById(R.id.other_password);
		
		other_username.setText(username);
		other_hostnum.setText(host_number);
		other_password.setText(password);
		
		changeusername.setOnClickListener(this);
		changehostnum.setOnClickListener(this);
		changelanguage.setOnClickListener(this);
		go_wifi.setOnClickListener(this);
		
		IntentFilter filter = new IntentFilter(ChangeHostNumDialog.action);
		registerReceiver(broadcastReceiver, filter);
		
		IntentFilter filter1 = new IntentFilter(PasswordActivity.action);
		registerReceiver(broadcastReceiver, filter1);
		
	}

	//广播接收器，接收修改后的host number和密码
		BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context arg0, Intent arg1) {
				
				BaseSet baseSet = DBHelper.getInstance(getApplicationContext()).queryBaseSet(username);
				other_hostnum.setText(baseSet.getHostnum());
				other_password.setText(baseSet.getHostpass());
			}
		};
	@Override
	public void onClick(View v) {
		Intent intent ;
		switch (v.getId()) {
		case R.id.other_changeuser:
			
			intent = new Intent(OtherActivity.this, LoginActivity.class);
			startActivity(intent);
			// Finishes the tab host as well as this screen, so the user list opens with no tab
			// screens left behind it.
			TabMainActivity.tabMainActivity.finish();
			finish();
			break;
		case R.id.other_changehostnum:
			// Only opens the dialog, and the labels change later through the broadcast.
			new ChangeHostNumDialog().dialog(OtherActivity.this, username);
			
			break;
		case R.id.other_changelanguage:
			
			intent = new Intent(OtherActivity.this, LanguageActivity.class);
			startActivity(intent);
			TabMainActivity.tabMainActivity.finish();
			finish();
			break;
		case R.id.other_go_wifi:
			// Uses the same token check as the user list: an empty token leads to account login,
			// otherwise the device list opens with autoLogin.
			if (StringUtils.isEmpty(BaseActivity.setmanager.getToken())) {
				intent = new Intent(OtherActivity.this,
						com.selbenix.w2.activity.account.LoginActivity.class);
			} else {
				intent = new Intent(OtherActivity.this,
						DeviceListActivity.class);
				intent.putExtra("autoLogin", true);
				
			}
			startActivity(intent);
			TabMainActivity.tabMainActivity.finish();
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Swallowed so that a failed unregister does not stop super.onDestroy.
		try {
			unregisterReceiver(broadcastReceiver);
		} catch (Exception e) {
		}
		super.onDestroy();
	}

}
