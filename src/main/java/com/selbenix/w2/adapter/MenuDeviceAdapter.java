package com.selbenix.w2.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.gizwits.gizwifisdk.api.GizWifiDevice;

import java.util.List;

/**
 * 侧滑菜单中的已绑定设备，当前设备浅蓝底
 */
public class MenuDeviceAdapter extends ManageListAdapter {

    /** 当前设备的位置，-1 为无 */
    private int choosedPos = -1;

    public MenuDeviceAdapter(Context context, List<GizWifiDevice> devicelist) {
        super(context, devicelist);
    }

    public int getChoosedPos() {
        return choosedPos;
    }

    public void setChoosedPos(int choosedPos) {
        this.choosedPos = choosedPos;
    }

    @Override
    public GizWifiDevice getItem(int position) {
        return (GizWifiDevice) super.getItem(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        view.setBackgroundColor(position == choosedPos ? Color.rgb(0xD6, 0xE6, 0xFA) : Color.WHITE);
        return view;
    }
}
