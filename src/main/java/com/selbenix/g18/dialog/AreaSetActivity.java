/*
 * Shows a dialog for setting one zone's attribute type and whether it sounds, reading the current
 * type (1 to 8) and sound flag from the database. The type button opens a DateTimePick list of
 * eight labels, and the picked label plus the attribute suffix becomes its text. Saving parses
 * that text back to a type code, stores type, sound flag and an NC/NO value through DBHelper,
 * shows a sending toast via the field handler, texts the command to the host number, broadcasts
 * action and closes. The query button texts a read command and leaves the dialog open.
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
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.selbenix.g15.datapick.DateTimePick;
import com.selbenix.g18.bean.Area;
import com.selbenix.g18.db.DBHelper;
import com.selbenix.g18.utils.SendMess;
import com.selbenix.w18.R;

import java.util.ArrayList;
import java.util.List;

public class AreaSetActivity 
{
	/**
	 * Broadcast after a save so receivers registered for this action can refresh.
	 */
	public static String action = "AreaSetActivity";
	private ImageButton close;
	private Button type,set,search;
	private RadioButton nc,no;
	private CheckBox issound;
	/**
	 * Row holding the NO/NC radio buttons; it is hidden on every opening of this dialog.
	 */
	private LinearLayout areanonc;	
	private RadioGroup nonc;
	private DateTimePick dateTimePick = null;
	/**
	 * Eight labels shown by the picker, in the same order as type codes 1 to 8.
	 */
	private List<String> defencetypeList = new ArrayList<String>();
	private Context _context;
	
	
	/**
	 * Stores the context at construction so the handler field can build its toast even before
	 * dialog is called.
	 */
	public AreaSetActivity(Context context)
	{
		_context = context;
	}
	
	public void dialog(final Context context,final String username,final String pwd,final String hostnum,final int position)
	{
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // 无标题
		dialog.setContentView(R.layout.areaset_g18);		//设置页面id
		final int item=position+1;
		
		// Replaces the stored context, so the picker and handler use the context of the latest
		// dialog call.
		_context=context;
		
		Area area=new Area();
		area.setUsername(username);
		area.setNumber(position);
		area=DBHelper.getInstance(context).queryArea(area);
		
		close=(ImageButton)dialog.findViewById(R.id.areaset_close);
		type=(Button)dialog.findViewById(R.id.areaset_type);
		set=(Button)dialog.findViewById(R.id.areaset_set);
		search=(Button)dialog.findViewById(R.id.areaset_search);
		issound=(CheckBox)dialog.findViewById(R.id.areaset_issound);
		areanonc=(LinearLayout)dialog.findViewById(R.id.areaset_nonc);
		no=(RadioButton)dialog.findViewById(R.id.areaset_no);
		nc=(RadioButton)dialog.findViewById(R.id.areaset_nc);
		nonc=(RadioGroup)dialog.findViewById(R.id.areaset_radio);
		
		areanonc.setVisibility(View.GONE);
		
		// Shows the stored type as label, a space and the attribute suffix, for example type 3
		// gives the intelligence label then the suffix; a value outside 1 to 8 leaves the layout
		// text.
		if(area.getType()==1)
		{
			type.setText(context.getResources().getString(R.string.ordinary)+" "+context.getResources().getString(R.string.area_attribute));
		}
		
		if(area.getType()==2)
		{
			type.setText(context.getResources().getString(R.string.left_behind)+" "+context.getResources().getString(R.string.area_attribute));
		}
		
		if(area.getType()==3)
		{
			type.setText(context.getResources().getString(R.string.intelligence)+" "+context.getResources().getString(R.string.area_attribute));
		}
		
		if(area.getType()==4)
		{
			type.setText(context.getResources().getString(R.string.emergency)+" "+context.getResources().getString(R.string.area_attribute));
		}
		
		if(area.getType()==5)
		{
			type.setText(context.getResources().getString(R.string.off)+" "+context.getResources().getString(R.string.area_attribute));
		}
		
		if(area.getType()==6)
		{
			type.setText(context.getResources().getString(R.string.doorbell)+" "+context.getResources().getString(R.string.area_attribute));
		}
		
		if(area.getType()==7)
		{
			type.setText(context.getResources().getString(R.string.usher)+" "+context.getResources().getString(R.string.area_attribute));
		}
		
		if(area.getType()==8)
		{
			type.setText(context.getResources().getString(R.string.old_man)+" "+context.getResources().getString(R.string.area_attribute));
		}
		
		// The sound flag is 0 or 1; any other value leaves the checkbox in its layout state.
		if(area.getIsSound()==0)
		{
			issound.setChecked(false);
		}
		if(area.getIsSound()==1)
		{
			issound.setChecked(true);
		}
		
		
		String[] defence = { context.getResources().getString(R.string.ordinary),
				context.getResources().getString(R.string.left_behind),
				context.getResources().getString(R.string.intelligence),                         //防区属性
				context.getResources().getString(R.string.emergency),
				context.getResources().getString(R.string.off),
				context.getResources().getString(R.string.doorbell),
				context.getResources().getString(R.string.usher),
				context.getResources().getString(R.string.old_man) };
		
		for (int i = 0; i < 8; i++) 
		{
			defencetypeList.add(defence[i]);
		}
		
		close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				dialog.dismiss();
			}
		});
		
		type.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) 
			{
				//弹出可选择性的防区属性菜单
				setDateTime("", DateTimePick.STYLE_OTHER,0);
				
			}
		});
		
		set.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				// b is the sound digit of the command, 1 when the checkbox is ticked and 0
				// otherwise.
				int b=0;
				if(issound.isChecked())
				{
					b=1;
				}
				
				int c=0;													/*设置防区属性编码*/
				// The button holds label+" "+suffix, so all spaces are removed from both the
				// button text and each expected string before comparing, which also tolerates
				// labels that contain spaces; c stays 0 when nothing matches.
				String t=type.getText().toString();
				t=t.replace(" ", "");
				if(t.equals((context.getString(R.string.ordinary)+context.getString(R.string.area_attribute)).replace(" ", "")))
				{
					c=1;
				}else if(t.equals((context.getString(R.string.left_behind)+context.getString(R.string.area_attribute)).replace(" ", "")))
				{
					c=2;
				}else if(t.equals((context.getString(R.string.intelligence)+context.getString(R.string.area_attribute)).replace(" ", "")))
				{
					c=3;
				}else if(t.equals((context.getString(R.string.emergency)+context.getString(R.string.area_attribute)).replace(" ", "")))
				{
					c=4;
				}else if(t.equals((context.getString(R.string.off)+context.getString(R.string.area_attribute)).replace(" ", "")))
				{
					c=5;
				}else if(t.equals((context.getString(R.string.doorbell)+context.getString(R.string.area_attribute)).replace(" ", "")))
				{
					c=6;
				}else if(t.equals((context.getString(R.string.usher)+context.getString(R.string.area_attribute)).replace(" ", "")))
				{
					c=7;
				}else if(t.equals((context.getString(R.string.old_man)+context.getString(R.string.area_attribute)).replace(" ", "")))
				{
					c=8;
				}
