/*
 * Robolectric tests of the device list screen. They cover pull-to-refresh, binding or logging in
 * on tap, unbinding on long press, logout, the SMS-side button, the double-back exit, and auto
 * login with push registration. Devices come from GizWifiSDK's shared list, which keeps devices
 * from earlier tests. Helpers therefore find a device's row by identity instead of assuming its
 * position. The open helper passes the autoLogin extra and idles, so login work finishes before
 * the assertions.
 */
package com.selbenix.w2.activity.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.enumration.GizWifiConfigureMode;
import com.selbenix.w18.R;
import com.selbenix.w2.activity.account.LoginActivity;
import com.selbenix.w2.activity.control.MainControlActivity;
import com.selbenix.w2.sdk.SettingManager;
import com.selbenix.w2.widget.RefreshableListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeviceListActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Tests seed and check the saved account fields through this SettingManager.
	 */
	private final SettingManager saved = new SettingManager(app);

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A new unbound LAN device on the stand-in's list (devices of earlier tests stay there). */
	private static GizWifiDevice newDevice() {
		// Onboarding followed by an idle appends the device, so the last list entry is the new
		// one.
		GizWifiSDK.sharedInstance().setDeviceOnboarding("home", "key", GizWifiConfigureMode.GizWifiAirLink, null, 60, null);
		idle();
		List<GizWifiDevice> devices = GizWifiSDK.sharedInstance().getDeviceList();
		return devices.get(devices.size() - 1);
	}

	private DeviceListActivity open(boolean autoLogin) {
		DeviceListActivity list = Robolectric.buildActivity(DeviceListActivity.class,
				new Intent(app, DeviceListActivity.class).putExtra("autoLogin", autoLogin)).setup().get();
		idle();
		return list;
	}

	/** The list position (header row included) at which the list shows the device. */
	private static int positionOf(ListView lv, GizWifiDevice device) {
		// Compares by identity over every list position, header included, and gives -1 when the
		// list does not show the device.
		for (int i = 0; i < lv.getCount(); i++) {
			if (lv.getItemAtPosition(i) == device) {
				return i;
			}
		}
		return -1;
	}

	private static String state(ListView lv, GizWifiDevice device) {
		// Builds a fresh row view through the adapter to read its state label, without depending
		// on which rows are laid out.
		return ((TextView) lv.getAdapter().getView(positionOf(lv, device), null, lv).findViewById(R.id.tvState)).getText().toString();
	}

	private static void touch(ListView lv, int action, float y) {
		// Builds an event at x 10 and the given y, and recycles it after the list has handled it.
		MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, y, 0);
		lv.onTouchEvent(e);
		e.recycle();
	}

	@Test
	public void listShowsDevicesPullRefreshesTapBindsAnUnboundDeviceAndLogsIntoABoundOne() {
		DeviceListActivity list = open(false);
		RefreshableListView lv = (RefreshableListView) list.findViewById(R.id.lvDevices);
		GizWifiDevice device = newDevice();
		// A device added after the list opened is not shown until a refresh.
		assertEquals(-1, positionOf(lv, device));
		// A drag from y 5 to y 300, a pull of 295 pixels, starts a refresh; the idle afterwards
		// lets it finish.
		touch(lv, MotionEvent.ACTION_DOWN, 5);
		touch(lv, MotionEvent.ACTION_MOVE, 300);
		touch(lv, MotionEvent.ACTION_UP, 300);
		assertTrue(lv.isRefreshing());
		idle();
		assertFalse(lv.isRefreshing());
		assertEquals(list.getString(R.string.widget_device_unbound_lan), state(lv, device));

		// The first tap on an unbound device binds it without connecting. The second tap on the
		// now bound device logs in and opens the control screen.
		lv.performItemClick(null, positionOf(lv, device), 0);
		idle();
		assertTrue(device.isBind());
		assertFalse(device.isConnected());
		assertEquals(list.getString(R.string.bind_success), ShadowToast.getTextOfLatestToast());
		assertEquals(list.getString(R.string.widget_device_bound_lan), state(lv, device));

		lv.performItemClick(null, positionOf(lv, device), 0);
		idle();
		assertTrue(device.isConnected());
		assertEquals(MainControlActivity.class.getName(),
				shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		assertTrue(list.isFinishing());
	}

	@Test
	public void longPressActsOnTheDeviceOfThatRowBelowTheHeaderAndUnbindsOnlyABoundOne() {
		GizWifiDevice bound = newDevice(), unbound = newDevice();
		// Binds one of the two devices with an empty remark before the list opens, so each starts
		// in a known bound state.
		GizWifiSDK.sharedInstance().bindDevice("uid", "token", bound.getDid(), null, "");
		DeviceListActivity list = open(false);
		ListView lv = (ListView) list.findViewById(R.id.lvDevices);

		// Calls the long-click listener directly with positions that include the header. The
		// unbound row must open no dialog at all.
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, positionOf(lv, unbound), 0);
		assertNull(ShadowDialog.getLatestDialog());
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, positionOf(lv, bound), 0);
		// The right button of the confirmation dialog confirms the unbind.
		ShadowDialog.getLatestDialog().findViewById(R.id.right_btn).performClick();
		idle();
		assertFalse(bound.isBind());
		assertEquals(list.getString(R.string.delsuccess), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void logoutAsksThenClearsTheSavedUserAndOpensTheAccountLogin() {
		saved.setUserName("bob");
		saved.setPassword("pw");
		saved.setUid("uid_bob");
		saved.setToken("token");
		DeviceListActivity list = open(false);
		list.findViewById(R.id.ivLogout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.right_btn).performClick();
		// Concatenating all four fields proves each one is an empty string; a null field would add
		// the text "null".
		assertEquals("", saved.getUserName() + saved.getPassword() + saved.getUid() + saved.getToken());
		assertEquals(LoginActivity.class.getName(),
				shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		assertTrue(list.isFinishing());
	}

	@Test
	public void gsmButtonOpensTheSmsUserListAndBackTwiceExits() {
		DeviceListActivity list = open(false);
		list.findViewById(R.id.iv_gogsm).performClick();
		// Fully qualified because the imported LoginActivity is the account login, not the SMS
		// side's.
		assertEquals(com.selbenix.g18.kr8218.LoginActivity.class.getName(),
				shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		list = open(false);
		list.onBackPressed();
		assertEquals(list.getString(R.string.tip_exit), ShadowToast.getTextOfLatestToast());
		assertFalse(list.isFinishing());
		// The second back press after the tip finishes the list.
		list.onBackPressed();
		assertTrue(list.isFinishing());
	}

	@Test
	public void autoLoginLogsInAgainAndRegistersThePushIdOnceOneExists() {
		saved.setUserName("cid");
		saved.setPassword("pw");
		saved.setToken("old");
		open(true);
		// Auto login replaces the stored uid with one built from the user name and stores a new
		// token.
		assertEquals("uid_cid", saved.getUid());
		assertFalse("old".equals(saved.getToken()));
		// no push id yet: push is started instead of binding, the id is taken at the next login
		String cid = JPushInterface.getRegistrationID(app);
		// A push registration id exists by now, but the first login saved none. The second auto
		// login has to store it.
		assertFalse(cid.isEmpty());
		assertEquals("", saved.getJPushCID());
		open(true);
		assertEquals(cid, saved.getJPushCID());
	}
}
