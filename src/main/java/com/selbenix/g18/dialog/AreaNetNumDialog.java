/*
 * Shows a dialog for choosing the alarm category reported for one zone of a user. The stored
 * three-digit code is read from the database and shown as a label on the code button; tapping that
 * button opens a DateTimePick list of seven labels, and the chosen label replaces the button text.
 * Saving maps the label back to its code, writes it through DBHelper, shows a sending toast, texts
 * the command to the host number, broadcasts action and closes. The fields are shared between
 * dialog and the picker helpers, so dialog must run before the picker is opened.
 */
package com.selbenix.g18.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.selbenix.g15.datapick.DateTimePick;
import com.selbenix.g18.bean.Area;
import com.selbenix.g18.db.DBHelper;
import com.selbenix.g18.utils.SendMess;
import com.selbenix.w18.R;

import java.util.ArrayList;
import java.util.List;

public class AreaNetNumDialog 
{
	private ImageButton close;
	private Button sure,code;
	/**
	 * Picker created anew by each setDateTime call; its listener writes the chosen label into the
	 * code button.
	 */
	private DateTimePick dateTimePick = null;
	private Context _context;
	/**
	 * Labels offered by the picker; the save handler identifies the choice by comparing the button
	 * text against the same string resources.
	 */
	private List<String> defencecallList = new ArrayList<String>();
	public static String action="AreaNetNumDialog.action";
	
	public void dialog(final Context context,final String username,final String pwd,final int position,final String hostnum)
	{
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // 无标题
		dialog.setContentView(R.layout.areanetnum_dialog_g18);		//设置页面id
		
		final Handler handler=new Handler()
		{
			@Override
			public void handleMessage(Message msg) 
			{
				super.handleMessage(msg);
				Toast.makeText(context, context.getResources().getString(R.string.sending), Toast.LENGTH_SHORT).show();
			}
		};
		
		final int item=position+1;
		
		// Kept so setDateTime and the picker, which only see fields, build their views with the
		// dialog's context.
		_context=context;
		
		close=(ImageButton)dialog.findViewById(R.id.areanetnum_close);
		code=(Button)dialog.findViewById(R.id.areanetnum_code);					/*编码*/
		sure=(Button)dialog.findViewById(R.id.areanetnum_sure);
		
		Area area=new Area();
		area.setUsername(username);
		area.setNumber(position);
		area=DBHelper.getInstance(context).queryArea(area);				/*获取数据库*/
		
		// Translates the stored code into its label, for example "110" shows the fire alarm
		// string; a code outside these seven leaves the button with its layout text.
		if(area.getCode().equals("100"))
		{
			code.setText(context.getResources().getString(R.string.medical_care));
		}else if(area.getCode().equals("110"))
		{
			code.setText(context.getResources().getString(R.string.fire_alarm));
		}else if(area.getCode().equals("121"))
		{
			code.setText(context.getResources().getString(R.string.robbery_alarm));
		}else if(area.getCode().equals("122"))
		{
			code.setText(context.getResources().getString(R.string.silent));
		}else if(area.getCode().equals("130"))
		{
			code.setText(context.getResources().getString(R.string.thief_alarm));
		}else if(area.getCode().equals("131"))
		{
			code.setText(context.getResources().getString(R.string.perimeter));
		}else if(area.getCode().equals("151"))
		{
			code.setText(context.getResources().getString(R.string.gas));
		}
		
		// Listed in a different order from the codes, which is harmless because the save step
		// matches by label text, not by index.
		String[] defence = { context.getResources().getString(R.string.silent),
				context.getResources().getString(R.string.fire_alarm),                         //防区类型
				context.getResources().getString(R.string.perimeter),
				context.getResources().getString(R.string.robbery_alarm),
				context.getResources().getString(R.string.medical_care),
				context.getResources().getString(R.string.thief_alarm),
				context.getResources().getString(R.string.gas) };
		
		// Copies the seven labels into the list handed to the picker.
		for (int i = 0; i < 7; i++) 
		{
			defencecallList.add(defence[i]);
		}
		
		close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				dialog.dismiss();
			}
		});
		
		code.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) 
			{
				// Opens the label picker with an empty date string and the non-date list style.
				setDateTime("", DateTimePick.STYLE_OTHER,0);
				
			}
		});
		
		sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				Area area=new Area();
				area.setUsername(username);
				area.setNumber(position);
				// i stays 0 when the button text matches none of the seven labels, so "0" is
				// stored and sent as the code.
				int i=0;
				if(code.getText().toString().equals(context.getResources().getString(R.string.medical_care)))
				{
					i=100;
				}
				
				if(code.getText().toString().equals(context.getResources().getString(R.string.fire_alarm)))
				{
					i=110;
				}
				
				if(code.getText().toString().equals(context.getResources().getString(R.string.robbery_alarm)))
				{
					i=121;
				}
				
				if(code.getText().toString().equals(context.getResources().getString(R.string.silent)))
				{
					i=122;
				}
				
				if(code.getText().toString().equals(context.getResources().getString(R.string.thief_alarm)))
				{
					i=130;
				}
				
				if(code.getText().toString().equals(context.getResources().getString(R.string.perimeter)))
				{
					i=131;
				}
				
				if(code.getText().toString().equals(context.getResources().getString(R.string.gas)))
				{
					i=151;
				}
				
				area.setCode(String.valueOf(i));
				DBHelper.getInstance(context).UpdateAreaCode(area);
				
				handler.sendEmptyMessage(0);
				
				// Pads the zone to two digits before the code: zone 3 with fire alarm gives
				// pwd+"6403110#", zone 12 with gas gives pwd+"6412151#".
				if(item<10)
				{
					SendMess.send(pwd+"640"+item+i+"#", hostnum);
				}else
				{
					SendMess.send(pwd+"64"+item+i+"#", hostnum);
				}
				Intent intent=new Intent(action);
				context.sendBroadcast(intent);
				
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	/**
	 * Builds a fresh picker on the shared context, titles it, attaches the listener before
	 * supplying the list and showing it; date and regionID are passed through or unused.
	 */
	private void setDateTime(String date, int index,int regionID) {
	
		dateTimePick = new DateTimePick(_context, date, index);
	
		dateTimePick.setmTitle(_context.getResources().getString(R.string.areanetnum));
	
		addDialogListener();
	
		dateTimePick.setOtherList(defencecallList);
	
		dateTimePick.show(date);	//显示
	}
	
	/**
	 * Only onDateSet has an effect: the picked label becomes the code button text, and a cancel
	 * leaves the button unchanged.
	 */
	private void addDialogListener() {
		
		dateTimePick.setOnDateSetListener(new DateTimePick.OnDateSetListener()
	
		{
	
			@Override
			
			public void onDateSet(String date) 
			{
				code.setText(date);
			}
	
			@Override
			
			public void onDataCanceled(String result) 
			{
			}
		});
	}
}
