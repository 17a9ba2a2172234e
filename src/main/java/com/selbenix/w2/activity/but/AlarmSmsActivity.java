/*
 * Shows and edits up to three alarm SMS numbers kept in the device slots SMSNum1 to SMSNum3. On
 * resume it requests the device status several times and starts a timeout. Data that arrives
 * through didReceiveData is parsed on the handler, and UPDATE_UI rebuilds the list, map (number to
 * slot key) and keys (free slots). Add, edit and swipe-delete each turn a row position into a slot
 * key through getDuiYingKey and then write to the device through mCenter. If no status arrives
 * before the timeout, the disconnect dialog leads back to the device list.
 */
package com.selbenix.w2.activity.but;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.DigitsKeyListener;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.selbenix.w18.R;
import com.selbenix.w2.activity.BaseActivity;
import com.selbenix.w2.activity.device.DeviceListActivity;
import com.selbenix.w2.activity.zuohua.SwipeMenu;
import com.selbenix.w2.activity.zuohua.SwipeMenuCreator;
import com.selbenix.w2.activity.zuohua.SwipeMenuItem;
import com.selbenix.w2.activity.zuohua.SwipeMenuListView;
import com.selbenix.w2.utils.DialogManager;
import com.xpg.common.system.IntentUtils;
import com.xpg.common.useful.ByteUtils;
import com.xtremeprog.xpgconnect.XPGWifiBinary;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;

public class AlarmSmsActivity extends BaseActivity implements View.OnClickListener {


    private ImageView ivBack;
    private ImageView iv_add;
    private SwipeMenuListView lv_alarmsms;
    /**
     * Maps each shown number to the slot key it was read from, and is rebuilt on every UI update.
     * If two slots hold the same number, the later slot's key replaces the earlier one.
     */
    HashMap<String, String> map = new HashMap<String, String>();
    /**
     * Slot keys that hold no number, in slot order. Each UI update refills it with all three keys
     * and then removes each filled slot. getDuiYingKey takes the first key for a new entry.
     */
    private ArrayList<String> keys = new ArrayList<String>();




