/*
 * Robolectric tests of the alarm popup. It shows the alarm_text extra, sets FLAG_SHOW_WHEN_LOCKED,
 * opens the launcher screen when its text is tapped, and closes without starting anything on
 * cancel. A JPush message broadcast has to start the popup carrying the message text. A last test
 * checks that PushService is declared and that PreUtils keeps a bind flag that bind and unbind
 * switch.
 */
package com.selbenix.w2.activity.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.TextView;

import com.selbenix.w18.R;
import com.selbenix.w2.activity.FlushActivity;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowKeyguardManager;

@RunWith(RobolectricTestRunner.class)
public class DialogActivityTest {

	private DialogActivity open() {
		return Robolectric.buildActivity(DialogActivity.class, new Intent().putExtra("alarm_text", "Zone 3 alarm")).setup().get();
	}

	@Test
	public void showsTheAlarmOverTheLockScreenItsTextOpensTheAppAndCancelCloses() {
		DialogActivity popup = open();
		TextView text = (TextView) popup.findViewById(R.id.tv_alarm_text);
		assertEquals("Zone 3 alarm", text.getText().toString());
		assertTrue((popup.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED) != 0);
		KeyguardManager keyguard = (KeyguardManager) popup.getSystemService(Context.KEYGUARD_SERVICE);
		// The keyguard is locked before the tap so the test can check that opening the app leaves
		// it enabled.
		shadowOf(keyguard).setKeyguardLocked(true);
		text.performClick();
		assertEquals(FlushActivity.class.getName(), shadowOf(popup).getNextStartedActivity().getComponent().getClassName());
		assertTrue(popup.isFinishing());
		// the lock screen stays on: the user unlocks it as usual
		assertTrue(((ShadowKeyguardManager.ShadowKeyguardLock) Shadow.extract(keyguard.newKeyguardLock("test"))).isEnabled());

		// A new popup is built because the first one is already finishing.
		popup = open();
		popup.findViewById(R.id.iv_cancel).performClick();
		assertTrue(popup.isFinishing());
		// Cancel only closes the popup; no activity is started.
		assertEquals(null, shadowOf(popup).getNextStartedActivity());
	}

	@Test
	public void aPushMessageOpensThePopupWithItsText() {
		Application app = RuntimeEnvironment.getApplication();
		// The broadcast is limited to the app's own package, and the idle delivers it to the
		// receiver.
		app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).setPackage(app.getPackageName())
				.putExtra(JPushInterface.EXTRA_MESSAGE, "Zone 7 back door 02:14"));
		shadowOf(Looper.getMainLooper()).idle();
		// The popup is started from the application context, so the started intent is read from
		// the application's shadow.
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(DialogActivity.class.getName(), started.getComponent().getClassName());
		DialogActivity popup = Robolectric.buildActivity(DialogActivity.class, started).setup().get();
		assertEquals("Zone 7 back door 02:14", ((TextView) popup.findViewById(R.id.tv_alarm_text)).getText().toString());
	}

	@Test
	public void thePushServiceIsDeclaredAndTheBindFlagIsKept() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// getServiceInfo throws when the service is not declared in the manifest, which fails the
		// test; its result is not needed.
		app.getPackageManager().getServiceInfo(new ComponentName(app, PushService.class), 0);
		// The flag starts unset in each fresh test environment, then bind and unbind switch it.
		assertFalse(PreUtils.isBind(app));
		PreUtils.bind(app);
		assertTrue(PreUtils.isBind(app));
		PreUtils.unbind(app);
		assertFalse(PreUtils.isBind(app));
	}
}
