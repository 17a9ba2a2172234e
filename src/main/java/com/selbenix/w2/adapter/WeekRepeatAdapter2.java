/*
 * Renders seven weekday cells whose labels come from string resources, and styles each cell by the
 * matching flag in a caller-supplied list of strings. A flag of "0" selects one background set,
 * and any other value selects the alternate "2" set. The first cell, the last cell and the inner
 * cells each use separate left, right and middle shapes. Text is blue only when the flag is
 * exactly "1", and white otherwise.
 */
package com.selbenix.w2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selbenix.w18.R;

import java.util.ArrayList;

/**
 * 星期选择的adapter
 *
 */
public class WeekRepeatAdapter2 extends BaseAdapter {

    /**
     * The caller's list is kept by reference and needs at least seven entries, with indices 0 to 6
     * aligned with mList, or getView throws IndexOutOfBoundsException.
     */
    private ArrayList<String> mSelectList;
    private LayoutInflater inflater;
    private Context context;

    private String[] mList;

    public WeekRepeatAdapter2(Context context, ArrayList<String> selectedList) {
        this.context=context;
        this.mSelectList = selectedList;
        this.inflater = LayoutInflater.from(context);
        // The labels are resolved once here, so a later configuration change only shows up in a
        // newly built adapter.
        mList = new String[] {
                context.getResources().getString(R.string.one),
                context.getResources().getString(R.string.two),
                context.getResources().getString(R.string.three),
                context.getResources().getString(R.string.four),
                context.getResources().getString(R.string.five),
                context.getResources().getString(R.string.six),
                context.getResources().getString(R.string.seven) };
    }

    @Override
    public int getCount() {
        return mList.length;
    }

    @Override
    public Object getItem(int position) {
        return mList[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only the inflated view is reused. tvDate is looked up again on every call.
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.item_date_selected, null);
        }

        TextView tvDate = (TextView) convertView.findViewById(R.id.tvDate);
        tvDate.setText(mList[position]);
        // Example: position 6 with flag "1" takes the right-edge background date_select_right2 and
        // blue text.
        String item = mSelectList.get(position);
        if (position == 0) {
            if ("0".equals(item)) {
                tvDate.setBackgroundResource(R.drawable.date_select_left);
            } else
                tvDate.setBackgroundResource(R.drawable.date_select_left2);
        } else if (position == 6) {
            if ("0".equals(item)) {
                tvDate.setBackgroundResource(R.drawable.date_select_right);
            } else {
                tvDate.setBackgroundResource(R.drawable.date_select_right2);
            }
        } else if ("0".equals(item)) {
            tvDate.setBackgroundResource(R.drawable.date_select_mid);
        } else
            tvDate.setBackgroundResource(R.drawable.date_select_mid2);
        // The background and colour tests differ, so a flag such as "2" gets the "2" background
        // but white text.
        tvDate.setTextColor(context.getResources().getColor("1".equals(item) ? R.color.text_blue
                : R.color.white));

        return convertView;
    }

}
