/*
 * Shows the stored message text of each alarm zone for the logged-in user and lets a tapped zone
 * be edited through the AreaMessSetActivity dialog. onCreate reads credentials and the host number
 * from the "user_message" preferences, loads mData through getData and binds MyAdapter, which
 * reads mData on each call. When AreaMessSetActivity.action is broadcast, the receiver reloads
 * mData from the database and notifies the adapter. The receiver lives from onCreate until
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
import com.selbenix.g18.dialog.AreaMessSetActivity;
import com.selbenix.w18.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AreaMessActivity extends Activity{

	private ListView listView;
	private ImageButton back;	
	SharedPreferences sharedPreferences;
	
	MyAdapter adapter;
	/**
	 * Reassigned on every getView call, so it is meaningful only while one row is being bound.
	 */
	ViewHolder holder = null;
	
	private String username;
	private String host_number;
	private String password;
	/**
	 * Row maps with a "num" string (1-based zone number) and a "content" string (the zone's
	 * message).
	 */
	private List<Map<String, Object>> mData;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.areamesslist_g18);
		sharedPreferences = getSharedPreferences("user_message",Context.MODE_PRIVATE);
		username = sharedPreferences.getString("name", "");
		password = sharedPreferences.getString("password","");
		host_number = sharedPreferences.getString("hostnum", "");
		listView = (ListView)findViewById(R.id.areamesslist);
		back = (ImageButton)findViewById(R.id.areamesslist_back);
		// Filled before setAdapter because getCount dereferences mData.
		mData = getData();
		adapter = new MyAdapter(this);
		listView.setAdapter(adapter);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> arg0, View view, int pos, long id)
			{
				// Arguments are the user name, the 0-based list position, the password and the
				// host number, in that order.
				new AreaMessSetActivity().dialog(
						AreaMessActivity.this, username, pos,
						password, host_number);
			}
		});
		
		IntentFilter filter = new IntentFilter(
				AreaMessSetActivity.action);
		// Edits made in the dialog appear in the list only after this broadcast triggers a reload.
		registerReceiver(broadcastReceiver, filter);
		
	}
	
	/**
	 * Seeds 99 default zones when the first query returns null, then maps each stored Area to its
	 * 1-based number and its message text.
	 */
	private List<Map<String, Object>> getData() {

		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		Map<String, Object> map = new HashMap<String, Object>();
		List<Area> area = new ArrayList<Area>();
		area = DBHelper.getInstance(this).queryAllArea(username);
		// No zones stored for this user yet: create the 99 default zones
		if (area == null) {
			// Seeded zones here all get type 1 and code "130", and a message formed by the 1-based
			// number followed by the area_call text.
			for (int i = 0; i < 99; i++) {
				Area ar = new Area();
				ar.setUsername(username);
				ar.setNumber(i);
				ar.setIsSound(1);
				ar.setType(1);
				ar.setCode("130");
				ar.setHostnum(host_number);
				ar.setMess((i + 1)+ getResources().getString(R.string.area_call));
				ar.setPassword(password);
				DBHelper.getInstance(this).addArea(ar);
			}
		}
		// Queries again whether or not seeding ran, and the rows are built from this second
		// result.
		area = DBHelper.getInstance(this).queryAllArea(username);

		Iterator<Area> a = area.iterator();
		while (a.hasNext()) {
			map = new HashMap<String, Object>();
			Area ar = a.next();
			// Adds 1 to the stored 0-based number for display.
			map.put("num", (ar.getNumber() + 1) + "");
			map.put("content", ar.getMess());
			list.add(map);
		}
		return list;
	}
	
	/**
	 * Runs when the dialog's action is broadcast; replaces mData with a fresh load, then redraws.
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			mData = getData();
			adapter.notifyDataSetChanged();
		}
	};
	
	@Override
	protected void onDestroy() {
		// A failure to unregister is ignored so super.onDestroy() is always reached.
		try {
			unregisterReceiver(broadcastReceiver);
		} catch (Exception localException) {
		}
		super.onDestroy();
	}
	
	/**
	 * Reads the outer mData directly, so a reassigned list is picked up after
	 * notifyDataSetChanged.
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
		 * Reuses the tagged ViewHolder of a recycled row, or inflates the item layout and finds
		 * its two TextViews once.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.areamesslist_item_g18, null);
				holder.number = (TextView)convertView.findViewById(R.id.areamessnum);
				holder.content = (TextView)convertView.findViewById(R.id.areamesscontent);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The hint repeats the default message for position+1, such as "3" plus the area_call
			// text for position 2, and shows whenever the stored content is empty.
			holder.content.setHint((position+1)+ getResources().getString(R.string.area_call));
			holder.number.setText((String)mData.get(position).get("num"));
			holder.content.setText((String)mData.get(position).get("content"));			
			return convertView;
		}
		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}	
	}
	
	/**
	 * Caches one row's number and content views between binds.
	 */
	public class ViewHolder {
		public TextView number;
		public TextView content;
	}

}
