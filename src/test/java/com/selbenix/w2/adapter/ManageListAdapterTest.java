/*
 * Robolectric test of the device-management adapter. It builds two devices bound with the remark
 * "Home" and with no remark. Each row must show the remark, or "W2" when none is set, in blue text
 * with the blue device icon.
 */
package com.selbenix.w2.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.enumration.GizWifiConfigureMode;
import com.selbenix.w18.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ManageListAdapterTest {

	private static GizWifiDevice device(String remark) {
		GizWifiSDK sdk = GizWifiSDK.sharedInstance();
		sdk.setDeviceOnboarding("home", "key", GizWifiConfigureMode.GizWifiAirLink, null, 60, null);
		shadowOf(Looper.getMainLooper()).idle();
		List<GizWifiDevice> list = sdk.getDeviceList();
		GizWifiDevice d = list.get(list.size() - 1);
		sdk.bindDevice("uid", "token", d.getDid(), null, remark);
		// Returns right after bindDevice without idling the main looper.
		return d;
	}

	@Test
	public void aRowShowsTheRemarkOrElseTheProductNameWithTheOnlineIcon() {
		Context app = RuntimeEnvironment.getApplication();
		// The second device is bound with a null remark, so its row falls back to the product
		// name.
		ManageListAdapter adapter = new ManageListAdapter(app, Arrays.asList(device("Home"), device(null)));
		assertEquals(2, adapter.getCount());
		for (int i = 0; i < 2; i++) {
			View row = adapter.getView(i, null, null);
			assertEquals(i == 0 ? "Home" : "W2", ((TextView) row.findViewById(R.id.tvName)).getText().toString());
			// Both rows use the same text color and icon.
			assertEquals(app.getColor(R.color.text_blue), ((TextView) row.findViewById(R.id.tvName)).getCurrentTextColor());
			assertEquals(R.drawable.device_icon_blue,
					shadowOf(((ImageView) row.findViewById(R.id.icon)).getDrawable()).getCreatedFromResId());
		}
	}
}
