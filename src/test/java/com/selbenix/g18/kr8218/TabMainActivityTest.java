package com.selbenix.g18.kr8218;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.selbenix.g18.bean.BaseSet;
import com.selbenix.g18.db.DBHelper;
import com.selbenix.g18.db.DBUtil;
import com.selbenix.w18.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TabMainActivityTest.ShadowSdkSandboxActivityAuthority.class)
public class TabMainActivityTest {

	/**
	 * Robolectric's package manager cannot answer the SDK-sandbox check that LocalActivityManager
	 * makes on Android 15; the app's pages are never sandbox activities.
	 */
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class ShadowSdkSandboxActivityAuthority {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			return false;
		}
	}

	/** The view with this id in whichever page holds it: pages are decor views, which findViewById does not enter. */
	public static View inPages(ViewPager pager, int id) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).findViewById(id) != null) {
				return pager.getChildAt(i).findViewById(id);
			}
		}
		return null;
	}

	private TabMainActivity open() {
		RuntimeEnvironment.getApplication().getSharedPreferences("user_message", 0).edit()
				.putString("name", "tab_user").putString("password", "1234").putString("hostnum", "138").commit();
		return Robolectric.buildActivity(TabMainActivity.class).setup().get();
	}

	@Test
	public void eachTabShowsItsPageAndItsSelectedState() {
		TabMainActivity tabs = open();
		ViewPager pager = (ViewPager) tabs.findViewById(R.id.viewpager);
		assertEquals(3, pager.getAdapter().getCount());
		int[] buttons = { R.id.opera_tab, R.id.set_tab, R.id.other_tab };
		int[] pageViews = { R.id.rel, R.id.expendlist, R.id.other_username };
		for (int page : new int[] { 1, 2, 0 }) {
			tabs.findViewById(buttons[page]).performClick();
			assertEquals(page, pager.getCurrentItem());
			for (int other = 0; other < 3; other++) {
				assertEquals(other == page, tabs.findViewById(buttons[other]).isSelected());
			}
			shadowOf(Looper.getMainLooper()).idle();
			View shown = null;
			for (int child = 0; child < pager.getChildCount(); child++) {
				// Each page is a decor view of its own activity, a root that findViewById does not enter.
				if (pager.getChildAt(child).getLeft() == page * pager.getWidth()) {
					shown = pager.getChildAt(child);
				}
			}
			assertTrue(shown.findViewById(pageViews[page]) != null);
		}
	}

	@Test
	public void theUserListReplacesTheTabsAndTheNewUsersHostNumberIsChangedAlone() {
		Application app = RuntimeEnvironment.getApplication();
		DBUtil db = DBHelper.getInstance(app);
		String a = "tab_a" + System.nanoTime();
		String b = "tab_b" + System.nanoTime();
		db.addUser(new BaseSet(a, "13800000011", "1234", "00", "00", "0000"), "1");
		db.addUser(new BaseSet(b, "13800000012", "1234", "00", "00", "0000"), "1");
		app.getSharedPreferences("user_message", 0).edit().putString("name", a).commit();
		ActivityController<TabMainActivity> first = Robolectric.buildActivity(TabMainActivity.class).setup();
		otherPage(first.get(), R.id.other_changeuser).performClick();
		assertTrue(first.get().isFinishing());
		first.pause().stop().destroy();

		LoginActivity users = LoginActivityTest.open();
		ListView list = (ListView) users.findViewById(R.id.login_list);
		int row = LoginActivityTest.rowOf(users, a);
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(row), row, row);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		list.layout(0, 0, 320, 2000);
		row = LoginActivityTest.rowOf(users, b);
		list.performItemClick(list.getChildAt(row), row, row);
		TabMainActivity tabs = Robolectric.buildActivity(TabMainActivity.class, shadowOf(users).getNextStartedActivity()).setup().get();

		otherPage(tabs, R.id.other_changehostnum).performClick();
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.hostnum_edit)).setText("13900000013");
		ShadowDialog.getLatestDialog().findViewById(R.id.hostnum_sure).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("13900000013", db.queryBaseSet(b).getHostnum());
		assertEquals("13900000013", ((TextView) otherPage(tabs, R.id.other_hostnum)).getText().toString());
	}

	/** A view of the Other page, shown. */
	static View otherPage(TabMainActivity tabs, int id) {
		tabs.findViewById(R.id.other_tab).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return inPages((ViewPager) tabs.findViewById(R.id.viewpager), id);
	}

	@Test
	public void backTwiceExits() {
		// As on a phone after a touch: no view holds the focus, so Back reaches the tab host.
		InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
		TabMainActivity tabs = open();
		for (int press = 0; press < 2; press++) {
			tabs.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			tabs.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			if (press == 0) {
				assertEquals(tabs.getString(R.string.again_to_exit), ShadowToast.getTextOfLatestToast());
				assertFalse(tabs.isFinishing());
			}
		}
		assertTrue(tabs.isFinishing());
	}
}
