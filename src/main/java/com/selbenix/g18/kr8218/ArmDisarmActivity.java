/*
 * Screen for the current user's four timed arm/disarm slots, stored only in the local database.
 * getData first inserts a blank row for any slot number from 1 to 4 that is missing, then loads
 * all of the user's rows, so the list always has every slot. Tapping a row opens a dialog whose
 * time buttons keep the chosen times in their tags. Save copies the tags and checkbox states into
 * the item and updates its row; Clear deletes the row. Both end in refresh, which reloads mData
 * and redraws the list.
 */
package com.selbenix.g18.kr8218;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selbenix.g15.datapick.DateTimePick;
import com.selbenix.g18.bean.ArmDisarm;
import com.selbenix.g18.db.DBHelper;
import com.selbenix.w18.R;

import java.util.List;

/**
 * 定时撤布防：当前用户的几组布防 / 撤防时间和星期，保存在 DB_ArmDisarm 中（不发送短信）
 */
public class ArmDisarmActivity extends Activity {
	/** 定时组数，序号 1 ~ COUNT */
	private static final int COUNT = 4;
	/** 星期一到星期日的复选框 */
	private static final int[] WEEK_BOXES = { R.id.armdisarm_mon, R.id.armdisarm_tue, R.id.armdisarm_wed,
			R.id.armdisarm_thu, R.id.armdisarm_fri, R.id.armdisarm_sat, R.id.armdisarm_sun };
	/**
	 * Weekday names in the same Monday-to-Sunday order as WEEK_BOXES and getWeeks, so one index
	 * links a checkbox, a stored flag and its label.
	 */
	private static final int[] WEEK_NAMES = { R.string.one, R.string.two, R.string.three, R.string.four,
			R.string.five, R.string.six, R.string.seven };

