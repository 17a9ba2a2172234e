/*
 * Shows the on/off state of a device's twenty outlets in a list, lets the user rename an outlet,
 * and sends on/off writes to the device. Each refresh runs in the same order: refreshMainControl
 * shows a progress dialog, arms a 15 s timeout and asks for status. didReceiveData hands matching
 * device data to the handler, which parses it into statuMap and rebuilds socketList from the
 * outlet flags and the names stored in DBHelper. The timeout message is removed only once a
 * non-empty status arrives; otherwise it turns into the disconnect dialog. isDianOn decides
 * whether the rebuilt list is re-attached to the ListView or only re-notified.
 */
package com.selbenix.w2.activity.but;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.selbenix.w18.R;
import com.selbenix.w2.activity.BaseActivity;
import com.selbenix.w2.activity.bean.SocketBean;
import com.selbenix.w2.activity.bean.TimingBean;
import com.selbenix.w2.activity.device.DeviceListActivity;
import com.selbenix.w2.db.DBHelper;
import com.selbenix.w2.utils.DialogManager;
import com.xpg.common.system.IntentUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class is the click listener for the two header views, back and add, and it gets device
 * updates through the didReceiveData override.
 */
public class SocketActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvTitle;
    private ImageView ivBack, timing_ivadd;
    private ListView list_socket;

    private int mPosition;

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
    private List<TimingBean> byList;

    /**
     * When true, UPDATE_UI drops the incoming status and leaves both the list and the progress
     * dialog as they are.
     */
    private boolean isLock = false;
    private ProgressDialog progressDialogRefreshing;
    private Dialog mDisconnectDialog;
    /**
     * Delay before a status request with no non-empty reply is treated as a lost connection and
     * the disconnect dialog is shown.
     */
    private int GetStatueTimeOut = 15 * 1000;
    private int LoginTimeOut = 5 * 1000;
    /**
     * Rebuilt on every UI update with one entry per outlet in outlet order, so list position p
     * always stands for outlet p + 1.
     */
    List<SocketBean> socketList = new ArrayList<>();
    HashMap<String, Object> shinengMap = new HashMap<>();
    private SocketAdapter socketAdapter;

    /**
     * 0 means the next UI update attaches the adapter with setAdapter; 1 means it only calls
     * notifyDataSetChanged. Rename and toggle actions set it to 1, and onPause sets it back to 0.
     */
    private int isDianOn = 0;
    JSONObject mJsonparam = new JSONObject();
    List<JSONObject> lingshilist = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listtiming);
        initView();
        initData();
    }

    /**
     * Scales dp by the screen density and truncates to an int, so 10 dp at density 2.0 gives 20
     * px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private void initView() {
        // Starts each screen with an empty status map, so UPDATE_UI builds nothing until device
        // data has been parsed into it.
        statuMap = new ConcurrentHashMap<>();
        // Reads the "position" extra with getInt, which yields 0 if the key is absent; the extras
        // bundle itself has to be there.
        mPosition = getIntent().getExtras().getInt("position");
        list_socket = (ListView) findViewById(R.id.list_socket);
        ivBack = (ImageView) findViewById(R.id.timing_ivBack);
        tvTitle = (TextView) findViewById(R.id.timing_tvTitle);
        timing_ivadd = (ImageView) findViewById(R.id.timing_list_add);
        ivBack.setOnClickListener(this);
        timing_ivadd.setOnClickListener(this);
        // The adapter is created here but attached only in the first UPDATE_UI that runs while
        // isDianOn is 0.
        socketAdapter = new SocketAdapter();

    }


    /**
     * Maps a zero-based list position to the device's outlet data-point name, e.g. k = 4 gives
     * "Outlet05". The result is also kept in mAutoSet.
     */
    String getDuiYingKey(int k) {
        switch (k) {
            case 0:
                mAutoSet = "Outlet01";
                break;

            case 1:
                mAutoSet = "Outlet02";
                break;

            case 2:
                mAutoSet = "Outlet03";
                break;
            case 3:
                mAutoSet = "Outlet04";
                break;
            case 4:
                mAutoSet = "Outlet05";
                break;
            case 5:
                mAutoSet = "Outlet06";
                break;
            case 6:
                mAutoSet = "Outlet07";
                break;
            case 7:
                mAutoSet = "Outlet08";
                break;
            case 8:
                mAutoSet = "Outlet09";
                break;
            case 9:
                mAutoSet = "Outlet10";
                break;
            case 10:
                mAutoSet = "Outlet11";
                break;
            case 11:
                mAutoSet = "Outlet12";
                break;
            case 12:
                mAutoSet = "Outlet13";
                break;
            case 13:
                mAutoSet = "Outlet14";
                break;
            case 14:
                mAutoSet = "Outlet15";
                break;
            case 15:
                mAutoSet = "Outlet16";
                break;
            case 16:
                mAutoSet = "Outlet17";
                break;
            case 17:
                mAutoSet = "Outlet18";
                break;
            case 18:
                mAutoSet = "Outlet19";
                break;
            case 19:
                mAutoSet = "Outlet20";
                break;

            // For k outside 0..19, mAutoSet is left as it is, so the method returns the previous
            // key, or null if none has been set yet.
            default:
                break;
        }
        return mAutoSet;
    }

    private void initData() {
        // Tapping a row opens a rename dialog for that outlet. The name is saved per device id and
        // outlet number, and then the status is refreshed.
        list_socket.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {

                final EditText inputServer = new EditText(SocketActivity.this);
                // The hint uses the same no_time format as an unnamed row, with the one-based
                // outlet number, so row 0 shows outlet 1.
                inputServer.setHint(String.format(getResources().getString(R.string.no_time), position + 1));
                inputServer.requestFocus();
                // The soft keyboard is toggled after 200 ms so the dialog holding the EditText is
                // already shown; toggling immediately could happen before the view is attached.
                // The one-shot timer then ends its thread.
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    public void run() {
                        InputMethodManager inputManager = (InputMethodManager) inputServer.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        timer.cancel();
                    }
                }, 200);
                AlertDialog.Builder builder = new AlertDialog.Builder(SocketActivity.this);
                builder.setTitle(getString(R.string.updatesocketname)).setIcon(R.drawable.socket_on).setView(inputServer).setNegativeButton(getString(R.string.dialog_btn_cancel), null);
                builder.setPositiveButton(getString(R.string.dialog_btn_confirm),
                        new DialogInterface.OnClickListener() {
                            // Builds the record from the current device id, the typed name and
                            // position + 1 as the outlet number. An empty entry is stored as an
                            // empty name, and getView then shows the default label for it.
                            public void onClick(DialogInterface dialog, int which) {
                                String ans = inputServer.getText().toString();
                                SocketBean socketBean = new SocketBean();
                                socketBean.setAlarmid(mXpgWifiDevice.getDid());
                                socketBean.setSocketname(ans);
                                socketBean.setSocketnum(String.valueOf(position + 1));
                                // Scans every stored row. sign becomes true if any row has the
                                // same device id and outlet number, so each (device, outlet) pair
                                // keeps at most one name record in the database.
                                boolean sign = false;
                                List<SocketBean> users = DBHelper.getInstance(getApplicationContext()).getAllUser();
                                for (int i = 0; i < users.size(); i++) {
                                    SocketBean socketBean1 = users.get(i);
                                    String alarmID = socketBean1.getAlarmid();
                                    String alarmname = socketBean1.getSocketname();
                                    String socketNUM = socketBean1.getSocketnum();

                                    if (alarmID.equals(socketBean.getAlarmid()) && socketNUM.equals(socketBean.getSocketnum())) {
                                        sign = true;
                                    }
                                }
                                // An existing pair has its name updated, and a new pair is
                                // inserted.
                                if (sign == true) {
                                    DBHelper.getInstance(getApplication()).updateSocketnum(socketBean);//更新数据库中的名称
                                } else {
                                    DBHelper.getInstance(getApplication()).AddUser(socketBean);//向数据库添加
                                }
                                // Status is requested directly here and again through
                                // refreshMainControl's GET_STATUE message. The new name appears
                                // once a reply runs UPDATE_UI.
                                mCenter.cGetStatus(mXpgWifiDevice);
                                refreshMainControl();
                                // Set after refreshMainControl has only queued its messages, so
                                // the UPDATE_UI that follows on the main thread sees 1 and only
                                // notifies the adapter.
                                isDianOn = 1;
                            }
                        });

                builder.setCancelable(false);
                builder.create().setCanceledOnTouchOutside(false);

                builder.show();
            }
        });

        // Progress dialog used by every refresh. It is not cancelable, so it stays up until
        // UPDATE_UI or DISCONNECTED dismisses it.
        progressDialogRefreshing = new ProgressDialog(this);
        progressDialogRefreshing.setMessage(getResources().getString(
                R.string.loging));
        progressDialogRefreshing.setCancelable(false);

        // The disconnect dialog's button dismisses it, opens DeviceListActivity and closes this
        // screen.
        mDisconnectDialog = DialogManager
                .getDisconnectDialog(this, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        DialogManager.dismissDialog(SocketActivity.this,
                                mDisconnectDialog);
                        IntentUtils.getInstance().startActivity(
                                SocketActivity.this, DeviceListActivity.class);
                        finish();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Back closes the screen, and the add icon opens TimingActivity on top of it.
        switch (v.getId()) {
            case R.id.timing_ivBack:
                this.finish();
                break;
            case R.id.timing_list_add:
                Intent intent = new Intent(this, TimingActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }


    @Override
    public void onResume() {
        // Each return to the foreground starts a new status round with its own progress dialog and
        // 15 s timeout.
        refreshMainControl();
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Resetting to 0 makes the first update after the next onResume attach the adapter again
        // with setAdapter.
        isDianOn = 0;
        super.onPause();
    }

    @Override
    protected void didReceiveData(GizWifiDevice device,
                                  ConcurrentHashMap<String, Object> dataMap, int result) {
        // Null data maps are ignored, and so is data from any device other than the one this
        // screen controls.
        if (dataMap != null) {
            if (!device.getDid().equalsIgnoreCase(mXpgWifiDevice.getDid())) {
                return;
            }
            // The map is stored in a field and processed later in the handler, on the handler's
            // thread, rather than in this callback.
            this.deviceDataMap = dataMap;
            handler.sendEmptyMessage(handler_key.RECEIVED.ordinal());
        }
    }

    /**
     * msg.what carries the ordinal of these constants, and handleMessage turns it back with
     * values()[msg.what]. Every message sent to this handler must use one of these ordinals, and
     * the sender and receiver depend on the same constant order.
     */
    private enum handler_key {
        UPDATE_UI, ALARM, DISCONNECTED, RECEIVED, GET_STATUE, GET_STATUE_TIMEOUT, LOGIN_START, LOGIN_SUCCESS, LOGIN_FAIL, LOGIN_TIMEOUT, UNLOCK
    }

    List<JSONObject> lingshilist2;

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // A what value outside the enum's range would throw here.
            handler_key key = handler_key.values()[msg.what];
            switch (key) {
                case RECEIVED:
                    try {
                        // Only a "data" entry is parsed, as a String, into statuMap. A parse
                        // failure is printed, and no UI update is queued.
                        if (deviceDataMap.get("data") != null) {
                            inputDataToMaps(statuMap, (String) deviceDataMap.get("data"));
                            handler.sendEmptyMessage(handler_key.UPDATE_UI.ordinal());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case UPDATE_UI:
                    // This return also skips the progress dialog dismissal at the end of this
                    // case.
                    if (isLock)
                        return;
                    if (statuMap != null) {
                        // An empty map leaves both the list and the pending timeout untouched. The
                        // dialog is still dismissed below, so the disconnect dialog appears 15 s
                        // later if no good reply comes.
                        if (statuMap.size() > 0) {
                            // A non-empty status counts as a reply, so the pending timeout is
                            // cancelled before it can raise the disconnect dialog.
                            handler.removeMessages(handler_key.GET_STATUE_TIMEOUT
                                    .ordinal());

                            // Empties the list in place. The adapter reads this same list object,
                            // so the rebuilt contents show up on notify.
                            socketList.removeAll(socketList);
                            List<SocketBean> users = DBHelper.getInstance(getApplicationContext()).getAllUser();
                            // Slot i holds the stored name for outlet number i + 1 of this device.
                            // Rows with other device ids, or with outlet numbers outside
                            // "1".."20", are skipped, and slots with no record stay null.
                            String socketname[] = new String[20];
                            for (int i = 0; i < users.size(); i++) {
                                SocketBean socketBean1 = users.get(i);
                                String alarmID = socketBean1.getAlarmid();
                                String alarmname = socketBean1.getSocketname();
                                String socketNUM = socketBean1.getSocketnum();


                                // Names are matched by device id, so each device keeps its own set
                                // of outlet names.
                                if (alarmID.equals(mXpgWifiDevice.getDid())) {
                                    if ("1".equals(socketNUM)) {
                                        socketname[0] = alarmname;
                                    } else if ("2".equals(socketNUM)) {
                                        socketname[1] = alarmname;
                                    } else if ("3".equals(socketNUM)) {
                                        socketname[2] = alarmname;
                                    } else if ("4".equals(socketNUM)) {
                                        socketname[3] = alarmname;
                                    } else if ("5".equals(socketNUM)) {
                                        socketname[4] = alarmname;
                                    } else if ("6".equals(socketNUM)) {
                                        socketname[5] = alarmname;
                                    } else if ("7".equals(socketNUM)) {
                                        socketname[6] = alarmname;
                                    } else if ("8".equals(socketNUM)) {
                                        socketname[7] = alarmname;
                                    } else if ("9".equals(socketNUM)) {
                                        socketname[8] = alarmname;
                                    } else if ("10".equals(socketNUM)) {
                                        socketname[9] = alarmname;
                                    } else if ("11".equals(socketNUM)) {
                                        socketname[10] = alarmname;
                                    } else if ("12".equals(socketNUM)) {
                                        socketname[11] = alarmname;
                                    } else if ("13".equals(socketNUM)) {
                                        socketname[12] = alarmname;
                                    } else if ("14".equals(socketNUM)) {
                                        socketname[13] = alarmname;
                                    } else if ("15".equals(socketNUM)) {
                                        socketname[14] = alarmname;
                                    } else if ("16".equals(socketNUM)) {
                                        socketname[15] = alarmname;
                                    } else if ("17".equals(socketNUM)) {
                                        socketname[16] = alarmname;
                                    } else if ("18".equals(socketNUM)) {
                                        socketname[17] = alarmname;
                                    } else if ("19".equals(socketNUM)) {
                                        socketname[18] = alarmname;
                                    } else if ("20".equals(socketNUM)) {
                                        socketname[19] = alarmname;
                                    }
                                }

                            }
                            // Appends one entry per outlet, Outlet01 through Outlet20, in order.
                            // That order is what lets getDuiYingKey(position) turn a row back into
                            // its data-point name.
                            Boolean K1 = (Boolean) statuMap
                                    .get("Outlet01");
                            setListBean(K1, socketname[0]);
                            Boolean K2 = (Boolean) statuMap
                                    .get("Outlet02");
                            setListBean(K2, socketname[1]);
                            Boolean K3 = (Boolean) statuMap
                                    .get("Outlet03");
                            setListBean(K3, socketname[2]);
                            Boolean K4 = (Boolean) statuMap
                                    .get("Outlet04");
                            setListBean(K4, socketname[3]);
                            Boolean K5 = (Boolean) statuMap
                                    .get("Outlet05");
                            setListBean(K5, socketname[4]);
                            Boolean K6 = (Boolean) statuMap
                                    .get("Outlet06");
                            setListBean(K6, socketname[5]);
                            Boolean K7 = (Boolean) statuMap
                                    .get("Outlet07");
                            setListBean(K7, socketname[6]);
                            Boolean K8 = (Boolean) statuMap
                                    .get("Outlet08");
                            setListBean(K8, socketname[7]);
                            Boolean K9 = (Boolean) statuMap
                                    .get("Outlet09");
                            setListBean(K9, socketname[8]);
                            Boolean K10 = (Boolean) statuMap
                                    .get("Outlet10");
                            setListBean(K10, socketname[9]);
                            Boolean K11 = (Boolean) statuMap
                                    .get("Outlet11");
                            setListBean(K11, socketname[10]);
                            Boolean K12 = (Boolean) statuMap
                                    .get("Outlet12");
                            setListBean(K12, socketname[11]);
                            Boolean K13 = (Boolean) statuMap
                                    .get("Outlet13");
                            setListBean(K13, socketname[12]);
                            Boolean K14 = (Boolean) statuMap
                                    .get("Outlet14");
                            setListBean(K14, socketname[13]);
                            Boolean K15 = (Boolean) statuMap
                                    .get("Outlet15");
                            setListBean(K15, socketname[14]);
                            Boolean K16 = (Boolean) statuMap
                                    .get("Outlet16");
                            setListBean(K16, socketname[15]);
                            Boolean K17 = (Boolean) statuMap
                                    .get("Outlet17");
                            setListBean(K17, socketname[16]);
                            Boolean K18 = (Boolean) statuMap
                                    .get("Outlet18");
                            setListBean(K18, socketname[17]);
                            Boolean K19 = (Boolean) statuMap
                                    .get("Outlet19");
                            setListBean(K19, socketname[18]);
                            Boolean K20 = (Boolean) statuMap
                                    .get("Outlet20");
                            setListBean(K20, socketname[19]);

                            // The first update after onResume attaches the adapter. Updates caused
                            // by renaming or toggling only notify it, so the ListView is not given
                            // the adapter again.
                            if (isDianOn == 1) {
                                socketAdapter.notifyDataSetChanged();
                            } else {
                                list_socket.setAdapter(socketAdapter);
                            }
                            DialogManager.dismissDialog(SocketActivity.this,
                                    progressDialogRefreshing);

                        }
                    }

                    // Runs on every UPDATE_UI that gets past the lock check, including an empty
                    // status, so the refresh spinner always closes here.
                    DialogManager.dismissDialog(SocketActivity.this,
                            progressDialogRefreshing);

                    break;
                // Reached from either timeout. The progress dialog is replaced by the disconnect
                // dialog, whose button leaves for the device list.
                case DISCONNECTED:
                    DialogManager.dismissDialog(SocketActivity.this,
                            progressDialogRefreshing);
                    DialogManager.showDialog(SocketActivity.this,
                            mDisconnectDialog);
                    break;
                case GET_STATUE:
                    mCenter.cGetStatus(mXpgWifiDevice);
                    break;
                // Fires GetStatueTimeOut ms after refreshMainControl unless a non-empty status
                // removed it first.
                case GET_STATUE_TIMEOUT:
                    handler.sendEmptyMessage(handler_key.DISCONNECTED.ordinal());
                    break;
                case LOGIN_TIMEOUT:
                    handler.sendEmptyMessage(handler_key.DISCONNECTED.ordinal());
                    break;
            }
        }
    };


    /**
     * Starts one status round: it shows the spinner, arms the timeout and then queues the request.
     * The timeout is queued first, so a round that gets no non-empty reply ends in DISCONNECTED.
     */
    private void refreshMainControl() {

        // Re-registers the screen's device listener so replies to this request reach
        // didReceiveData.
        mXpgWifiDevice.setListener(deviceListener);

        DialogManager.showDialog(this, progressDialogRefreshing);
        // Each call queues another timeout message. A single non-empty UPDATE_UI removes all
        // pending ones, because removeMessages drops every message with that what.
        handler.sendEmptyMessageDelayed(handler_key.GET_STATUE_TIMEOUT
                .ordinal(), GetStatueTimeOut);
        handler.sendEmptyMessage(handler_key.GET_STATUE.ordinal());
    }

    /**
     * Turns an outlet flag into a list entry holding the on or off string, e.g. true gives
     * R.string.on. The entry's name is set only when a stored name exists, and it is appended to
     * the end of socketList.
     */
    public void setListBean(Boolean on, String socketname) {
        SocketBean socketBean = new SocketBean();
        if (on) {
            socketBean.setOnoff(getResources().getString(R.string.on));
        } else {
            socketBean.setOnoff(getResources().getString(R.string.off));
        }
        // A null name leaves the entry unnamed, and getView then falls back to the numbered
        // default label.
        if (socketname != null) {
            socketBean.setSocketname(socketname);
        }
        socketList.add(socketBean);
    }

    /**
     * Adapter over socketList. Rows are found only by position; getItem and getItemId are not used
     * for lookup.
     */
    class SocketAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (socketList != null) {
                return socketList.size();
            } else {
                return 0;
            }
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        class ViewHolder {
            public TextView item_repeat_name;
            public ToggleButton item_timing_tbTimingFlag;
            public ImageView socket_icon;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            // The row's position is its index in socketList, which is also the outlet index used
            // for writes.
            final SocketBean socketBean1 = socketList.get(position);
            final ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(SocketActivity.this,
                        R.layout.item_socket, null);
                viewHolder.item_repeat_name = (TextView) convertView.findViewById(R.id.item_repeat_name);
                viewHolder.socket_icon = (ImageView) convertView.findViewById(R.id.socket_icon);
                viewHolder.item_timing_tbTimingFlag = (ToggleButton) convertView.findViewById(R.id.item_timing_tbTimingFlag);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Null and empty names both fall back to the numbered label built from position + 1.
            if (socketBean1.getSocketname() != null && !"".equals(socketBean1.getSocketname())) {
                viewHolder.item_repeat_name.setText(socketBean1.getSocketname());
            } else {
                viewHolder.item_repeat_name.setText(String.format(getResources().getString(R.string.no_time), position + 1));
            }

            viewHolder.item_timing_tbTimingFlag.setText(socketBean1.getOnoff());
            // On or off is decided by comparing the stored text with R.string.on. The icon and
            // toggle state therefore follow the same localized string that setListBean wrote.
            if (socketBean1.getOnoff().equals(getResources().getString(R.string.on))) {
                viewHolder.socket_icon.setImageResource(R.drawable.socket_on);
                viewHolder.item_timing_tbTimingFlag.setChecked(true);
            } else {
                viewHolder.socket_icon.setImageResource(R.drawable.socket_off);
                viewHolder.item_timing_tbTimingFlag.setChecked(false);
            }

            // A new listener is set on each bind, so a recycled row always writes to the outlet at
            // its current position.
            viewHolder.item_timing_tbTimingFlag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // By the time onClick runs, the ToggleButton has already flipped, so isChecked
                    // is the state the user wants. Turning on the third row gives cWrite(device,
                    // "Outlet03", true).
                    Boolean on = viewHolder.item_timing_tbTimingFlag.isChecked();
                    refreshMainControl();
                    isDianOn = 1;
                    // The write is sent after the refresh round has been queued. The handler runs
                    // GET_STATUE later on the main thread, and the timeout protects the round if
                    // no reply comes.
                    String key = getDuiYingKey(position);
                    mCenter.cWrite(mXpgWifiDevice, key, on);
                }
            });

            return convertView;
        }
    }

    @Override
    protected void onDestroy() {
        // Queued polls and the timeout end with the screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
