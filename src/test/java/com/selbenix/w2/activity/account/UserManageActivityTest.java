/*
 * Seeds SettingManager with a logged-in account, then checks that UserManageActivity shows the
 * name, stores a new password with a toast, and on logout clears name and token and starts
 * LoginActivity. The same SettingManager object reads back the values the activity wrote.
 */
package com.selbenix.w2.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.selbenix.w18.R;
import com.selbenix.w2.sdk.SettingManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserManageActivityTest {

	@Test
	public void showsTheUserChangesThePasswordAndLogsOut() {
		SettingManager saved = new SettingManager(RuntimeEnvironment.getApplication());
		saved.setUserName("ann");
		saved.setUid("uid_ann");
		saved.setToken("token");
		// The account is stored before the screen is built, so it is shown once the screen starts.
		UserManageActivity account = Robolectric.buildActivity(UserManageActivity.class).setup().get();
		assertEquals("Current user: ann", ((TextView) account.findViewById(R.id.tv_user_name)).getText().toString());

		((EditText) account.findViewById(R.id.et_new_password)).setText("secret2");
		account.findViewById(R.id.btn_change_password).performClick();
		// Runs posted work so the toast and the stored password are there before they are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(account.getString(R.string.screen_password_changed), ShadowToast.getTextOfLatestToast());
		assertEquals("secret2", saved.getPassword());

		account.findViewById(R.id.btn_logout).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());
		// Logout leaves empty strings, not nulls, for the name and the token.
		assertEquals("", saved.getUserName());
		assertEquals("", saved.getToken());
		assertTrue(account.isFinishing());
	}
}
