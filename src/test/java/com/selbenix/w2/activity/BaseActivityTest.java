/*
 * Checks that BaseActivity.inputDataToMaps turns the "data" string of a device status report into
 * entries of statuMap. A device comes from onboarding through GizWifiSDK, and a write to it makes
 * the device report back through didReceiveData. The listener copies that report so its "data"
 * entry can be fed to the activity. Written datapoints must come back with their values, and
 * unwritten ones with the asserted defaults.
 */
package com.selbenix.w2.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.enumration.GizWifiConfigureMode;
import com.gizwits.gizwifisdk.listener.GizWifiDeviceListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

	@Test
	public void inputDataToMapsStoresEveryDatapointOfAStatusReport() throws Exception {
		BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
		GizWifiSDK sdk = GizWifiSDK.sharedInstance();
		sdk.setDeviceOnboarding("home", "secret", GizWifiConfigureMode.GizWifiAirLink, null, 60, null);
		// Lets the onboarding result post, so the device list holds the new device.
		shadowOf(Looper.getMainLooper()).idle();
		List<GizWifiDevice> devices = sdk.getDeviceList();
		// The newest device is the last in the list.
		GizWifiDevice device = devices.get(devices.size() - 1);

		final ConcurrentHashMap<String, Object> report = new ConcurrentHashMap<String, Object>();
		// Set before the write, or the report it causes would not be collected.
		device.setListener(new GizWifiDeviceListener() {
			@Override
			public void didReceiveData(GizWifiDevice device, ConcurrentHashMap<String, Object> dataMap, int result) {
				report.putAll(dataMap);
			}
		});
		ConcurrentHashMap<String, Object> written = new ConcurrentHashMap<String, Object>();
		written.put("Arm_Disarm", "0");
		written.put("Outlet03", true);
		device.write(written, 1);
		shadowOf(Looper.getMainLooper()).idle();

		// The cast throws if "data" is not a String; if no report arrived, null is passed.
		activity.inputDataToMaps(activity.statuMap, (String) report.get("data"));

		assertEquals("0", activity.statuMap.get("Arm_Disarm"));
		assertEquals(Boolean.TRUE, activity.statuMap.get("Outlet03"));
		// Datapoints that were not written still get entries: false for an outlet and the asserted
		// string for an alarm record.
		assertEquals(Boolean.FALSE, activity.statuMap.get("Outlet20"));
		assertEquals("AAAAAAAA", activity.statuMap.get("AlarmHis15"));
	}
}
