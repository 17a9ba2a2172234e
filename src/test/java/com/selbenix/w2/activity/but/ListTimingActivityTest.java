package com.selbenix.w2.activity.but;

import static com.selbenix.w2.activity.but.ControlScreen.current;
import static com.selbenix.w2.activity.but.ControlScreen.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.selbenix.w18.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListTimingActivityTest {

	@Test
	public void opensAndItsAddButtonOpensABlankEditorAndBackCloses() {
		current();
		ListTimingActivity list = Robolectric.buildActivity(ListTimingActivity.class).setup().get();
		idle();
		list.findViewById(R.id.timing_list_add).performClick();
		Intent add = shadowOf(list).getNextStartedActivity();
		assertEquals(SetTimingActivity.class.getName(), add.getComponent().getClassName());
		SetTimingActivity set = Robolectric.buildActivity(SetTimingActivity.class, add).setup().get();
		assertEquals("", ((TextView) set.findViewById(R.id.set_group_num)).getText().toString());
		list.findViewById(R.id.timing_ivBack).performClick();
		assertTrue(list.isFinishing());
	}
}
