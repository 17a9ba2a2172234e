/*
 * Drives TabMainActivity, a tab host whose three pages are activities shown inside a ViewPager,
 * and checks tab switching, changing user, host number editing, page lifecycles and exit on Back.
 * Pages are decor views of their own activities. So inPages searches each pager child, and
 * otherPage clicks the Other tab and runs the looper before searching it. open seeds the chosen
 * user in "user_message" preferences and builds the host. The registered shadow lets the pages'
 * activities start under Robolectric.
 */
package com.selbenix.g18.kr8218;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;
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

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TabMainActivityTest.ShadowSdkSandboxActivityAuthority.class)
public class TabMainActivityTest {
	/** The tab buttons, and a view of each one's page. */
	private static final int[] BUTTONS = { R.id.opera_tab, R.id.set_tab, R.id.other_tab };
	/**
	 * Matched by index with BUTTONS; each view is looked for only in the page of the same index.
	 */
	private static final int[] PAGE_VIEWS = { R.id.rel, R.id.expendlist, R.id.other_username };

	/**
	 * Robolectric's package manager cannot answer the SDK-sandbox check that LocalActivityManager
	 * makes on Android 15; the app's pages are never sandbox activities.
	 */
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class ShadowSdkSandboxActivityAuthority {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			// Treats every intent as a normal activity intent, so the pages start on the usual
			// path.
			return false;
		}
	}

	/** The view with this id in whichever page holds it: pages are decor views, which findViewById does not enter. */
	public static View inPages(ViewPager pager, int id) {
		// Only pages the pager has already created are searched, so callers click the tab and run
		// the looper first; returns null when no page holds the id.
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).findViewById(id) != null) {
				return pager.getChildAt(i).findViewById(id);
			}
		}
		return null;
	}

	private ActivityController<TabMainActivity> open() {
		RuntimeEnvironment.getApplication().getSharedPreferences("user_message", 0).edit()
				.putString("name", "tab_user").putString("password", "1234").putString("hostnum", "138").commit();
		// setup runs create, start and resume, so the pager and its pages exist when a test
		// starts.
		return Robolectric.buildActivity(TabMainActivity.class).setup();
	}

	@Test
	public void eachTabShowsItsPageAndItsSelectedState() {
		TabMainActivity tabs = open().get();
		ViewPager pager = (ViewPager) tabs.findViewById(R.id.viewpager);
		assertEquals(3, pager.getAdapter().getCount());
		// This order makes the first click move away from the starting page 0 and the last click
		// return to it.
		for (int page : new int[] { 1, 2, 0 }) {
			tabs.findViewById(BUTTONS[page]).performClick();
			assertEquals(page, pager.getCurrentItem());
			for (int other = 0; other < 3; other++) {
				// Exactly one button, the one just clicked, must be selected.
				assertEquals(other == page, tabs.findViewById(BUTTONS[other]).isSelected());
			}
			// Lets the pager finish moving and laying out the chosen page before its position is
			// read.
			shadowOf(Looper.getMainLooper()).idle();
			View shown = null;
			for (int child = 0; child < pager.getChildCount(); child++) {
				// Each page is a decor view of its own activity, a root that findViewById does not enter.
				if (pager.getChildAt(child).getLeft() == page * pager.getWidth()) {
					shown = pager.getChildAt(child);
				}
			}
			assertTrue(shown.findViewById(PAGE_VIEWS[page]) != null);
		}
	}

	@Test
	public void theUserListReplacesTheTabsAndTheNewUsersHostNumberIsChangedAlone() {
		Application app = RuntimeEnvironment.getApplication();
		DBUtil db = DBHelper.getInstance(app);
		// Time suffixes make the user names unique among rows in the database.
		String a = "tab_a" + System.nanoTime();
		String b = "tab_b" + System.nanoTime();
		db.addUser(new BaseSet(a, "13800000011", "1234", "00", "00", "0000"), "1");
		db.addUser(new BaseSet(b, "13800000012", "1234", "00", "00", "0000"), "1");
		app.getSharedPreferences("user_message", 0).edit().putString("name", a).commit();
		ActivityController<TabMainActivity> first = Robolectric.buildActivity(TabMainActivity.class).setup();
		// Changing user finishes the tab host; it is then torn down before the user list opens.
		otherPage(first.get(), R.id.other_changeuser).performClick();
		assertTrue(first.get().isFinishing());
		first.pause().stop().destroy();

		LoginActivity users = LoginActivityTest.open();
		ListView list = (ListView) users.findViewById(R.id.login_list);
		int row = LoginActivityTest.rowOf(users, a);
		// The long-press listener is called directly with the row's child view, and its dialog is
		// confirmed with the positive button.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(row), row, row);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Lays the list out again after it changed, so getChildAt finds the row of user b.
		list.layout(0, 0, 320, 2000);
		row = LoginActivityTest.rowOf(users, b);
		list.performItemClick(list.getChildAt(row), row, row);
		// The host is built from the intent the user list started, as tapping a user would.
		TabMainActivity tabs = Robolectric.buildActivity(TabMainActivity.class, shadowOf(users).getNextStartedActivity()).setup().get();

		otherPage(tabs, R.id.other_changehostnum).performClick();
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.hostnum_edit)).setText("13900000013");
		ShadowDialog.getLatestDialog().findViewById(R.id.hostnum_sure).performClick();
		// Runs the posted save before the stored and shown host numbers are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("13900000013", db.queryBaseSet(b).getHostnum());
		assertEquals("13900000013", ((TextView) otherPage(tabs, R.id.other_hostnum)).getText().toString());
	}

	@Test
	public void thePagesAreResumedPausedAndStoppedWithTheTabs() {
		ActivityController<TabMainActivity> tabs = open();
		ViewPager pager = (ViewPager) tabs.get().findViewById(R.id.viewpager);
		// Each page's activity is taken from the context of a view that only that page holds.
		List<Activity> pages = new ArrayList<Activity>();
		for (int page = 0; page < 3; page++) {
			tabs.get().findViewById(BUTTONS[page]).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			pages.add((Activity) inPages(pager, PAGE_VIEWS[page]).getContext());
		}
		// The stage every page must be in after each step; step 0 changes nothing.
		Stage[] stages = { Stage.RESUMED, Stage.PAUSED, Stage.STOPPED, Stage.RESUMED };
		for (int step = 0; step < stages.length; step++) {
			if (step == 1)
				tabs.pause();
			if (step == 2)
				tabs.stop();
			// Bringing the host back must resume all three pages again.
			if (step == 3)
				tabs.restart().start().resume();
			for (Activity page : pages) {
				assertEquals(stages[step], ActivityLifecycleMonitorRegistry.getInstance().getLifecycleStageOf(page));
			}
		}
	}

	/** A view of the Other page, shown. */
	static View otherPage(TabMainActivity tabs, int id) {
		// The Other page is created and made current before the search, so inPages can find its
		// views.
		tabs.findViewById(R.id.other_tab).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return inPages((ViewPager) tabs.findViewById(R.id.viewpager), id);
	}

	@Test
	public void backTwiceExits() {
		// As on a phone after a touch: no view holds the focus, so Back reaches the tab host.
		InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
		TabMainActivity tabs = open().get();
		for (int press = 0; press < 2; press++) {
			// A full press needs both down and up. The first press only shows the toast and keeps
			// the host open; the second finishes it.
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
