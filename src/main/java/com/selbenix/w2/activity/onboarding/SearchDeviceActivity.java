package com.selbenix.w2.activity.onboarding;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.selbenix.w18.R;
import com.selbenix.w2.activity.BaseActivity;
import com.selbenix.w2.utils.DialogManager;
import com.xpg.ui.utils.ToastUtils;

/**
 * 一键配置：把设备连入输入的 Wi-Fi，成功后回到设备列表（列表在 onResume 中刷新）
 */
public class SearchDeviceActivity extends BaseActivity implements View.OnClickListener {

	private EditText etSsid;
	private EditText etKey;
	private ProgressDialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_device_w2);
		etSsid = (EditText) findViewById(R.id.et_wifi_ssid);
		etKey = (EditText) findViewById(R.id.et_wifi_key);
		findViewById(R.id.btn_search_back).setOnClickListener(this);
		findViewById(R.id.btn_configure).setOnClickListener(this);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.screen_configuring));
		progressDialog.setCancelable(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_search_back:
				finish();
				break;
			case R.id.btn_configure:
				String ssid = etSsid.getText().toString();
				if (TextUtils.isEmpty(ssid)) {
					ToastUtils.showShort(this, getString(R.string.screen_ssid_empty));
					return;
				}
				DialogManager.showDialog(this, progressDialog);
				mCenter.cSetAirLink(ssid, etKey.getText().toString());
				break;
		}
	}

	@Override
	protected void didSetDeviceOnboarding(int error, String errorMessage, String mac, String did) {
		DialogManager.dismissDialog(this, progressDialog);
		if (error == 0) {
			ToastUtils.showShort(this, getString(R.string.screen_config_success));
			finish();
		} else {
			ToastUtils.showShort(this, getString(R.string.screen_config_failed));
		}
	}
}
