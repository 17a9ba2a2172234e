/*
 * Lets the user choose between an SMS flow and a Wi-Fi flow at startup. Each button opens the
 * matching login or registration screen, stores the choice under "gsm_wifi_out" in mPawdsp, and
 * finishes. Leaving from here takes two back presses.
 */
package com.selbenix.w2.activity.but;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.selbenix.g18.kr8218.RegistActivity;
import com.selbenix.w18.R;
import com.selbenix.w2.activity.BaseActivity;
import com.selbenix.w2.activity.account.LoginActivity;
import com.selbenix.w2.activity.device.DeviceListActivity;
import com.selbenix.w2.utils.Historys;
import com.selbenix.w2.utils.PermissionsManager;
import com.selbenix.w2.utils.PermissionsResultAction;
import com.xpg.common.system.IntentUtils;
import com.xpg.common.useful.StringUtils;

public class XuanZheActivity extends BaseActivity implements View.OnClickListener {
    private Button tv_sms;
    private Button tv_wifi;
    private SharedPreferences preferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xuanzhe);
        // Private "userConfig" preferences, read only for "newrun" in onClick.
        preferences = getSharedPreferences("userConfig", Context.MODE_PRIVATE);
        initView();
        initData();

        // Asks for the manifest's permissions at launch; both callbacks are empty, so the outcome
        // does not change the flow.
        PermissionsManager.getInstance().requestAllManifestPermissionsIfNecessary(this, new PermissionsResultAction() {
            @Override
            public void onGranted() {

            }

            @Override
            public void onDenied(String permission) {

            }
        });
    }

    private void initView() {
        tv_sms = (Button) findViewById(R.id.tv_sms);
        tv_wifi = (Button) findViewById(R.id.tv_wifi);
    }

    private void initData() {
        tv_sms.setOnClickListener(this);
        tv_wifi.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sms:
                // "newrun" defaults to "0"; only "1" opens the g18 LoginActivity, and any other
                // value opens registration.
                String s = preferences.getString("newrun", "0");
                if ("1".equals(s)) {
                    startActivity(new Intent(this, com.selbenix.g18.kr8218.LoginActivity.class));
                } else {
                    startActivity(new Intent(this, RegistActivity.class));
                }

                // commit writes synchronously before finish; this branch stores "2" and the Wi-Fi
                // branch stores "1".
                mPawdsp.edit().putString("gsm_wifi_out","2").commit();
                finish();
                break;

            case R.id.tv_wifi:
                // 是wifi

                if(StringUtils.isEmpty(setmanager.getToken())) {
                    IntentUtils.getInstance().startActivity(this, LoginActivity.class);
                } else {
                    // 如果登陆过, 自动登陆, 跳过login页面
                    Intent intent = new Intent(this, DeviceListActivity.class);
                    intent.putExtra("autoLogin",true);
                    startActivity(intent);
                }
                mPawdsp.edit().putString("gsm_wifi_out","1").commit();
                finish();
                break;
        }
    }
    @Override
    public void onBackPressed() {
        // The first press sets isExit, shows a tip and posts message 0 to the inherited handler
        // after 2000 ms; a press while isExit is still true opens the home screen and calls
        // Historys.exit().
        if (!isExit) {
            isExit = true;
            Toast.makeText(getApplicationContext(), getString(R.string.tip_exit),
                    Toast.LENGTH_SHORT).show();
            handler.sendEmptyMessageDelayed(0, 2000);
        } else {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            // FLAG_ACTIVITY_NEW_TASK is set on the home intent before it starts.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            Historys.exit();
        }
    }
}
