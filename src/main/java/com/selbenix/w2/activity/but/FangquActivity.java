/*
 * Lists 99 zones and lets the user rename each one. Names are kept in SharedPreferences under a
 * prefix built from the device id and the user id, so each device and user has its own set.
 * initData reads the names when the screen is created, and the item dialog stores a new name and
 * updates that row in place. The stored value is the bare name, and the fangquname string is put
 * in front only for display.
 */
package com.selbenix.w2.activity.but;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selbenix.w18.R;
import com.selbenix.w2.activity.BaseActivity;

import java.util.ArrayList;

public class FangquActivity extends BaseActivity implements View.OnClickListener {

    private ImageView alarm_back;
    private FangquAdapter fangquAdapter;
    ArrayList<FangquBean> list;
    SharedPreferences sp;
    /**
     * fangqu is the preference key prefix, and fq is the display text put before every name.
     */
    private String fangqu, fq;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fangqushezhi);
        sp = PreferenceManager.getDefaultSharedPreferences(FangquActivity.this);

        list = new ArrayList<FangquBean>();
        fq = getResources().getString(R.string.fangquname);
        // For example, zone 5 is stored under this prefix plus "05", and zone 12 under this prefix
        // plus "12".
        fangqu = mXpgWifiDevice.getDid() + setmanager.getUid() + "_fangqu";


        alarm_back = (ImageView) findViewById(R.id.alarm_back);
        alarm_back.setOnClickListener(this);

        ListView lv_fangqu = (ListView) findViewById(R.id.lv_fangqu);
        initData();

        fangquAdapter = new FangquAdapter();
        lv_fangqu.setAdapter(fangquAdapter);

        lv_fangqu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                final Dialog dialog = new Dialog(FangquActivity.this);
                View v = View.inflate(FangquActivity.this, R.layout.dialog_change_edit_number, null);
                final EditText et_num = (EditText) v.findViewById(R.id.et_change_num);
                TextView tv_num = (TextView) v.findViewById(R.id.tv_change_num);
                tv_num.setText(getResources().getString(R.string.input_fangquname));
                // The current full name is shown only as a hint, so the field starts empty.
                et_num.setHint("" + list.get(position).getFangQuName());
                Button btn_cancel = (Button) v.findViewById(R.id.btn_change_cancel);
                Button btn_confirm = (Button) v.findViewById(R.id.btn_change_confirm);

                btn_cancel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                btn_confirm.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // An empty or blank name is refused with an error on the field.
                        if (et_num.getText().toString().trim().equals("")) {
                            et_num.setError(getResources().getString(R.string.number_can_not_be_empty));
                        } else {
                            String num = et_num.getText().toString();
                            SharedPreferences.Editor edit = sp.edit();
                            // Positions 0 to 8 get a leading zero, which matches the keys initData
                            // reads. Position 4, for example, writes to "05".
                            if (position < 9) {
                                edit.putString(fangqu + "0" + (position + 1), num);
                            } else {
                                edit.putString(fangqu + (position + 1), num);
                            }
                            // commit writes the value synchronously before the row is changed.
                            edit.commit();
                            // Changes only the in-memory row and redraws the list, without reading
                            // the preferences again.
                            list.get(position).setFangQuName(fq + num);
                            fangquAdapter.notifyDataSetChanged();
                            dialog.dismiss();
                        }
                    }
                });

                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.setContentView(v);
                dialog.show();
            }
        });
    }

    class FangquBean {
        String fangQuNum;//房区号
        String fangQuName;//房区号的命名


        public String getFangQuNum() {
            return fangQuNum;
        }

        public void setFangQuNum(String fangQuNum) {
            this.fangQuNum = fangQuNum;
        }

        public String getFangQuName() {
            return fangQuName;
        }

        public void setFangQuName(String fangQuName) {
            this.fangQuName = fangQuName;
        }
    }

    private void initData() {
        // Builds all 99 zones each time the screen is created. With nothing stored, zones 1 to 9
        // default to "01" to "09" and the rest to their plain number. fangQuNum is never padded.
        for (int i = 0; i < 99; i++) {
            FangquBean zone = new FangquBean();
            String num = String.valueOf(i + 1);
            zone.setFangQuNum(num);
            String name = "";
            if (i<9){
                name = sp.getString(fangqu + "0"+(i + 1), "0"+(i + 1));
            }else {
                name = sp.getString(fangqu + (i + 1), "" + (i + 1));
            }
            zone.setFangQuName(fq + name);
            list.add(zone);
        }
    }

    class FangquAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);

        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row and the holder kept in its tag, and creates them only for a
            // new row.
            ViewHolder holder = null;
            FangquBean dxqBean = list.get(position);
            if (convertView == null) {
                convertView = View.inflate(FangquActivity.this, R.layout.activity_fangqu_item, null);
                holder = new ViewHolder();
                holder.iv = (ImageView) convertView.findViewById(R.id.iv_fangqu_item);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tvName_fangqu_item);
                holder.tv_num = (TextView) convertView.findViewById(R.id.tvNum_fangqu_item);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.tv_num.setText(dxqBean.getFangQuNum());
            holder.tv_name.setText(dxqBean.getFangQuName());
            return convertView;
        }
    }

    /**
     * Cached views of one row, kept in the row's tag.
     */
    class ViewHolder {
        ImageView iv;
        TextView tv_num;
        TextView tv_name;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // The back icon closes this screen.
            case R.id.alarm_back:
                finish();
                break;
            default:
                break;
        }
    }
}
