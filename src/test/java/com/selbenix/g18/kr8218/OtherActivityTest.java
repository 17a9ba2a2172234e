/*
 * Runs the Other page inside the tab activity. Before each test, a user with a unique name is
 * stored in the database and in user_message, and then the tabs are built. Tests reach views
 * through TabMainActivityTest.otherPage and cover changing the host number and switching user.
 * They also cover a language switch that rewrites stored zone messages and holds across a restart,
 * and the wifi entry without a token.
 */
package com.selbenix.g18.kr8218;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.res.Configuration;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selbenix.g18.bean.Area;
import com.selbenix.g18.bean.BaseSet;
import com.selbenix.g18.db.DBHelper;
import com.selbenix.g18.db.DBUtil;
import com.selbenix.w18.R;
import com.selbenix.w2.activity.BaseActivity;
import com.selbenix.w2.activity.FlushActivity;
import com.selbenix.w2.sdk.SettingManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

/** The Other page as it stands in the tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TabMainActivityTest.ShadowSdkSandboxActivityAuthority.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OtherActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final DBUtil db = DBHelper.getInstance(app);
	private String user;
	private TabMainActivity tabs;

	@Before
	public void openTheTabs() {
		// The nanoTime suffix makes the name unique, so addUser never refuses it as taken.
		user = "other_" + System.nanoTime();
		db.addUser(new BaseSet(user, "13800000004", "1234", "00", "00", "0000"), "1");
		app.getSharedPreferences("user_message", 0).edit().putString("name", user).putString("password", "1234")
				.putString("hostnum", "13800000004").commit();
		tabs = Robolectric.buildActivity(TabMainActivity.class).setup().get();
	}

	/** A view of the pages, the Other page shown. */
	private View page(int id) {
		return TabMainActivityTest.otherPage(tabs, id);
	}

	/**
	 * Reads the text of a page view, which must be a TextView.
	 */
	private String text(int id) {
		return ((TextView) page(id)).getText().toString();
	}

	@Test
	public void changingTheHostNumberSavesItAndEveryPageUsesIt() {
		assertEquals(user, text(R.id.other_username));
		assertEquals("1234", text(R.id.other_password));
		page(R.id.other_changehostnum).performClick();

		EditText number = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.hostnum_edit);
		// An empty number is refused with the warn_null toast before anything is saved.
		number.setText("");
		ShadowDialog.getLatestDialog().findViewById(R.id.hostnum_sure).performClick();
		assertEquals(app.getString(R.string.warn_null), ShadowToast.getTextOfLatestToast());
		number.setText("13900000009");
		ShadowDialog.getLatestDialog().findViewById(R.id.hostnum_sure).performClick();
		// Lets posted work from the confirm click finish before storage and the page are checked.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("13900000009", db.queryBaseSet(user).getHostnum());
		assertEquals("13900000009", app.getSharedPreferences("user_message", 0).getString("hostnum", ""));
		assertEquals("13900000009", text(R.id.other_hostnum));
		// Tapping the operation area at (150, 180) in 360-wide units must now send to the new
		// number, so that page reads the changed value too.
		View rel = page(R.id.rel);
		float scale = app.getResources().getDisplayMetrics().widthPixels / 360f;
		rel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 150 * scale, 180 * scale, 0));
		rel.performClick();
		assertEquals("13900000009",
				shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
	}

	@Test
	public void changeUserOpensTheUserListAndClosesTheTabs() {
		page(R.id.other_changeuser).performClick();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(tabs.isFinishing());
	}

	@Test
	public void chineseRewritesTheZoneMessagesAndHoldsAtTheNextStart() {
		// Stores 99 zones numbered 0 to 98, each with a message made of its number plus one and
		// the current language's area_call string.
		for (int i = 0; i < 99; i++) {
			Area area = new Area();
			area.setUsername(user);
			area.setNumber(i);
			area.setMess((i + 1) + app.getString(R.string.area_call));
			db.addArea(area);
		}
		page(R.id.other_changelanguage).performClick();
		assertEquals(LanguageActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		LanguageActivity language = Robolectric.buildActivity(LanguageActivity.class).setup().get();
		language.findViewById(R.id.chinese).performClick();
		// Read from the language activity after the click, so it is the Chinese string.
		String chineseCall = language.getString(R.string.area_call);
		// Zone 98 carries number 99, and its message is rebuilt with the Chinese string, so the
		// switch rewrites stored messages as well as the interface.
		assertEquals("99" + chineseCall, db.queryAllArea(user).get(98).getMess());
		assertEquals(LoginActivity.class.getName(),
				shadowOf(language).getNextStartedActivity().getComponent().getClassName());

		// The next start: the system language is English again, the saved choice is applied.
		Configuration english = new Configuration(app.getResources().getConfiguration());
		english.locale = Locale.ENGLISH;
		app.getResources().updateConfiguration(english, app.getResources().getDisplayMetrics());
		// Building FlushActivity stands for the next start. Its area_call must still be the
		// Chinese string captured earlier, despite the English configuration.
		FlushActivity flush = Robolectric.buildActivity(FlushActivity.class).setup().get();
		assertEquals(chineseCall, flush.getString(R.string.area_call));
	}

	@Test
	public void wifiWithoutATokenOpensTheAccountLogin() {
		// Set by the chooser, which every start passes.
		BaseActivity.setmanager = new SettingManager(app);
		// This manager holds no token set by the test, so the wifi entry must start the w2 account
		// login.
		page(R.id.other_go_wifi).performClick();
		assertEquals(com.selbenix.w2.activity.account.LoginActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
}
