/*
 * Robolectric tests of the control screen for one bound device. Helpers create a device through
 * the Gizwits SDK: onboarding, binding under a remark and logging in. The device is then placed in
 * BaseActivity's static mXpgWifiDevice field before MainControlActivity is built. Tests write
 * binary datapoints to the device so the screen's counters and labels update from the reports it
 * receives. The timing tests clear the device listener so buttons and polls get no answer, then
 * use real sleeps or looper time to let the screen's watchdogs fire. Most helpers idle the main
 * looper after acting, because SDK callbacks and posted UI updates run only then.
 */
package com.selbenix.w2.activity.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.enumration.GizWifiConfigureMode;
import com.gizwits.gizwifisdk.listener.GizWifiDeviceListener;
import com.selbenix.g18.kr8218.LoginActivity;
import com.selbenix.w18.R;
import com.selbenix.w2.activity.BaseActivity;
import com.selbenix.w2.activity.account.UserManageActivity;
import com.selbenix.w2.activity.but.AlarmMessageActivity;
import com.selbenix.w2.activity.but.AlarmNumActivity;
import com.selbenix.w2.activity.but.AlarmSmsActivity;
import com.selbenix.w2.activity.but.FangquActivity;
import com.selbenix.w2.activity.but.TimingArmDisarmActivity;
import com.selbenix.w2.activity.device.DeviceListActivity;
import com.selbenix.w2.activity.device.DeviceManageDetailActivity;
import com.selbenix.w2.activity.help.AboutActivity;
import com.selbenix.w2.activity.help.HelpActivity;
import com.selbenix.w2.adapter.MenuDeviceAdapter;
import com.xtremeprog.xpgconnect.XPGWifiBinary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The control screen of one bound device, opened as the device list opens it: the device is the
 * current one and logged in.
 */
@RunWith(RobolectricTestRunner.class)
public class MainControlActivityTest {
	/**
	 * Kept so a test can later pause, resume or destroy the very activity it checks.
	 */
	private ActivityController<MainControlActivity> controller;
	private MainControlActivity main;