//				防区属性	0番不用
//				普通
//				滞留
//				智能
//				紧急
//				关
//				门铃
//				迎宾
//				老人
				
				String NONC="";
				// Only positions 50 and 51, zones 51 and 52, record a contact setting, with NC
				// taking precedence over NO; every other zone, or neither button checked, stores
				// an empty string.
				if(position==50||position==51)
				{
					if(nc.isChecked())
					{
						NONC="NC";
					}else if(no.isChecked())
					{
						NONC="NO";
					}
				}
				
			
				
	
				Area area=new Area();															/*将数据存到数据库*/
				area.setUsername(username);
				area.setNumber(position);
				area.setType(c);
				area.setIsSound(b);
				area.setNonc(NONC);
				DBHelper.getInstance(context).UpdateArea(area);
				
				handler.sendEmptyMessage(0);
				
				// Pads the zone to two digits before the type and sound digits: zone 3, type 2,
				// sound on gives pwd+"600321#", zone 12 gives pwd+"601221#".
				if(item<10)
				{
					SendMess.send(pwd+"600"+item+c+b+"#", hostnum);
				}else
				{
					SendMess.send(pwd+"60"+item+c+b+"#", hostnum);
				}
				Intent intent=new Intent(action);
				context.sendBroadcast(intent);		
				
				dialog.dismiss();
			}
		});
		
		search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) 
			{
				handler.sendEmptyMessage(0);
				// Same prefix and padding as the save command but without type and sound digits,
				// for example zone 3 gives pwd+"6003#".
				if(item<10)
				{
					SendMess.send(pwd+"600"+item+"#", hostnum);
				}else
				{
					SendMess.send(pwd+"60"+item+"#", hostnum);
				}
			}
		});
		dialog.show();
	}
	
	/**
	 * Reads _context when a message arrives, so the toast uses whichever context was stored last.
	 */
	Handler handler=new Handler()
	{
		@Override
		public void handleMessage(Message msg) 
		{
			super.handleMessage(msg);
			Toast.makeText(_context, _context.getResources().getString(R.string.sending), Toast.LENGTH_SHORT).show();
		}
	};
	
	/**
	 * Builds a fresh picker on the shared context, titles it with the zone type string, attaches
	 * the listener, then supplies the list and shows it.
	 */
	private void setDateTime(String date, int index,int regionID) {
		
		dateTimePick = new DateTimePick(_context, date, index);
	
		dateTimePick.setmTitle(_context.getResources().getString(R.string.areatype));
	
		addDialogListener();
	
		dateTimePick.setOtherList(defencetypeList);
	
		dateTimePick.show(date);	//显示
	}
	
	private void addDialogListener() {
		
		dateTimePick.setOnDateSetListener(new DateTimePick.OnDateSetListener()
	
		{
	
			@Override
			
			public void onDateSet(String date) 
			{
				// Appends the same space and suffix that the save handler strips and compares
				// against, so a picked label parses back to its code.
				type.setText(date+" "+_context.getResources().getString(R.string.area_attribute));
			}
	
			@Override
			
			public void onDataCanceled(String result) 
			{
			}
		});
	}
}
