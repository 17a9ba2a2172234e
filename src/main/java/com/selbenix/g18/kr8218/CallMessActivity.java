/*
 * Shows the current user's numbered call-message slots in a list and lets each row edit, clear or
 * query its slot. The user name, password and host number are read from the "user_message"
 * preferences. getData turns the database rows into maps keyed "num" and "mess" for MyAdapter to
 * read. The list is rebuilt whenever a slot is cleared or a CallMessDialogActivity.action
 * broadcast arrives. Clearing and querying both build a command from the password, a code and the
 * one-based slot number, then pass it with the host number to SendMess.send.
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
import android.widget.Toast;

import com.selbenix.g18.bean.CallMess;
import com.selbenix.g18.db.DBHelper;
import com.selbenix.g18.dialog.CallMessDialogActivity;
import com.selbenix.g18.utils.SendMess;
import com.selbenix.w18.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CallMessActivity extends Activity
{
	private ListView listView;
	private ImageButton back;
	/**
	 * Rows shown by the list, each a map with a one-based "num" label and the "mess" text. getData
	 * replaces the whole list rather than editing it, so the adapter must be notified after each
	 * reassignment.
	 */
	private List<Map<String, Object>> data;
	MyAdapter adapter;

	private String username;
	private String password;
	private String host_number;
	SharedPreferences sharedPreferences;
	/**
	 * Holder of the row most recently bound by getView; it is shared across rows and reassigned on
	 * every bind.
	 */
	ViewHolder holder = null;

	/**
	 * Reloads the slots from the database when the edit dialog broadcasts its action, so changes
	 * made there appear in the list.
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			data = getData();
			adapter.notifyDataSetChanged();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.callmesslist_g18);

		// Each key falls back to an empty string when it was never saved.
		sharedPreferences = getSharedPreferences("user_message", Activity.MODE_PRIVATE);
		username = sharedPreferences.getString("name", "");
		password = sharedPreferences.getString("password", "");
		host_number = sharedPreferences.getString("hostnum", "");

		listView = (ListView) findViewById(R.id.callmesslist);
		back = (ImageButton) findViewById(R.id.callmesslist_back);

		// Loaded before the adapter is attached, because getCount reads data as soon as the list
		// asks for rows.
		data = getData();
		adapter = new MyAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// The dialog gets the zero-based position as the slot index, not the one-based
				// label.
				new CallMessDialogActivity().dialog(CallMessActivity.this, username, password, host_number, position);
			}
		});

		back.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				finish();
			}
		});

		// Registered here and unregistered in onDestroy, so reloads happen only while this screen
		// exists.
		IntentFilter intentFilter = new IntentFilter(CallMessDialogActivity.action);
		registerReceiver(broadcastReceiver, intentFilter);
	}

	public class ViewHolder
	{
		public TextView num;
		public TextView mess;
		public ImageButton sure;
		public ImageButton dele;
		public ImageButton search;
	}

	public class MyAdapter extends BaseAdapter
	{
		private LayoutInflater mInflater;

		public MyAdapter(Context context)
		{
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount()
		{
			return data.size();
		}

		@Override
		public Object getItem(int position)
		{
			return data.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// One-based slot number used in the outgoing commands; for example, position 2 gives
			// item 3.
			final int item = position + 1;
			// A recycled row already carries its holder as its tag, so the child views are looked
			// up only when a row is first inflated.
			if (convertView == null)
			{
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.callmesslist_item_g18, null);
				holder.num = (TextView) convertView.findViewById(R.id.callmess_num);
				holder.mess = (TextView) convertView.findViewById(R.id.callmess_content);
				holder.sure = (ImageButton) convertView.findViewById(R.id.callmess_set);
				holder.dele = (ImageButton) convertView.findViewById(R.id.callmess_del);
				holder.search = (ImageButton) convertView.findViewById(R.id.callmess_search);

				convertView.setTag(holder);
			}
			else
				holder = (ViewHolder) convertView.getTag();

			holder.num.setText((String) data.get(position).get("num"));
			holder.mess.setText((String) data.get(position).get("mess"));
			// Listeners are attached again on every bind so that each captured position matches
			// the row now shown.
			holder.sure.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					new CallMessDialogActivity().dialog(CallMessActivity.this, username, password, host_number, position);
				}
			});

			holder.dele.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Clears the slot in the database by its zero-based index and sends a "4"
					// command with the one-based number, so the first row sends password + "41#".
					// The list is then reloaded.
					Toast.makeText(getApplication(), getResources().getString(R.string.sending), Toast.LENGTH_SHORT).show();
					DBHelper.getInstance(CallMessActivity.this).deleteCallMess(username, position);
					SendMess.send(password + "4" + item + "#", host_number);
					data = getData();
					adapter.notifyDataSetChanged();
				}
			});

			holder.search.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					Toast.makeText(getApplication(), getResources().getString(R.string.sending), Toast.LENGTH_SHORT).show();
					// Query command; for the first row the string is password + "4001#".
					SendMess.send(password + "400" + item + "#", host_number);
				}
			});

			return convertView;
		}

	}

	/**
	 * Builds the list rows from the user's stored call messages, adding one to each stored number
	 * so that slot 0 shows as "1". When the query returns null, six slots are inserted for the
	 * user and the table is read again.
	 */
	@SuppressWarnings("null")
	private List<Map<String, Object>> getData()
	{
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		Map<String, Object> map = null;
		List<CallMess> mess = DBHelper.getInstance(this).queryAllCallMess(username);
		if (mess != null)
		{
			for (CallMess mess2 : mess)
			{
				map = new HashMap<String, Object>();
				map.put("num", String.valueOf(mess2.getNum() + 1));
				map.put("mess", mess2.getMess());
				list.add(map);
			}
		}
		else
		{
			// Seeds slots numbered 0 to 5, each with empty message text and tied to the current
			// user.
			for (int i = 0; i < 6; i++)
			{
				CallMess callMess = new CallMess();
				callMess.setNum(i);
				callMess.setMess("");
				callMess.setUsername(username);
				DBHelper.getInstance(CallMessActivity.this).addCallMess(callMess);
			}
			List<CallMess> mess2 = DBHelper.getInstance(CallMessActivity.this).queryAllCallMess(username);
			for (CallMess mess3 : mess2)
			{
				map = new HashMap<String, Object>();
				map.put("mess", mess3.getMess());
				map.put("num", String.valueOf(mess3.getNum() + 1));
				list.add(map);
			}
		}
		return list;
	}

	@Override
	protected void onDestroy()
	{
		try
		{
			// Any exception from unregistering is ignored so that super.onDestroy still runs.
			unregisterReceiver(broadcastReceiver);
		} catch (Exception e)
		{
		}
		super.onDestroy();
	}
}
