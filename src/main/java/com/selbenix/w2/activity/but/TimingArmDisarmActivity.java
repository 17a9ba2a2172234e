/*
 * Shows up to two timed arm/disarm schedules read from a device and lets the user add, edit or
 * delete them. Each resume registers the device listener, shows a progress dialog, and polls
 * status at 0, 2, 4 and 6 seconds with a 15-second timeout. Incoming data passes through the
 * handler as RECEIVED and is parsed into statuMap. UPDATE_UI then rebuilds timingList from the
 * AutoArm1 and AutoArm2 values. map ties each listed bean to its slot key and keys holds the slots
 * still free; getDuiYingKey uses both to pick the key sent to the edit screen or written on
 * delete. If the timeout fires first, a disconnect dialog leads back to the device list.
 */
package com.selbenix.w2.activity.but;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import android.widget.Toast;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.selbenix.w18.R;
import com.selbenix.w2.activity.BaseActivity;
import com.selbenix.w2.activity.bean.TimingDisarmBean;
import com.selbenix.w2.activity.device.DeviceListActivity;
import com.selbenix.w2.activity.zuohua.SwipeMenu;
import com.selbenix.w2.activity.zuohua.SwipeMenuCreator;
import com.selbenix.w2.activity.zuohua.SwipeMenuItem;
import com.selbenix.w2.activity.zuohua.SwipeMenuListView;
import com.selbenix.w2.utils.DialogManager;
import com.xpg.common.system.IntentUtils;
import com.xpg.common.useful.ByteUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;

/**
 * 定时设防撤防列表界面
 */

public class TimingArmDisarmActivity extends BaseActivity implements View.OnClickListener {
    private ImageView ivBack;
    private ImageView iv_add;
    private SwipeMenuListView lv_timing;

    private TimingDisarmAdapter timingDisarmAdapter;

