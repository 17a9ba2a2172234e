/*
 * Drives SetActivity under Robolectric as a user would. open seeds a user row and the
 * "user_message" preferences, then builds the screen, and take clicks one entry of its expandable
 * list. Each test then works the dialog or screen that entry opens, and checks three things: the
 * SMS text to the host, the row stored for the user, and the text shown in the list. The helpers
 * share the field set and the latest dialog Robolectric recorded. So open must run before take or
 * screen, and a test keeps its own reference to an edit dialog before a picker opens over it.
 */
package com.selbenix.g18.kr8218;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.selbenix.g18.bean.Area;
import com.selbenix.g18.bean.ArmDisarm;
import com.selbenix.g18.bean.BaseSet;
import com.selbenix.g18.db.DBHelper;
import com.selbenix.g18.db.DBUtil;
import com.selbenix.g18.dialog.AreaMessSetActivity;
import com.selbenix.g18.dialog.AreaNetNumDialog;
import com.selbenix.g18.dialog.AreaSetActivity;
import com.selbenix.g18.g15.datapick.DateWheelView;
import com.selbenix.w18.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Every entry of the Set page, taken as a user does, with the SMS sent to the host and the row
 * stored for the chosen user.
 */
@RunWith(RobolectricTestRunner.class)
public class SetActivityTest {
	/**
	 * Every checked SMS must go to this number; open writes it into both the user row and the
	 * preferences.
	 */
	private static final String HOST = "13800001111";
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * Each test passes its own user name to open, so the rows it queries are only the ones that
	 * test made.
	 */
	private final DBUtil db = DBHelper.getInstance(app);
	/**
	 * Set by open; take and screen read it, so both fail with a NullPointerException if open was
	 * not called.
	 */
	private SetActivity set;

	/** Registers the user as RegistActivity does, chooses it as LoginActivity does, opens Set. */
	private void open(String user) {
		// The tests read back "1234" as the host password, which starts every expected SMS, and
		// "0000" as the stored CID.
		db.addUser(new BaseSet(user, HOST, "1234", "00", "00", "0000"), "1");
		// commit, not apply, so the chosen user is on disk before the activity below is built and
		// reads it.
		app.getSharedPreferences("user_message", Context.MODE_PRIVATE).edit().putString("name", user)
				.putString("password", "1234").putString("hostnum", HOST).commit();
		// setup runs create, start and resume, so the list exists and is filled before take clicks
		// it.
		set = Robolectric.buildActivity(SetActivity.class).setup().get();
	}