    private boolean isLock = false;
    /**
     * Time in milliseconds after which the status requests count as failed and the disconnect
     * dialog is shown.
     */
    private int GetStatueTimeOut = 15 * 1000;
    /**
     * Numbers in slot order, with '*' restored, exactly as listed. A row position is an index into
     * this list.
     */
    private List<String> alarmSmslist = new ArrayList<String>();
    private ProgressDialog progressDialogRefreshing;
    private Dialog mDisconnectDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarmnum);
        initView();
        initEvent();
    }


    @SuppressWarnings("deprecation")
    private void initView() {
        ivBack = (ImageView) findViewById(R.id.ivBack);
        iv_add = (ImageView) findViewById(R.id.iv_add);
        TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(getResources().getString(R.string.alarm_sms_title));

        lv_alarmsms = (SwipeMenuListView) findViewById(R.id.lv_alarmnum);

        // Each row gets one swipe action: a delete item with a red background, 90 dp wide after
        // conversion to pixels.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(dp2px(90));
                deleteItem.setIcon(R.drawable.ic_delete);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };

        lv_alarmsms.setMenuCreator(creator);
        lv_alarmsms
                .setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                    @Override
                    public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                        // The position of an existing row is always below the list size, so the
                        // key comes from map and not from the free keys.
                        String key = getDuiYingKey(position);
                        try {
                            // Writes a fixed hex payload, encoded as the SDK binary string, to
                            // that row's slot. A failure is only printed.
                            String encode = XPGWifiBinary.encode(ByteUtils.HexString2Bytes("000000000000000000000000000000000001"));
                            mCenter.cWrite(mXpgWifiDevice, key, encode);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    private void initEvent() {

        lv_alarmsms.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {
                // Tapping a row opens an edit dialog filled with that row's number.
                final Dialog dialog = new Dialog(AlarmSmsActivity.this);
                View v = View.inflate(AlarmSmsActivity.this, R.layout.dialog_change_edit_number, null);
                final EditText et_num = (EditText) v.findViewById(R.id.et_change_num);
                // Only digits and '*' can be typed into the field.
                et_num.setKeyListener(DigitsKeyListener.getInstance("1234567890*"));
                et_num.setText(alarmSmslist.get(position));
                // Moves the cursor to the end of the existing number.
                et_num.setSelection(et_num.getText().toString().length());
                Button btn_cancel = (Button) v.findViewById(R.id.btn_change_cancel);
                Button btn_confirm = (Button) v.findViewById(R.id.btn_change_confirm);

                btn_cancel.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                btn_confirm.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        if (et_num.getText().toString().trim().equals("")) {
                            et_num.setError(getResources().getString(R.string.number_can_not_be_empty));
                        } else {


                            // The payload stores '*' as 'A' and drops every character that is not
                            // a digit or 'A'. For example, "123*" becomes "123A" of length 4, and
                            // the buffer is padded with 28 zeros to 32 characters. The
                            // int2HaxString length string goes in front, then the hex is turned
                            // into bytes and encoded. A number longer than 32 characters gets no
                            // padding, so its payload is longer.
                            String numString = et_num.getText().toString().replace('*', 'A');
                            String patternString = "[^A\\d]";
                            String Num = numString.replaceAll(patternString, "");//电话号码

                            String iSize = ByteUtils.int2HaxString(Num.length());
                            StringBuffer buffer = new StringBuffer();
                            buffer.append(Num);
                            int i = 32 - Num.length();
                            if (i > 0) {
                                for (int j = 0; j < i; j++) {
                                    buffer.append("0");
                                }
                            }

                            String bDesc = XPGWifiBinary.encode(ByteUtils.HexString2Bytes(iSize + buffer.toString()));

                            // An existing row, so getDuiYingKey returns the slot this number was
                            // read from.
                            String keyAt = getDuiYingKey(position);

                            mCenter.cWeekRepeat2(mXpgWifiDevice, keyAt, bDesc);
                            dialog.dismiss();
                        }
                    }
                });

                // The dialog has no title bar and can be closed only by its two buttons.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.setContentView(v);
                dialog.show();

            }
        });


        ivBack.setOnClickListener(this);
        iv_add.setOnClickListener(this);

        // Shown while status is being fetched. It is dismissed by UPDATE_UI or DISCONNECTED.
        progressDialogRefreshing = new ProgressDialog(this);
        progressDialogRefreshing.setMessage(getResources().getString(
                R.string.loging));

        // Its button opens the device list and closes this screen.
        mDisconnectDialog = DialogManager.getDisconnectDialog(this,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        DialogManager.dismissDialog(AlarmSmsActivity.this,
                                mDisconnectDialog);
                        IntentUtils.getInstance().startActivity(
                                AlarmSmsActivity.this, DeviceListActivity.class);
                        finish();
                    }
                });
    }

    @Override
    public void onResume() {
        // Runs on every return to the screen, not only after onCreate, so the status is fetched
        // again each time.
        refreshMainControl();
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;

            case R.id.iv_add:
                // The device has only three SMS slots. Adding is blocked once all three are
                // filled or taken by adds that the device has not reported yet.
                if (alarmSmslist.size() >= 3 || keys.isEmpty()) {
                    Toast.makeText(AlarmSmsActivity.this, getResources().getString(R.string.three_group_limit), Toast.LENGTH_SHORT).show();
                } else {
                    // Uses the same dialog and encoding as editing, but the input starts empty.
                    final Dialog dialog = new Dialog(AlarmSmsActivity.this);
                    View view = View.inflate(AlarmSmsActivity.this, R.layout.dialog_change_edit_number, null);
                    final EditText et_num = (EditText) view.findViewById(R.id.et_change_num);
                    et_num.setText("");
                    et_num.setKeyListener(DigitsKeyListener.getInstance("1234567890*"));
                    Button btn_cancel = (Button) view.findViewById(R.id.btn_change_cancel);
                    Button btn_confirm = (Button) view.findViewById(R.id.btn_change_confirm);

                    btn_cancel.setOnClickListener(new View.OnClickListener() {

                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    btn_confirm.setOnClickListener(new View.OnClickListener() {

                        public void onClick(View v) {
                            if (et_num.getText().toString().trim().equals("")) {
                                et_num.setError(getResources().getString(R.string.number_can_not_be_empty));
                            } else {

                                String numString = et_num.getText().toString().replace('*', 'A');
                                String patternString = "[^A\\d]";
                                String Num = numString.replaceAll(patternString, "");//电话号码
                                String iSize = ByteUtils.int2HaxString(Num.length());
                                StringBuffer buffer = new StringBuffer();
                                buffer.append(Num);
                                int i = 32 - Num.length();
                                if (i > 0) {
                                    for (int j = 0; j < i; j++) {
                                        buffer.append("0");
                                    }
                                }
                                String bDesc = XPGWifiBinary.encode(ByteUtils.HexString2Bytes(iSize + buffer.toString()));
                                // Passing the list size makes getDuiYingKey remove and return the
                                // first free key. A second add before the next refresh therefore
                                // goes to the next free slot.
                                mCenter.cWeekRepeat2(mXpgWifiDevice, getDuiYingKey(alarmSmslist.size()), bDesc);
                                dialog.dismiss();
                            }
                        }
                    });

                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.setContentView(view);
                    dialog.show();
                }


                break;
        }
    }


    /**
     * Converts density-independent pixels to pixels for this screen. The fraction is cut off by
     * the int cast.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }

    /**
     * 按序获取控制码
     */
    String getDuiYingKey(int position) {
        String key = "";
        // A position equal to the list size means a new entry, so the first free key is removed
        // and returned. Any smaller position is looked up through the number shown in that row.
        // remove(0) throws on an empty list, which is why the add button checks keys first.
        if (position != alarmSmslist.size()) {
            key = map.get(alarmSmslist.get(position));
        } else {
            key = keys.remove(0);
        }
        return key;
    }


    @Override
    public void didReceiveData(GizWifiDevice device, ConcurrentHashMap<String, Object> dataMap, int result) {
        // Only stores the map and posts RECEIVED, so parsing and list changes run on the thread
        // the handler was created on.
        deviceDataMap = dataMap;
        handler.sendEmptyMessage(handler_key.RECEIVED.ordinal());
    }

    /**
     * 刷新界面控件的值
     */
    private void refreshMainControl() {
        // Points device callbacks at this screen's listener before any status is requested.
        mXpgWifiDevice.setListener(deviceListener);
        DialogManager.showDialog(this, progressDialogRefreshing);
        // Sends one status request now and three more at 2, 4 and 6 seconds. The timeout fires at
        // 15 seconds unless UPDATE_UI removes it first.
        handler.sendEmptyMessage(handler_key.GET_STATUE.ordinal());
        handler.sendEmptyMessageDelayed(handler_key.GET_STATUE.ordinal(), 2 * 1000);
        handler.sendEmptyMessageDelayed(handler_key.GET_STATUE.ordinal(), 2 * 2000);
        handler.sendEmptyMessageDelayed(handler_key.GET_STATUE.ordinal(), 3 * 2000);
        handler.sendEmptyMessageDelayed(handler_key.GET_STATUE_TIMEOUT.ordinal(),
                GetStatueTimeOut);
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message here is sent with a handler_key ordinal as what, so values() maps it
            // back to its key.
            handler_key key = handler_key.values()[msg.what];
            switch (key) {
                case RECEIVED:
                    try {
                        if (deviceDataMap != null
                                && deviceDataMap.get("data") != null) {
                            // Fills statuMap from the "data" entry. The UI is refreshed only when
                            // that entry is present.
                            inputDataToMaps(statuMap, (String) deviceDataMap.get("data"));
                            handler.sendEmptyMessage(handler_key.UPDATE_UI.ordinal());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                case UPDATE_UI:
                    if (isLock) {
                        return;
                    }
                    if (statuMap != null && statuMap.size() > 0) {
                        // A status with entries ends the polling, so the pending requests and the
                        // timeout are dropped.
                        handler.removeMessages(handler_key.GET_STATUE_TIMEOUT.ordinal());
                        handler.removeMessages(handler_key.GET_STATUE.ordinal());
                        try {
                            // Empties the list. Together with the clears below, this resets all
                            // three slot structures before they are rebuilt from statuMap.
                            alarmSmslist.removeAll(alarmSmslist);
                            map.clear();
                            keys.clear();
                            keys.add("SMSNum1");
                            keys.add("SMSNum2");
                            keys.add("SMSNum3");

                            String[] rqStrings1 = ByteUtils.getDecodeContent((String) statuMap.get("SMSNum1"));
                            String[] rqStrings2 = ByteUtils.getDecodeContent((String) statuMap.get("SMSNum2"));
                            String[] rqStrings3 = ByteUtils.getDecodeContent((String) statuMap.get("SMSNum3"));

                            // Called in slot order, so the first row is the lowest filled slot. An
                            // empty slot adds no row and keeps its key free.
                            setListBean("SMSNum1", rqStrings1);
                            setListBean("SMSNum2", rqStrings2);
                            setListBean("SMSNum3", rqStrings3);

                            // A new adapter is set on every update.
                            AlarmSmsAdapter adapter = new AlarmSmsAdapter();
                            lv_alarmsms.setAdapter(adapter);
                            adapter.notifyDataSetChanged();

                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }


                    }
                    // The progress dialog closes even when statuMap was empty.
                    DialogManager.dismissDialog(AlarmSmsActivity.this,
                            progressDialogRefreshing);
                    break;

                case GET_STATUE:
                    mCenter.cGetStatus(mXpgWifiDevice);
                    break;

                case DISCONNECTED:
                    DialogManager.dismissDialog(AlarmSmsActivity.this,
                            progressDialogRefreshing);
                    DialogManager.showDialog(AlarmSmsActivity.this,
                            mDisconnectDialog);
                    break;

                case GET_STATUE_TIMEOUT:
                    // The status timeout and the login timeout both end in the disconnect dialog.
                    handler.sendEmptyMessage(handler_key.DISCONNECTED.ordinal());
                    break;

                case LOGIN_TIMEOUT:
                    handler.sendEmptyMessage(handler_key.DISCONNECTED.ordinal());
                    break;

            }
        }
    };

    /**
     * Decodes one slot. The first element, read as hex, is the length of the number, and "00"
     * marks an empty slot. For example, if value were {"04","12","3A","00"}, the joined "04123A00"
     * gives length 4. Characters 2 to 6 then give "123A", and 'A' becomes '*' again, giving
     * "123*".
     */
    public void setListBean(String key, String[] value) {
        if (value[0].equals("00")) {
            return;
        }
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < value.length; i++) {
            buffer.append(value[i]);
        }
        String name = buffer.substring(2, Integer.parseInt(value[0], 16) + 2).replace('A', '*');
        alarmSmslist.add(name);
        map.put(name, key);
        // Takes the slot off the free keys. The key is always present here, because UPDATE_UI
        // refills all three keys before decoding.
        keys.remove(keys.indexOf(key));
    }

    /**
     * Shows each number with a label made from number1 and the row position counted from 1.
     */
    class AlarmSmsAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return alarmSmslist != null ? alarmSmslist.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return alarmSmslist != null ? alarmSmslist.get(i) : null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(AlarmSmsActivity.this, R.layout.activity_alarmnum_item_w18, null);
                viewHolder.nums = (TextView) convertView.findViewById(R.id.item_alarm_nums);
                viewHolder.num = (TextView) convertView.findViewById(R.id.item_alarmnum);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.nums.setText(alarmSmslist.get(position));
            viewHolder.num.setText(getResources().getString(R.string.number1) + (position + 1));

            return convertView;
        }

        class ViewHolder {

            public RelativeLayout item_weisz_alarm;
            public TextView num;
            public TextView nums;
            public LinearLayout alarm_llAppointment;
        }
    }


    /**
     * Message kinds for the handler. Their ordinals are sent as Message.what.
     */
    private enum handler_key {
        UPDATE_UI, DISCONNECTED, UNLOCK, RECEIVED, GET_STATUE_TIMEOUT, LOGIN_TIMEOUT, GET_STATUE
    }

    @Override
    protected void onDestroy() {
        // Queued polls and the timeout end with the screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