    /**
     * Links each listed bean to the slot key it was read from; cleared and refilled together with
     * timingList on every successful UI update.
     */
    HashMap<Object,String> map = new HashMap<>();
    /**
     * Slot keys not used by a listed bean: reset to both slots on each update, after which
     * setListBean removes every slot it lists.
     */
    private ArrayList<String> keys = new ArrayList<>();
    private Dialog mDisconnectDialog;
    private ProgressDialog progressDialogRefreshing;
    private boolean isLock = false;
    /**
     * Milliseconds from refreshMainControl until GET_STATUE_TIMEOUT fires.
     */
    private int GetStatueTimeOut =15000;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarmnum);

        initView();
        initEvent();
    }
    private void initView() {
        ivBack = (ImageView) findViewById(R.id.ivBack);
        TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(getResources().getString(R.string.timing_disarm));

        iv_add = (ImageView) findViewById(R.id.iv_add);
        lv_timing = (SwipeMenuListView) findViewById(R.id.lv_alarmnum);

        //滑动删除的实现方式
        final SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                //创建一个侧滑菜单
                SwipeMenuItem item = new SwipeMenuItem(getApplicationContext());
                // The single swipe action is a red delete item 90 dp wide.
                item.setBackground(new ColorDrawable(Color.rgb(0xF9,0x3F, 0x25)));
                item.setWidth(dp2px(90));
                item.setIcon(R.drawable.ic_delete);
                menu.addMenuItem(item);
            }
        };
        //给listView设置侧滑菜单, 并添加菜单点击监听
        lv_timing.setMenuCreator(creator);
        // Deleting writes a fixed five-byte value to the row's slot key and leaves timingList
        // untouched, so the row changes only when new device data reaches UPDATE_UI.
        lv_timing.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // For an existing row the key comes from map, not from keys.
                String duiYingKey = getDuiYingKey(position);
                try {
                    byte[] data = ByteUtils.HexString2Bytes("FFFFFFFF00");
                    mCenter.cWrite(mXpgWifiDevice, duiYingKey, data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    private void initEvent()
    {
        lv_timing.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(TimingArmDisarmActivity.this, SetTimingDisarmActivity.class);
                // The edit screen gets the row's slot key and its bean, so saving writes back to
                // the same slot.
                intent.putExtra("jsonkey",getDuiYingKey(position));
                intent.putExtra("bean",(Serializable) timingList.get(position));
                startActivity(intent);
            }
        });
        ivBack.setOnClickListener(this);
        iv_add.setOnClickListener(this);

        // Created once here and reused by refreshMainControl and by the handler to show and close.
        progressDialogRefreshing = new ProgressDialog(TimingArmDisarmActivity.this);
        progressDialogRefreshing.setMessage(getResources().getString(R.string.loging));

        // The dialog's button closes it, opens the device list and finishes this screen.
        mDisconnectDialog = DialogManager.getDisconnectDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogManager.dismissDialog(TimingArmDisarmActivity.this, mDisconnectDialog);
                IntentUtils.getInstance().startActivity(TimingArmDisarmActivity.this, DeviceListActivity.class);
                TimingArmDisarmActivity.this.finish();
            }
        });
    }

    @Override
    public void didReceiveData(GizWifiDevice device, ConcurrentHashMap<String, Object> dataMap, int sn) {
        // Stored for the handler; the work is posted so parsing and list changes run on the thread
        // that owns handler.
        deviceDataMap = dataMap;
        handler.sendEmptyMessage(handler_key.RECEIVED.ordinal());
    }

    @Override
    public void onResume() {
        // Runs on every resume, including the first one after onCreate, so each return to the
        // screen queues a fresh set of polls and a new timeout.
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
                int last_group_size = timingList.size();
                // Only two slots exist, so adding is refused once two are listed; otherwise
                // getDuiYingKey is called with the list size, which takes one free key out of
                // keys.
                if (last_group_size >= 2) {
                    Toast.makeText(TimingArmDisarmActivity.this, getResources().getString(R.string.two_group_limit), Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(TimingArmDisarmActivity.this, SetTimingDisarmActivity.class);
                    intent.putExtra("jsonkey",getDuiYingKey(timingList.size()));
                    TimingArmDisarmActivity.this.startActivity(intent);
                }
                break;
        }
    }
    //适配器
    class TimingDisarmAdapter extends BaseAdapter {
        class ViewHolder {
            public TextView arm_time;
            public TextView disarm_time;
            public TextView weeks;
        }
        @Override
        public int getCount() {
            return timingList != null ? timingList.size() : 0;
        }
        @Override
        public Object getItem(int position) {
            return timingList != null ? timingList.get(position) : null;
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View v;
            TimingDisarmBean timingBean = timingList.get(position);
            if (convertView == null) {
                holder = new ViewHolder();
                v = View.inflate(TimingArmDisarmActivity.this, R.layout.activity_timingdisarm_lv_item, null);
                holder.arm_time = (TextView) v.findViewById(R.id.item_arm_Time);
                holder.disarm_time = (TextView) v.findViewById(R.id.item_disarm_Time);
                holder.weeks = (TextView) v.findViewById(R.id.item_repeat_weeks);

                v.setTag(holder);
            } else {
                v = convertView;
                holder = (ViewHolder) v.getTag();
            }
            // Times are joined with a colon exactly as decoded; no zero padding is added here.
            holder.arm_time.setText(timingBean.getStartHour()+":"+timingBean.getStartMinute());
            holder.disarm_time.setText(timingBean.getEndtHour()+":"+timingBean.getEndMinute());
            // Text built by setListBean from the day digits.
            holder.weeks.setText(timingBean.getRepeateDays());

            return v;
        }
    }
    //像素计算
    private int dp2px( int dp) {
        // For example, 90 dp at density 2.0 gives 180 px; the float result is truncated by the
        // cast.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, this.getResources().getDisplayMetrics());
    }
    private void refreshMainControl() {
        mXpgWifiDevice.setListener(deviceListener);
        DialogManager.showDialog(TimingArmDisarmActivity.this, progressDialogRefreshing);
        // One request now and three more two seconds apart; the timeout raises DISCONNECTED unless
        // a successful UPDATE_UI removes it first.
        handler.sendEmptyMessage(handler_key.GET_STATUE.ordinal());
        handler.sendEmptyMessageDelayed(handler_key.GET_STATUE.ordinal(), 2000);
        handler.sendEmptyMessageDelayed(handler_key.GET_STATUE.ordinal(), 4000);
        handler.sendEmptyMessageDelayed(handler_key.GET_STATUE.ordinal(), 6000);
        handler.sendEmptyMessageDelayed(
                handler_key.GET_STATUE_TIMEOUT.ordinal(), GetStatueTimeOut);
    }
    /**
     * Messages carry a constant's ordinal in what, and handleMessage maps it back through
     * values(), so every sender must use ordinal().
     */
    private enum handler_key {
        UPDATE_UI, DISCONNECTED, UNLOCK, RECEIVED, GET_STATUE_TIMEOUT, LOGIN_TIMEOUT, GET_STATUE
    }
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            handler_key key = handler_key.values()[msg.what];
            switch (key) {
                case RECEIVED:
                    try {
                        // A missing map or a missing "data" entry exits the switch without any
                        // update, leaving queued polls and the timeout in place.
                        if (deviceDataMap == null || deviceDataMap.get("data") == null) {
                            break;
                        }

                        // inputDataToMaps fills statuMap from the data string before the UI update
                        // is posted.
                        inputDataToMaps(statuMap, (String) deviceDataMap.get("data"));
                        handler.sendEmptyMessage(handler_key.UPDATE_UI.ordinal());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                case UPDATE_UI:
                    if(isLock){
                        break;
                    }
                    // With an empty statuMap only the progress dialog closes and the timeout stays
                    // queued.
                    if (statuMap != null && statuMap.size() > 0) {
                        // A successful read cancels the remaining polls and the timeout.
                        handler.removeMessages(handler_key.GET_STATUE_TIMEOUT.ordinal());
                        handler.removeMessages(handler_key.GET_STATUE.ordinal());
                        try {
                            // Clearing all three collections before refilling keeps map and keys
                            // consistent with timingList.
                            timingList.clear();
                            map.clear();
                            keys.clear();
                            keys.add("AutoArm1");
                            keys.add("AutoArm2");
                            String[] autoArmStu1 = ByteUtils.getDecodeContent((String) statuMap.get("AutoArm1"));
                            String[] autoArmStu2 = ByteUtils.getDecodeContent((String) statuMap.get("AutoArm2"));
                            // A slot whose decoded content contains "FFFF" is not listed, and its
                            // key stays in keys as free.
                            if(!ByteUtils.decodeArrays(autoArmStu1).contains("FFFF")) {
                                setListBean("AutoArm1", autoArmStu1);
                            }
                            if(!ByteUtils.decodeArrays(autoArmStu2).contains("FFFF")) {
                                setListBean("AutoArm2", autoArmStu2);
                            }

                            // The adapter is created lazily on the first successful read.
                            if (timingDisarmAdapter == null) {
                                timingDisarmAdapter = new TimingDisarmAdapter();
                                lv_timing.setAdapter(timingDisarmAdapter);
                            }
                            timingDisarmAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    DialogManager.dismissDialog(TimingArmDisarmActivity.this, progressDialogRefreshing);
                    break;
                // Each queued poll asks mCenter for the device status again.
                case GET_STATUE:
                    mCenter.cGetStatus(mXpgWifiDevice);
                    break;
                case DISCONNECTED:
                    DialogManager.dismissDialog(TimingArmDisarmActivity.this, progressDialogRefreshing);
                    DialogManager.showDialog(TimingArmDisarmActivity.this, mDisconnectDialog);
                    break;
                case GET_STATUE_TIMEOUT:
                    handler.sendEmptyMessage(handler_key.DISCONNECTED.ordinal());
                    break;
                // Both timeout kinds end in the same disconnect handling.
                case LOGIN_TIMEOUT:
                    handler.sendEmptyMessage(handler_key.DISCONNECTED.ordinal());
                    break;
            }
        }
    };
    /**
     * With index equal to timingList.size() (a new entry) it removes and returns the first free
     * key, so each such call uses one up; otherwise it looks up the bean at that index in map. For
     * example, with only AutoArm2 listed, keys holds AutoArm1, and getDuiYingKey(1) returns it and
     * leaves keys empty.
     */
    String getDuiYingKey(int index){
        String key;
        if(index == timingList.size()) {
            key = keys.remove(0);
        }else {
            key = map.get(timingList.get(index));
        }
        return key;
    }
    private List<TimingDisarmBean> timingList = new ArrayList<>();
    /**
     * content needs at least five entries: start hour, start minute, end hour, end minute, and at
     * index 4 a hex day mask.
     */
    public void setListBean(String jsonkey, String[] content){
        TimingDisarmBean timingBean = new TimingDisarmBean();
        timingBean.setStartHour(content[0]);
        timingBean.setStartMinute(content[1]);
        timingBean.setEndtHour(content[2]);
        timingBean.setEndMinute(content[3]);

        // The hex mask becomes binary digits with the first digit dropped, and the loop below
        // reads the rest from last to first.
        String xingqi = ByteUtils.hexString2binaryString(content[4]).substring(1);
        timingBean.setXingqi(xingqi);
        StringBuffer repeateDays = new StringBuffer();
        // For a seven-digit xingqi "1000001", i=6 adds R.string.one and then i=0 adds
        // R.string.seven, each followed by a space.
        for(int i=xingqi.length()-1;i>=0;i--){
            String s = ""+xingqi.charAt(i);
            if("1".equals(s)){
                repeateDays.append(getWeekString(i));
                repeateDays.append(" ");
            }
        }
        timingBean.setRepeateDays(repeateDays.toString());

        timingList.add(timingBean);

        map.put(timingBean,jsonkey);
        // jsonkey must still be in keys here, because indexOf returns -1 for an absent key and
        // remove(-1) throws.
        keys.remove(keys.indexOf(jsonkey));
    }
    /**
     * Maps a digit index to a day string, from 6 for R.string.one down to 0 for R.string.seven;
     * any other index yields an empty string.
     */
    public String getWeekString(int i){
        String weekString = "";
        switch (i){
            case 6:
                weekString = getResources().getString(R.string.one);
                break;
            case 5:
                weekString = getResources().getString(R.string.two);
                break;
            case 4:
                weekString = getResources().getString(R.string.three);
                break;
            case 3:
                weekString = getResources().getString(R.string.four);
                break;
            case 2:
                weekString = getResources().getString(R.string.five);
                break;
            case 1:
                weekString = getResources().getString(R.string.six);
                break;
            case 0:
                weekString = getResources().getString(R.string.seven);
                break;
        }
        return weekString;
    }

    @Override
    protected void onDestroy() {
        // Queued polls and the timeout end with the screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
