/*
 * Shows a dialog for editing the call message stored for one numbered entry of a user, prefilled
 * from the database. Saving writes the new text through DBHelper, shows a sending toast, texts a
 * command made of the password, "4", the 1-based entry number, the text and "#" to the host
 * number, broadcasts action and closes.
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

import com.selbenix.g18.bean.CallMess;
import com.selbenix.g18.db.DBHelper;
import com.selbenix.g18.utils.SendMess;
import com.selbenix.w18.R;

public class CallMessDialogActivity 
{
	private ImageButton close;
	private EditText callmess;
	private Button sure;
	public static String action="CallMessDialogActivity.action";
	
	public void dialog(final Context context,final String username,final String pwd,final String hostnum,final int position)
	{
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // 无标题
		dialog.setContentView(R.layout.callmessset_g18);		//设置页面id
		
		final Handler handler=new Handler()
		{
			@Override
			public void handleMessage(Message msg) 
			{
				super.handleMessage(msg);
				Toast.makeText(context, context.getResources().getString(R.string.sending), Toast.LENGTH_SHORT).show();
			}
		};
		
		// position keys the database row, while item, one higher, is the number written into the
		// SMS.
		final int item=position+1;
		
		CallMess mess=new CallMess();
		mess.setUsername(username);
		mess.setNum(position);
		// The queried record replaces the probe object; its message text prefills the edit box.
		mess=DBHelper.getInstance(context).queryCallMess(mess);
		
		close=(ImageButton)dialog.findViewById(R.id.callmess_close);
		callmess=(EditText)dialog.findViewById(R.id.callmess_edit);
		sure=(Button)dialog.findViewById(R.id.callmess_sure);
		
		callmess.setText(mess.getMess());
		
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
				CallMess newMess=new CallMess();
				newMess.setUsername(username);
				newMess.setNum(position);
				newMess.setMess(callmess.getText().toString());
				DBHelper.getInstance(context).UpdateCallMess(newMess);			/*更新数据库*/
				
				// The toast is only queued here and shows after this click handler returns.
				handler.sendEmptyMessage(0);
				
				
						
				// The entry number is not padded: entry 1 with text "hi" gives pwd+"41hi#", entry
				// 10 gives pwd+"410hi#".
				SendMess.send(pwd+"4"+item+callmess.getText().toString()+"#", hostnum);
				Intent intent=new Intent(action);								/*发广播*/
				context.sendBroadcast(intent);
				
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
