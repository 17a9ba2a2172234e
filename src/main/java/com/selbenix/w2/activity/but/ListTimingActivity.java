/*
 * Shows the device's timer entries in a swipe list, each row with an on/off toggle, and keeps them
 * in step with device status. On resume, refreshMainControl shows a progress dialog, queues a 30 s
 * timeout and asks for status. Data from didReceiveData is parsed into statuMap through the
 * RECEIVED message. UPDATE_UI then cancels the timeout and dismisses the dialog. If no update
 * arrives first, the disconnect dialog appears, and its button returns to the device list. Tapping
 * a row or the add button opens SetTimingActivity, and flipping a toggle rewrites the second hex
 * pair of the stored value and sends it to the device.
 */
package com.selbenix.w2.activity.but;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.selbenix.w18.R;
import com.selbenix.w2.activity.BaseActivity;
import com.selbenix.w2.activity.bean.TimingBean;
import com.selbenix.w2.activity.device.DeviceListActivity;
import com.selbenix.w2.activity.zuohua.SwipeMenuListView;
import com.selbenix.w2.utils.DialogManager;
import com.xpg.common.system.IntentUtils;
import com.xpg.common.useful.ByteUtils;
import com.xtremeprog.xpgconnect.XPGWifiBinary;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 计时
 *
 */
