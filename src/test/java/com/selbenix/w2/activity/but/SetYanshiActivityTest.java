/*
 * Checks the delay editor: a save without a time is refused, and a time picked on the hour, minute
 * and second wheels is shown and then written with the on flag set. The key to write comes from
 * the DELAYSWITCH extra, so the value is read back under DelaySwitch through a device status
 * report. A successful save starts the alarm numbers screen and finishes the editor.
 */
package com.selbenix.w2.activity.but;

import static com.selbenix.w2.activity.but.ControlScreen.current;
import static com.selbenix.w2.activity.but.ControlScreen.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.selbenix.g18.g15.datapick.DateWheelView;
import com.selbenix.w18.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SetYanshiActivityTest {

	/**
	 * Sets a wheel of the open time dialog to the given item index.
	 */
	private static void turn(int wheel, int item) {
		((DateWheelView) ShadowDialog.getLatestDialog().findViewById(wheel)).setCurrentChooseItem(item);
	}

	@Test
	public void aPickedDelayIsWrittenAsSecondsWithTheOnFlagUnderTheGivenKey() throws Exception {
		GizWifiDevice d = current();
		SetYanshiActivity set = Robolectric.buildActivity(SetYanshiActivity.class,
				new Intent().putExtra("DELAYSWITCH", "DelaySwitch")).setup().get();
		set.findViewById(R.id.set_ib2).performClick();
		assertEquals(set.getString(R.string.please_settime), ShadowToast.getTextOfLatestToast());

		set.findViewById(R.id.set_rlStartTimeSetting).performClick();
		// Items 1, 2 and 3 on the three wheels give the time 01:02:03.
		turn(R.id.hour, 1);
		turn(R.id.minute, 2);
		turn(R.id.seconds, 3);
		ShadowDialog.getLatestDialog().findViewById(R.id.btnok).performClick();
		idle();
		assertEquals("01:02:03", ((TextView) set.findViewById(R.id.set_tvTimingStart)).getText().toString());
		// Tapping the flag turns it on before the save.
		set.findViewById(R.id.timing_tbTimingFlag).performClick();
		set.findViewById(R.id.set_ib2).performClick();
		idle();
		// 3723 s, its six decimal digits read as hex bytes
		assertEquals("0100372301", TimingActivityTest.slot(d, "DelaySwitch"));
		// After writing, the editor starts the alarm numbers screen and closes itself.
		assertEquals(AlarmNumActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
		assertTrue(set.isFinishing());
	}
}
