/*
 * Tests AlarmMessageActivity through the ControlScreen helper. The first test writes two alarm
 * record datapoints and names one zone in the zone editor. It then opens the records screen and
 * checks each row's title and time. The second test makes the current device stop answering. It
 * then checks that the disconnect dialog appears and that its right button opens the device list
 * and closes the screen.
 */
package com.selbenix.w2.activity.but;

import static com.selbenix.w2.activity.but.ControlScreen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.gizwits.gizwifisdk.api.GizWifiDevice;

import com.selbenix.w18.R;
import com.selbenix.w2.activity.device.DeviceListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AlarmMessageActivityTest {

	@Test
	public void listsTheFilledRecordsWithZoneNameKindAndTime() {
		ControlScreen c = new ControlScreen();
		c.write("AlarmHis03", "052401150930");// zone 05, 24/01/15 09:30
		// A second record, for zone 12, whose zone is left without a name.
		c.write("AlarmHis07", "122402291845");
		// The zone editor is opened from the main screen after its edit button is pressed.
		c.main.findViewById(R.id.tv_bianji).performClick();
		FangquActivity zones = ControlScreen.open(c.main, R.id.tv_area_bianji, FangquActivity.class).get();
		((ListView) zones.findViewById(R.id.lv_fangqu)).performItemClick(null, 4, 4);
		ControlScreen.enter("Kitchen");

		AlarmMessageActivity records = ControlScreen.open(c.main, R.id.main_rl_03, AlarmMessageActivity.class).get();
		ListView lv = (ListView) records.findViewById(R.id.alarm_lv);
		// Only the two written records are listed, in slot order.
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals("Kitchen alarm", text(lv, 0, R.id.hv_title));
		// The date and the time are separated by five spaces.
		assertEquals("24/01/15     09:30", text(lv, 0, R.id.hv_onoff));
		// A zone with no name is shown by its number with the default wording.
		assertEquals("12 zone alarm", text(lv, 1, R.id.hv_title));
		assertEquals("24/02/29     18:45", text(lv, 1, R.id.hv_onoff));
	}

	@Test
	public void aDeviceThatDoesNotAnswerShowsTheDisconnectDialogThatLeadsToTheList() {
		GizWifiDevice d = ControlScreen.current();
		AlarmMessageActivity records = Robolectric.buildActivity(AlarmMessageActivity.class).create().start().resume().get();
		// With the listener removed, the test expects the screen to show the disconnect dialog
		// within the 10 seconds of looper time idled below.
		d.setListener(null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(records.getString(R.string.disconnect_message), ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
		// The right button opens the device list and finishes the records screen.
		dialog.findViewById(R.id.right_btn).performClick();
		assertEquals(DeviceListActivity.class.getName(), shadowOf(records).getNextStartedActivity().getComponent().getClassName());
		assertTrue(records.isFinishing());
	}
}
