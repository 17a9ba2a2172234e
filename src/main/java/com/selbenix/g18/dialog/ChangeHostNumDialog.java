/*
 * Shows a dialog for changing the host number that commands are texted to, prefilled from the
 * user's base settings in the database. Confirming a non-empty value stores it both in the
 * database and in the "user_message" preferences under "hostnum", broadcasts action and closes; an
 * empty value shows a warning toast and keeps the dialog open.
 */
package com.selbenix.g18.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.selbenix.g18.bean.BaseSet;
import com.selbenix.g18.db.DBHelper;
import com.selbenix.w18.R;

public class ChangeHostNumDialog 
{
	private ImageButton close;
	private EditText hostnum;
	private Button sure;
	public static String action="ChangeHostNumDialog.action";
	
	public void dialog(final Context context,final String username)
	{
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // 无标题
		dialog.setContentView(R.layout.changehostnum_g18);		//设置页面id
		
		close=(ImageButton)dialog.findViewById(R.id.hostnum_close);
		sure=(Button)dialog.findViewById(R.id.hostnum_sure);
		hostnum=(EditText)dialog.findViewById(R.id.hostnum_edit);
		
		BaseSet baseSet=new BaseSet();
		// The new BaseSet is replaced by the queried one; its host number prefills the edit box.
		baseSet=DBHelper.getInstance(context).queryBaseSet(username);
		
		hostnum.setText(baseSet.getHostnum());
		
		close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				String num=hostnum.getText().toString();
				// Only a non-empty entry is saved; an empty box leaves both stores unchanged.
				if(num!=null&&!num.equals(""))
				{
					BaseSet set=new BaseSet();
					set.setUsername(username);
					set.setHostnum(num);
					DBHelper.getInstance(context).UpdateHostNum(set);					/*更新数据库*/
					
					// Also written to shared preferences, with commit writing synchronously, so
					// code that reads the host number from "user_message" sees the new value.
					SharedPreferences sp=context.getSharedPreferences("user_message", Context.MODE_PRIVATE);
					SharedPreferences.Editor e=sp.edit();
					e.putString("hostnum", num);
					e.commit();
					
					Intent intent=new Intent(action);								/*发广播*/
					context.sendBroadcast(intent);
					dialog.dismiss();
				}else
				{
					Toast.makeText(context, context.getResources().getString(R.string.warn_null), Toast.LENGTH_SHORT).show();
				}
				
			}
		});
		dialog.show();
	}
}
