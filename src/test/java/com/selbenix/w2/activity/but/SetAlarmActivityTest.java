/*
 * Checks the editor for one alarm number: it shows the digits and the four type toggles read from
 * a slot, and a save writes the length, digits and type byte back to that slot. Each test writes a
 * slot into AlarmNum1, takes the bean that the alarm numbers list builds for row 0, and starts the
 * editor with that bean and the slot key. checked reads the toggles as 1s and 0s in the order
 * phone, SMS, RFID, CID.
 */
package com.selbenix.w2.activity.but;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.selbenix.w18.R;

import java.io.Serializable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Nothing in the app starts this screen: it is opened with the extras it reads, the number as the
 * alarm numbers list decodes it from its slot and that slot's key.
 */
@RunWith(RobolectricTestRunner.class)
public class SetAlarmActivityTest {
	private static final int[] TOGGLES = {R.id.set_alarm_tbphone_flag, R.id.set_alarm_tbpsms_flag,
			R.id.set_alarm_tbrfid_flag, R.id.set_alarm_tbcid_flag};

	/** The screen for the number the device holds in AlarmNum1 (length, 16 number bytes, type byte). */
	private static SetAlarmActivity open(ControlScreen c, String slot) {
		// Writing before the list opens means row 0 is built from this slot.
		c.write("AlarmNum1", slot);
		AlarmNumActivity nums = ControlScreen.open(c.main, R.id.main_rl_01, AlarmNumActivity.class).get();
		Intent intent = new Intent(nums, SetAlarmActivity.class)
				.putExtra("alarmnumbean", (Serializable) ((ListView) nums.findViewById(R.id.lv_alarmnum)).getAdapter().getItem(0))
				.putExtra("autoswitch", "AlarmNum1");
		return Robolectric.buildActivity(SetAlarmActivity.class, intent).setup().get();
	}

	/**
	 * For example "0110" means SMS and RFID are on.
	 */
	private static String checked(SetAlarmActivity set) {
		String s = "";
		for (int id : TOGGLES) {
			s += ((ToggleButton) set.findViewById(id)).isChecked() ? "1" : "0";
		}
		return s;
	}

	@Test
	public void showsTheNumberAndItsTypesAndWritesLengthNumberAndTypeByte() throws Exception {
		ControlScreen c = new ControlScreen();
		SetAlarmActivity set = open(c, "03123" + "0".repeat(29) + "06");
		assertEquals("123", ((EditText) set.findViewById(R.id.set_alarm_edittext)).getText().toString());
		assertEquals("0110", checked(set));// SMS and RFID
		// Turning phone on adds it to the types already shown.
		set.findViewById(R.id.set_alarm_tbphone_flag).performClick();
		assertEquals("1110", checked(set));
		set.findViewById(R.id.set_alarm_tbcid_flag).performClick();
		assertEquals("0001", checked(set));// CID excludes the others
		// Tapping RFID after CID leaves RFID as the only type, saved as type byte 04 together with
		// the new number 9*1, its '*' packed as A.
		set.findViewById(R.id.set_alarm_tbrfid_flag).performClick();
		((EditText) set.findViewById(R.id.set_alarm_edittext)).setText("9*1");
		set.findViewById(R.id.set_alarm_bt).performClick();
		assertEquals("039A1" + "0".repeat(29) + "04", c.stored("AlarmNum1"));
		// A successful save finishes the editor.
		assertTrue(set.isFinishing());
	}

	@Test
	public void cidIsShownAloneAndNoTypeOrNoNumberIsRefused() throws Exception {
		ControlScreen c = new ControlScreen();
		// Type byte 09 is shown with only CID on.
		SetAlarmActivity set = open(c, "03555" + "0".repeat(29) + "09");
		assertEquals("0001", checked(set));
		// Turning CID off leaves no type, so the save is refused with a toast.
		set.findViewById(R.id.set_alarm_tbcid_flag).performClick();
		set.findViewById(R.id.set_alarm_bt).performClick();
		assertEquals(set.getString(R.string.please_alarm_type), ShadowToast.getTextOfLatestToast());
		set.findViewById(R.id.set_alarm_tbphone_flag).performClick();
		((EditText) set.findViewById(R.id.set_alarm_edittext)).setText("");
		// Phone is on now, but the emptied number is refused next.
		set.findViewById(R.id.set_alarm_bt).performClick();
		assertEquals(set.getString(R.string.number_can_not_be_empty), ShadowToast.getTextOfLatestToast());
		// Neither refusal finishes the screen or changes the stored slot.
		assertFalse(set.isFinishing());
		assertTrue(c.stored("AlarmNum1").startsWith("03555"));
	}
}
