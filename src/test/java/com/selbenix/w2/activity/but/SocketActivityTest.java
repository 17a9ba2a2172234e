/*
 * Checks the socket screen of the current device, opened with position 0: a list of 20 outlets,
 * each with an on/off toggle and a rename dialog, plus a timing button. Toggling a row writes that
 * outlet and changes only its row, renaming keeps one database row per device and outlet, and
 * getDuiYingKey maps a zero-based position to its outlet key. Each test starts from a new current
 * device.
 */
package com.selbenix.w2.activity.but;

import static com.selbenix.w2.activity.but.ControlScreen.current;
import static com.selbenix.w2.activity.but.ControlScreen.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.selbenix.w18.R;
import com.selbenix.w2.activity.bean.SocketBean;
import com.selbenix.w2.db.DBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;


/** The sockets of the current device, opened with the extra its code reads. */
@RunWith(RobolectricTestRunner.class)
public class SocketActivityTest {

	/**
	 * Builds the screen with its position extra and runs the main looper so pending work finishes
	 * before the rows are read.
	 */
	private SocketActivity open() {
		SocketActivity s = Robolectric.buildActivity(SocketActivity.class, new Intent().putExtra("position", 0)).setup().get();
		idle();
		return s;
	}

	private static String row(ListView lv, int position, int id) {
		return ((TextView) lv.getAdapter().getView(position, null, lv).findViewById(id)).getText().toString();
	}

	@Test
	public void showsTwentyOutletsATogglesWritesItsOutletAndARenameIsStoredForThisDevice() {
		GizWifiDevice d = current();
		SocketActivity s = open();
		ListView lv = (ListView) s.findViewById(R.id.list_socket);
		assertEquals(20, lv.getAdapter().getCount());
		// Rows are numbered from 1, so position 2 is Socket 3.
		assertEquals("Socket 3", row(lv, 2, R.id.item_repeat_name));
		assertEquals("Off", row(lv, 2, R.id.item_timing_tbTimingFlag));

		// The toggle is tapped on a fresh view of row 2; after the looper runs, rebuilt rows show
		// only that outlet on.
		lv.getAdapter().getView(2, null, lv).findViewById(R.id.item_timing_tbTimingFlag).performClick();
		idle();
		assertEquals("On", row(lv, 2, R.id.item_timing_tbTimingFlag));
		assertEquals("Off", row(lv, 3, R.id.item_timing_tbTimingFlag));

		// The same outlet is renamed twice, so the second name has to replace the first rather
		// than add a row.
		for (String name : new String[] {"Lamp", "Fan"}) {
			lv.performItemClick(null, 2, 2);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			((EditText) shadowOf(dialog).getView()).setText(name);
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			idle();
		}
		assertEquals("Fan", row(lv, 2, R.id.item_repeat_name));
		int rows = 0;
		// Only rows whose alarm id is this device's id are counted, since the database can hold
		// rows of other devices.
		for (SocketBean b : DBHelper.getInstance(s).getAllUser()) {
			if (b.getAlarmid().equals(d.getDid())) {
				rows++;
				assertEquals("3", b.getSocketnum());
				assertEquals("Fan", b.getSocketname());
			}
		}
		// Exactly one row exists for the device, holding outlet 3 and the last name.
		assertEquals(1, rows);

		// The add button opens the timers screen, and back finishes this one.
		s.findViewById(R.id.timing_list_add).performClick();
		assertEquals(TimingActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
		s.findViewById(R.id.timing_ivBack).performClick();
		assertTrue(s.isFinishing());
	}

	@Test
	public void theOutletKeyOfAPositionIsOutlet01To20AndOtherPositionsKeepTheLastKey() {
		current();
		SocketActivity s = open();
		// Position 0 maps to Outlet01 and 19 to Outlet20, always two digits.
		assertEquals("Outlet01", s.getDuiYingKey(0));
		assertEquals("Outlet20", s.getDuiYingKey(19));
		// Position 20 is past the last outlet, yet the call still answers Outlet20, the key of the
		// call before it.
		assertEquals("Outlet20", s.getDuiYingKey(20));
		assertEquals("Outlet10", s.getDuiYingKey(9));
	}
}
