package com.selbenix.w2.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.selbenix.w18.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备列表：在 ManageListAdapter 的名称和在线图标之外，再显示绑定状态
 */
public class DeviceListAdapter extends ManageListAdapter {

    private final List<GizWifiDevice> devices;

    public DeviceListAdapter(Context context, List<GizWifiDevice> devicelist) {
        this(context, new ArrayList<GizWifiDevice>());
        changeDatas(devicelist);
    }

    private DeviceListAdapter(Context context, ArrayList<GizWifiDevice> devices) {
        super(context, devices);
        this.devices = devices;
    }

    /** 换成新的设备列表并刷新 */
    public void changeDatas(List<GizWifiDevice> devicelist) {
        devices.clear();
        if (devicelist != null) {
            devices.addAll(devicelist);
        }
        notifyDataSetChanged();
    }

    /** 位置超出范围时返回 null */
    public GizWifiDevice getDeviceByPosition(int position) {
        if (position < 0 || position >= devices.size()) {
            return null;
        }
        return devices.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        GizWifiDevice device = devices.get(position);
        // 局域网设备显示是否绑定，远程设备显示是否在线
        int state;
        if (device.isLAN()) {
            state = device.isBind() ? R.string.widget_device_bound_lan : R.string.widget_device_unbound_lan;
        } else {
            state = device.isOnline() ? R.string.widget_device_online : R.string.widget_device_offline;
        }
        ((TextView) view.findViewById(R.id.tvState)).setText(state);
        return view;
    }
}
