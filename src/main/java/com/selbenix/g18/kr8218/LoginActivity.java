/*
 * Lists the users stored in the local database and lets the user pick one, delete one, register a
 * new one, or switch to the network device flow. Tapping a row copies that row's username,
 * password and host number into the "user_message" preferences, which the other screens read when
 * they start, and then opens the tab screen. Long-pressing a row asks for confirmation, deletes
 * that user and rebuilds the list from the database. Leaving with Back takes two presses within
 * two seconds.
 */
package com.selbenix.g18.kr8218;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.selbenix.g18.bean.BaseSet;
import com.selbenix.g18.db.DBHelper;
import com.selbenix.g18.db.DBUtil;
import com.selbenix.w18.R;
import com.selbenix.w2.activity.BaseActivity;
import com.selbenix.w2.activity.device.DeviceListActivity;
import com.selbenix.w2.utils.StringUtils;
import com.xpg.common.system.IntentUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginActivity extends BaseActivity {

	private Button login_add;
	private ImageButton go_wifi;
	private ListView login_list;
	/**
	 * Rows built by getData, where each map holds "username", "password" and "hostnum" but the
	 * adapter shows only "username". Positions from the list callbacks index straight into this
	 * list, so it must be the same list the current adapter was built on.
	 */
	private List<Map<String, Object>> data;
	private SimpleAdapter adapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_g18);
		
		login_add = (Button) findViewById(R.id.login_ok);
		login_list = (ListView) findViewById(R.id.login_list);
		go_wifi = (ImageButton) findViewById(R.id.go_wifi);
		
		data = getData();
		adapter = new SimpleAdapter(LoginActivity.this, data, R.layout.login_item_g18,
				new String[]{"username"}, new int[]{R.id.login_name});
		login_list.setAdapter(adapter);
		
		login_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				// commit writes synchronously, so the chosen user's values are stored before
				// TabMainActivity and its screens read them.
				SharedPreferences.Editor editor = getSharedPreferences("user_message", MODE_PRIVATE).edit();
				editor.putString("name", (String)data.get(position).get("username"));
				editor.putString("password", (String)data.get(position).get("password"));
				editor.putString("hostnum", (String)data.get(position).get("hostnum"));
				editor.commit();
								
				Intent intent = new Intent(LoginActivity.this, TabMainActivity.class);
				startActivity(intent);
				// Finishing removes this list from the back stack, so OtherActivity has to start
				// it again to switch users.
				finish();
			}
		});
		
		
		//登陆界面删除用户
		login_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				String name = (String)data.get(position).get("username");
				dialog(name);
				
				return true;
			}
		});
		
		login_add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(LoginActivity.this, RegistActivity.class);
				startActivity(intent);
			}
		} );
		
		go_wifi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An empty token leads to the account login screen, and any other token opens the
				// device list with autoLogin set. This screen finishes in both cases.
				if (StringUtils.isEmpty(setmanager.getToken())) {
					IntentUtils.getInstance().startActivity(LoginActivity.this,
							com.selbenix.w2.activity.account.LoginActivity.class);
				} else {
					Intent intent = new Intent(LoginActivity.this,
							DeviceListActivity.class);
					intent.putExtra("autoLogin", true);
					startActivity(intent);
				}
				finish();
			}
		});
		
	}

	/**
	 * 登陆界面获取数据库信息
	 */
	private List<Map<String,Object>> getData() {
		// Each BaseSet becomes one map, and the "password" key takes the host password from
		// getHostpass. A null result from queryAllBaseSet gives an empty list, so the screen shows
		// no rows.
		DBUtil dbHelper = DBHelper.getInstance(this);
		List<BaseSet> userlist = dbHelper.queryAllBaseSet();
		List<Map<String,Object>> listv = new ArrayList<Map<String,Object>>();
		if(userlist != null) {
			for(BaseSet bs : userlist) {
				Map<String,Object> map = new HashMap<String,Object>();
				map.put("username", bs.getUsername());
				map.put("password", bs.getHostpass());
				map.put("hostnum", bs.getHostnum());
				listv.add(map);
			}
		}
		return listv;
	}

	
	/**
	 * Confirming deletes the user by name and then replaces both data and adapter with fresh
	 * copies, which keeps the click positions in step with the rows shown. Cancel only dismisses
	 * the dialog.
	 */
	protected void dialog(String nameString) {
		final String name = nameString;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getResources().getString(R.string.delete_sure) + nameString +"?");
		builder.setTitle(getResources().getString(R.string.prompt));
		builder.setPositiveButton(getResources().getString(R.string.confirm), new android.content.DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				DBHelper.getInstance(LoginActivity.this).deleteUser(name);
				
				data = getData();
				adapter = new SimpleAdapter(LoginActivity.this, data, R.layout.login_item_g18,
						new String[]{"username"}, new int[]{R.id.login_name}){
					
				};
				
				login_list.setAdapter(adapter);
				dialog.dismiss();
			}
		});
		
		builder.setNegativeButton(getResources().getString(R.string.cancel), new android.content.DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		
		builder.create().show();
	}
	/**
	 * Set by the first Back press and cleared by a task posted two seconds later. While it is
	 * true, Back goes to the default handling.
	 */
	private boolean isExit = false;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Example: Back at 0 s shows the toast and skips super; Back at 1 s reaches
		// super.onKeyDown; Back at 3 s starts the cycle again because the flag has been cleared.
		if (keyCode== KeyEvent.KEYCODE_BACK && !isExit) {
			isExit = true;
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.again_to_exit), Toast.LENGTH_SHORT).show();
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					// After the two seconds this stores "gsm_wifi_out" as "2" in the "set"
					// preferences and then reopens the window for a new first press.
					SharedPreferences.Editor editor = getSharedPreferences("set", MODE_PRIVATE).edit();
					editor.putString("gsm_wifi_out", "2");
					editor.commit();
					isExit = false;
				}
			}, 2000);
		}else {
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}
}
