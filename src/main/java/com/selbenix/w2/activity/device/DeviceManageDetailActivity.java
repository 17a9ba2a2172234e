package com.selbenix.w2.activity.device;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.selbenix.w18.R;
import com.selbenix.w2.activity.BaseActivity;
import com.xpg.ui.utils.ToastUtils;

/**
 * 设备详情：显示设备名称和 MAC，可修改设备名称（备注名）
 */
public class DeviceManageDetailActivity extends BaseActivity implements View.OnClickListener {

	private EditText etName;
	private GizWifiDevice device;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_manage_detail_w2);
		String did = getIntent().getStringExtra("did");
		for (GizWifiDevice d : GizWifiSDK.sharedInstance().getDeviceList()) {
			if (d.getDid().equals(did)) {
				device = d;
			}
		}
		if (device == null) {
			finish();
			return;
		}
		etName = (EditText) findViewById(R.id.et_device_name);
		// 没有备注名时显示产品名
		etName.setText(TextUtils.isEmpty(device.getRemark()) ? device.getProductName() : device.getRemark());
		((TextView) findViewById(R.id.tv_device_mac)).setText(getString(R.string.screen_device_mac, getIntent().getStringExtra("mac")));
		findViewById(R.id.btn_device_back).setOnClickListener(this);
		findViewById(R.id.btn_device_save).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_device_back:
				finish();
				break;
			case R.id.btn_device_save:
				String name = etName.getText().toString().trim();
				if (TextUtils.isEmpty(name)) {
					ToastUtils.showShort(this, getString(R.string.screen_name_empty));
					return;
				}
				mCenter.cUpdateRemark(setmanager.getUid(), setmanager.getToken(), device.getDid(), device.getPasscode(), name);
				break;
		}
	}

	@Override
	public void didBindDevice(int error, String errorMessage, String did) {
		if (error == 0) {
			ToastUtils.showShort(this, getString(R.string.screen_rename_success));
			finish();
		} else {
			ToastUtils.showShort(this, getString(R.string.screen_rename_failed));
		}
	}
}
