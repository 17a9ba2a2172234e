/*
 * Robolectric tests of the app's entry flow. The launcher screen forwards to the chooser and
 * finishes. Each chooser button then finishes the chooser and starts a screen picked from saved
 * state. The SMS side depends on the "newrun" key in the "userConfig" preferences, and the Wi-Fi
 * side on the token held by SettingManager. Each test builds fresh activities, so every route is
 * decided by the preferences written just before the click.
 */
package com.selbenix.w2.activity.but;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.selbenix.g18.kr8218.LoginActivity;
import com.selbenix.g18.kr8218.RegistActivity;
import com.selbenix.w18.R;
import com.selbenix.w2.activity.FlushActivity;
import com.selbenix.w2.activity.device.DeviceListActivity;
import com.selbenix.w2.sdk.SettingManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: the launcher opens the SMS / Wi-Fi chooser, and the chooser sends each side to its
 * first screen according to what is already set up.
 */
@RunWith(RobolectricTestRunner.class)
public class XuanZheActivityTest {
	private final Context app = RuntimeEnvironment.getApplication();

	/**
	 * Builds a new chooser, clicks the given button and requires the chooser to finish. It returns
	 * the intent the chooser started, so each call reflects the saved state at that moment.
	 */
	private Intent choose(int button) {
		XuanZheActivity chooser = Robolectric.buildActivity(XuanZheActivity.class).setup().get();
		chooser.findViewById(button).performClick();
		assertTrue(chooser.isFinishing());
		return shadowOf(chooser).getNextStartedActivity();
	}

	@Test
	public void launcherOpensTheChooser() {
		FlushActivity flush = Robolectric.buildActivity(FlushActivity.class).setup().get();
		assertEquals(XuanZheActivity.class.getName(),
				shadowOf(flush).getNextStartedActivity().getComponent().getClassName());
		assertTrue(flush.isFinishing());
	}

	@Test
	public void smsOpensRegistrationUntilAUserIsRegisteredThenTheUserList() {
		assertEquals(RegistActivity.class.getName(), choose(R.id.tv_sms).getComponent().getClassName());
		// commit() writes synchronously, so the next choose call already sees "newrun" set to "1"
		// and is routed to LoginActivity instead of registration.
		app.getSharedPreferences("userConfig", Context.MODE_PRIVATE).edit().putString("newrun", "1").commit();
		assertEquals(LoginActivity.class.getName(), choose(R.id.tv_sms).getComponent().getClassName());
	}

	@Test
	public void wifiOpensTheAccountLoginWithoutATokenElseTheDeviceListWithAutoLogin() {
		// The class is fully qualified because the imported LoginActivity belongs to the SMS side,
		// not the account package.
		assertEquals(com.selbenix.w2.activity.account.LoginActivity.class.getName(),
				choose(R.id.tv_wifi).getComponent().getClassName());
		// Once a token is saved, the Wi-Fi button leads to the device list and must set the
		// autoLogin extra to true.
		new SettingManager(app).setToken("token");
		Intent list = choose(R.id.tv_wifi);
		assertEquals(DeviceListActivity.class.getName(), list.getComponent().getClassName());
		assertTrue(list.getBooleanExtra("autoLogin", false));
	}

	@Test
	public void oneBackShowsTheExitTipAndStays() {
		XuanZheActivity chooser = Robolectric.buildActivity(XuanZheActivity.class).setup().get();
		// A single back press only shows the exit tip; the chooser has to stay open.
		chooser.onBackPressed();
		assertEquals(app.getString(R.string.tip_exit), ShadowToast.getTextOfLatestToast());
		assertFalse(chooser.isFinishing());
	}
}
