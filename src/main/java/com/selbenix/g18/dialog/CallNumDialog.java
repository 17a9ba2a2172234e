/*
 * Shows a dialog for entering one of a user's call numbers, prefilled with the value passed in.
 * Confirming queues a sending toast, texts pwd+"3"+the 1-based entry number+the typed number+"#"
 * to the host, stores the number in the database under the 0-based position, broadcasts action and
 * closes.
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

import com.selbenix.g18.db.DBHelper;
import com.selbenix.g18.utils.SendMess;
import com.selbenix.w18.R;

public class CallNumDialog 
{
	public static String action="CallNumDialog";
	private ImageButton close;
	private EditText inputnum;
	private Button confirm;
	/**
	 * num is only the initial text of the input; the saved value is whatever the box holds on
	 * confirm.
	 */
	public void dialog(final Context context,final String pwd,final String hostnum,final int position,String num,final String username)
	{
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // 无标题
		dialog.setContentView(R.layout.callnum_dialog_g18);		//设置页面id
		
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
		
		close=(ImageButton)dialog.findViewById(R.id.callnum_close);
		inputnum=(EditText)dialog.findViewById(R.id.callnum_edit);
		confirm=(Button)dialog.findViewById(R.id.callnum_sure);
		
		inputnum.setText(num);
		
		close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		confirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) 
			{
				
				handler.sendEmptyMessage(0);
				
				// The command is sent before the database update, both with the same typed text;
				// entry 2 with "5551234" gives pwd+"325551234#".
				SendMess.send(pwd+"3"+item+inputnum.getText().toString()+"#", hostnum);
				// The database key is the 0-based position as a string, one less than the number
				// in the SMS.
				DBHelper.getInstance(context).UpdateCallNum(username, String.valueOf(position), inputnum.getText().toString());
				Intent intent=new Intent(action);
				context.sendBroadcast(intent);
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
