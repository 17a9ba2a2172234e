/*
 * Shows one row per alarm zone of the logged-in user, read from the local database through
 * DBHelper, with the zone number, a type label, the ring setting and the nonc text. onCreate reads
 * the user name, password and host number from the "user_message" preferences, fills mData through
 * getData and binds MyAdapter, which reads mData on every call. Tapping a row opens the
 * AreaSetActivity dialog for that list position. A broadcast carrying AreaSetActivity.action
 * rebuilds mData and redraws the list; the receiver is registered in onCreate and unregistered in
 * onDestroy.
 */
package com.selbenix.g18.kr8218;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.selbenix.g18.bean.Area;
import com.selbenix.g18.db.DBHelper;
import com.selbenix.g18.dialog.AreaSetActivity;
import com.selbenix.w18.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AreaActivity extends Activity{
	private ListView listview;
	private ImageButton back;
	SharedPreferences sharedPreferences;
	
	MyAdapter adapter;
	/**
	 * Shared by every getView call and reassigned at the start of each one, so it only refers to
	 * the row currently being bound.
	 */
	ViewHolder holder = null;
	
	private String username;
	private String password;
	private String host_number;
	/**
	 * Row maps with the keys "num", "type", "issound" and "nonc", all holding strings; getData
	 * replaces the whole list rather than editing it.
	 */
	private List<Map<String, Object>> mData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.arealist_g18);
		sharedPreferences = getSharedPreferences("user_message", Context.MODE_PRIVATE);
		username = sharedPreferences.getString("name", "");
		password = sharedPreferences.getString("password", "");
		host_number = sharedPreferences.getString("hostnum", "");
		listview = (ListView)findViewById(R.id.arealist);
		back = (ImageButton)findViewById(R.id.arealist_back);
		
		// Must be filled before the adapter is attached, because getCount reads mData.size().
		mData = getData();
		adapter = new MyAdapter(this);
		listview.setAdapter(adapter);
		back.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int pos, long id)
			{
				// Passes the list position rather than the "num" value from the row map, so the
				// dialog receives a 0-based index.
				new AreaSetActivity(AreaActivity.this).dialog(
						AreaActivity.this, username,password, host_number, pos);
			}
		});
		
		IntentFilter filter = new IntentFilter(AreaSetActivity.action);
		// The list is refreshed only by this broadcast, so edits made in the dialog show up only
		// after AreaSetActivity.action is sent.
		registerReceiver(broadcastReceiver, filter);
	}
	
	/**
	 * Queries all zones for username. If the query returns null, it stores 99 default zones and
	 * queries again, then turns each Area into a string map for the adapter.
	 */
	private List<Map<String, Object>> getData() {

		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		Map<String, Object> map = new HashMap<String, Object>();
		List<Area> area = new ArrayList<Area>();
		
		// Only a null result triggers seeding; an empty list passes through and yields zero rows.
		area = DBHelper.getInstance(this).queryAllArea(username);
		// No zones stored for this user yet: create the 99 default zones
		if (area == null) {
			// Default types by index: 0–58 get type 1, 59–78 type 2, 79–88 type 3, 89 type 8, 90
			// type 6, 91 type 7 and 92–98 type 4, which is 59+20+10+1+1+1+7 = 99 zones.
			for (int i = 0; i < 99; i++) {
				Area ar = new Area();
				ar.setUsername(username);
				ar.setNumber(i);
				ar.setIsSound(1);
				if(i<59){
					ar.setType(1);
				}else if(i<79){
					ar.setType(2);
				}else if(i<89){
					ar.setType(3);
				}else if(i==89){
					ar.setType(8);
				}else if(i==90){
					ar.setType(6);
				}else if(i==91){
					ar.setType(7);
				}else{
					ar.setType(4);
				}
				// Every seeded zone gets code "130" and a message made of its 1-based number
				// followed by the area_call text; index 4, for example, gives "5" plus that text.
				ar.setCode("130");
				ar.setHostnum(host_number);
				ar.setMess((i + 1)+ getResources().getString(R.string.area_call));
				ar.setPassword(password);
				DBHelper.getInstance(this).addArea(ar);
			}
			// Rows are built from the stored records, not from the Area objects created in the
			// loop.
			area = DBHelper.getInstance(this).queryAllArea(username);
		}
		Iterator<Area> a = area.iterator();
		while (a.hasNext()) {
			map = new HashMap<String, Object>();
			Area ar = a.next();
			// Zone numbers are stored 0-based and shown 1-based, so number 0 is displayed as "1".
			map.put("num",(ar.getNumber() + 1) + "");
			map.put("type", ar.getType()+"");
			map.put("issound", ar.getIsSound()+"");
			map.put("nonc", ar.getNonc());
			list.add(map);
		}
		return list;
	}
	
	/**
	 * Swaps in a freshly loaded list and then notifies the adapter, which reads the new mData on
	 * its next pass.
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			mData = getData();
			adapter.notifyDataSetChanged();
		}
	};
	
	@Override
	protected void onDestroy() {
		// Any exception from unregistering is swallowed so that super.onDestroy() still runs.
		try{
			unregisterReceiver(broadcastReceiver);
		}catch(Exception localException){
		}
		super.onDestroy();
	}

	
	/**
	 * Has no data of its own; every method reads the outer mData, so reassigning that field and
	 * calling notifyDataSetChanged is enough to refresh.
	 */
	public class MyAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		
		public MyAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Inflates a row only when no recycled view is given, otherwise reuses the ViewHolder
		 * stored in the view's tag, then binds the four texts from mData.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.arealist_item_g18, null);
				holder.number = (TextView)convertView.findViewById(R.id.areanum);
				holder.type = (TextView)convertView.findViewById(R.id.areatype);
				holder.isSound = (TextView)convertView.findViewById(R.id.areaissound);
				holder.nonc = (TextView)convertView.findViewById(R.id.areanonc);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.number.setText((String)mData.get(position).get("num"));
			// Type strings "1" to "8" select a label followed by the area_attribute text; "5" is
			// handled here although the seeding in getData never assigns type 5.
			if(((String)mData.get(position).get("type")).equals("1")){
				holder.type.setText(getResources().getString(R.string.ordinary)+" "+getResources().getString(R.string.area_attribute));
			}else if(((String)mData.get(position).get("type")).equals("2")){
				holder.type.setText(getResources().getString(R.string.left_behind)+" "+getResources().getString(R.string.area_attribute));
			}else if(((String)mData.get(position).get("type")).equals("3")){
				holder.type.setText(getResources().getString(R.string.intelligence)+" "+getResources().getString(R.string.area_attribute));
			}else if(((String)mData.get(position).get("type")).equals("4")){
				holder.type.setText(getResources().getString(R.string.emergency)+" "+getResources().getString(R.string.area_attribute));
			}else if(((String)mData.get(position).get("type")).equals("5")){
				holder.type.setText(getResources().getString(R.string.off)+" "+getResources().getString(R.string.area_attribute));
			}else if(((String)mData.get(position).get("type")).equals("6")){
				holder.type.setText(getResources().getString(R.string.doorbell)+" "+getResources().getString(R.string.area_attribute));
			}else if(((String)mData.get(position).get("type")).equals("7")){
				holder.type.setText(getResources().getString(R.string.usher)+" "+getResources().getString(R.string.area_attribute));
			}else if(((String)mData.get(position).get("type")).equals("8")){
				holder.type.setText(getResources().getString(R.string.old_man)+" "+getResources().getString(R.string.area_attribute));
			}
			
			// "1" shows the ring text and "0" the unring text; the two checks cannot both match.
			if(((String)mData.get(position).get("issound")).equals("1")){
				holder.isSound.setText(getResources().getString(R.string.ring));
			}if(((String)mData.get(position).get("issound")).equals("0")){
				holder.isSound.setText(getResources().getString(R.string.unring));
			}

			holder.nonc.setText((String)mData.get(position).get("nonc"));
			
			return convertView;
		}
		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}		
	}
	
	/**
	 * Holds a row's four TextViews so findViewById runs once per inflated view instead of on every
	 * bind.
	 */
	public class ViewHolder {
		public TextView number;
		public TextView type;
		public TextView isSound;
		public TextView nonc;
	}
}