public class ListTimingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * While true, UPDATE_UI returns before removing the pending timeout or dismissing the progress
     * dialog.
     */
    private boolean isLock = false;
    private ImageView ivBack;
    private TextView tvTitle;
    private ImageView timing_ivadd;
    /**
     * The key used for every toggle write, since getDuiYingKey returns it for any position.
     */
    private String mAutoSet;
    private String mAutoset1;
    private String mAutoset2;
    private String mAutoset3;
    private String mAutoset4;
    private String mAutoset5;
    private String mAutoset6;
    private String mAutoset7;
    private String mAutoset8;
    private String mAutoset9;
    private String mAutoset10;
    private String[] mStrings1;
    private String[] mStrings2;
    private String[] mStrings3;
    private String[] mStrings4;
    private String[] mStrings5;
    private String[] mStrings6;
    private String[] mStrings7;
    private String[] mStrings8;
    private String[] mStrings9;
    private String[] mStrings10;

    private List<ApplicationInfo> mAppList;
    private SwipeMenuListView list_timing;// 计时列表

    private ImageView timing_ivok;

    private List<TimingBean> byList;
    private Dialog mDisconnectDialog;
    private boolean mChecked;
    private ProgressDialog progressDialogRefreshing;
    HashMap<String, Object> shinengMap = new HashMap<>();
    /**
     * Backs the adapter rows, and its size is passed to the editor as "nums".
     */
    private List<TimingBean> list = new ArrayList<>();
    /**
     * Collects, per key, the last encoded value that a toggle sent.
     */
    JSONObject mJsonparam = new JSONObject();
    List<JSONObject> lingshilist = new ArrayList<>();

    private int GetStatueTimeOut = 30000;
    private int LoginTimeOut = 5000;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listtiming);
        initView();
        initData();
    }

    private boolean isTimeOut = false;

    /**
     * Messages carry a constant's ordinal in msg.what, and handleMessage maps it back through
     * values(). A what outside 0..10 would throw ArrayIndexOutOfBoundsException.
     */
    private enum handler_key {
        UPDATE_UI, ALARM, DISCONNECTED, RECEIVED, GET_STATUE, GET_STATUE_TIMEOUT, LOGIN_START, LOGIN_SUCCESS, LOGIN_FAIL, LOGIN_TIMEOUT, UNLOCK
    }

    /**
     * Uses the display density, so 10 dp at density 2.0 gives 20 px; the cast truncates any
     * fraction.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private void initData() {
        // A row tap opens the editor with flag true, while the add button sends false plus the
        // entry count.
        list_timing.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Intent intent = new Intent(ListTimingActivity.this, SetTimingActivity.class);
                intent.putExtra("flag", true);
                startActivity(intent);
            }
        });
        // It cannot be cancelled, so it stays until UPDATE_UI or the timeout dismisses it.
        progressDialogRefreshing = new ProgressDialog(this);
        progressDialogRefreshing.setMessage(getResources().getString(R.string.loging));
        progressDialogRefreshing.setCancelable(false);

        // 连接断开监听
        mDisconnectDialog = DialogManager.getDisconnectDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                DialogManager.dismissDialog(ListTimingActivity.this, mDisconnectDialog);
                IntentUtils.getInstance().startActivity(ListTimingActivity.this, DeviceListActivity.class);
                finish();
            }
        });
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.timing_ivBack:// 返回按钮
                finish();
                break;
            case R.id.timing_list_add:// 添加计时
                Intent intent = new Intent(ListTimingActivity.this, SetTimingActivity.class);
                intent.putExtra("flag", false);
                // Sends the current entry count, which is 0 for an empty list.
                intent.putExtra("nums", list.size());
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    // 计时列表适配器
    class TimingAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            if (list != null) {
                return list.size();
            } else {
                return 0;
            }
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates only when there is no recycled view; otherwise it reuses the holder stored
            // in the view's tag.
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(ListTimingActivity.this, R.layout.item_socket, null);
                viewHolder.timing_tbTimingFlag = (ToggleButton) convertView.findViewById(R.id.item_timing_tbTimingFlag);
                viewHolder.onoff_Timing = (TextView) convertView.findViewById(R.id.item_onoff_Timing);
                viewHolder.repeat_Timing = (TextView) convertView.findViewById(R.id.item_repeat_Timing);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Text is reset on every bind because a recycled row still shows the previous entry.
            viewHolder.onoff_Timing.setText(list.get(position).getOnoff());
            viewHolder.repeat_Timing.setText(list.get(position).getWeeks());

            final ViewHolder viewHolder1 = viewHolder;
            // The listener is replaced on each bind, so a recycled toggle acts on the current
            // position.
            viewHolder1.timing_tbTimingFlag.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Reads the toggle's new state, looks up the stored value for this entry's key
                    // and splits it into hex pairs. If decoding fails, it returns without sending
                    // anything.
                    mChecked = viewHolder1.timing_tbTimingFlag.isChecked();
                    String KeyOnoffStr = getDuiYingKey(position);
                    String dataOnoffStr = (String) statuMap.get(KeyOnoffStr);
                    String[] dataOnoff = null;
                    try {
                        dataOnoff = ByteUtils.getDecodeContent(dataOnoffStr);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    // Only element 1 changes: pairs ["0A","00","1E"] with the toggle on become
                    // ["0A","01","1E"], which is joined as "0A011E".
                    if (mChecked) {
                        dataOnoff[1] = "01";
                    } else {
                        dataOnoff[1] = "00";
                    }
                    // The hex pairs are joined again, turned into bytes and encoded. The result is
                    // stored in mJsonparam under the same key and written to the device.
                    StringBuffer dataOnoffBuffer = new StringBuffer();
                    for (int i = 0; i < dataOnoff.length; i++) {
                        dataOnoffBuffer.append(dataOnoff[i]);
                    }
                    String encodedOnoff = XPGWifiBinary.encode(ByteUtils.HexString2Bytes(dataOnoffBuffer.toString()));
                    try {
                        mJsonparam.put(KeyOnoffStr, encodedOnoff);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    mCenter.cWeekRepeat2(mXpgWifiDevice, KeyOnoffStr, encodedOnoff);

                }
            });

            return convertView;
        }

        class ViewHolder {
            public TextView start_Timing;
            public TextView onoff_Timing;
            public TextView repeat_Timing;
            public ToggleButton timing_tbTimingFlag;
        }
    }

    /**
     * Every position maps to the same key, mAutoSet.
     */
    public String getDuiYingKey(int position) {

        return mAutoSet;
    }

    // 根据传入的参数得到星期
    public String getWeek(String weekText) {
        StringBuffer sb = new StringBuffer();
        for (int z = weekText.length() - 1; z >= 0; z--) {
            char weekchar = weekText.charAt(z);
            if ("1".equals("" + weekchar)) {
                sb.append(getWeekString(z));
                sb.append(" ");
            }
        }
        return sb.toString();
    }

    /**
     * Indexes 1 to 7 map in reverse order, from R.string.seven down to R.string.one; any other
     * index gives an empty string.
     */
    public String getWeekString(int index) {
        switch (index) {
            case 1:
                return getResources().getString(R.string.seven);
            case 2:
                return getResources().getString(R.string.six);
            case 3:
                return getResources().getString(R.string.five);
            case 4:
                return getResources().getString(R.string.four);
            case 5:
                return getResources().getString(R.string.three);
            case 6:
                return getResources().getString(R.string.two);
            case 7:
                return getResources().getString(R.string.one);
            default:
                return "";
        }
    }

    @Override
    public void onResume() {
        // 刷新设备状态
        refreshMainControl();

        super.onResume();
    }


    @Override
    protected void didReceiveData(GizWifiDevice device, ConcurrentHashMap<String, Object> dataMap, int result) {
        deviceDataMap = dataMap;
        handler.sendEmptyMessage(handler_key.RECEIVED.ordinal());
    }

    private void refreshMainControl() {
        mXpgWifiDevice.setListener(deviceListener);
        DialogManager.showDialog(this, progressDialogRefreshing);
        // The timeout is queued before the request and fires after GetStatueTimeOut (30000 ms)
        // unless an update removes it.
        handler.sendEmptyMessageDelayed(handler_key.GET_STATUE_TIMEOUT.ordinal(), GetStatueTimeOut);
        // The status request goes through the handler, so it runs after the timeout has been
        // queued.
        handler.sendEmptyMessage(handler_key.GET_STATUE.ordinal());
    }

    private void initView() {
        list_timing = (SwipeMenuListView) findViewById(R.id.list_socket);
        ivBack = (ImageView) findViewById(R.id.timing_ivBack);
        timing_ivadd = (ImageView) findViewById(R.id.timing_list_add);
        ivBack.setOnClickListener(this);
        timing_ivadd.setOnClickListener(this);
    }

    public TimingBean setListBean(String[] strs) {
        return null;
    }

    /**
     * Runs every state change of the screen, so fields such as statuMap and the dialogs are
     * touched on one thread.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            handler_key key = handler_key.values()[msg.what];

            switch (key) {
                case UPDATE_UI:
                    // Removing the timeout first stops the disconnect dialog from appearing once
                    // data has arrived.
                    if (isLock) {
                        return;
                    }
                    handler.removeMessages(handler_key.GET_STATUE_TIMEOUT.ordinal());
                    if (statuMap != null) {
                        int data5 = statuMap.size();
                    }

                    DialogManager.dismissDialog(ListTimingActivity.this, progressDialogRefreshing);
                    break;

                case GET_STATUE:
                    mCenter.cGetStatus(mXpgWifiDevice);
                    break;
                // Reached only if no UPDATE_UI removed this message within GetStatueTimeOut. It
                // swaps the progress dialog for the disconnect dialog.
                case GET_STATUE_TIMEOUT:
                    DialogManager.dismissDialog(ListTimingActivity.this, progressDialogRefreshing);
                    DialogManager.showDialog(ListTimingActivity.this, mDisconnectDialog);
                    break;
                // Only the "data" entry is parsed. Without it, or on a JSONException, no UPDATE_UI
                // is sent and the timeout stays pending.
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
    List<JSONObject> lingshilist2;

    @Override
    protected void onDestroy() {
        // Queued polls and the timeout end with the screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
