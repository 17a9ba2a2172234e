/*
 * Robolectric test of ServiceUtils.isServiceRunning. It fills the activity manager's
 * running-service list with one PushService entry and checks that only the full class name matches
 * it.
 */
package com.selbenix.w2.biz;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import com.selbenix.w2.activity.push.PushService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ServiceUtilsTest {

	@Test
	public void aServiceRunsWhenItsFullClassNameIsAmongTheRunningOnes() {
		Context app = RuntimeEnvironment.getApplication();
		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName(app, PushService.class);
		// The shadow replaces the running-service list with this single entry.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
		assertTrue(ServiceUtils.isServiceRunning(app, PushService.class.getName()));
		// The simple name is a suffix of the full name, so a false result rules out matching by
		// simple name or suffix.
		assertFalse(ServiceUtils.isServiceRunning(app, "PushService"));
	}
}
