/*
 * Checks the arm/disarm schedules in the two device slots AutoArm1 and AutoArm2, each five bytes:
 * arm hour and minute, disarm hour and minute, and a weekday mask with Monday in the lowest bit.
 * The list is opened from the main control screen, and both the add button and a row tap start the
 * schedule editor, which is built from the started intent. After a save the list is paused and
 * resumed so it reloads what the device reported, and a delete resets the slot to FFFFFFFF00.
 */
package com.selbenix.w2.activity.but;

import static com.selbenix.w2.activity.but.ControlScreen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.selbenix.g18.g15.datapick.DateWheelView;
import com.selbenix.w18.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TimingArmDisarmActivityTest {

	/** Chooses a time on the hours-minutes picker that the row opens. */
	private static void pick(SetTimingDisarmActivity set, int row, int hour, int minute) {
		set.findViewById(row).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((DateWheelView) dialog.findViewById(R.id.hour)).setCurrentChooseItem(hour);
		((DateWheelView) dialog.findViewById(R.id.minute)).setCurrentChooseItem(minute);
		dialog.findViewById(R.id.btnok).performClick();
	}

	/**
	 * Each tap toggles a day, 0 for Monday through 6 for Sunday, so tapping the same day twice
	 * clears it.
	 */
	private static void tapDays(SetTimingDisarmActivity set, int... days) {
		GridView grid = (GridView) set.findViewById(R.id.set_gvDateSelect_bcf);
		for (int day : days) {
			grid.performItemClick(null, day, day);
		}
	}

	/** Taps a schedule and opens the editor it starts. */
	private static SetTimingDisarmActivity edit(ListView lv, int row) {
		lv.performItemClick(null, row, row);
		// The started intent is read off the activity the list belongs to, taken from its context.
		Intent intent = shadowOf((Activity) lv.getContext()).getNextStartedActivity();
		return Robolectric.buildActivity(SetTimingDisarmActivity.class, intent).setup().get();
	}

	/**
	 * Pausing and resuming with a looper run reloads the rows, as returning from the editor does.
	 */
	private static void back(ActivityController<TimingArmDisarmActivity> list) {
		list.pause().resume();
		ControlScreen.idle();
	}

	@Test
	public void addsUpToTwoSchedulesEditsAndDeletesThemAsTheDeviceReports() throws Exception {
		ControlScreen c = new ControlScreen();
		ActivityController<TimingArmDisarmActivity> list = ControlScreen.open(c.main, R.id.main_rl_04, TimingArmDisarmActivity.class);
		TimingArmDisarmActivity timing = list.get();
		ListView lv = (ListView) timing.findViewById(R.id.lv_alarmnum);
		assertEquals(0, lv.getAdapter().getCount());
		SetTimingDisarmActivity set = ControlScreen.open(timing, R.id.iv_add, SetTimingDisarmActivity.class).get();
		pick(set, R.id.set_rl_time_bf, 7, 30);
		pick(set, R.id.set_rl_time_cf, 18, 0);
		// Monday and Sunday give 01 plus 40, the 41 at the end of the stored value.
		tapDays(set, 0, 6);
		set.findViewById(R.id.set_bcf_ivOK).performClick();
		assertTrue(set.isFinishing());
		assertEquals("0730180041", c.stored("AutoArm1"));// arm 07:30, disarm 18:00, Monday and Sunday
		back(list);
		assertEquals("07:30", text(lv, 0, R.id.item_arm_Time));
		assertEquals("18:00", text(lv, 0, R.id.item_disarm_Time));
		assertEquals("Mon Sun ", text(lv, 0, R.id.item_repeat_weeks));

		// A second schedule written straight into AutoArm2 fills both slots, so the add button is
		// refused with a toast.
		c.write("AutoArm2", "2200060001");
		timing.findViewById(R.id.iv_add).performClick();
		assertEquals(timing.getString(R.string.two_group_limit), ShadowToast.getTextOfLatestToast());
		// Row 1 is AutoArm2, and the editor shows both of its times.
		set = edit(lv, 1);
		assertEquals("22:00", ((TextView) set.findViewById(R.id.set_tv_time_bf)).getText().toString());
		assertEquals("06:00", ((TextView) set.findViewById(R.id.set_tv_time_cf)).getText().toString());
		pick(set, R.id.set_rl_time_cf, 7, 0);
		// Adding Tuesday to Monday makes the mask 03, and only the disarm time changes, to 07:00.
		tapDays(set, 1);
		set.findViewById(R.id.set_bcf_ivOK).performClick();
		assertEquals("2200070003", c.stored("AutoArm2"));
		back(list);
		assertEquals("Mon Tue ", text(lv, 1, R.id.item_repeat_weeks));

		// Deleting row 0 resets AutoArm1 and leaves the AutoArm2 schedule as the only row.
		ControlScreen.swipeDelete(lv, 0);
		assertEquals("FFFFFFFF00", c.stored("AutoArm1"));
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals("22:00", text(lv, 0, R.id.item_arm_Time));
	}

	@Test
	public void theWeekdayMaskShowsMondayFirstAndNoTimeOrNoDayIsRefused() throws Exception {
		ControlScreen c = new ControlScreen();
		c.write("AutoArm1", "08301730D5");// the top bit is no day
		ActivityController<TimingArmDisarmActivity> list = ControlScreen.open(c.main, R.id.main_rl_04, TimingArmDisarmActivity.class);
		ListView lv = (ListView) list.get().findViewById(R.id.lv_alarmnum);
		// Apart from the top bit, D5 sets bits 0, 2, 4 and 6, so the row lists Monday, Wednesday,
		// Friday and Sunday.
		assertEquals("Mon Wed Fri Sun ", text(lv, 0, R.id.item_repeat_weeks));
		SetTimingDisarmActivity set = edit(lv, 0);
		// Dropping Sunday and saving writes 15, so the top bit is not written back.
		tapDays(set, 6);
		set.findViewById(R.id.set_bcf_ivOK).performClick();
		assertEquals("0830173015", c.stored("AutoArm1"));

		// The add editor starts with no times and no days, and each save is refused until both are
		// set.
		set = ControlScreen.open(list.get(), R.id.iv_add, SetTimingDisarmActivity.class).get();
		set.findViewById(R.id.set_bcf_ivOK).performClick();
		assertEquals(set.getString(R.string.please_settime), ShadowToast.getTextOfLatestToast());
		pick(set, R.id.set_rl_time_bf, 7, 30);
		pick(set, R.id.set_rl_time_cf, 18, 0);
		set.findViewById(R.id.set_bcf_ivOK).performClick();
		assertEquals(set.getString(R.string.please_setweek), ShadowToast.getTextOfLatestToast());
		// Clearing the toasts makes the next check see a new refusal, not the earlier one.
		ShadowToast.reset();
		// Thursday tapped twice is off again, so no day is set.
		tapDays(set, 3, 3);
		set.findViewById(R.id.set_bcf_ivOK).performClick();
		assertEquals(set.getString(R.string.please_setweek), ShadowToast.getTextOfLatestToast());
		assertFalse(set.isFinishing());
		// The refused saves leave AutoArm2 in its reset state.
		assertEquals("FFFFFFFF00", c.stored("AutoArm2"));
	}
}
