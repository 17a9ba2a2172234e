/*
 * Settings page built as an expandable list of five groups of setting entries, where each child
 * opens either another activity or a dialog helper. The login values (name, password, host number)
 * are read from the user_message preferences at creation and passed to the dialogs. A broadcast
 * receiver re-reads password and host number when a password or host-number change is announced.
 * Group labels, child labels and child icons live in three parallel lists indexed by group then
 * child, which the inner adapter reads. Only one group stays expanded at a time, and the back key
 * needs two presses within two seconds.
 */
package com.selbenix.g18.kr8218;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selbenix.g18.dialog.ChangeHostNumDialog;
import com.selbenix.g18.dialog.CidNumActivity;
import com.selbenix.g18.dialog.DelayArmTimeActivity;
import com.selbenix.g18.dialog.DelayCallTimeActivity;
import com.selbenix.g18.dialog.PasswordActivity;
import com.selbenix.g18.dialog.SysTimeActivity;
import com.selbenix.w18.R;

import java.util.ArrayList;
import java.util.List;

public class SetActivity extends Activity
{

	SharedPreferences sharedPreferences;
	private ExpandableListView expandableListView;
	private List<String> group_list;
	private List<List<String>> item_list;
	private List<List<Integer>> item_list2;
	/**
	 * Created during field initialisation with this activity as context; it reads the lists only
	 * when the view asks, so they must be filled before setAdapter runs.
	 */
	MyExpandableListViewAdapter myExpandableListViewAdapter = new MyExpandableListViewAdapter(this);
	private String username;
	private String password;
	private String host_number;
	/**
	 * True during the two-second window after a first back press; see onKeyDown.
	 */
	private boolean isExit = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.set_g18);

		sharedPreferences = getSharedPreferences("user_message", MODE_PRIVATE);
		// Empty strings are used when nothing was saved; these copies are what the dialogs receive
		// until the receiver refreshes them.
		username = sharedPreferences.getString("name", "");
		password = sharedPreferences.getString("password", "");
		host_number = sharedPreferences.getString("hostnum", "");
		/** 一级列表选项 */
		group_list = new ArrayList<String>();
		// Group order fixes the groupPosition values tested by the child click listener: 0
		// numbers, 1 times, 2 areas, 3 messages, 4 illegal arm.
		group_list.add(getResources().getString(R.string.numset));
		group_list.add(getResources().getString(R.string.timeset));
		group_list.add(getResources().getString(R.string.areaset));
		group_list.add(getResources().getString(R.string.messset));
		group_list.add(getResources().getString(R.string.illegal_arm));

		/** 二级列表选项 */
		item_list = new ArrayList<List<String>>();
		// Each inner list holds one label per child of the matching group; its size is what
		// getChildrenCount reports.
		List<String> item1 = new ArrayList<String>();
		item1.add(getResources().getString(R.string.callnum));
		item1.add(getResources().getString(R.string.machine_password));
		item1.add(getResources().getString(R.string.netcenternum));
		item1.add(getResources().getString(R.string.CID));
		item_list.add(item1);

		List<String> item2 = new ArrayList<String>();
		item2.add(getResources().getString(R.string.systime));
		item2.add(getResources().getString(R.string.delayarmtime));
		item2.add(getResources().getString(R.string.delaycalltime));
		item2.add(getResources().getString(R.string.armdisarm_time));
		item_list.add(item2);

		List<String> item3 = new ArrayList<String>();
		item3.add(getResources().getString(R.string.area));
		item3.add(getResources().getString(R.string.areamess));
		item3.add(getResources().getString(R.string.areanetnum));
		item_list.add(item3);

		List<String> item4 = new ArrayList<String>();
		item4.add(getResources().getString(R.string.callmessnum));
		item_list.add(item4);

		List<String> item5 = new ArrayList<String>();
		item5.add(getResources().getString(R.string.illegal_arm));
		item_list.add(item5);

		/** 二级列表选项图标 */
		item_list2 = new ArrayList<List<Integer>>();
		// Icon lists mirror the shape of item_list, for example rid3 has three entries for the
		// three area children. A shorter list here would make getChildView throw when that child
		// is drawn.
		List<Integer> rid1 = new ArrayList<Integer>();
		rid1.add(R.drawable.expend_callnum_g18);
		rid1.add(R.drawable.expend_pass_g18);
		rid1.add(R.drawable.expend_netcenternum_g18);
		rid1.add(R.drawable.expend_cid_g18);
		item_list2.add(rid1);

		List<Integer> rid2 = new ArrayList<Integer>();
		rid2.add(R.drawable.expend_time_g18);
		rid2.add(R.drawable.expend_delaytime_g18);
		rid2.add(R.drawable.expend_delaycalltime_g18);
		rid2.add(R.drawable.expend_armdisarmtime_g18);
		item_list2.add(rid2);

		List<Integer> rid3 = new ArrayList<Integer>();
		rid3.add(R.drawable.expend_area_g18);
		rid3.add(R.drawable.expend_areamess_g18);
		rid3.add(R.drawable.expend_areanetnum_g18);
		item_list2.add(rid3);

		List<Integer> rid4 = new ArrayList<Integer>();
		rid4.add(R.drawable.expend_callmess_g18);
		item_list2.add(rid4);

		List<Integer> rid5 = new ArrayList<Integer>();
		// The illegal-arm entry reuses the message icon.
		rid5.add(R.drawable.expend_callmess_g18);
		item_list2.add(rid5);

		expandableListView = (ExpandableListView) this.findViewById(R.id.expendlist);
		expandableListView.setAdapter(myExpandableListViewAdapter);

		/** 二级菜单 */
		expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener()
		{

			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
			{
				// Groups are tested with separate ifs on the same position, so only one can match.
				// Child positions follow the order labels were added to item_list; reordering
				// labels without reordering these cases opens the wrong screen.
				if (groupPosition == 0)
				{
					switch (childPosition)
					{
					case 0:// 呼叫号码
						Intent intent0 = new Intent(SetActivity.this, CallNumActivity.class);
						startActivity(intent0);

						break;
					case 1:// 密码
						PasswordActivity passwordActivity = new PasswordActivity();
						// Dialog helpers are plain objects given this activity as context plus the
						// cached values; argument order differs between helpers, with password
						// before username here but username first for CidNumActivity.
						passwordActivity.dialog(SetActivity.this, password, username, host_number);

						break;
					case 2:// 中心号码
						Intent intent2 = new Intent(SetActivity.this, NetCenterNumActivity.class);
						startActivity(intent2);
						break;
					case 3:// CID
						CidNumActivity cidNumActivity = new CidNumActivity();
						cidNumActivity.dialog(SetActivity.this, username, password, host_number);

						break;
					}

				}
				if (groupPosition == 1)
				{
					switch (childPosition)
					{
					case 0:// 系统时间
						SysTimeActivity sysTimeActivity = new SysTimeActivity();
						// The system time helper receives no username.
						sysTimeActivity.dialog(SetActivity.this, password, host_number);

						break;
					case 1:// 报警延时时间
						DelayArmTimeActivity delayArmTimeActivity = new DelayArmTimeActivity();
						delayArmTimeActivity.dialog(SetActivity.this, username, password, host_number);

						break;
					case 2:// 电话延时时间
						DelayCallTimeActivity delayCallTimeActivity = new DelayCallTimeActivity();
						delayCallTimeActivity.dialog(SetActivity.this, username, password, host_number);

						break;
					case 3:// 撤布防时间
						Intent intent1 = new Intent(SetActivity.this, ArmDisarmActivity.class);
						startActivity(intent1);

						break;
					}
				}
				if (groupPosition == 2)
				{
					switch (childPosition)
					{
					case 0:// 防区设置
						Intent intent2 = new Intent(SetActivity.this, AreaActivity.class);
						startActivity(intent2);

						break;
					case 1:// 防区报警
						Intent intent3 = new Intent(SetActivity.this, AreaMessActivity.class);
						startActivity(intent3);

						break;
					case 2:// 防区通知
						Intent intent4 = new Intent(SetActivity.this, AreaNetNumActivity.class);
						startActivity(intent4);

						break;
					}
				}
				if (groupPosition == 3)
				{
					switch (childPosition)
					{
					case 0:// 报警信息号码
						Intent intent5 = new Intent(SetActivity.this, CallMessActivity.class);
						startActivity(intent5);

						break;

					}
				}
				if (groupPosition == 4)
				{
					switch (childPosition)
					{
					case 0:// 非法布防
						Intent intent6 = new Intent(SetActivity.this, IllegalActivity.class);
						startActivity(intent6);

						break;
					}
				}
				// Returns false for every child, so the click is never reported as handled.
				return false;
			}
		});

		/** 一级菜单 */
		expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener()
		{

			@Override
			public void onGroupExpand(int groupPosition)
			{
				// Collapsing every other expanded group keeps at most one open; expanding group 2
				// while group 0 is open collapses group 0.
				for (int i = 0; i < myExpandableListViewAdapter.getGroupCount(); i++)
				{
					if (i != groupPosition)
					{
						if (expandableListView.isGroupExpanded(i))
						{
							expandableListView.collapseGroup(i);

						}
					}
				}
			}
		});
		// The same receiver is registered for both actions, so either broadcast reloads password
		// and host number; registration lasts until onDestroy.
		IntentFilter filter = new IntentFilter(PasswordActivity.action);
		registerReceiver(broadcastReceiver, filter);

		IntentFilter filter1 = new IntentFilter(ChangeHostNumDialog.action);
		registerReceiver(broadcastReceiver, filter1);
	}

	public class MyExpandableListViewAdapter extends BaseExpandableListAdapter
	{
		private Context context;

		public MyExpandableListViewAdapter(Context context)
		{
			this.context = context;

		}

		@Override
		public int getGroupCount()
		{
			return group_list.size();
		}

		// 返回当前一级选项下的二级选项个数
		@Override
		public int getChildrenCount(int groupPosition)
		{
			// Throws IndexOutOfBoundsException for a group outside item_list; the list view only
			// asks for positions below getGroupCount.
			return item_list.get(groupPosition).size();
		}

		// 返回一级选项
		@Override
		public Object getGroup(int groupPosition)
		{
			return group_list.get(groupPosition);
		}

		// 返回二级选项。
		@Override
		public Object getChild(int groupPosition, int childPosition)
		{
			return item_list.get(groupPosition).get(childPosition);
		}

		// 一级选项的视图：文字和展开图标
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
		{
			GroupHolder holder;
			// New rows are inflated once and their views cached in the tag; recycled rows reuse
			// the cached views and only have text and image reset.
			if (convertView == null)
			{
				getLayoutInflater();
				convertView = LayoutInflater.from(context).inflate(R.layout.expendlist_group_g18, null);
				holder = new GroupHolder();
				holder.txt = (TextView) convertView.findViewById(R.id.txt);
				holder.img = (ImageView) convertView.findViewById(R.id.group_img);
				convertView.setTag(holder);
			}
			else
			{
				holder = (GroupHolder) convertView.getTag();
			}
			holder.txt.setText(group_list.get(groupPosition));
			// The arrow image is set on every bind because a recycled row may still show the other
			// expansion state.
			if (isExpanded)
			{
				holder.img.setImageResource(R.drawable.expend_pressed_g18);

			}
			else
			{
				holder.img.setImageResource(R.drawable.expend_g18);
			}
			return convertView;
		}

		// 二级选项的视图：文字和图标
		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
		{
			ItemHolder holder;
			if (convertView == null)
			{
				getLayoutInflater();
				convertView = LayoutInflater.from(context).inflate(R.layout.expendlist_item_g18, null);
				holder = new ItemHolder();
				holder.txt = (TextView) convertView.findViewById(R.id.txt);
				holder.img = (ImageView) convertView.findViewById(R.id.img);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ItemHolder) convertView.getTag();
			}
			holder.txt.setText(item_list.get(groupPosition).get(childPosition));
			// The icon is set as background, read from item_list2 at the same group and child
			// indices as the label.
			holder.img.setBackgroundResource(item_list2.get(groupPosition).get(childPosition));
			return convertView;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition)
		{
			// Ids are the positions themselves, which stay stable because the lists are only built
			// in onCreate and never reordered.
			return childPosition;
		}

		@Override
		public long getGroupId(int groupPosition)
		{
			return groupPosition;
		}

		// 二级选项均可选
		public boolean isChildSelectable(int groupPosition, int childPosition)
		{
			return true;
		}

		@Override
		public boolean hasStableIds()
		{
			return true;
		}

	}

	class GroupHolder
	{
		public TextView txt;
		public ImageView img;
	}

	class ItemHolder
	{
		public TextView txt;
		public ImageView img;
	}

	public boolean onKeyDown(int keycode, KeyEvent event)
	{
		// The first back press only shows a toast and arms isExit; a second press within 2000 ms
		// reaches the default handling. The posted runnable clears the flag whether or not a
		// second press came.
		if (keycode == KeyEvent.KEYCODE_BACK && isExit == false)
		{
			isExit = true;
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.again_to_exit), Toast.LENGTH_SHORT).show();
			new Handler().postDelayed(new Runnable()
			{
				public void run()
				{
					isExit = false;
				}
			}, 2000);
			return false;
		}
		else
		{
			return super.onKeyDown(keycode, event);
		}
	}

	BroadcastReceiver broadcastReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Reopens the same preference file and refreshes password and host number only;
			// username stays as read in onCreate.
			sharedPreferences = getSharedPreferences("user_message", MODE_PRIVATE);
			password = sharedPreferences.getString("password", "");
			host_number = sharedPreferences.getString("hostnum", "");
		}
	};

	@Override
	protected void onDestroy()
	{
		// Unregistering a receiver that is not registered throws IllegalArgumentException; the
		// empty catch lets destruction continue in that case.
		try
		{
			unregisterReceiver(broadcastReceiver);
		}
		catch (Exception e)
		{
		}
		super.onDestroy();
	}

}
