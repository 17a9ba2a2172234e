/*
 * Lists the current user's numbered phone-number slots and lets each row edit, clear or query its
 * number. Credentials and the host number come from the "user_message" preferences. getData maps
 * the database rows to "telephone" and one-based "num" entries, which DefineAdapter binds into
 * rows. Tapping a row or its confirm button opens CallNumDialog with the zero-based position and
 * the current number. A CallNumDialog.action broadcast, like a delete, reloads mData and refreshes
 * the list.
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

import com.selbenix.g18.bean.CallNum;
import com.selbenix.g18.db.DBHelper;
import com.selbenix.g18.dialog.CallNumDialog;
import com.selbenix.g18.utils.SendMess;
import com.selbenix.w18.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CallNumActivity extends Activity
{
	private ListView callnumlist;
	private ImageButton back;
	/**
	 * Row maps built by getData; the field is replaced on every reload, so the adapter must be
	 * notified after each reassignment.
	 */
	private List<Map<String, Object>> mData;
	DefineAdapter adapter;
	private String username;
	private String password;
	private String host_number;
	/**
	 * Shared holder of the row most recently bound by getView.
	 */
	ViewHolder holder = null;
	/**
	 * Keeps the list in step with edits saved from the dialog by reloading whenever its action is
	 * broadcast.
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			mData = getData();
			adapter.notifyDataSetChanged();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.callnumlist_g18);

		SharedPreferences sharedPreferences = getSharedPreferences("user_message", Activity.MODE_PRIVATE);
		username = sharedPreferences.getString("name", "");
		password = sharedPreferences.getString("password", "");
		host_number = sharedPreferences.getString("hostnum", "");

		callnumlist = (ListView) findViewById(R.id.callnumlist);
		back = (ImageButton) findViewById(R.id.callnum_back);
		back.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				finish();
			}
		});

		// Loaded before setAdapter because getCount reads mData straight away.
		mData = getData();
		adapter = new DefineAdapter(this);
		callnumlist.setAdapter(adapter);
		callnumlist.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// The dialog gets the number currently stored for the tapped slot together with
				// its zero-based index.
				String tel = (String) mData.get(position).get("telephone");
				new CallNumDialog().dialog(CallNumActivity.this, password, host_number, position, tel, username);
			}
		});

		// Paired with unregisterReceiver in onDestroy.
		IntentFilter intentFilter = new IntentFilter(CallNumDialog.action);
		registerReceiver(broadcastReceiver, intentFilter);
	}

	public class ViewHolder
	{
		public TextView num;
		public TextView tel;
		public ImageButton sure;
		public ImageButton dele;
		public ImageButton search;
	}

	/**
	 * Turns the user's stored numbers into row maps, showing stored number 0 as "1". When the
	 * query returns null, nine empty slots numbered 0 to 8 are inserted for the user, and the rows
	 * come from a second query.
	 */
	@SuppressWarnings("null")
	private List<Map<String, Object>> getData()
	{
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		Map<String, Object> map = null;
		List<CallNum> nums = DBHelper.getInstance(this).queryAllCallNum(username);
		if (nums != null)
		{
			for (CallNum num : nums)
			{
				map = new HashMap<String, Object>();
				map.put("telephone", num.getTelnum());
				map.put("num", String.valueOf(num.getNumber() + 1));
				list.add(map);
			}
		}

		else
		{
			// Seeds slots 0 to 8 with empty phone numbers.
			for (int i = 0; i < 9; i++)
			{
				CallNum callNum = new CallNum();
				callNum.setNumber(i);
				callNum.setTelnum("");
				callNum.setUsername(username);
				DBHelper.getInstance(CallNumActivity.this).addCallNum(callNum);
			}
			List<CallNum> nums2 = DBHelper.getInstance(CallNumActivity.this).queryAllCallNum(username);
			for (CallNum num : nums2)
			{
				map = new HashMap<String, Object>();
				map.put("telephone", num.getTelnum());
				map.put("num", String.valueOf(num.getNumber() + 1));
				list.add(map);
			}
		}
		return list;
	}

	public class DefineAdapter extends BaseAdapter
	{
		private LayoutInflater mInflater;

		public DefineAdapter(Context context)
		{
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount()
		{
			return mData.size();
		}

		@Override
		public Object getItem(int position)
		{
			return mData.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// One-based slot used in commands; for example, position 0 gives item 1.
			final int item = position + 1;
			// The holder is stored as the row's tag, so recycled rows skip the findViewById calls.
			if (convertView == null)
			{
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.callnumlist_item_g18, null);
				holder.num = (TextView) convertView.findViewById(R.id.callnumitem_num);
				holder.tel = (TextView) convertView.findViewById(R.id.callnum);
				holder.sure = (ImageButton) convertView.findViewById(R.id.callnumsure);
				holder.dele = (ImageButton) convertView.findViewById(R.id.callnumdelete);
				holder.search = (ImageButton) convertView.findViewById(R.id.callnumsearch);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}

			holder.tel.setText((String) mData.get(position).get("telephone"));
			holder.num.setText((String) mData.get(position).get("num"));
			// Rebound on every getView call so that the listener uses this row's position and the
			// number it currently holds.
			holder.sure.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					String tel2 = (String) mData.get(position).get("telephone");
					new CallNumDialog().dialog(CallNumActivity.this, password, host_number, position, tel2, username);
				}
			});

			holder.dele.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// The delete passes the zero-based position as a string, while the command
					// carries the one-based item; for row 0 this sends password + "31#". The list
					// is reloaded afterwards.
					DBHelper.getInstance(CallNumActivity.this).DeleteCallNum(username, String.valueOf(position));
					Toast.makeText(getApplication(), getResources().getString(R.string.sending), Toast.LENGTH_SHORT).show();
					SendMess.send(password + "3" + item + "#", host_number);
					mData = getData();
					adapter.notifyDataSetChanged();
				}
			});
			holder.search.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					Toast.makeText(getApplication(), getResources().getString(R.string.sending), Toast.LENGTH_SHORT).show();
					// Query command; for row 0 this is password + "3001#".
					SendMess.send(password + "300" + item + "#", host_number);
				}
			});
			return convertView;
		}

		/**
		 * Only delegates to the base class, which tells the attached list to redraw.
		 */
		@Override
		public void notifyDataSetChanged()
		{
			super.notifyDataSetChanged();
		}
	}

	@Override
	protected void onDestroy()
	{
		try
		{
			// A failure to unregister is swallowed so that super.onDestroy still runs.
			unregisterReceiver(broadcastReceiver);
		} catch (Exception e)
		{
		}
		super.onDestroy();
	}
}
