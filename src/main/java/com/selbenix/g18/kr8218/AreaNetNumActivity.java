/*
 * Lists each alarm zone of the logged-in user with a label derived from its stored code, and opens
 * an AreaNetNumDialog for a tapped zone. onCreate reads credentials and the host number from the
 * "user_message" preferences, fills data through getData and attaches MyAdapter, which reads data
 * on every call. A broadcast with AreaNetNumDialog.action reloads data and notifies the adapter.
 * The receiver is registered in onCreate and unregistered in onDestroy.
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
import com.selbenix.g18.dialog.AreaNetNumDialog;
import com.selbenix.w18.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AreaNetNumActivity extends Activity {
	MyAdapter adapter;
	/**
	 * Reassigned by getView on each call and valid only for the row being bound.
	 */
	ViewHolder holder = null;
	
	/**
	 * Row maps with a "num" string (1-based zone number) and, for recognised codes, a "tel" label
	 * string.
	 */
	List<Map<String, Object>> data;
	private ListView listview;
	private ImageButton back;
	
	SharedPreferences sharedPreferences;
	private String username;
	private String password;
	private String host_number;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.areanetnumlist_g18);
		sharedPreferences = getSharedPreferences("user_message",Context.MODE_PRIVATE);
		username = sharedPreferences.getString("name", "");
		password = sharedPreferences.getString("password", "");
		host_number = sharedPreferences.getString("hostnum", "");
		
		listview = (ListView)findViewById(R.id.areanetnumlist);
		back = (ImageButton)findViewById(R.id.areanetnumlist_back);
		// Filled before the adapter is attached, since getCount calls data.size().
		data = getData();
		adapter = new MyAdapter(this);
		listview.setAdapter(adapter);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int pos,long id)
			{
				// The argument order differs from the other zone dialogs: user name, password,
				// 0-based list position, then host number.
				new AreaNetNumDialog().dialog(AreaNetNumActivity.this, username, password, pos, host_number);
			}
		});
		IntentFilter filter = new IntentFilter(AreaNetNumDialog.action);
		// Registered here so changes saved by the dialog trigger a reload; unregistered in
		// onDestroy.
		registerReceiver(broadcastReceiver, filter);
	}
	
	/**
	 * Loads all zones for username, seeding 99 defaults when the query returns null, and maps each
	 * zone's code to a display label.
	 */
	public List<Map<String, Object>> getData() {
		Map<String, Object> map;
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		List<Area> area = new ArrayList<Area>();
		area = DBHelper.getInstance(this).queryAllArea(username);
		// No zones stored for this user yet: create the 99 default zones
		if (area == null) {
			// Seeded zones all use type 1 and code "130", so a fresh user sees the thief_alarm
			// label on every row.
			for (int i = 0; i < 99; i++) {
				Area ar = new Area();
				ar.setUsername(username);
				ar.setNumber(i);
				ar.setIsSound(1);
				ar.setType(1);
				ar.setCode("130");
				ar.setHostnum(host_number);
				ar.setMess((i + 1)
						+ getResources()	.getString(R.string.area_call));
				ar.setPassword(password);
				DBHelper.getInstance(this).addArea(ar);
			}
			// Re-queries only after seeding, so the rows always come from stored records.
			area = DBHelper.getInstance(this).queryAllArea(username);
		}
		Iterator<Area> a = area.iterator();
		while (a.hasNext()) {
			map = new HashMap<String, Object>();
			Area ar = a.next();
			map.put("num", (ar.getNumber() + 1) + "");
			// Maps codes 100, 110, 121, 122, 130, 131 and 151 to their labels; any other code
			// leaves the map without a "tel" entry.
			if(ar.getCode().equals("100")){
				map.put("tel", getResources().getString(R.string.medical_care));
			}else if(ar.getCode().equals("110")){
				map.put("tel", getResources().getString(R.string.fire_alarm));
			}else if(ar.getCode().equals("121")){
				map.put("tel", getResources().getString(R.string.robbery_alarm));
			}else if(ar.getCode().equals("122")){
				map.put("tel", getResources().getString(R.string.silent));
			}else if(ar.getCode().equals("130")){
				map.put("tel", getResources().getString(R.string.thief_alarm));
			}else if(ar.getCode().equals("131")){
				map.put("tel", getResources().getString(R.string.perimeter));
			}else if(ar.getCode().equals("151")){
				map.put("tel", getResources().getString(R.string.gas));
			}
			list.add(map);
		}
		return list;
	}
	
	/**
	 * Replaces data with a fresh load, then tells the adapter to redraw.
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			data = getData();
			adapter.notifyDataSetChanged();
		}
	};
	
	@Override
	protected void onDestroy() {
		// Exceptions from unregistering are ignored so super.onDestroy() still runs.
		try{
			unregisterReceiver(broadcastReceiver);
		}catch(Exception localException){
			
		}
		super.onDestroy();
	}
	
	/**
	 * Holds no rows itself; each method reads the outer data field, so reassigning it and
	 * notifying refreshes the list.
	 */
	public class MyAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		
		public MyAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Inflates the item layout only when there is no recycled view, otherwise takes the
		 * ViewHolder from its tag, then binds the number and label.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.areanetnumlist_item_g18, null);
				holder.num = (TextView)convertView.findViewById(R.id.areanetnum_number);
				holder.tel = (TextView)convertView.findViewById(R.id.areanetnum);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.num.setText((String)data.get(position).get("num"));
			// Rows whose code had no label get the value of a missing "tel" key.
			holder.tel.setText((String)data.get(position).get("tel"));
			return convertView;
		}	
	}
	
	/**
	 * Keeps a row's two TextViews so they are looked up once per inflated view.
	 */
	public class ViewHolder {
		public TextView num;
		public TextView tel;
	}

}
