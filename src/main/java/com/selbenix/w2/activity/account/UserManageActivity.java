/*
 * Account screen that shows the stored user name and sends password changes, whose outcome arrives
 * in didChangeUserPassword. It logs out by clearing every stored credential before returning to
 * LoginActivity.
 */
package com.selbenix.w2.activity.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selbenix.w18.R;
import com.selbenix.w2.activity.BaseActivity;
import com.selbenix.w2.utils.Historys;
import com.xpg.common.system.IntentUtils;
import com.xpg.ui.utils.ToastUtils;

/**
 * 账号管理：显示当前用户，修改密码，注销
 */
public class UserManageActivity extends BaseActivity implements View.OnClickListener {

	private EditText etNewPassword;
	private String newPassword;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_manage_w2);
		((TextView) findViewById(R.id.tv_user_name)).setText(getString(R.string.screen_current_user, setmanager.getUserName()));
		etNewPassword = (EditText) findViewById(R.id.et_new_password);
		findViewById(R.id.btn_user_back).setOnClickListener(this);
		findViewById(R.id.btn_change_password).setOnClickListener(this);
		findViewById(R.id.btn_logout).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_user_back:
				finish();
				break;
			case R.id.btn_change_password:
				// The new password is kept in a field so the callback can save it only after the
				// change is accepted.
				newPassword = etNewPassword.getText().toString();
				if (TextUtils.isEmpty(newPassword)) {
					ToastUtils.showShort(this, getString(R.string.screen_password_empty));
					return;
				}
				// Uses the uid and token stored at login; the stored password stays unchanged
				// until success comes back.
				mCenter.cChangeUserPassword(setmanager.getUid(), setmanager.getToken(), newPassword);
				break;
			case R.id.btn_logout:
				mCenter.cLogout();
				// Clearing the token, name, password and uid leaves no old session data for the
				// login screen to reuse.
				setmanager.setToken("");
				setmanager.setUserName("");
				setmanager.setPassword("");
				setmanager.setUid("");
				// LoginActivity is started before Historys.exit(), and it only registers with
				// Historys in its own onCreate, which runs after this click handler returns.
				IntentUtils.getInstance().startActivity(this, LoginActivity.class);
				// 关闭已打开的 Wi-Fi 界面（包括本界面），返回时不再回到已注销账号的设备界面
				Historys.exit();
				break;
		}
	}

	@Override
	protected void didChangeUserPassword(int error, String errorMessage) {
		// On error the field keeps its text so the user can try again.
		if (error == 0) {
			setmanager.setPassword(newPassword);
			etNewPassword.setText("");
			ToastUtils.showShort(this, getString(R.string.screen_password_changed));
		} else {
			ToastUtils.showShort(this, getString(R.string.screen_password_change_failed));
		}
	}
}