	/**
	 * Expands the group first so its children get places in the flat list, then turns the packed
	 * group and child pair into that flat position. For example, take(1, 0) clicks the first child
	 * of the second group, the system time entry.
	 */
	private void take(int group, int child) {
		ExpandableListView list = set.findViewById(R.id.expendlist);
		list.expandGroup(group);
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), child);
	}

	/**
	 * Takes the intent the Set screen started, checks it targets type, and builds that activity
	 * from the same intent so any extras reach it. If nothing was started the intent is null and
	 * the call throws.
	 */
	private <T extends Activity> T screen(Class<T> type) {
		Intent intent = shadowOf(set).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * Asks the adapter for a new row view instead of reading a laid-out child, so the text
	 * reflects the adapter's data at this moment; tests use it to see that the list refreshed
	 * after a change.
	 */
	private static View row(Activity screen, int list, int position) {
		ListView listView = screen.findViewById(list);
		return listView.getAdapter().getView(position, null, listView);
	}

	private static void tap(Activity screen, int list, int position) {
		ListView listView = screen.findViewById(list);
		// Passes a freshly built row as the clicked view and the position as the row id.
		listView.performItemClick(row(screen, list, position), position, position);
	}

	/**
	 * After a picker opens over an edit dialog, this returns the picker, which is why tests hold
	 * the edit dialog in a local before opening one.
	 */
	private static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * click, text and type all look in the latest dialog only and throw a NullPointerException
	 * when the id is not in it.
	 */
	private static void click(int id) {
		dialog().findViewById(id).performClick();
	}

	private static String text(int id) {
		return ((TextView) dialog().findViewById(id)).getText().toString();
	}

	private static void type(int id, String text) {
		((TextView) dialog().findViewById(id)).setText(text);
	}

	/** Turns a wheel of the picker just shown, presses its OK button and lets the answer post. */
	private static void pick(int wheel, int item) {
		((DateWheelView) dialog().findViewById(wheel)).setCurrentChooseItem(item);
		click(R.id.btnok);
		// The picked value is posted back to its field, so the looper must run before the field is
		// read or the outer dialog's button is pressed.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The last SMS text to the host, after the "sending" toast where the command shows one. */
	private String sent(boolean toast) {
		// Runs posted work first so the send and its toast have happened before they are checked.
		shadowOf(Looper.getMainLooper()).idle();
		if (toast)
			assertEquals(app.getString(R.string.sending), ShadowToast.getTextOfLatestToast());
		// Clears toasts so the next call cannot pass on one left from this send.
		ShadowToast.reset();
		// Only the last sent message is seen, so every send in a test must be checked before the
		// next one.
		assertEquals(HOST, shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText();
	}

	@Test
	public void callNumbersSetDeleteAndQuery() {
		open("callnum");
		// Group 0, child 0 opens the call number screen.
		take(0, 0);
		CallNumActivity screen = screen(CallNumActivity.class);
		// Tapping list position 1 opens the number dialog; the stored row at index 1 and list row
		// 1 are the same slot.
		tap(screen, R.id.callnumlist, 1);
		type(R.id.callnum_edit, "5551234");
		click(R.id.callnum_sure);
		// The expected text is the password, a command, the typed number and "#"; true means the
		// command shows the "sending" toast.
		assertEquals("1234325551234#", sent(true));
		assertEquals("5551234", db.queryAllCallNum("callnum").get(1).getTelnum());
		assertEquals("5551234", ((TextView) row(screen, R.id.callnumlist, 1).findViewById(R.id.callnum)).getText().toString());

		row(screen, R.id.callnumlist, 1).findViewById(R.id.callnumdelete).performClick();
		assertEquals("123432#", sent(true));
		// Deleting keeps the row but empties its number.
		assertEquals("", db.queryAllCallNum("callnum").get(1).getTelnum());
		row(screen, R.id.callnumlist, 1).findViewById(R.id.callnumsearch).performClick();
		assertEquals("12343002#", sent(true));
	}

	@Test
	public void hostPasswordEntryOpensItsDialog() {
		open("password");
		take(0, 1);
		// The dialog is filled with the password stored by open.
		assertEquals("1234", text(R.id.password_edit));
	}

	@Test
	public void centreNumbersSetDeleteAndQuery() {
		open("centre");
		take(0, 2);
		NetCenterNumActivity screen = screen(NetCenterNumActivity.class);
		((TextView) screen.findViewById(R.id.netcenter2_edit)).setText("5550002");
		screen.findViewById(R.id.netcenter2_set).performClick();
		// The second centre number field writes the row at index 1.
		assertEquals("1234485550002#", sent(true));
		assertEquals("5550002", db.queryAllCenterNum("centre").get(1).getTelephone());
		// A query of the first centre number needs no number set first.
		screen.findViewById(R.id.netcenter1_search).performClick();
		assertEquals("12344007#", sent(true));
		screen.findViewById(R.id.netcenter2_del).performClick();
		assertEquals("123448#", sent(true));
		assertEquals("", db.queryAllCenterNum("centre").get(1).getTelephone());
	}

	@Test
	public void cidShowsTheStoredOneSendsAndStoresTheNewOne() {
		open("cid");
		take(0, 3);
		// The field starts with the CID "0000" stored by open.
		assertEquals("0000", text(R.id.cid_edit));
		type(R.id.cid_edit, "5678");
		click(R.id.cid_sure);
		// false: this command shows no "sending" toast.
		assertEquals("1234925678#", sent(false));
		assertEquals("5678", db.queryBaseSet("cid").getCID());
	}

	@Test
	public void systemTimeSendsThePickedDateAndTime() {
		open("systime");
		take(1, 0);
		// Kept because the date and time pickers open over this dialog and dialog() then returns
		// them.
		Dialog sysTime = dialog();
		// The date starts at today's date; the time is only matched by pattern because its seconds
		// keep moving.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), text(R.id.sysdate_edit));
		assertTrue(text(R.id.systime_edit).matches("\\d\\d:\\d\\d:\\d\\d"));
		// Year and month are turned directly; pick turns the day and presses OK.
		click(R.id.sysdate_edit);
		((DateWheelView) dialog().findViewById(R.id.year)).setCurrentChooseItem(124);
		((DateWheelView) dialog().findViewById(R.id.month)).setCurrentChooseItem(1);
		pick(R.id.day, 28);
		sysTime.findViewById(R.id.systime_edit).performClick();
		((DateWheelView) dialog().findViewById(R.id.hour)).setCurrentChooseItem(9);
		((DateWheelView) dialog().findViewById(R.id.minute)).setCurrentChooseItem(5);
		pick(R.id.seconds, 3);
		sysTime.findViewById(R.id.systime_sure).performClick();
		// Year item 124, month item 1 and day item 28 give 20240229; hour 9, minute 5 and second 3
		// give 090503, each padded to two digits.
		assertEquals("12345620240229090503#", sent(false));
		sysTime.findViewById(R.id.systime_search).performClick();
		assertEquals("123456#", sent(true));
	}

	@Test
	public void armDelayPicksTwoDigitsSendsAndStores() {
		open("delayarm");
		take(1, 1);
		assertEquals("00", text(R.id.delayarmtime_time));
		Dialog delay = dialog();
		click(R.id.delayarmtime_time);
		// Item 5 shows as "05": the delay is padded to two digits in both the message and the
		// stored row.
		pick(R.id.number, 5);
		delay.findViewById(R.id.delayarm_sure).performClick();
		assertEquals("12345105#", sent(true));
		assertEquals("05", db.queryBaseSet("delayarm").getDelayarm());
	}

	@Test
	public void callDelayPicksTwoDigitsSendsAndStores() {
		open("delaycall");
		take(1, 2);
		Dialog delay = dialog();
		click(R.id.delaycalltime_edit);
		// Item 30 gives "30", which needs no padding.
		pick(R.id.number, 30);
		delay.findViewById(R.id.delaycalltime_sure).performClick();
		assertEquals("12345230#", sent(true));
		assertEquals("30", db.queryBaseSet("delaycall").getDelaycall());
	}

	@Test
	public void armDisarmScheduleIsSavedAndCleared() {
		open("schedule");
		// Group 1, child 3 opens the arm and disarm schedule screen; tapping row 0 opens its edit
		// dialog.
		take(1, 3);
		ArmDisarmActivity screen = screen(ArmDisarmActivity.class);
		tap(screen, R.id.armdisarm_list, 0);
		Dialog edit = dialog();
		click(R.id.armdisarm_edit_open);
		((DateWheelView) dialog().findViewById(R.id.hour)).setCurrentChooseItem(22);
		// Hour 22 and minute 30 are stored as "22:30".
		pick(R.id.minute, 30);
		((CheckBox) edit.findViewById(R.id.armdisarm_mon)).setChecked(true);
		edit.findViewById(R.id.armdisarm_edit_save).performClick();
		ArmDisarm stored = db.queryAllArmDisarm("schedule").get(0);
		assertEquals("22:30", stored.getOpentime());
		// A close time that was never picked is stored as an empty string.
		assertEquals("", stored.getClosetime());
		// Each weekday is stored as "1" when checked and "0" when not.
		assertEquals("1", stored.getMonday());
		assertEquals("0", stored.getSunday());
		View row = row(screen, R.id.armdisarm_list, 0);
		assertEquals("Disarm: not set", ((TextView) row.findViewById(R.id.armdisarm_item_close)).getText().toString());
		assertEquals("Mon", ((TextView) row.findViewById(R.id.armdisarm_item_weeks)).getText().toString());

		tap(screen, R.id.armdisarm_list, 0);
		// Clear empties the open time, and the row then shows that no days are chosen.
		click(R.id.armdisarm_edit_clear);
		assertEquals("", db.queryAllArmDisarm("schedule").get(0).getOpentime());
		assertEquals("No days chosen", ((TextView) row(screen, R.id.armdisarm_list, 0).findViewById(R.id.armdisarm_item_weeks)).getText().toString());
	}

	@Test
	public void zoneAttributesSetAndQuery() {
		open("zone");
		take(2, 0);
		AreaActivity screen = screen(AreaActivity.class);
		// The zone screen holds 99 zone rows for the user once it has opened.
		assertEquals(99, db.queryAllArea("zone").size());
		// List position 11 is zone 12, which appears as "12" in the messages.
		tap(screen, R.id.arealist, 11);
		Dialog zone = dialog();
		click(R.id.areaset_type);
		// Type item 2 is stored and sent as type 3; the unchecked sound box gives 0, so the
		// message reads zone 12, type 3, sound 0.
		pick(R.id.otherone, 2);
		((CheckBox) zone.findViewById(R.id.areaset_issound)).setChecked(false);
		zone.findViewById(R.id.areaset_set).performClick();
		assertEquals("1234601230#", sent(true));
		Area area = db.queryAllArea("zone").get(11);
		assertEquals(3, area.getType());
		assertEquals(0, area.getIsSound());
		assertEquals("Smart zone", ((TextView) row(screen, R.id.arealist, 11).findViewById(R.id.areatype)).getText().toString());
		// The zone dialog is still open, so its query button sends from the same zone.
		zone.findViewById(R.id.areaset_search).performClick();
		assertEquals("12346012#", sent(true));
	}

	@Test
	public void zoneMessageSendAndQuery() {
		open("zonemess");
		take(2, 1);
		AreaMessActivity screen = screen(AreaMessActivity.class);
		tap(screen, R.id.areamesslist, 11);
		// The message dialog starts with the zone number and the default alarm text.
		assertEquals("12" + app.getString(R.string.area_call), text(R.id.areamess_edit));
		type(R.id.areamess_edit, "Door");
		click(R.id.areamess_sure);
		assertEquals("12348012Door#", sent(true));
		assertEquals("Door", db.queryAllArea("zonemess").get(11).getMess());
		// A fresh dialog is opened so that dialog() returns the message dialog for the query.
		tap(screen, R.id.areamesslist, 11);
		click(R.id.areamess_search);
		assertEquals("12348112#", sent(true));
	}

	@Test
	public void zoneReportCodeIsPickedSentAndStored() {
		open("zonecode");
		take(2, 2);
		AreaNetNumActivity screen = screen(AreaNetNumActivity.class);
		tap(screen, R.id.areanetnumlist, 11);
		// An untouched zone starts with the thief alarm label.
		assertEquals(app.getString(R.string.thief_alarm), text(R.id.areanetnum_code));
		Dialog code = dialog();
		click(R.id.areanetnum_code);
		// Report item 1 is sent and stored as "110", and the list row shows "Fire".
		pick(R.id.otherone, 1);
		code.findViewById(R.id.areanetnum_sure).performClick();
		assertEquals("12346412110#", sent(true));
		assertEquals("110", db.queryAllArea("zonecode").get(11).getCode());
		assertEquals("Fire", ((TextView) row(screen, R.id.areanetnumlist, 11).findViewById(R.id.areanetnum)).getText().toString());
	}

	@Test
	public void alarmMessageNumbersSetDeleteAndQuery() {
		open("callmess");
		take(3, 0);
		CallMessActivity screen = screen(CallMessActivity.class);
		// Position 2 on the list is the row at index 2 in the stored alarm message numbers.
		tap(screen, R.id.callmesslist, 2);
		type(R.id.callmess_edit, "5553333");
		click(R.id.callmess_sure);
		assertEquals("1234435553333#", sent(true));
		assertEquals("5553333", db.queryAllCallMess("callmess").get(2).getMess());
		row(screen, R.id.callmesslist, 2).findViewById(R.id.callmess_del).performClick();
		assertEquals("123443#", sent(true));
		row(screen, R.id.callmesslist, 2).findViewById(R.id.callmess_search).performClick();
		assertEquals("12344003#", sent(true));
	}

	@Test
	public void illegalArmingShowsTheStoredStateAndSendsTheNewOne() {
		open("illegal");
		take(4, 0);
		IllegalActivity screen = screen(IllegalActivity.class);
		CheckBox check = screen.findViewById(R.id.illegal_check);
		// The box starts checked and described as enabled for a new user.
		assertTrue(check.isChecked());
		assertEquals("Enabled", ((TextView) screen.findViewById(R.id.describe_text)).getText().toString());
		check.setChecked(false);
		screen.findViewById(R.id.illegal_sure).performClick();
		// This message has no trailing "#" and shows no "sending" toast; the state is stored as
		// "0" and the screen closes.
		assertEquals("1234850", sent(false));
		assertEquals("0", db.queryIllegal("illegal"));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void zonesOneToNineArePaddedToTwoDigits() {
		open("padding");
		AreaActivity screen = Robolectric.buildActivity(AreaActivity.class).setup().get();
		// AreaSetActivity and AreaNetNumDialog take the password before the zone index;
		// AreaMessSetActivity takes the index first.
		new AreaSetActivity(screen).dialog(screen, "padding", "1234", HOST, 8);
		click(R.id.areaset_search);
		assertEquals("12346009#", sent(true));
		click(R.id.areaset_set);
		// With nothing picked, the zone is sent with type 1 and sound 1.
		assertEquals("1234600911#", sent(true));
		new AreaMessSetActivity().dialog(screen, "padding", 8, "1234", HOST);
		type(R.id.areamess_edit, "Hall");
		click(R.id.areamess_sure);
		assertEquals("12348009Hall#", sent(true));
		new AreaMessSetActivity().dialog(screen, "padding", 8, "1234", HOST);
		click(R.id.areamess_search);
		assertEquals("12348109#", sent(true));
		new AreaNetNumDialog().dialog(screen, "padding", "1234", 8, HOST);
		click(R.id.areanetnum_sure);
		// With nothing picked, the report code sent is "130".
		assertEquals("12346409130#", sent(true));
	}

	@Test
	public void pickedNamesTurnBackIntoTheirCodes() {
		open("codes");
		AreaActivity screen = Robolectric.buildActivity(AreaActivity.class).setup().get();
		// Type items 0 to 7 come back as types 1 to 8 in both message and row; item 0 on zone
		// index 20 sends "1234602111#".
		for (int type = 0; type < 8; type++) {
			new AreaSetActivity(screen).dialog(screen, "codes", "1234", HOST, 20);
			Dialog zone = dialog();
			click(R.id.areaset_type);
			pick(R.id.otherone, type);
			zone.findViewById(R.id.areaset_set).performClick();
			assertEquals("12346021" + (type + 1) + "1#", sent(true));
			assertEquals(type + 1, db.queryAllArea("codes").get(20).getType());
		}
		// Report items 0 to 6 map in order to these codes; item 1 gives "110", as in the zone
		// report test.
		String[] codes = { "122", "110", "131", "121", "100", "130", "151" };
		for (int report = 0; report < 7; report++) {
			new AreaNetNumDialog().dialog(screen, "codes", "1234", 20, HOST);
			Dialog code = dialog();
			click(R.id.areanetnum_code);
			pick(R.id.otherone, report);
			code.findViewById(R.id.areanetnum_sure).performClick();
			assertEquals("12346421" + codes[report] + "#", sent(true));
			assertEquals(codes[report], db.queryAllArea("codes").get(20).getCode());
		}
	}
}
