/*
 * Checks the user table and its per-user child tables through the DBUtil that DBHelper.getInstance
 * returns for Robolectric's application. One test stores every BaseSet field and refuses a
 * duplicate name. The other adds rows for two users in five related tables, deletes one user and
 * checks that only that user's rows are gone.
 */
package com.selbenix.g18.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.selbenix.g18.bean.Area;
import com.selbenix.g18.bean.ArmDisarm;
import com.selbenix.g18.bean.BaseSet;
import com.selbenix.g18.bean.CallMess;
import com.selbenix.g18.bean.CallNum;
import com.selbenix.g18.bean.NetCenterNum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBUtilTest {

	/**
	 * Each test uses its own user names, so no test depends on rows another test leaves.
	 */
	private DBUtil db() {
		return DBHelper.getInstance(RuntimeEnvironment.getApplication());
	}

	@Test
	public void addUserStoresEveryFieldAndRefusesATakenName() {
		DBUtil db = db();
		// addUser returns a positive value on success and -1 for a name already taken, even when
		// every other field differs. The second argument comes back through queryIllegal.
		assertTrue(db.addUser(new BaseSet("ann", "13800000000", "1234", "05", "10", "C123"), "1") > 0);
		assertEquals(-1, db.addUser(new BaseSet("ann", "139", "9999", "", "", ""), "0"));

		BaseSet stored = db.queryBaseSet("ann");
		assertEquals("13800000000", stored.getHostnum());
		assertEquals("1234", stored.getHostpass());
		assertEquals("05", stored.getDelayarm());
		assertEquals("10", stored.getDelaycall());
		assertEquals("C123", stored.getCID());
		assertEquals("1", db.queryIllegal("ann"));
	}

	@Test
	public void deleteUserRemovesItsRowsInEveryTable() {
		DBUtil db = db();
		// Both users get identical rows, so deleting bob can be checked not to touch carl.
		for (String name : new String[] { "bob", "carl" }) {
			db.addUser(new BaseSet(name, "138", "1234", "", "", ""), "0");
			CallNum call = new CallNum();
			call.setUsername(name);
			call.setNumber(1);
			db.addCallNum(call);
			CallMess mess = new CallMess();
			mess.setUsername(name);
			mess.setNum(1);
			db.addCallMess(mess);
			Area area = new Area();
			area.setUsername(name);
			area.setNumber(1);
			db.addArea(area);
			ArmDisarm armDisarm = new ArmDisarm();
			armDisarm.setUsername(name);
			armDisarm.setNum(1);
			assertTrue(db.addArmDisarm(armDisarm) > 0);
			NetCenterNum center = new NetCenterNum();
			center.setUsername(name);
			center.setNum(1);
			db.addNetCenterNum(center);
		}

		// deleteUser returns 1 for the single user row removed. Afterwards, each query for bob
		// returns null rather than an empty list.
		assertEquals(1, db.deleteUser("bob"));

		assertNull(db.queryBaseSet("bob"));
		assertNull(db.queryAllCallNum("bob"));
		assertNull(db.queryAllCallMess("bob"));
		assertNull(db.queryAllArea("bob"));
		assertNull(db.queryAllArmDisarm("bob"));
		assertNull(db.queryAllCenterNum("bob"));
		// carl's rows survive in the two tables with a size check, which shows the deletion
		// filters by user name.
		assertEquals(1, db.queryAllArmDisarm("carl").size());
		assertEquals(1, db.queryAllCenterNum("carl").size());
	}
}
