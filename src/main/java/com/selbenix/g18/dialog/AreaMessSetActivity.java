/*
 * Shows a dialog for editing the text message stored for one zone of a user, prefilled from the
 * database row for that user and zone. Saving writes the edited text back through DBHelper, shows
 * a sending toast, texts a command to the host number made of the password, a fixed prefix, the
 * 1-based zone number, the text and a closing "#", then broadcasts action and closes. The query
 * button sends only the prefix and zone number, with no database write or broadcast.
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.selbenix.g18.bean.Area;
import com.selbenix.g18.db.DBHelper;
import com.selbenix.g18.utils.SendMess;
import com.selbenix.w18.R;

public class AreaMessSetActivity 
{
	/**
	 * Intent action sent as a broadcast after a save, so receivers registered for it can react to
	 * the changed zone message.
	 */
	public static String action="AreaMessSetActivity.action";
	private ImageButton close;
	private EditText content;
	private Button sure,search;
	public void dialog(final Context context,final String username,final int position,final String pwd,final String hostnum)
	{
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // 无标题
		dialog.setContentView(R.layout.areamessset_g18);		//设置页面id
		
		// Each empty message posted here shows the same sending toast; the message contents are
		// ignored.
		final Handler handler=new Handler()
		{
			@Override
			public void handleMessage(Message msg) 
			{
				super.handleMessage(msg);
				Toast.makeText(context, context.getResources().getString(R.string.sending), Toast.LENGTH_SHORT).show();
			}
		};
		
		// position is the 0-based key used for the database row, while item is the 1-based zone
		// number written into the SMS command.
		final int item=position+1;
		
		close=(ImageButton)dialog.findViewById(R.id.areamess_close);
		content=(EditText)dialog.findViewById(R.id.areamess_edit);
		sure=(Button)dialog.findViewById(R.id.areamess_sure);
		search=(Button)dialog.findViewById(R.id.areamess_search);
		
		Area area=new Area();
		area.setUsername(username);
		area.setNumber(position);
		area=DBHelper.getInstance(context).queryArea(area);
		
		content.setText(area.getMess());
		
		close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				dialog.dismiss();
			}
		});
		
		sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				Area area=new Area();
				area.setUsername(username);
				area.setNumber(position);
				area.setMess(content.getText().toString());
				DBHelper.getInstance(context).UpdateAreaMess(area);
				
				handler.sendEmptyMessage(0);
				
				// Keeps the zone number two digits wide after the prefix: item 5 gives
				// pwd+"8005"+text+"#", item 12 gives pwd+"8012"+text+"#".
				if(item<10)
				{
					SendMess.send(pwd+"800"+item+content.getText().toString()+"#", hostnum);
				}else
				{
					SendMess.send(pwd+"80"+item+content.getText().toString()+"#", hostnum);
				}
				Intent intent=new Intent(action);
				context.sendBroadcast(intent);		//防区短信设置完成后发送广播
				
				dialog.dismiss();
			}
		});
		
		search.setOnClickListener(new View.OnClickListener() {
			
			@Override																			/*查询按钮*/
			public void onClick(View arg0) 
			{
				handler.sendEmptyMessage(0);
				// Same two-digit padding as the save command, with no text: item 5 gives
				// pwd+"8105#", item 12 gives pwd+"8112#".
				if(item<10)
				{
					SendMess.send(pwd+"810"+item+"#", hostnum);
				}else
				{
					SendMess.send(pwd+"81"+item+"#", hostnum);
				}
				dialog.dismiss();
			}
		});
		dialog.show();		//显示
	}
}