	private ListView listview;
	private String username;
	private List<ArmDisarm> mData;
	private MyAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.armdisarm_g18);
		SharedPreferences sharedPreferences = getSharedPreferences("user_message", Context.MODE_PRIVATE);
		// Slots are keyed by this name from the user_message preferences; if no name is saved, the
		// default value is used as the key.
		username = sharedPreferences.getString("name", "");
		listview = (ListView) findViewById(R.id.armdisarm_list);
		findViewById(R.id.armdisarm_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// mData must be loaded before the adapter is set, because the adapter's getCount reads its
		// size.
		mData = getData();
		adapter = new MyAdapter(this);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int pos, long id) {
				// The clicked position indexes mData directly; this matches the rows because the
				// adapter reads the same list.
				edit(mData.get(pos));
			}
		});
	}

	/**
	 * 读取当前用户的定时；缺少的组先以空时间、不重复写入数据库
	 */
	private List<ArmDisarm> getData() {
		// Each slot number is checked on its own, so a partly filled table gets completed and
		// existing slots are left as they are.
		for (int i = 1; i <= COUNT; i++) {
			ArmDisarm item = new ArmDisarm();
			item.setUsername(username);
			item.setNum(i);
			if (DBHelper.getInstance(this).queryArmDisarm(item) == null) {
				// New slots get empty times, shown as not set, and "0" for every weekday, so they
				// repeat on no day.
				item.setOpentime("");
				item.setClosetime("");
				item.setMonday("0");
				item.setTuesday("0");
				item.setWednesday("0");
				item.setThursday("0");
				item.setFriday("0");
				item.setSaturday("0");
				item.setSunday("0");
				DBHelper.getInstance(this).addArmDisarm(item);
			}
		}
		return DBHelper.getInstance(this).queryAllArmDisarm(username);
	}

	/** 星期一到星期日的 "1" / "0" */
	private static String[] getWeeks(ArmDisarm item) {
		return new String[] { item.getMonday(), item.getTuesday(), item.getWednesday(), item.getThursday(),
				item.getFriday(), item.getSaturday(), item.getSunday() };
	}

	private String showTime(String time) {
		// Null and empty times both show the not-set text instead of a blank.
		return TextUtils.isEmpty(time) ? getResources().getString(R.string.screen_not_set) : time;
	}

	/**
	 * 编辑一组定时：选择布防、撤防时间和星期，保存或清除
	 */
	private void edit(final ArmDisarm item) {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // 无标题
		dialog.setContentView(R.layout.armdisarm_edit_g18);
		((TextView) dialog.findViewById(R.id.armdisarm_edit_title))
				.setText(getResources().getString(R.string.screen_armdisarm_slot, item.getNum()));
		// The two buttons hold the times being edited in their tags, so picked times stay in the
		// dialog until Save; Cancel leaves both the item and the database unchanged.
		final Button open = (Button) dialog.findViewById(R.id.armdisarm_edit_open);
		final Button close = (Button) dialog.findViewById(R.id.armdisarm_edit_close);
		setTime(open, R.string.screen_arm_at, item.getOpentime());
		setTime(close, R.string.screen_disarm_at, item.getClosetime());
		open.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pickTime(open, R.string.screen_arm_at);
			}
		});
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pickTime(close, R.string.screen_disarm_at);
			}
		});
		final CheckBox[] weeks = new CheckBox[7];
		String[] values = getWeeks(item);
		for (int i = 0; i < 7; i++) {
			weeks[i] = (CheckBox) dialog.findViewById(WEEK_BOXES[i]);
			// Only the exact value "1" checks a box; any other stored value shows unchecked.
			weeks[i].setChecked("1".equals(values[i]));
		}
		dialog.findViewById(R.id.armdisarm_edit_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Save writes into the same object that is held in mData and then updates its row;
				// refresh reloads the list from the database afterwards.
				item.setOpentime((String) open.getTag());
				item.setClosetime((String) close.getTag());
				item.setMonday(weeks[0].isChecked() ? "1" : "0");
				item.setTuesday(weeks[1].isChecked() ? "1" : "0");
				item.setWednesday(weeks[2].isChecked() ? "1" : "0");
				item.setThursday(weeks[3].isChecked() ? "1" : "0");
				item.setFriday(weeks[4].isChecked() ? "1" : "0");
				item.setSaturday(weeks[5].isChecked() ? "1" : "0");
				item.setSunday(weeks[6].isChecked() ? "1" : "0");
				DBHelper.getInstance(ArmDisarmActivity.this).UpdateArmDisarm(item);
				refresh(dialog, R.string.screen_saved);
			}
		});
		dialog.findViewById(R.id.armdisarm_edit_clear).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// If the delete removes the row, getData inside refresh finds the slot missing and
				// recreates it blank, so Clear resets the slot instead of dropping it from the
				// list.
				DBHelper.getInstance(ArmDisarmActivity.this).DeleteArmDisarm(item);
				refresh(dialog, R.string.screen_cleared);
			}
		});
		dialog.findViewById(R.id.armdisarm_edit_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/** 按钮上显示时间，时间本身（"HH:mm" 或 ""）放在 tag 中 */
	private void setTime(Button button, int label, String time) {
		// A null time is stored as an empty string, so Save never writes a null time.
		button.setTag(time == null ? "" : time);
		button.setText(getResources().getString(label, showTime(time)));
	}

	private void pickTime(final Button button, final int label) {
		// Hour-and-minute picker; the time it returns becomes the button's tag and text through
		// setTime.
		DateTimePick dateTimePick = new DateTimePick(this, "", DateTimePick.STYLE_HOURS_MINUTE);
		dateTimePick.setOnDateSetListener(new DateTimePick.OnDateSetListener() {
			@Override
			public void onDateSet(String time) {
				setTime(button, label, time);
			}

			// Cancelling the picker leaves the button's text and tag as they were.
			@Override
			public void onDataCanceled(String time) {
			}
		});
		dateTimePick.show("");
	}

	/** 关闭编辑框，重新读取列表并提示 */
	private void refresh(Dialog dialog, int message) {
		// mData is replaced before notifyDataSetChanged, so the adapter redraws from the reloaded
		// list.
		dialog.dismiss();
		mData = getData();
		adapter.notifyDataSetChanged();
		Toast.makeText(this, getResources().getString(message), Toast.LENGTH_SHORT).show();
	}

	/**
	 * The adapter reads the outer mData field on every call, so when refresh assigns a new list no
	 * new adapter is needed.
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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A row view is inflated only when convertView is null, and its child views are cached
			// in a ViewHolder set as the tag; recycled rows reuse that holder.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.armdisarm_item_g18, null);
				holder.number = (TextView) convertView.findViewById(R.id.armdisarm_item_num);
				holder.open = (TextView) convertView.findViewById(R.id.armdisarm_item_open);
				holder.close = (TextView) convertView.findViewById(R.id.armdisarm_item_close);
				holder.weeks = (TextView) convertView.findViewById(R.id.armdisarm_item_weeks);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ArmDisarm item = mData.get(position);
			holder.number.setText(getResources().getString(R.string.screen_armdisarm_slot, item.getNum()));
			holder.open.setText(getResources().getString(R.string.screen_arm_at, showTime(item.getOpentime())));
			holder.close.setText(getResources().getString(R.string.screen_disarm_at, showTime(item.getClosetime())));
			// 选中的星期名称，没有选中时显示"不重复"
			StringBuilder sb = new StringBuilder();
			String[] values = getWeeks(item);
			for (int i = 0; i < 7; i++) {
				if ("1".equals(values[i])) {
					// Example: Monday and Friday set to "1" give the one and five strings, each
					// followed by a space; trim then removes the trailing space.
					sb.append(getResources().getString(WEEK_NAMES[i])).append(" ");
				}
			}
			holder.weeks.setText(sb.length() == 0 ? getResources().getString(R.string.screen_no_days) : sb.toString().trim());
			return convertView;
		}
	}

	/**
	 * Cached child views of a row, so recycled rows skip findViewById.
	 */
	public class ViewHolder {
		public TextView number;
		public TextView open;
		public TextView close;
		public TextView weeks;
	}
}
