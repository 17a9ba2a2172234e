package com.selbenix.w2.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.listener.GizWifiDeviceListener;
import com.gizwits.gizwifisdk.listener.GizWifiSDKListener;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/** Each call of the command centre, answered by the cloud and device stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class CmdCenterTest {
	private final CmdCenter center = CmdCenter.getInstance(RuntimeEnvironment.getApplication());
	private final List<String> answers = new ArrayList<String>();
	private String did;
	private List<GizWifiDevice> found;
	private JSONObject entity;

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private final GizWifiSDKListener cloud = new GizWifiSDKListener() {
		public void didUserLogin(int error, String m, String uid, String token) {
			answers.add("login " + error);
		}

		public void didRegisterUser(int error, String m, String uid, String token) {
			answers.add("register " + error);
		}

		public void didUserLogout(int error, String m) {
			answers.add("logout " + error);
		}

		public void didChangeUserPassword(int error, String m) {
			answers.add("password " + error);
		}

		public void didRequestSendPhoneSMSCode(int error, String m) {
			answers.add("sms " + error);
		}

		public void didSetDeviceOnboarding(int error, String m, String mac, String d) {
			answers.add("onboarding " + error);
			did = d;
		}

		public void didBindDevice(int error, String m, String d) {
			answers.add("bind " + error);
		}

		public void didUnbindDevice(int error, String m, String d) {
			answers.add("unbind " + error);
		}

		public void didDiscovered(GizWifiErrorCode result, List<GizWifiDevice> list) {
			answers.add("discovered " + result.code);
			found = list;
		}
	};

	private final GizWifiDeviceListener device = new GizWifiDeviceListener() {
		public void didReceiveData(GizWifiDevice d, ConcurrentHashMap<String, Object> map, int result) {
			try {
				entity = new JSONObject((String) map.get("data")).getJSONObject("entity0");
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			answers.add("data");
		}

		public void didDisconnected(GizWifiDevice d) {
			answers.add("disconnected");
		}
	};

	private GizWifiDevice find(List<GizWifiDevice> list) {
		for (GizWifiDevice d : list) {
			if (d.getDid().equals(did)) {
				return d;
			}
		}
		return null;
	}

	private List<String> answered() {
		idle();
		List<String> got = new ArrayList<String>(answers);
		answers.clear();
		return got;
	}

	@Test
	public void userCallsAreAnsweredByTheCloud() {
		GizWifiSDK.sharedInstance().setListener(cloud);
		center.cRegisterPhoneUser("13800000000", "1234", "pw");
		center.cRegisterMailUser("a@b.c", "pw");
		center.cLoginAnonymousUser();
		center.cLogin("ann", "pw");
		center.cLogout();
		center.cChangeUserPasswordWithCode("pw", "1234", "13800000000");
		center.cChangeUserPassword("uid", "token", "pw2");
		center.cChangePasswordByEmail("a@b.c");
		center.cRequestSendVerifyCode("key", "13800000000", "uid", "token");
		assertEquals("[register 0, register 0, login 0, login 0, logout 0, password 0, password 0, password 0, sms 0]",
				answered().toString());
	}

	@Test
	public void deviceListCallsAddBindRenameListAndUnbindADevice() {
		GizWifiSDK.sharedInstance().setListener(cloud);
		assertEquals(GizWifiSDK.sharedInstance(), center.getXPGWifiSDK());
		center.cSetSoftAp("", "key");
		center.cSetAirLink("home", "key");
		assertEquals("[onboarding 8006, onboarding 0]", answered().toString());
		center.cBindDevice("uid", "token", did, null, "Home");
		center.cUpdateRemark("uid", "token", did, null, "Shop");
		center.cGetBoundDevices("uid", "token");
		assertEquals("[bind 0, bind 0, discovered 0]", answered().toString());
		GizWifiDevice d = find(found);
		assertEquals("Shop", d.getRemark());
		assertTrue(d.isBind());
		center.cUnbindDevice("uid", "token", did, null);
		assertEquals("[unbind 0]", answered().toString());
		assertFalse(d.isBind());
	}

	@Test
	public void deviceCallsWriteTheirDatapointsAndStatusIsReportedAlsoLater() throws Exception {
		GizWifiSDK.sharedInstance().setListener(cloud);
		center.cSetAirLink("home", "key");
		answered();
		GizWifiDevice d = find(GizWifiSDK.sharedInstance().getDeviceList());
		d.setListener(device);
		center.cGetStatus(d);
		assertEquals("[data]", answered().toString());
		center.cPowerOn2(d, true);
		for (long end = System.currentTimeMillis() + 5000; answers.isEmpty() && System.currentTimeMillis() < end; idle()) {
			Thread.sleep(100);
		}
		assertEquals("[data]", answered().toString());

		center.cWrite(d, "Outlet02", true);
		center.cPowerOn(d, true);
		center.cTimingOn(d, true);
		center.cDelayOn(d, false);
		center.cTimingStart(d, 7, 30);
		center.cTimingEnd(d, 8, 0);
		center.cDelayTime(d, 0, 45);
		center.cWeekRepeat2(d, "AutoSwitch4", "CAFE");
		answered();
		assertEquals("true true true false 450 480 45 CAFE", entity.get("Outlet02") + " " + entity.get("OnOff") + " "
				+ entity.get("Time_OnOff") + " " + entity.get("CountDown_OnOff") + " " + entity.get("Time_On_Minute") + " "
				+ entity.get("Time_Off_Minute") + " " + entity.get("CountDown_Minute") + " " + entity.get("AutoSwitch4"));
		center.cDisconnect(d);
		assertEquals("disconnected", answered().get(0));
		assertFalse(d.isConnected());
	}
}
