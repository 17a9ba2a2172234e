/*
 * Seeds a user in the database and in the user_message preferences, opens the tab activity and
 * changes the host password through the set page's dialog. It then checks the SMS sent to the
 * host, the toast, and the stored and saved password. Last, it checks that the operation page
 * prefixes its next command with the new password. The shadow named in Config is the one
 * TabMainActivityTest defines.
 */
package com.selbenix.g18.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;

import androidx.viewpager.widget.ViewPager;

import com.selbenix.g18.bean.BaseSet;
import com.selbenix.g18.db.DBHelper;
import com.selbenix.g18.kr8218.TabMainActivity;
import com.selbenix.g18.kr8218.TabMainActivityTest;
import com.selbenix.w18.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TabMainActivityTest.ShadowSdkSandboxActivityAuthority.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PasswordActivityTest {

	@Test
	public void newHostPasswordIsSentStoredAndUsedByTheOtherPages() {
		Application app = RuntimeEnvironment.getApplication();
		// The user is present in the database and in user_message before the tabs are built, with
		// the same password and host number in both.
		DBHelper.getInstance(app).addUser(new BaseSet("pass_user", "13800000005", "1234", "00", "00", "0000"), "1");
		app.getSharedPreferences("user_message", 0).edit().putString("name", "pass_user")
				.putString("password", "1234").putString("hostnum", "13800000005").commit();
		TabMainActivity tabs = Robolectric.buildActivity(TabMainActivity.class).setup().get();
		ViewPager pager = (ViewPager) tabs.findViewById(R.id.viewpager);
		tabs.findViewById(R.id.set_tab).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		// inPages looks the view up among the pager's pages, since the set page is not part of the
		// activity layout itself.
		ExpandableListView set = (ExpandableListView) TabMainActivityTest.inPages(pager, R.id.expendlist);
		set.expandGroup(0);
		// Child 1 of group 0 is turned into a flat list position, which only includes children
		// once the group is expanded.
		int entry = set.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 1));
		set.performItemClick(null, entry, 0);
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.password_edit)).setText("8888");
		ShadowDialog.getLatestDialog().findViewById(R.id.password_sure).performClick();
		// Lets posted work from the confirm click run before the results are checked.
		shadowOf(Looper.getMainLooper()).idle();

		// The text is the old password, then 5, then the new password and #: 1234 + 5 + 8888 + #.
		assertEquals("1234508888#", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
		assertEquals(app.getString(R.string.sending), ShadowToast.getTextOfLatestToast());
		// Both the database row and the user_message preferences must hold the new password.
		assertEquals("8888", DBHelper.getInstance(app).queryBaseSet("pass_user").getHostpass());
		assertEquals("8888", app.getSharedPreferences("user_message", 0).getString("password", ""));

		tabs.findViewById(R.id.opera_tab).performClick();
		View rel = TabMainActivityTest.inPages(pager, R.id.rel);
		// The touch point is given in a 360-wide layout and scaled to the screen: on a 720-pixel
		// screen, (150, 180) becomes (300, 360).
		float scale = app.getResources().getDisplayMetrics().widthPixels / 360f;
		rel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 150 * scale, 180 * scale, 0));
		rel.performClick();
		// The operation command now starts with 8888 instead of 1234, so that page reads the
		// changed password.
		assertEquals("88880#", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
	}
}
