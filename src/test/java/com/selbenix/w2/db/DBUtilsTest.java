package com.selbenix.w2.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selbenix.w2.activity.bean.SocketBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBUtilsTest {

	private static SocketBean socket(String did, String num, String name) {
		SocketBean b = new SocketBean();
		b.setAlarmid(did);
		b.setSocketnum(num);
		b.setSocketname(name);
		return b;
	}

	@Test
	public void aNameIsAddedThenUpdatedOnlyForItsDeviceAndSocketNumber() {
		DBUtils db = DBHelper.getInstance(RuntimeEnvironment.getApplication());
		String did = "db" + System.nanoTime();
		assertTrue(db.AddUser(socket(did, "4", "Lamp")) > 0);
		assertEquals(1, db.updateSocketnum(socket(did, "4", "Heater")));
		assertEquals(0, db.updateSocketnum(socket(did, "5", "Fan")));
		String names = "";
		for (SocketBean b : db.getAllUser()) {
			if (b.getAlarmid().equals(did)) {
				names += b.getSocketnum() + b.getSocketname();
			}
		}
		assertEquals("4Heater", names);
	}

	@Test
	public void deletingADeviceRemovesOnlyItsRows() {
		DBUtils db = DBHelper.getInstance(RuntimeEnvironment.getApplication());
		String gone = "gone" + System.nanoTime();
		String kept = "kept" + System.nanoTime();
		db.AddUser(socket(gone, "1", "Lamp"));
		db.AddUser(socket(gone, "2", "Fan"));
		db.AddUser(socket(kept, "1", "Heater"));
		db.delUser(gone);
		String rows = "";
		for (SocketBean b : db.getAllUser()) {
			if (b.getAlarmid().equals(gone) || b.getAlarmid().equals(kept)) {
				rows += b.getSocketname();
			}
		}
		assertEquals("Heater", rows);
	}
}
