/*
 * Edits two center phone numbers for the current user, and each slot can be set, cleared or
 * queried. Every action sends a text command through SendMess to the host number. Set and clear
 * also mirror the change into the database row keyed by username and slot number. The name,
 * password and host number come from the "user_message" preferences written at login, so this
 * screen depends on a login having stored them first.
 */
package com.selbenix.g18.kr8218;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.selbenix.g18.bean.NetCenterNum;
import com.selbenix.g18.db.DBHelper;
import com.selbenix.g18.utils.SendMess;
import com.selbenix.w18.R;

import java.util.List;

public class NetCenterNumActivity extends Activity implements View.OnClickListener {
	
	private ImageButton back;
	private EditText NetCenter1_edit, NetCenter2_edit;
	private ImageButton NetCenter1_set,NetCenter2_set,NetCenter1_del,NetCenter2_del,
	                  NetCenter1_search,NetCenter2_search;
	/**
	 * Read once in onCreate, so changes made elsewhere while this screen is open are not seen
	 * here.
	 */
	private String username,password,host_number;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.netcenternum_g18);
		
		SharedPreferences sharedPreferences = getSharedPreferences("user_message", MODE_PRIVATE);
		username = sharedPreferences.getString("name", "");
		password = sharedPreferences.getString("password", "");
		host_number = sharedPreferences.getString("hostnum", "");
		
		init();
	}

	private void init() {
		NetCenter1_edit = (EditText) findViewById(R.id.netcenter1_edit);
		NetCenter1_set = (ImageButton)findViewById(R.id.netcenter1_set);
		NetCenter1_del = (ImageButton)findViewById(R.id.netcenter1_delete);
		NetCenter1_search = (ImageButton)findViewById(R.id.netcenter1_search);
		NetCenter2_edit = (EditText)findViewById(R.id.netcenter2_edit);
		NetCenter2_set = (ImageButton)findViewById(R.id.netcenter2_set);
		NetCenter2_del = (ImageButton)findViewById(R.id.netcenter2_del);
		NetCenter2_search = (ImageButton)findViewById(R.id.netcenter2_search);
		back = (ImageButton) findViewById(R.id.netcenternum_back);
		
		//显示数据库中的两个号码
		List<NetCenterNum> list = DBHelper.getInstance(this).queryAllCenterNum(username);
		// A non-null result is read as slot 0 then slot 1. When the result is null, two empty rows
		// numbered 0 and 1 are inserted, so the later update and delete calls have rows to act on.
		if (list != null) {
			NetCenter1_edit.setText(list.get(0).getTelephone());
			NetCenter2_edit.setText(list.get(1).getTelephone());
		} else {
			NetCenter1_edit.setText("");
			NetCenter2_edit.setText("");
			//新添个用户要添加两个默认空号码到数据库
			NetCenterNum center_n0 = new NetCenterNum();
			center_n0.setNum(0);
			center_n0.setUsername(username);
			center_n0.setTelephone("");
			DBHelper.getInstance(this).addNetCenterNum(center_n0);
			
			NetCenterNum center_n1 = new NetCenterNum();
			center_n1.setNum(1);
			center_n1.setUsername(username);
			center_n1.setTelephone("");
			DBHelper.getInstance(this).addNetCenterNum(center_n1);
		}
				
		NetCenter1_set.setOnClickListener(this);
		NetCenter1_del.setOnClickListener(this);
		NetCenter1_search.setOnClickListener(this);
				
		NetCenter2_set.setOnClickListener(this);
		NetCenter2_del.setOnClickListener(this);
		NetCenter2_search.setOnClickListener(this);
		
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		//获取输入框内容
		String number1 = NetCenter1_edit.getText().toString();
		// Both fields are read on every click, even for buttons that use neither of them.
		String number2 = NetCenter2_edit.getText().toString();
		
		// A new object is built on each click, and only the fields a case sets matter to its
		// database call.
		NetCenterNum center_num = new NetCenterNum();
		switch (view.getId()) {
		case R.id.netcenter1_set:
			Toast.makeText(getApplication(), getResources().getString(R.string.sending), Toast.LENGTH_SHORT).show();
			// The command is the password, then the slot's code, the number and a closing "#". For
			// example, password "1234" and number "5551234" give "1234475551234#".
			SendMess.send(password+"47"+number1+"#", host_number);	
						
			center_num.setTelephone(number1);
			center_num.setUsername(username);
			center_num.setNum(0);
			DBHelper.getInstance(this).updateCenterNum(center_num);
			break;
		// Clearing sends the same slot code with no number, deletes the slot's row and empties the
		// field.
		case R.id.netcenter1_delete:
			Toast.makeText(getApplication(), getResources().getString(R.string.sending), Toast.LENGTH_SHORT).show();
			SendMess.send(password+"47"+"#", host_number);
			
			center_num.setUsername(username);
			center_num.setNum(0);
			DBHelper.getInstance(this).DeleteCenterNum(center_num);
			NetCenter1_edit.setText("");
			break;
		// A query only sends the command, and this screen changes nothing after sending it.
		case R.id.netcenter1_search:
			Toast.makeText(getApplication(), getResources().getString(R.string.sending), Toast.LENGTH_SHORT).show();
			SendMess.send(password+"4007"+"#", host_number);
			break;
		// Slot 2 works like slot 1 but uses its own code and slot number 1 in the database.
		case R.id.netcenter2_set:
			Toast.makeText(getApplication(), getResources().getString(R.string.sending), Toast.LENGTH_SHORT).show();
			SendMess.send(password+"48"+number2+"#", host_number);
			
			center_num.setTelephone(number2);
			center_num.setUsername(username);
			center_num.setNum(1);
			DBHelper.getInstance(this).updateCenterNum(center_num);
			break;
		case R.id.netcenter2_del:
			Toast.makeText(getApplication(), getResources().getString(R.string.sending), Toast.LENGTH_SHORT).show();
			SendMess.send(password+"48"+"#", host_number);
						
			center_num.setUsername(username);
			center_num.setNum(1);
			DBHelper.getInstance(this).DeleteCenterNum(center_num);
			NetCenter2_edit.setText("");
			break;
		case R.id.netcenter2_search:
			Toast.makeText(getApplication(), getResources().getString(R.string.sending), Toast.LENGTH_SHORT).show();
			SendMess.send(password+"4008"+"#", host_number);
			break;
		case R.id.netcenternum_back:
			finish();
			break;
		default:
			break;
		}
		
	}

}
