/*
 * Checks the zone list: it shows 99 rows named from their two-digit position, and renaming one
 * saves the name in default shared preferences under a key built from the device id, the logged-in
 * uid and the zone number. The current device and the uid are set before the screen is built
 * because both go into the key, and a second screen then reads the saved name back.
 */
package com.selbenix.w2.activity.but;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.selbenix.w18.R;
import com.selbenix.w2.sdk.SettingManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


@RunWith(RobolectricTestRunner.class)
public class FangquActivityTest {

	/**
	 * Reads the name text of a row by building its view from the adapter.
	 */
	private static String zone(ListView lv, int position) {
		return ((TextView) lv.getAdapter().getView(position, null, lv).findViewById(R.id.tvName_fangqu_item)).getText().toString();
	}

	@Test
	public void namingAZoneStoresItForThisDeviceAndUserAndShowsItButNotAnEmptyName() {
		GizWifiDevice d = ControlScreen.current();
		new SettingManager(RuntimeEnvironment.getApplication()).setUid("uid_ann");
		FangquActivity zones = Robolectric.buildActivity(FangquActivity.class).setup().get();
		ListView lv = (ListView) zones.findViewById(R.id.lv_fangqu);
		assertEquals(99, lv.getAdapter().getCount());
		// Position 4 is the fifth zone, so its number reads 05.
		assertEquals("Zone 05", zone(lv, 4));

		lv.performItemClick(null, 4, 4);
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText name = (EditText) dialog.findViewById(R.id.et_change_num);
		// Confirming while the field is still empty sets an error and keeps the dialog showing.
		dialog.findViewById(R.id.btn_change_confirm).performClick();
		assertEquals(zones.getString(R.string.number_can_not_be_empty), name.getError().toString());
		assertTrue(dialog.isShowing());
		name.setText("Kitchen");
		dialog.findViewById(R.id.btn_change_confirm).performClick();

		assertEquals("Zone Kitchen", zone(lv, 4));
		// The key is the device id, then uid_ann, then _fangqu05 for position 4.
		assertEquals("Kitchen", PreferenceManager.getDefaultSharedPreferences(zones).getString(d.getDid() + "uid_ann_fangqu05", null));
		FangquActivity again = Robolectric.buildActivity(FangquActivity.class).setup().get();
		assertEquals("Zone Kitchen", zone((ListView) again.findViewById(R.id.lv_fangqu), 4));
	}
}
