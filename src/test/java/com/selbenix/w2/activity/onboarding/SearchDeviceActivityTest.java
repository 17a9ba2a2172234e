/*
 * Robolectric test of adding a device from the list. The add button starts the search screen,
 * which rejects an empty SSID with a toast. With an SSID and key filled in, it configures a device
 * and finishes. The resumed list then shows the new device in its last row as an unbound LAN
 * device.
 */
package com.selbenix.w2.activity.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.selbenix.w18.R;
import com.selbenix.w2.activity.device.DeviceListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchDeviceActivityTest {

	@Test
	public void addButtonConfiguresADeviceThatTheListThenShowsAsUnboundLan() {
		ActivityController<DeviceListActivity> controller = Robolectric.buildActivity(DeviceListActivity.class).setup();
		DeviceListActivity list = controller.get();
		list.findViewById(R.id.ivAdd).performClick();
		Intent next = shadowOf(list).getNextStartedActivity();
		// The list is paused while the search screen is in front, as it would be on a real screen
		// switch.
		controller.pause();
		// The search screen is built from the intent the list started, so it receives whatever
		// extras the list put there.
		SearchDeviceActivity search = Robolectric.buildActivity(SearchDeviceActivity.class, next).setup().get();
		search.findViewById(R.id.btn_configure).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(search.getString(R.string.screen_ssid_empty), ShadowToast.getTextOfLatestToast());
		assertFalse(search.isFinishing());

		((EditText) search.findViewById(R.id.et_wifi_ssid)).setText("home");
		((EditText) search.findViewById(R.id.et_wifi_key)).setText("secret");
		search.findViewById(R.id.btn_configure).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(search.getString(R.string.screen_config_success), ShadowToast.getTextOfLatestToast());
		assertTrue(search.isFinishing());

		// Resuming the list and idling lets it reload, so the new device appears in its rows.
		controller.resume();
		shadowOf(Looper.getMainLooper()).idle();
		List<GizWifiDevice> devices = GizWifiSDK.sharedInstance().getDeviceList();
		GizWifiDevice added = devices.get(devices.size() - 1);
		ListView lv = (ListView) list.findViewById(R.id.lvDevices);
		// The last row must hold the very device object that was just added to the SDK's list.
		assertSame(added, lv.getItemAtPosition(lv.getCount() - 1));
		assertEquals(list.getString(R.string.widget_device_unbound_lan), ((TextView) lv.getAdapter()
				.getView(lv.getCount() - 1, null, lv).findViewById(R.id.tvState)).getText().toString());
	}
}