	private static void idle() {
		// Runs every task queued on the paused main looper; without this, reports and dialogs
		// would not appear before the assertions.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A new device of the stand-in, bound under the given name. */
	private static GizWifiDevice device(String remark) {
		// Onboarding followed by an idle appends a device to the shared list, and earlier devices
		// stay on it, so the last entry is the new one.
		GizWifiSDK sdk = GizWifiSDK.sharedInstance();
		sdk.setDeviceOnboarding("home", "key", GizWifiConfigureMode.GizWifiAirLink, null, 60, null);
		idle();
		List<GizWifiDevice> list = sdk.getDeviceList();
		GizWifiDevice d = list.get(list.size() - 1);
		// The remark given here is the name the screen shows as its title, as the first test
		// checks with "Home".
		sdk.bindDevice("uid", "token", d.getDid(), null, remark);
		idle();
		return d;
	}

	private GizWifiDevice open(String remark) {
		GizWifiDevice d = device(remark);
		d.login("uid", "token");
		// The static field has to be set before the activity is built, because the screen picks
		// its device up when it is created.
		ReflectionHelpers.setStaticField(BaseActivity.class, "mXpgWifiDevice", d);
		controller = Robolectric.buildActivity(MainControlActivity.class).setup();
		main = controller.get();
		idle();
		return d;
	}

	/** Writes a binary datapoint of len bytes, each b. */
	private static void write(GizWifiDevice d, String key, int len, int b) {
		// For example, len 18 and b 1 give eighteen bytes of 0x01, which are encoded with
		// XPGWifiBinary before the write.
		byte[] value = new byte[len];
		Arrays.fill(value, (byte) b);
		ConcurrentHashMap<String, Object> map = new ConcurrentHashMap<String, Object>();
		map.put(key, XPGWifiBinary.encode(value));
		d.write(map, 1);
		idle();
	}

	private String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	private void click(int id) {
		main.findViewById(id).performClick();
		idle();
	}

	/**
	 * Each call consumes one started intent from the shadow's queue, so assertions must follow the
	 * order of the clicks.
	 */
	private String next() {
		return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
	}

	private void assertOpens(int id, Class<?> screen) {
		click(id);
		assertEquals(screen.getName(), next());
	}

	private int image(int id) {
		// Compares images by the resource id their drawable was created from, not by pixels.
		return shadowOf(((ImageView) main.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/**
	 * In every state the tests expect, exactly one of the arm, disarm and stay buttons shows its
	 * _01 drawable.
	 */
	private void assertState(int arm, int disarm, int stay) {
		assertEquals(arm, image(R.id.main_bufang));
		assertEquals(disarm, image(R.id.main_cefang));
		assertEquals(stay, image(R.id.main_liushou));
	}

	private void assertLeadsToTheList(Dialog dialog, int message) {
		// Checks the dialog's message, presses its right button and expects the device list to
		// start while this screen finishes.
		assertEquals(main.getString(message), ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
		dialog.findViewById(R.id.right_btn).performClick();
		assertEquals(DeviceListActivity.class.getName(), next());
		assertTrue(main.isFinishing());
	}

	@Test
	public void showsTheDeviceItsStateThatEachButtonSetsAndRowsOpenTheirScreens() {
		open("Home");
		assertEquals("Home", text(R.id.tvTitle_main));
		// A freshly opened screen shows the disarm button as the selected one.
		assertState(R.drawable.bufang_w18_02, R.drawable.chefang_w18_01, R.drawable.liushou_w18_02);
		click(R.id.main_bufang);
		assertState(R.drawable.bufang_w18_01, R.drawable.chefang_w18_02, R.drawable.liushou_w18_02);
		click(R.id.main_liushou);
		assertState(R.drawable.bufang_w18_02, R.drawable.chefang_w18_02, R.drawable.liushou_w18_01);
		click(R.id.main_cefang);
		assertState(R.drawable.bufang_w18_02, R.drawable.chefang_w18_01, R.drawable.liushou_w18_02);
		assertOpens(R.id.main_rl_01, AlarmNumActivity.class);
		assertOpens(R.id.main_rl_02, AlarmSmsActivity.class);
		assertOpens(R.id.main_rl_04, TimingArmDisarmActivity.class);
	}

	@Test
	public void countsFilledNumberSlotsAndSchedulesWithoutFFFF() {
		GizWifiDevice d = open("Home");
		// Both counters start at zero before any datapoint is written.
		assertEquals("0 alarm numbers", text(R.id.iv_edit1));
		assertEquals("0 schedules", text(R.id.iv_edit4));
		// AlarmNum2 alone gives "1 alarm numbers" on iv_edit1. SMSNum1 and SMSNum3 give "2 alarm
		// numbers" on iv_edit2.
		write(d, "AlarmNum2", 18, 1);
		write(d, "SMSNum1", 18, 1);
		write(d, "SMSNum3", 18, 1);
		// Five bytes of 0x08 in AutoArm2 count as one schedule.
		write(d, "AutoArm2", 5, 8);
		assertEquals("1 alarm numbers", text(R.id.iv_edit1));
		assertEquals("2 alarm numbers", text(R.id.iv_edit2));
		assertEquals("1 schedules", text(R.id.iv_edit4));
	}

	@Test
	public void unreadRecordsAreThoseAheadOfTheFirstOneSeenWhenRecordsWereLastOpened() {
		GizWifiDevice d = open("Home");
		assertEquals(main.getString(R.string.no_alarm_record), text(R.id.iv_edit3));
		write(d, "AlarmHis01", 6, 1);
		write(d, "AlarmHis02", 6, 2);
		// Before the records screen has ever been opened, these two records already show as "15+
		// unread alarm records".
		assertEquals("15+ unread alarm records", text(R.id.iv_edit3));
		assertOpens(R.id.main_rl_03, AlarmMessageActivity.class);
		// Opening the records screen fixed AlarmHis01 (bytes of 0x01) as the first record seen.
		// After these writes, that value sits at AlarmHis02, so only AlarmHis01 is ahead of it,
		// giving 1 unread.
		write(d, "AlarmHis03", 6, 2);
		write(d, "AlarmHis02", 6, 1);
		write(d, "AlarmHis01", 6, 3);
		assertEquals("1 unread alarm records", text(R.id.iv_edit3));
	}

	/** Waits for the no-data dialog that a button's watchdog, a Timer of about 10 s in real time, shows. */
	private static Dialog noDataDialog() throws InterruptedException {
		Dialog dialog;
		// Polls in real time every 200 ms for up to 15 s, idling each round, until the latest
		// dialog has a tv_message view. The last dialog is returned either way, so a timeout fails
		// in the caller's assertions.
		long end = System.currentTimeMillis() + 15000;
		do {
			Thread.sleep(200);
			idle();
			dialog = ShadowDialog.getLatestDialog();
		} while (dialog.findViewById(R.id.tv_message) == null && System.currentTimeMillis() < end);
		return dialog;
	}

	/**
	 * Taps a button of a device that does not answer and returns the button's pulse. A report would
	 * end the pulse; here the test ends it, as Robolectric would step it without end in every idle.
	 */
	private Animation tapUnanswered(int id) {
		View button = main.findViewById(id);
		button.performClick();
		// The animation is read before clearAnimation, which removes it from the view.
		Animation pulse = button.getAnimation();
		button.clearAnimation();
		return pulse;
	}

	/** Opens the screen of a device that stops answering once the screen has queued its status polls. */
	private GizWifiDevice openSilent() {
		GizWifiDevice d = device("Silent");
		ReflectionHelpers.setStaticField(BaseActivity.class, "mXpgWifiDevice", d);
		// The lifecycle is stepped by hand without idling, and the device is never logged in.
		// Clearing the listener right after resume leaves the screen's queued polls without any
		// report.
		controller = Robolectric.buildActivity(MainControlActivity.class).create().start().resume();
		main = controller.get();
		d.setListener(null);
		return d;
	}

	/** How many status reports the device sends within the given seconds. */
	private static int reportsWithin(GizWifiDevice d, int seconds) {
		// A one-element array lets the anonymous listener increment a count that the method then
		// reads.
		final int[] reports = {0};
		d.setListener(new GizWifiDeviceListener() {
			@Override
			public void didReceiveData(GizWifiDevice device, ConcurrentHashMap<String, Object> dataMap, int result) {
				reports[0]++;
			}
		});
		// idleFor moves the looper clock forward and runs every delayed task due in that window,
		// so any periodic poll would deliver a report here.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
		return reports[0];
	}

	@Test
	public void aButtonWithNoReportPulsesAndShowsTheNoDataDialogOnceThatLeadsToTheList() throws Exception {
		open("Home").setListener(null);
		Animation pulse = tapUnanswered(R.id.main_bufang);
		Transformation t = new Transformation();
		// The pulse is initialized with sizes so it can be sampled. At 750 ms its alpha must be
		// below 1, which shows the button fades while waiting.
		pulse.initialize(100, 100, 100, 100);
		pulse.getTransformation(0, t);
		pulse.getTransformation(750, t);
		assertTrue(t.getAlpha() < 1f);
		// A second tap starts another watchdog while the first still runs; the dialog must still
		// appear only once.
		tapUnanswered(R.id.main_bufang);
		Dialog dialog = noDataDialog();
		assertLeadsToTheList(dialog, R.string.no_data_message);
		Thread.sleep(1500);// the first tap's watchdog would show it again each second
		idle();
		// After the right button was pressed, the dialog must remain dismissed even though the
		// first tap's watchdog kept running.
		assertFalse(dialog.isShowing());
	}

	@Test
	public void aDeviceThatDoesNotAnswerShowsTheDisconnectDialogThatLeadsToTheListAndIsPolledNoMore() {
		GizWifiDevice d = openSilent();
		// Fifteen seconds of looper time is enough for the disconnect watchdog to show its dialog.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
		assertLeadsToTheList(ShadowDialog.getLatestDialog(), R.string.disconnect_message);
		// With a counting listener attached, no report arrives in four seconds, so the screen
		// stopped polling when it led to the list.
		assertEquals(0, reportsWithin(d, 4));
	}

	@Test
	public void anEndedScreenClosesItsDialogAndPollsNoMore() throws Exception {
		GizWifiDevice d = openSilent();
		tapUnanswered(R.id.main_bufang);
		Dialog dialog = noDataDialog();
		assertTrue(dialog.isShowing());
		// Destroying the screen must dismiss its open dialog and stop all polls, which the
		// 20-second window then confirms.
		controller.pause().stop().destroy();
		assertFalse(dialog.isShowing());
		assertEquals(0, reportsWithin(d, 20));
	}

	@Test
	public void theMenuMarksTheCurrentDeviceAndSwitchesToAnotherLoggingIn() {
		// The other device is bound before the screen opens, so the menu list contains both
		// devices.
		GizWifiDevice other = device("Shop");
		GizWifiDevice d = open("Home");
		click(R.id.ivMenu);
		ListView lv = (ListView) main.findViewById(R.id.lvDevice);
		MenuDeviceAdapter adapter = (MenuDeviceAdapter) lv.getAdapter();
		// getChoosedPos must point at the device the screen was opened for.
		assertEquals(d, adapter.getItem(adapter.getChoosedPos()));
		// Every row shows whole in the height the screen gives the list.
		assertEquals(adapter.getCount(), lv.getChildCount());
		assertTrue(lv.getChildAt(lv.getChildCount() - 1).getBottom() <= lv.getHeight());
		int pos = 0;
		// Finds the other device's row by identity, since devices of earlier tests may also be
		// listed.
		while (adapter.getItem(pos) != other) {
			pos++;
		}
		assertFalse(other.isConnected());
		// Tapping the row must log the other device in and retitle the screen with its remark.
		lv.performItemClick(null, pos, pos);
		idle();
		assertTrue(other.isConnected());
		assertEquals("Shop", text(R.id.tvTitle_main));
	}

	@Test
	public void menuEntriesOpenHelpAboutAccountSmsSideAndTheListDisconnecting() {
		GizWifiDevice other = device("Shop");
		// The other device is logged in too, so the last check covers disconnecting devices
		// besides the current one.
		other.login("uid", "token");
		GizWifiDevice d = open("Home");
		click(R.id.ivMenu);
		assertOpens(R.id.rlHelp, HelpActivity.class);
		assertOpens(R.id.rlAbout, AboutActivity.class);
		assertOpens(R.id.rlAccount, UserManageActivity.class);
		assertOpens(R.id.go_gsm, LoginActivity.class);
		// The device-list entry is tapped last because it disconnects both devices, which the two
		// checks below confirm.
		assertOpens(R.id.rlDeviceList, DeviceListActivity.class);
		assertFalse(d.isConnected());
		assertFalse(other.isConnected());
	}

	@Test
	public void editRenamesTheHostShownAsTitleAndOpensZoneNames() {
		open("Home");
		click(R.id.tv_bianji);
		click(R.id.tv_host_bianji);
		// The rename intent is taken and the main screen paused while the detail screen runs,
		// matching an ordinary screen switch.
		Intent edit = shadowOf(main).getNextStartedActivity();
		controller.pause();
		DeviceManageDetailActivity detail = Robolectric.buildActivity(DeviceManageDetailActivity.class, edit).setup().get();
		((EditText) detail.findViewById(R.id.et_device_name)).setText("Office");
		detail.findViewById(R.id.btn_device_save).performClick();
		idle();
		assertEquals(main.getString(R.string.screen_rename_success), ShadowToast.getTextOfLatestToast());
		assertTrue(detail.isFinishing());
		// Resuming the paused screen has to refresh the title with the new name.
		controller.resume();
		idle();
		assertEquals("Office", text(R.id.tvTitle_main));
		click(R.id.tv_bianji);
		assertOpens(R.id.tv_area_bianji, FangquActivity.class);
	}
}
