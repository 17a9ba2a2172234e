/*
 * Tests the registration screen through its four text fields and OK button. A valid entry stores
 * the user and returns to the user list. Mismatched or too-short passwords and a taken name are
 * refused with toasts, and back also returns to the list. register fills the fields and clicks OK
 * on the activity built for the test instance.
 */
package com.selbenix.g18.kr8218;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.widget.EditText;

import com.selbenix.g18.bean.BaseSet;
import com.selbenix.g18.db.DBHelper;
import com.selbenix.w18.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegistActivityTest {
	/**
	 * Built once per test instance, and JUnit creates a new instance for each test.
	 */
	private final RegistActivity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();

	/**
	 * Each call overwrites all four fields, so values from an earlier call never carry over.
	 */
	private void register(String name, String password, String repeat, String hostnum) {
		((EditText) regist.findViewById(R.id.regist_username)).setText(name);
		((EditText) regist.findViewById(R.id.regist_password)).setText(password);
		((EditText) regist.findViewById(R.id.regist_repeat)).setText(repeat);
		((EditText) regist.findViewById(R.id.regist_hostnum)).setText(hostnum);
		regist.findViewById(R.id.regist_ok).performClick();
	}

	@Test
	public void registeringStoresTheUserAndOpensTheUserList() {
		register("reg_ok", "1234", "1234", "13800000001");
		BaseSet stored = DBHelper.getInstance(regist).queryBaseSet("reg_ok");
		assertEquals("1234", stored.getHostpass());
		assertEquals("13800000001", stored.getHostnum());
		assertEquals(LoginActivity.class.getName(),
				shadowOf(regist).getNextStartedActivity().getComponent().getClassName());
		assertTrue(regist.isFinishing());
	}

	@Test
	public void wrongPasswordsAndATakenNameAreRefused() {
		// 1234 against 1235 fails the match check, 123 against 123 fails the length check, and
		// neither attempt stores reg_bad.
		register("reg_bad", "1234", "1235", "138");
		assertEquals(regist.getString(R.string.password_not_match), ShadowToast.getTextOfLatestToast());
		register("reg_bad", "123", "123", "138");
		assertEquals(regist.getString(R.string.password_length_error4), ShadowToast.getTextOfLatestToast());
		assertNull(DBHelper.getInstance(regist).queryBaseSet("reg_bad"));

		register("reg_taken", "1111", "1111", "138");
		// A second screen, where no host number is typed, still gets user_exists. The name check
		// decides, and the first user's password 1111 stays.
		RegistActivity again = Robolectric.buildActivity(RegistActivity.class).setup().get();
		((EditText) again.findViewById(R.id.regist_username)).setText("reg_taken");
		((EditText) again.findViewById(R.id.regist_password)).setText("2222");
		((EditText) again.findViewById(R.id.regist_repeat)).setText("2222");
		again.findViewById(R.id.regist_ok).performClick();
		assertEquals(again.getString(R.string.user_exists), ShadowToast.getTextOfLatestToast());
		assertEquals("1111", DBHelper.getInstance(again).queryBaseSet("reg_taken").getHostpass());
	}

	@Test
	public void backReturnsToTheUserList() {
		// onKeyDown is called directly with a back key-down event. The screen must start the user
		// list and finish itself.
		regist.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(LoginActivity.class.getName(),
				shadowOf(regist).getNextStartedActivity().getComponent().getClassName());
		assertTrue(regist.isFinishing());
	}
}
