/*
 * Main control screen where five overlapping menu images form one tappable area. A tap sends the
 * command of whichever image has a non-transparent pixel under the finger. The touch listener
 * stores the tap position in bitmap coordinates on ACTION_DOWN and returns false, so the click
 * listener then runs with that position. Host number and password start from preferences and are
 * reloaded from the database when a host-number or password change is broadcast. A separate button
 * opens an external app, or a download page when that app is missing.
 */
package com.selbenix.g18.kr8218;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.selbenix.g18.bean.BaseSet;
import com.selbenix.g18.db.DBHelper;
import com.selbenix.g18.dialog.ChangeHostNumDialog;
import com.selbenix.g18.dialog.PasswordActivity;
import com.selbenix.g18.utils.SendMess;
import com.selbenix.w18.R;

import java.util.List;

public class OperaActivity extends Activity {

	private ImageView menu0, menu1, menu2, menu3, menu4;
	private RelativeLayout rel;
	private ImageView menu_pressed,home_monitor;
	/**
	 * Bitmaps of the five menus captured before any image is swapped, so hit-testing always uses
	 * the unpressed shapes.
	 */
	private Bitmap[] bitmaps = new Bitmap[5];
	/**
	 * Last touch-down position in bitmap pixels, written by the touch listener and read by the
	 * click listener.
	 */
	private int x, y;
	private int[] images = new int[] { R.drawable.menu_0_g18, R.drawable.menu_1_g18,
			R.drawable.menu_2_g18, R.drawable.menu_3_g18, R.drawable.menu_4_g18 };
	/**
	 * Index of the highlighted menu, or -1 before any selection. It indexes images to restore that
	 * menu's normal picture.
	 */
	private int pressed_index = -1;
	/**
	 * Set to 1 once the package is found among installed non-system apps.
	 */
	int in = 0;
	private String host_number,username,password;
	SharedPreferences sharedPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.opera_g18);
		
		WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		wm.getDefaultDisplay().getHeight();
		
		sharedPreferences = getSharedPreferences("user_message", MODE_PRIVATE);
		username = sharedPreferences.getString("name", "");
		password = sharedPreferences.getString("password", "");
		host_number = sharedPreferences.getString("hostnum", "");
		
		
		rel = (RelativeLayout) findViewById(R.id.rel);
		menu0 = (ImageView) findViewById(R.id.home_menu0);
		menu1 = (ImageView) findViewById(R.id.home_menu1);
		menu2 = (ImageView) findViewById(R.id.home_menu2);
		menu3 = (ImageView) findViewById(R.id.home_menu3);
		menu4 = (ImageView) findViewById(R.id.home_menu4);
		home_monitor = (ImageView)findViewById(R.id.home_monitor);


		bitmaps[0] = ((BitmapDrawable) menu0.getDrawable()).getBitmap();
		bitmaps[1] = ((BitmapDrawable) menu1.getDrawable()).getBitmap();
		bitmaps[2] = ((BitmapDrawable) menu2.getDrawable()).getBitmap();
		bitmaps[3] = ((BitmapDrawable) menu3.getDrawable()).getBitmap();
		bitmaps[4] = ((BitmapDrawable) menu4.getDrawable()).getBitmap();
		
		// Converts screen pixels to bitmap pixels, taking the menu bitmaps to span the screen
		// width. For example, a 1080-pixel screen and a 540-pixel bitmap give 2.0, so a tap at
		// screen x 400 maps to bitmap x 200 before the offset is added.
		final float scale = (float) width * 1.0f / bitmaps[0].getWidth();
		rel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				Toast.makeText(getApplication(), getResources().getString(R.string.sending), Toast.LENGTH_SHORT).show();
				
				// Restores the previous selection first, so only one menu ever shows as pressed.
				if (pressed_index != -1) {// 如果选中过，则启动一下复位
					menu_pressed.setImageResource(images[pressed_index]);
				}
				// Menus are tested from 0 to 4 and the first non-transparent pixel wins. A tap
				// outside all five sends no command.
				if (bitmaps[0].getPixel(x, y) != 0) {// 左
					menu0.setImageResource(R.drawable.menu_0_press_g18);
					menu_pressed = menu0;
					pressed_index = 0;
					// Each command is the password followed by one code digit and "#".
					SendMess.send(password+"2#",host_number);//左防区防守
				} else if (bitmaps[1].getPixel(x, y) != 0) {// 上
					menu1.setImageResource(R.drawable.menu_1_press_g18);
					menu_pressed = menu1;
					pressed_index = 1;
					SendMess.send(password+"1#",host_number);//中防区防守
				} else if (bitmaps[2].getPixel(x, y) != 0) {// 下
					menu2.setImageResource(R.drawable.menu_2_press_g18);
					menu_pressed = menu2;
					pressed_index = 2;
					SendMess.send(password+"0#",host_number);//全部防区防守
				} else if (bitmaps[3].getPixel(x, y) != 0) {// 进出	
					menu3.setImageResource(R.drawable.menu_3_press_g18);
					menu_pressed = menu3;
					pressed_index = 3;
					SendMess.send(password+"4#",host_number);//右防区防守
				} else if (bitmaps[4].getPixel(x, y) != 0) {// 无
					menu4.setImageResource(R.drawable.menu_4_press_g18);
					menu_pressed = menu4;
					pressed_index = 4;
					SendMess.send(password+"3#",host_number);//关闭
				}
			}
		});
		rel.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				if (arg1.getAction() == MotionEvent.ACTION_DOWN) {
					// After scaling, x gets a fixed offset of 30 bitmap pixels, while y is only
					// scaled.
					x = (int) (arg1.getX() / scale) + 30;
					y = (int) (arg1.getY() / scale);
					System.out.println(x + ":" + y + " down");
				}
				// Returning false leaves the event unconsumed, so the click listener still fires
				// and uses the stored x and y.
				return false;
			}
		});
		IntentFilter filter = new IntentFilter(ChangeHostNumDialog.action);
		// One receiver is registered for both actions, so either broadcast causes the same reload.
		registerReceiver(broadcastReceiver, filter);
		
		IntentFilter filter1 = new IntentFilter(PasswordActivity.action);
		registerReceiver(broadcastReceiver, filter1);
		

		
		//home_monitor点击打开com.yoosee应用，未安装则打开下载页
		home_monitor.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//获取已安装App表
				PackageManager manager = getPackageManager();
				List<PackageInfo> packageInfos = manager.getInstalledPackages(0);
				
				for (int i = 0; i < packageInfos.size(); i++) {
					PackageInfo info = packageInfos.get(i);
					String packageName = info.packageName;
					// System packages are skipped, so only a user-installed copy counts.
					if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
						if ("com.yoosee".equals(packageName)) { in = 1;}
					} 
				}
				
				if (in == 1) {
					Intent intent = new Intent();
					intent= getPackageManager().getLaunchIntentForPackage("com.yoosee"); 
					// The app is started in its own task, which is reset if needed.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
					startActivity(intent); 
				}else {
					// When the app is absent, a download page opens in the browser instead.
					Uri uri = Uri.parse("http://apk.91.com/Soft/Android/com.yoosee-3.html");
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				}
				
			}
		});
		
	}
						
	//广播接收器，接收修改后的host number和密码
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
				
		@Override
		public void onReceive(Context arg0, Intent arg1) {
				
			// Reloads by the username read at creation. The values replace the ones later taps
			// send with.
			BaseSet baseSet = DBHelper.getInstance(getApplicationContext()).queryBaseSet(username);
			host_number = baseSet.getHostnum();
			password = baseSet.getHostpass();
		}
	};

	@Override
	protected void onDestroy() {
		// The exception is swallowed so that a failed unregister does not stop super.onDestroy.
		try {
			unregisterReceiver(broadcastReceiver);
		} catch (Exception e) {
		}
		super.onDestroy();
	}
}
