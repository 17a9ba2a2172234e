/*
 * Login screen for the cloud account. onClick checks the fields and sends the login through
 * CmdCenter; the result arrives later in didUserLogin through BaseActivity's SDK listener. On
 * success, the name and password captured at click time and the returned uid and token are saved
 * to SettingManager before the device list opens.
 */
package com.selbenix.w2.activity.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.selbenix.w18.R;
import com.selbenix.w2.activity.BaseActivity;
import com.selbenix.w2.activity.device.DeviceListActivity;
import com.xpg.common.system.IntentUtils;
import com.xpg.ui.utils.ToastUtils;

/**
 * 云端账号登录：成功后保存账号信息并打开设备列表
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private EditText etName;
	private EditText etPassword;
	private Button btnLogin;
	private String name;
	private String password;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_w2);
		etName = (EditText) findViewById(R.id.et_login_name);
		etPassword = (EditText) findViewById(R.id.et_login_password);
		btnLogin = (Button) findViewById(R.id.btn_login);
		btnLogin.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the name is trimmed; the password is sent exactly as typed.
		name = etName.getText().toString().trim();
		password = etPassword.getText().toString();
		if (TextUtils.isEmpty(name) || TextUtils.isEmpty(password)) {
			ToastUtils.showShort(this, getString(R.string.screen_login_empty));
			return;
		}
		mCenter.cLogin(name, password);
	}

	@Override
	protected void didUserLogin(int error, String errorMessage, String uid, String token) {
		// Error 0 means success; any other code only shows a toast and leaves the form open for
		// another try.
		if (error == 0) {
			setmanager.setUserName(name);
			setmanager.setPassword(password);
			setmanager.setUid(uid);
			setmanager.setToken(token);
			IntentUtils.getInstance().startActivity(this, DeviceListActivity.class);
			// Finishing keeps Back from returning to the login form.
			finish();
		} else {
			ToastUtils.showShort(this, getString(R.string.screen_login_failed));
		}
	}
}
