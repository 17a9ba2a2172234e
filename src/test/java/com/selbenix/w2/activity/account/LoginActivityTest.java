/*
 * Walks the Wi-Fi login path. The chooser's Wi-Fi entry starts LoginActivity, which is built from
 * that same intent. A password left empty is refused with a toast and the screen stays open. A
 * filled form stores name, password, uid and token in SettingManager, starts DeviceListActivity
 * and closes login.
 */
package com.selbenix.w2.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.selbenix.w18.R;
import com.selbenix.w2.activity.but.XuanZheActivity;
import com.selbenix.w2.activity.device.DeviceListActivity;
import com.selbenix.w2.sdk.SettingManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@Test
	public void wifiLoginRefusesAnEmptyPasswordThenSavesTheUserAndOpensTheDeviceList() {
		XuanZheActivity chooser = Robolectric.buildActivity(XuanZheActivity.class).setup().get();
		chooser.findViewById(R.id.tv_wifi).performClick();
		Intent next = shadowOf(chooser).getNextStartedActivity();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
		((EditText) login.findViewById(R.id.et_login_name)).setText("ann");
		login.findViewById(R.id.btn_login).performClick();
		// Runs posted work so the toast exists before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(login.getString(R.string.screen_login_empty), ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());

		((EditText) login.findViewById(R.id.et_login_password)).setText("pw");
		login.findViewById(R.id.btn_login).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// A new SettingManager reads what the login stored.
		SettingManager saved = new SettingManager(RuntimeEnvironment.getApplication());
		assertEquals("ann", saved.getUserName());
		assertEquals("pw", saved.getPassword());
		// The uid is "uid_" followed by the name; the token is only checked to be non-empty.
		assertEquals("uid_ann", saved.getUid());
		assertFalse(saved.getToken().isEmpty());
		assertEquals(DeviceListActivity.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertTrue(login.isFinishing());
	}
}
