package com.selbenix.g18.kr8218;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.selbenix.w18.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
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
