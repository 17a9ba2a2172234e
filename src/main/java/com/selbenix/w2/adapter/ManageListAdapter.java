/*
 * Binds a list of Gizwits devices to rows of a ListView. Each row shows the device's remark, or
 * its product name when the remark is empty. A row is tinted gray with a gray icon when the device
 * is neither reachable on the LAN nor online, and blue otherwise. Rows are recycled through a
 * ViewHolder kept in each view's tag.
 */
package com.selbenix.w2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.selbenix.w18.R;
import com.selbenix.w2.sdk.SettingManager;
import com.selbenix.w2.utils.StringUtils;

import java.util.List;

// 功能：提供设备列表的Adapter
public class ManageListAdapter extends BaseAdapter {

    /**
     * The list is kept by reference, so a caller that changes it must call notifyDataSetChanged
     * before getCount and getView reflect the change.
     */
    private List<GizWifiDevice> devicelist;
    private Context context;
    private LayoutInflater inflater;
    protected SettingManager setmanager;

    public ManageListAdapter(Context context, List<GizWifiDevice> devicelist) {
        this.devicelist = devicelist;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        setmanager = new SettingManager(context);
    }


    @Override
    public int getCount() {
        return devicelist.size();
    }

    @Override
    public Object getItem(int position) {
        return devicelist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids shift whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row inflates the layout once and caches its child views in a holder stored as the
        // tag. A recycled row reads that holder back instead of calling findViewById again.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.search_list_item,null);
            holder.tvName = (TextView)convertView.findViewById(R.id.tvName);
            holder.ivType = (ImageView)convertView.findViewById(R.id.icon);
            holder.ivArrow = (ImageView)convertView.findViewById(R.id.ivArrow);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder) convertView.getTag();
        }

        // 获取设备引用
        GizWifiDevice device = devicelist.get(position);
        /**名称*/
        String name = device.getRemark();
        // The remark takes priority. For example, a device whose remark is empty or null is listed
        // under its product name.
        if(StringUtils.isEmpty(name)){
            name = device.getProductName();
        }
        holder.tvName.setText(name);

        // Colour and icon are set in both branches because a recycled row may still carry the
        // other state's styling.
        if (!device.isLAN() && !device.isOnline()) {
            holder.tvName.setTextColor(context.getResources().getColor(R.color.text_gray));
            holder.ivType.setImageResource(R.drawable.device_icon_gray);
        } else {
            holder.tvName.setTextColor(context.getResources().getColor(R.color.text_blue));
            holder.ivType.setImageResource(R.drawable.device_icon_blue);
        }

        return convertView;
    }

    private static class ViewHolder{
        TextView tvName;
        ImageView ivType;
        ImageView ivArrow;
    }
}
