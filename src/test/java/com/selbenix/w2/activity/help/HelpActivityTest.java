/*
 * Robolectric test that the help and about screens each show their text once, found by searching
 * each window's view tree.
 */
package com.selbenix.w2.activity.help;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.selbenix.w18.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

	private static int shown(Activity page, String text) {
		ArrayList<View> found = new ArrayList<View>();
		// findViewsWithText matches views whose text contains the given string, ignoring case, so
		// the count shows how many views display it.
		page.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		return found.size();
	}

	@Test
	public void helpAndAboutShowTheirText() {
		Activity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		assertEquals(1, shown(help, help.getString(R.string.screen_help_text)));
		Activity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		assertEquals(1, shown(about, about.getString(R.string.screen_about_text)));
		assertEquals(1, shown(about, "Version 1.0"));
	}
}
