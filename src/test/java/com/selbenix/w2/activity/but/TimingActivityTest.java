/*
 * Checks the four timer slots AutoSwitch1 to AutoSwitch4 of the current device, their list rows
 * and the editor a row opens. A slot is four bytes: hour and minute as their digits, a week byte
 * whose top bit is the on flag and whose low bits are the days from Monday, and the group number
 * as its digits. The list controller is kept so the list can be paused while the editor runs and
 * resumed to redraw, and each stored value is read back through a fresh device status report
 * rather than from the screen.
 */
package com.selbenix.w2.activity.but;

import static com.selbenix.w2.activity.but.ControlScreen.current;
import static com.selbenix.w2.activity.but.ControlScreen.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.listener.GizWifiDeviceListener;
import com.selbenix.g18.g15.datapick.DateWheelView;
import com.selbenix.w18.R;
import com.xpg.common.useful.ByteUtils;
import com.xtremeprog.xpgconnect.XPGWifiBinary;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.ConcurrentHashMap;

/** The four timers of the current device and their editor. */
@RunWith(RobolectricTestRunner.class)
public class TimingActivityTest {
	/**
	 * Kept so a test can pause the list while editing and resume it to reload the rows.
	 */
	private ActivityController<TimingActivity> controller;
	private ListView lv;

	private void open() {
		// A phone has more installed apps than there are timers; the swipe handler looks one up per row.
		for (int app = 0; app < 4; app++) {
			PackageInfo info = new PackageInfo();
			info.packageName = "com.example.app" + app;
			info.applicationInfo = new ApplicationInfo();
			info.applicationInfo.packageName = info.packageName;
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
		}
		controller = Robolectric.buildActivity(TimingActivity.class).setup();
		idle();
		lv = (ListView) controller.get().findViewById(R.id.timingw2_list);
	}

	/**
	 * Returns a row's text, or for any other view "shown" when visible and "" otherwise, so the
	 * empty-slot marker can be checked.
	 */
	private String row(int position, int id) {
		View v = lv.getAdapter().getView(position, null, lv).findViewById(id);
		return v instanceof TextView ? ((TextView) v).getText().toString() : v.getVisibility() == View.VISIBLE ? "shown" : "";
	}

	/** Taps a row and opens the editor with the intent the row sends. */
	private SetTimingActivity edit(int position) {
		lv.performItemClick(null, position, position);
		Intent intent = shadowOf(controller.get()).getNextStartedActivity();
		// Pausing the list is what leaving it for the editor does, so a later resume reloads it
		// from the device.
		controller.pause();
		return Robolectric.buildActivity(SetTimingActivity.class, intent).setup().get();
	}

	/**
	 * Taps save, runs the looper and returns the latest toast, which is the refusal message when a
	 * step is missing.
	 */
	private static String confirm(Activity set) {
		set.findViewById(R.id.set_ib2).performClick();
		idle();
		return ShadowToast.getTextOfLatestToast();
	}

	/** The datapoint key of the device's status report, as hex. */
	static String slot(GizWifiDevice d, String key) throws Exception {
		// A one-element array lets the anonymous listener hand the JSON back.
		String[] json = new String[1];
		// Replaces the device's listener to capture the raw status, whose data value is JSON with
		// the datapoints under entity0.
		d.setListener(new GizWifiDeviceListener() {
			public void didReceiveData(GizWifiDevice device, ConcurrentHashMap<String, Object> map, int result) {
				json[0] = (String) map.get("data");
			}
		});
		d.getDeviceStatus();
		idle();
		return ByteUtils.decodeArrays(ByteUtils.getDecodeContent(new JSONObject(json[0]).getJSONObject("entity0").getString(key)));
	}

	@Test
	public void anEmptySlotIsFilledCheckedStepByStepShownAndDeletedBySwiping() throws Exception {
		GizWifiDevice d = current();
		open();
		assertEquals(4, lv.getAdapter().getCount());
		// Row 1 is an empty slot, so it shows the empty marker.
		assertEquals("shown", row(1, R.id.item_weisz_Timing));

		SetTimingActivity set = edit(1);
		// Save refuses each missing step in turn: the group first, then the time, then the
		// weekday.
		assertEquals(set.getString(R.string.please_zubie), confirm(set));
		set.findViewById(R.id.set_group).performClick();
		((DateWheelView) ShadowDialog.getLatestDialog().findViewById(R.id.number)).setCurrentChooseItem(2);
		ShadowDialog.getLatestDialog().findViewById(R.id.btnok).performClick();
		assertEquals(set.getString(R.string.please_settime), confirm(set));
		set.findViewById(R.id.set_rlStartTimeSetting).performClick();
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(8, 5);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("8:05", ((TextView) set.findViewById(R.id.set_tvTimingStart)).getText().toString());
		assertEquals(set.getString(R.string.please_setweek), confirm(set));
		((GridView) set.findViewById(R.id.set_gvDateSelect)).performItemClick(null, 0, 0);
		set.findViewById(R.id.timing_tbTimingFlag).performClick();
		confirm(set);
		assertTrue(set.isFinishing());
		// 08 and 05 are the time, 81 is the on bit plus Monday, and 03 is group 3.
		assertEquals("08058103", slot(d, "AutoSwitch2"));

		controller.resume();
		idle();
		assertEquals("08:05", row(1, R.id.item_start_Timing));
		assertEquals("On", row(1, R.id.item_onoff_Timing));
		assertEquals("Repeat: Mon ", row(1, R.id.item_repeat_Timing));
		assertEquals("Group 3", row(1, R.id.item_socketnum));

		ViewGroup swiped = (ViewGroup) lv.getAdapter().getView(1, null, lv);
		((ViewGroup) swiped.getChildAt(1)).getChildAt(0).performClick();
		idle();
		// Swiping row 1 and tapping delete writes FFFF0000, and the row shows the empty marker
		// again.
		assertEquals("FFFF0000", slot(d, "AutoSwitch2"));
		assertEquals("shown", row(1, R.id.item_weisz_Timing));
	}

	@Test
	public void aTimerIsHourMinuteWeekByteWithTheOnBitFirstAndGroupAsWrittenInTheirDigits() throws Exception {
		GizWifiDevice d = current();
		ConcurrentHashMap<String, Object> timer = new ConcurrentHashMap<String, Object>();
		// FF sets the on bit and all seven days, and 12 is shown as group 12.
		timer.put("AutoSwitch1", XPGWifiBinary.encode(ByteUtils.HexString2Bytes("2359FF12")));
		d.write(timer, 1);
		open();
		assertEquals("23:59", row(0, R.id.item_start_Timing));
		assertEquals("On", row(0, R.id.item_onoff_Timing));
		assertEquals("Repeat: Mon Tue Wed Thu Fri Sat Sun ", row(0, R.id.item_repeat_Timing));
		assertEquals("Group 12", row(0, R.id.item_socketnum));

		SetTimingActivity set = edit(0);
		assertEquals("12", ((TextView) set.findViewById(R.id.set_group_num)).getText().toString());
		// Turning the flag off and dropping Sunday, item 6, turns FF into 3F: Monday to Saturday,
		// with the on bit clear.
		set.findViewById(R.id.timing_tbTimingFlag).performClick();
		((GridView) set.findViewById(R.id.set_gvDateSelect)).performItemClick(null, 6, 6);
		confirm(set);
		assertEquals("23593F12", slot(d, "AutoSwitch1"));
	}
}
