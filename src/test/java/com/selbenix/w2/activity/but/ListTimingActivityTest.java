/*
 * Covers the timer list screen: its add button starts a blank timer editor, its back button
 * finishes it, and after opening it waits on the device. The wait is checked twice, once with the
 * device answering and once with the device's listener cleared so that no answer arrives, each
 * time advancing the main looper by 30 seconds to see which dialog is left on screen.
 */
package com.selbenix.w2.activity.but;

import static com.selbenix.w2.activity.but.ControlScreen.current;
import static com.selbenix.w2.activity.but.ControlScreen.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.selbenix.w18.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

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
		// The editor started from add has no group number filled in.
		assertEquals("", ((TextView) set.findViewById(R.id.set_group_num)).getText().toString());
		list.findViewById(R.id.timing_ivBack).performClick();
		assertTrue(list.isFinishing());
	}

	@Test
	public void aDeviceThatDoesNotAnswerShowsTheDisconnectDialogInPlaceOfTheProgress() {
		current();
		ListTimingActivity list = Robolectric.buildActivity(ListTimingActivity.class).setup().get();
		idle();// an answer ends the wait
		// Thirty seconds later the latest dialog is not showing, so no disconnect dialog took the
		// place of the finished progress.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		GizWifiDevice d = current();
		// The looper is not run after resume, so the request is still pending when the listener is
		// cleared on the next step.
		list = Robolectric.buildActivity(ListTimingActivity.class).create().start().resume().get();
		d.setListener(null);
		// With no answer, the 30-second wait ends with the disconnect dialog and its message on
		// screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(list.getString(R.string.disconnect_message), ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
	}
}
