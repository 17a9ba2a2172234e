package com.selbenix.w2.activity.but;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.enumration.GizWifiConfigureMode;
import com.selbenix.w18.R;
import com.selbenix.w2.activity.BaseActivity;
import com.selbenix.w2.activity.control.MainControlActivity;
import com.xpg.common.useful.ByteUtils;
import com.xtremeprog.xpgconnect.XPGWifiBinary;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** A new device of the stand-in, bound, logged in and current, with its control screen open as the device list opens it. */
class ControlScreen {
	final GizWifiDevice device;
	final MainControlActivity main;

	ControlScreen() {
		device = current();
		GizWifiSDK.sharedInstance().bindDevice("uid", "token", device.getDid(), null, "Home");
		idle();
		device.login("uid", "token");
		main = Robolectric.buildActivity(MainControlActivity.class).setup().get();
		idle();
	}

	/** A new device of the stand-in, made the current one. */
	static GizWifiDevice current() {
		GizWifiSDK sdk = GizWifiSDK.sharedInstance();
		sdk.setDeviceOnboarding("home", "key", GizWifiConfigureMode.GizWifiAirLink, null, 60, null);
		idle();
		List<GizWifiDevice> list = sdk.getDeviceList();
		GizWifiDevice d = list.get(list.size() - 1);
		ReflectionHelpers.setStaticField(BaseActivity.class, "mXpgWifiDevice", d);
		return d;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the view id of a screen and opens the screen that the tap starts. */
	static <T extends Activity> ActivityController<T> open(Activity from, int id, Class<T> screen) {
		from.findViewById(id).performClick();
		idle();
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		ActivityController<T> opened = Robolectric.buildActivity(screen, intent).setup();
		idle();
		return opened;
	}

	/** Types into the number dialog and confirms. */
	static void enter(String text) {
		confirm(text);
		idle();
	}

	/** Types into the number dialog and confirms, before the device's report comes in. */
	static void confirm(String text) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.et_change_num)).setText(text);
		dialog.findViewById(R.id.btn_change_confirm).performClick();
	}

	static String text(ListView list, int position, int id) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	/** Taps the delete item of the menu that a swipe shows on the row. */
	static void swipeDelete(ListView list, int position) {
		ViewGroup row = (ViewGroup) list.getAdapter().getView(position, null, list);
		((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
		idle();
	}

	/** The host sets a datapoint to these bytes and reports. */
	void write(String key, String hex) {
		ConcurrentHashMap<String, Object> map = new ConcurrentHashMap<String, Object>();
		map.put(key, XPGWifiBinary.encode(ByteUtils.HexString2Bytes(hex)));
		device.write(map, 1);
		idle();
	}

	/** The bytes the device holds in a datapoint, as hex. */
	String stored(String key) throws Exception {
		Map<String, Object> points = ReflectionHelpers.getField(device, "datapoints");
		return ByteUtils.decodeArrays(ByteUtils.getDecodeContent((String) points.get(key)));
	}
}
