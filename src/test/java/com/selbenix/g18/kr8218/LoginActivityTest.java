/*
 * Tests the user list screen. open builds the screen and lays out its ListView by hand so the rows
 * exist as children, and rowOf finds a user's row by its name text. Tapping a row saves that user
 * to user_message and starts the tabs, and a confirmed long press deletes the user along with its
 * rows. The add button opens registration. The wifi button opens the account login, or the device
 * list once a token is stored.
 */
package com.selbenix.g18.kr8218;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.selbenix.g18.bean.BaseSet;
import com.selbenix.g18.bean.CallNum;
import com.selbenix.g18.db.DBHelper;
import com.selbenix.g18.db.DBUtil;
import com.selbenix.w18.R;
import com.selbenix.w2.activity.device.DeviceListActivity;
import com.selbenix.w2.sdk.SettingManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	private final DBUtil db = DBHelper.getInstance(RuntimeEnvironment.getApplication());

	/**
	 * The explicit measure and a 320x2000 layout create child views for the rows, so rowOf can
	 * read them.
	 */
	static LoginActivity open() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		ListView list = (ListView) login.findViewById(R.id.login_list);
		list.measure(0, 0);
		list.layout(0, 0, 320, 2000);
		return login;
	}

	/**
	 * Returns the index of the child whose name text matches, or -1 if none does. Because the list
	 * is not scrolled, that index is also the adapter position.
	 */
	static int rowOf(LoginActivity login, String name) {
		List<String> names = new ArrayList<String>();
		ListView list = (ListView) login.findViewById(R.id.login_list);
		for (int i = 0; i < list.getChildCount(); i++) {
			names.add(((TextView) list.getChildAt(i).findViewById(R.id.login_name)).getText().toString());
		}
		return names.indexOf(name);
	}

	@Test
	public void tappingAUserSavesItAndOpensTheTabs() {
		db.addUser(new BaseSet("list_tap", "13800000002", "4321", "00", "00", "0000"), "1");
		LoginActivity login = open();
		ListView list = (ListView) login.findViewById(R.id.login_list);
		int row = rowOf(login, "list_tap");
		// The row index is passed as both the position and the id.
		list.performItemClick(list.getChildAt(row), row, row);

		SharedPreferences user = login.getSharedPreferences("user_message", 0);
		assertEquals("list_tap", user.getString("name", ""));
		assertEquals("4321", user.getString("password", ""));
		assertEquals("13800000002", user.getString("hostnum", ""));
		assertEquals(TabMainActivity.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void longPressAsksThenDeletesTheUserWithItsRows() {
		db.addUser(new BaseSet("list_del", "138", "1234", "00", "00", "0000"), "1");
		CallNum call = new CallNum();
		call.setUsername("list_del");
		call.setNumber(1);
		db.addCallNum(call);
		LoginActivity login = open();
		ListView list = (ListView) login.findViewById(R.id.login_list);
		int row = rowOf(login, "list_del");
		// Calls the registered long-click listener directly with the row's view, position and id.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(row), row, row);

		// Confirming the dialog runs the deletion, and idling lets posted work finish before the
		// database is checked.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(db.queryBaseSet("list_del"));
		assertNull(db.queryAllCallNum("list_del"));
		// A fresh layout rebuilds the children from the adapter. Without it, rowOf would still
		// read the old child views.
		list.layout(0, 0, 320, 2000);
		assertEquals(-1, rowOf(login, "list_del"));
	}

	@Test
	public void addOpensRegistrationAndWifiOpensTheCloudSide() {
		LoginActivity login = open();
		login.findViewById(R.id.login_ok).performClick();
		assertEquals(RegistActivity.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());

		login.findViewById(R.id.go_wifi).performClick();
		assertEquals(com.selbenix.w2.activity.account.LoginActivity.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		// Storing a token makes the next wifi tap choose the device list. That start is recorded
		// on the application, not on the new login screen.
		new SettingManager(login).setToken("token");
		open().findViewById(R.id.go_wifi).performClick();
		assertEquals(DeviceListActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}
}
