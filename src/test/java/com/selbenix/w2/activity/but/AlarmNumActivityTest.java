/*
 * Drives the alarm-number list through ControlScreen, which gives a bound, logged-in device with
 * its control screen open, and checks both the list rows and the bytes the device stores for each
 * slot. Numbers go into the shared dialog through enter, which also runs the main looper so the
 * device's report reaches the list before the next assertion. Each slot holds a length byte, then
 * the digits as hex nibbles with '*' as A, padded with zeros.
 */
package com.selbenix.w2.activity.but;

import static com.selbenix.w2.activity.but.ControlScreen.enter;
import static com.selbenix.w2.activity.but.ControlScreen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import com.selbenix.w18.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AlarmNumActivityTest {
	@Test
	public void addsUpToThreeNumbersEditsAndDeletesThemAsTheDeviceReports() throws Exception {
		ControlScreen c = new ControlScreen();
		AlarmNumActivity nums = ControlScreen.open(c.main, R.id.main_rl_01, AlarmNumActivity.class).get();
		ListView lv = (ListView) nums.findViewById(R.id.lv_alarmnum);
		assertEquals(0, lv.getAdapter().getCount());
		nums.findViewById(R.id.iv_add).performClick();
		// An empty entry is refused in place: the dialog stays up and its field carries the error.
		enter("");
		assertEquals(nums.getString(R.string.number_can_not_be_empty),
				((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_change_num)).getError().toString());
		enter("12*5");
		assertEquals("0412A5" + "0".repeat(28), c.stored("AlarmNum1"));// length, then '*' as digit A
		assertEquals("12*5", text(lv, 0, R.id.item_alarm_nums));
		assertEquals("Number 1", text(lv, 0, R.id.item_alarmnum));
		nums.findViewById(R.id.iv_add).performClick();
		enter("555");
		nums.findViewById(R.id.iv_add).performClick();
		enter("666");
		nums.findViewById(R.id.iv_add).performClick();
		// A fourth add is refused with a toast, and the list stays at three rows.
		assertEquals(nums.getString(R.string.three_group_limit), ShadowToast.getTextOfLatestToast());
		assertEquals(3, lv.getAdapter().getCount());

		// Row 1 holds 555 from AlarmNum2, so the edit is written back to that slot.
		lv.performItemClick(null, 1, 1);
		enter("777");
		assertEquals("03777" + "0".repeat(29), c.stored("AlarmNum2"));
		assertEquals("777", text(lv, 1, R.id.item_alarm_nums));
		// Deleting row 0 zeros AlarmNum1 apart from a trailing 01, and the 777 row moves up to
		// position 0.
		ControlScreen.swipeDelete(lv, 0);
		assertEquals("0".repeat(34) + "01", c.stored("AlarmNum1"));
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals("777", text(lv, 0, R.id.item_alarm_nums));
	}

	@Test
	public void aRowWritesToTheSlotItCameFromAndANewNumberToTheFirstFreeSlot() throws Exception {
		ControlScreen c = new ControlScreen();
		// Only the second slot is filled, so row 0 of the list comes from AlarmNum2, not
		// AlarmNum1.
		c.write("AlarmNum2", "03555" + "0".repeat(31));
		AlarmNumActivity nums = ControlScreen.open(c.main, R.id.main_rl_01, AlarmNumActivity.class).get();
		ListView lv = (ListView) nums.findViewById(R.id.lv_alarmnum);
		lv.performItemClick(null, 0, 0);
		enter("556");
		assertTrue(c.stored("AlarmNum2").startsWith("03556"));
		nums.findViewById(R.id.iv_add).performClick();
		// AlarmNum1 is empty, so the new number lands there as the first free slot.
		enter("1");
		assertTrue(c.stored("AlarmNum1").startsWith("011"));
		nums.findViewById(R.id.iv_add).performClick();
		// confirm does not run the looper, so the third slot is written but the device has not
		// reported it yet.
		ControlScreen.confirm("3");
		nums.findViewById(R.id.iv_add).performClick();// the last slot is taken, not yet reported
		assertEquals(nums.getString(R.string.three_group_limit), ShadowToast.getTextOfLatestToast());
		// Once the report is in, AlarmNum3 holds 3, and the rows follow slot order, which puts 556
		// on row 1 after the 1 in AlarmNum1.
		ControlScreen.idle();
		assertTrue(c.stored("AlarmNum3").startsWith("013"));
		assertEquals("556", text(lv, 1, R.id.item_alarm_nums));
	}
}
