/*
 * Runs the same three-slot flow as the alarm numbers on the SMS screen, which the main screen
 * opens from another tile and which keeps its numbers under the SMSNum keys. SMSNum2 is filled
 * first, so adds fill SMSNum1 and then SMSNum3, and the limit is checked both while a write is
 * still unreported and after the report.
 */
package com.selbenix.w2.activity.but;

import static com.selbenix.w2.activity.but.ControlScreen.enter;
import static com.selbenix.w2.activity.but.ControlScreen.text;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.selbenix.w18.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AlarmSmsActivityTest {

	@Test
	public void addsUpToThreeSmsNumbersEditsAndDeletesThemAsTheDeviceReports() throws Exception {
		ControlScreen c = new ControlScreen();
		c.write("SMSNum2", "02" + "88" + "0".repeat(32));
		AlarmSmsActivity sms = ControlScreen.open(c.main, R.id.main_rl_02, AlarmSmsActivity.class).get();
		assertEquals(sms.getString(R.string.alarm_sms_title), ((TextView) sms.findViewById(R.id.tvTitle)).getText().toString());
		ListView lv = (ListView) sms.findViewById(R.id.lv_alarmnum);
		sms.findViewById(R.id.iv_add).performClick();
		enter("*99");
		assertEquals("03A99" + "0".repeat(29), c.stored("SMSNum1"));
		assertEquals("*99", text(lv, 0, R.id.item_alarm_nums));
		sms.findViewById(R.id.iv_add).performClick();
		ControlScreen.confirm("7");
		sms.findViewById(R.id.iv_add).performClick();// the last slot is taken, not yet reported
		assertEquals(sms.getString(R.string.three_group_limit), ShadowToast.getTextOfLatestToast());
		ControlScreen.idle();
		// After the report the list really holds three rows, so this add shows a second limit
		// toast; a count of two shows that the earlier refusal was a toast of its own.
		sms.findViewById(R.id.iv_add).performClick();
		assertEquals(2, ShadowToast.shownToastCount());

		// Row 1 is SMSNum2 with its 88, which is rewritten as 66.
		lv.performItemClick(null, 1, 1);
		enter("66");
		assertEquals("0266" + "0".repeat(30), c.stored("SMSNum2"));
		// Row 2 is the 7 in SMSNum3, and its delete leaves a zeroed slot that ends in 01.
		ControlScreen.swipeDelete(lv, 2);
		assertEquals("0".repeat(34) + "01", c.stored("SMSNum3"));
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals("66", text(lv, 1, R.id.item_alarm_nums));
	}
}
