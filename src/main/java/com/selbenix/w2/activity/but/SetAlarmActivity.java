/*
 * Edits one alarm number entry that is passed in by intent and sends it to the device as a single
 * encoded value. The number and its type flags fill the form, and the CID toggle cannot be on with
 * phone, SMS or RFID. On confirm, the number is filtered, given a length prefix, padded to 32 hex
 * digits and followed by a one-byte type mask. The result is encoded and sent under the key from
 * "autoswitch", and then the screen finishes. A handler with the same message pattern as the other
 * screens refreshes mWeekRepeatAdapter when status data is present.
 */
package com.selbenix.w2.activity.but;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.selbenix.w18.R;
import com.selbenix.w2.activity.BaseActivity;
import com.selbenix.w2.activity.bean.AlarmNumBean;
import com.selbenix.w2.adapter.WeekRepeatAdapter2;
import com.xpg.common.useful.ByteUtils;
import com.xpg.ui.utils.ToastUtils;
import com.xtremeprog.xpgconnect.XPGWifiBinary;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;

public class SetAlarmActivity extends BaseActivity implements View.OnClickListener {
    private String mAutoswitch;
    private ImageView ivBack;
    private Button set_alarm_bt;
    private EditText set_alarm_edittext;
    private ToggleButton set_alarm_tbphone_flag;
    private ToggleButton set_alarm_tbpsms_flag;
    private ToggleButton set_alarm_tbrfid_flag;
    private ToggleButton set_alarm_tbcid_flag;
    private AlarmNumBean mAlarmnumbean;
    private WeekRepeatAdapter2 mWeekRepeatAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setalarm);
        // Both extras must be present: initView calls getNum and getType on the bean directly.
        mAlarmnumbean = (AlarmNumBean) getIntent().getSerializableExtra("alarmnumbean");
        mAutoswitch = getIntent().getStringExtra("autoswitch");
        initView();
        initData();
    }


    /**
     * msg.what holds the constant's ordinal and is mapped back through values().
     */
    private enum handler_key {
        UPDATE_UI, UNLOCK, RECEIVED, EDIT_BUFANG, EDIT_CHEFANG
    }

    private void initView() {
        set_alarm_edittext = (EditText) findViewById(R.id.set_alarm_edittext);
        ivBack = (ImageView) findViewById(R.id.setalarm_ivBack);
        set_alarm_tbphone_flag = (ToggleButton) findViewById(R.id.set_alarm_tbphone_flag);
        set_alarm_tbpsms_flag = (ToggleButton) findViewById(R.id.set_alarm_tbpsms_flag);
        set_alarm_tbrfid_flag = (ToggleButton) findViewById(R.id.set_alarm_tbrfid_flag);
        set_alarm_tbcid_flag = (ToggleButton) findViewById(R.id.set_alarm_tbcid_flag);
        set_alarm_bt = (Button) findViewById(R.id.set_alarm_bt);
        set_alarm_edittext.setText(mAlarmnumbean.getNum());
        String type = mAlarmnumbean.getType();
        // If the type text contains the CID label, only CID is checked. Otherwise phone, SMS and
        // RFID are each checked on their own label.
        if (type.contains(getResources().getString(R.string.alarm_cid))) {
            set_alarm_tbcid_flag.setChecked(true);
        } else {
            if (type.contains(getResources().getString(R.string.alarm_phone))) {
                set_alarm_tbphone_flag.setChecked(true);
            }
            if (type.contains(getResources().getString(R.string.alarm_sms))) {
                set_alarm_tbpsms_flag.setChecked(true);
            }

            if (type.contains(getResources().getString(R.string.alarm_rfid))) {
                set_alarm_tbrfid_flag.setChecked(true);
            }
        }
    }

    private void initData() {
        set_alarm_bt.setText(R.string.queding);
        ivBack.setOnClickListener(this);
        set_alarm_bt.setOnClickListener(this);
        set_alarm_tbphone_flag.setOnClickListener(this);
        set_alarm_tbpsms_flag.setOnClickListener(this);
        set_alarm_tbrfid_flag.setOnClickListener(this);
        set_alarm_tbcid_flag.setOnClickListener(this);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setalarm_ivBack:// 返回按钮
                finish();
                break;
            case R.id.set_alarm_bt:
                // 校验号码
                if ("".equals(set_alarm_edittext.getText().toString())) {
                    ToastUtils.showLong(getApplicationContext(), R.string.number_can_not_be_empty);
                    return;
                }
                // '*' becomes 'A', and every character other than 'A' and digits is dropped, so
                // "*12-3#" becomes "A123". Input made only of other characters passes the empty
                // check and yields an empty number.
                String select_number = set_alarm_edittext.getText().toString().replace('*','A').replaceAll("[^A\\d]","");
                String number_length = ByteUtils.int2HaxString(select_number.length());// 算出字符串长度
                StringBuffer select_number_byteBuffer = new StringBuffer();
                select_number_byteBuffer.append(select_number);
                // Pads with '0' to 32 characters, so "A123" gains 28 zeros. A number longer than
                // 32 characters is neither padded nor cut.
                if (32 - select_number.length() > 0) {
                    for (int i = 0; i < 32 - select_number.length(); i++) {
                        select_number_byteBuffer.append("0");
                    }
                }
                // Builds four bits, most significant first, in the order CID, RFID, SMS, phone.
                StringBuffer select_number_type = new StringBuffer();
                if (set_alarm_tbcid_flag.isChecked()) {
                    select_number_type.append("1");
                } else {
                    select_number_type.append("0");
                }
                if (set_alarm_tbrfid_flag.isChecked()) {
                    select_number_type.append("1");
                } else {
                    select_number_type.append("0");
                }
                if (set_alarm_tbpsms_flag.isChecked()) {
                    select_number_type.append("1");
                } else {
                    select_number_type.append("0");
                }
                if (set_alarm_tbphone_flag.isChecked()) {
                    select_number_type.append("1");
                } else {
                    select_number_type.append("0");
                }
                // At least one type must be on.
                if ("0000".equals(select_number_type.toString())) {
                    ToastUtils.showLong(getApplicationContext(), R.string.please_alarm_type);
                    return;
                }
                // Converts the bits to a hex digit and prefixes "0" to make one byte: CID alone,
                // "1000", gives "08", and phone plus SMS, "0011", gives "03".
                String select_number_type_hex = "0" + Long.toHexString(Long.parseLong(select_number_type.toString(), 2));
                // The payload is the length, then 32 number digits, then the type byte. "A123"
                // with phone alone is int2HaxString(4) + "A123" + 28 zeros + "01"; 'A' is a valid
                // hex digit, so HexString2Bytes keeps it as a nibble.
                String set_alarm_string = number_length + select_number_byteBuffer.toString() + select_number_type_hex;
                String set_alarm_string_xmpp = XPGWifiBinary.encode(ByteUtils.HexString2Bytes(set_alarm_string));
                // Sends under the key from "autoswitch" and finishes without waiting for a reply.
                mCenter.cWeekRepeat2(mXpgWifiDevice, mAutoswitch, set_alarm_string_xmpp);
                finish();
                break;
            // Turning phone, SMS or RFID on clears CID, and turning CID on clears the other three.
            // Turning a toggle off leaves the others alone.
            case R.id.set_alarm_tbphone_flag:
                if (set_alarm_tbphone_flag.isChecked()) {
                    set_alarm_tbcid_flag.setChecked(false);
                }
                break;
            // 短信警报
            case R.id.set_alarm_tbpsms_flag:
                if (set_alarm_tbpsms_flag.isChecked()) {
                    set_alarm_tbcid_flag.setChecked(false);
                }
                break;
            case R.id.set_alarm_tbrfid_flag:
                if (set_alarm_tbrfid_flag.isChecked()) {
                    set_alarm_tbcid_flag.setChecked(false);
                }
                break;
            case R.id.set_alarm_tbcid_flag:
                if (set_alarm_tbcid_flag.isChecked()) {
                    set_alarm_tbphone_flag.setChecked(false);
                    set_alarm_tbpsms_flag.setChecked(false);
                    set_alarm_tbrfid_flag.setChecked(false);
                }
                break;

        }

    }

    @Override
    public void onResume() {

        super.onResume();
        mXpgWifiDevice.setListener(deviceListener);
        // Requests an adapter refresh each time the screen resumes.
        handler.sendEmptyMessage(handler_key.UPDATE_UI.ordinal());
    }

    /**
     * Static, so these maps are shared by every instance of this class.
     */
    protected static ConcurrentHashMap<String, Object> statuMap;
    protected static ConcurrentHashMap<String, Object> deviceDataMap;
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            handler_key key = handler_key.values()[msg.what];
            switch (key) {
                // UNLOCK only re-posts UPDATE_UI.
                case UNLOCK:
                    handler.sendEmptyMessage(handler_key.UPDATE_UI.ordinal());
                    break;
                // Refreshes the adapter only when statuMap exists and holds at least one entry.
                case UPDATE_UI:
                    if (statuMap != null) {
                        if (statuMap.size() > 0) {
                            mWeekRepeatAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
                // Parses the "data" entry into statuMap and then refreshes. If the entry is
                // missing, or on a JSONException, nothing is refreshed.
                case RECEIVED:
                    try {
                        if (deviceDataMap.get("data") != null) {
                            inputDataToMaps(statuMap, (String) deviceDataMap.get("data"));
                            handler.sendEmptyMessage(handler_key.UPDATE_UI.ordinal());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }

        ;
    };

}
