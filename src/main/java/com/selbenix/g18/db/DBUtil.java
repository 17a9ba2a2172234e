/*
 * Reads and writes SQLite tables for one username at a time, mapping each row to and from the bean
 * classes. open builds a single MyDataHelper and database handle and keeps them in static fields,
 * so every DBUtil instance shares them. Every other method uses that handle directly, so open must
 * have run after any close. Queries use select * and read columns by position, which relies on the
 * column order in MyDataHelper, with _id at index 0. The child tables keep numbered slots per
 * user, so their delete methods blank values rather than removing rows.
 */
package com.selbenix.g18.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selbenix.g18.bean.Area;
import com.selbenix.g18.bean.ArmDisarm;
import com.selbenix.g18.bean.BaseSet;
import com.selbenix.g18.bean.CallMess;
import com.selbenix.g18.bean.CallNum;
import com.selbenix.g18.bean.NetCenterNum;

import java.util.ArrayList;
import java.util.List;

public class DBUtil {
	/**
	 * Database file name and schema version passed to MyDataHelper; raising version makes
	 * SQLiteOpenHelper call its onUpgrade.
	 */
	private static String db_name = "g18.db";
	private static int version = 1;
	/**
	 * Static, so it is created once per process and shared by all instances; it stays null until
	 * open runs.
	 */
	private static MyDataHelper myDataHelper;

	/**
	 * Shared handle; close sets it back to null so the next open reopens it.
	 */
	private static SQLiteDatabase myDatabase;

	/**
	 * Constructing a DBUtil only ensures that the shared database is open.
	 */
	public DBUtil(Context context) {
		open(context);
	}

	public static void open(Context context) {
		if (myDataHelper == null)
			myDataHelper = new MyDataHelper(context, db_name, null, version);
		if (myDatabase == null) {
			// If the writable database cannot be opened, open falls back to getReadableDatabase,
			// which may be read-only, so later inserts and updates can then fail.
			try {
				myDatabase = myDataHelper.getWritableDatabase();
			} catch (Exception e) {
				myDatabase = myDataHelper.getReadableDatabase();
			}
		}
	}

	public static void close() {
		// Nulling the field lets open see the closed state; myDataHelper is kept, so reopening
		// reuses it.
		if (myDatabase != null) {
			myDatabase.close();
			myDatabase = null;
		}
	}

	/*******************************************************************************************
	 * BaseSet table
	 *******************************************************************************************/
	/**
	 * 增加一个BaseSet对象，若表中已经存在该用户，则不增加
	 * 
	 * @param item
	 * @param illegal
	 * @return -1：该用户已经存在，不增加 否则为insert的返回值
	 */
	public long addUser(BaseSet item, String illegal) {
		// Checks for an existing row first: if the username is already present, nothing is
		// inserted and -1 is returned, the same value insert gives on failure.
		String sql = "select * from DB_BaseSet where username = ?;";
		Cursor cursor = myDatabase.rawQuery(sql,
				new String[] { String.valueOf(item.getUsername()) });
		long re = -1;
		if (!cursor.moveToFirst()) {
			ContentValues values = new ContentValues();
			values.put("username", item.getUsername());
			values.put("hostnum", item.getHostnum());
			values.put("hostpass", item.getHostpass());
			values.put("delayarm", item.getDelayarm());
			values.put("delaycall", item.getDelaycall());
			values.put("CID", item.getCID());
			// illegal is stored next to the BaseSet fields, although BaseSet has no such field;
			// changeIllegal replaces it and queryIllegal reads it back.
			values.put("illegal", illegal);
			re = myDatabase.insert("DB_BaseSet", null, values);
		}
		cursor.close();
		return re;
	}

	/**
	 * 修改主机密码
	 * 
	 * @param item
	 * @return
	 */
	public int changePass(BaseSet item) {
		// Like every update here, returns the number of rows changed: 1 for one matching username,
		// 0 when none matches.
		ContentValues values = new ContentValues();
		values.put("hostpass", item.getHostpass());
		return myDatabase.update("DB_BaseSet", values, "username=?",
				new String[] { item.getUsername() });
	}
	
	/**
	 * 修改illegal值
	 * 
	 * @param username
	 * @param illegal
	 * @return
	 */
	public int changeIllegal(String username, String illegal) {
		ContentValues values = new ContentValues();
		values.put("illegal", illegal);
		return myDatabase.update("DB_BaseSet", values, "username=?",
				new String[] { username });
	}

	/**
	 * 修改延迟布防时间
	 * 
	 * @param item
	 * @return
	 */
	public int UpdateDelayArmTime(BaseSet item) {
		ContentValues values = new ContentValues();
		values.put("delayarm", item.getDelayarm());
		return myDatabase.update("DB_BaseSet", values, "username=?",
				new String[] { item.getUsername() });
	}

	/**
	 * 修改延迟警报时间
	 * 
	 * @param item
	 * @return
	 */
	public int UpdateDelayCallTime(BaseSet item) {
		ContentValues values = new ContentValues();
		values.put("delaycall", item.getDelaycall());
		return myDatabase.update("DB_BaseSet", values, "username=?",
				new String[] { item.getUsername() });
	}

	/**
	 * 修改主机号码
	 * 
	 * @param item
	 * @return
	 */
	public int UpdateHostNum(BaseSet item) {
		ContentValues values = new ContentValues();
		values.put("hostnum", item.getHostnum());
		return myDatabase.update("DB_BaseSet", values, "username=?",
				new String[] { item.getUsername() });
	}

	/**
	 * 删除一个用户的所有信息
	 * 
	 * @param username
	 * @return
	 */
	public int deleteUser(String username) {
		// Deletes the rows in the five per-user tables first, then the DB_BaseSet row. Each delete
		// runs on its own, and only the DB_BaseSet count is returned, for example 1 for an
		// existing user and 0 otherwise.
		myDatabase.delete("DB_Area", "username=?", new String[] { username });
		myDatabase
				.delete("DB_CallNum", "username=?", new String[] { username });
		myDatabase.delete("DB_CallMess", "username=?",
				new String[] { username });
		myDatabase.delete("DB_ArmDisarm", "username=?", new String[] { username });
		myDatabase.delete("DB_NetCenterNum", "username=?",
				new String[] { username });
		return myDatabase.delete("DB_BaseSet", "username=?",
				new String[] { username });
	}

	/*******************************************************************************************
	 * CallNum table
	 *******************************************************************************************/
	/**
	 * 添加一个警报电话
	 * 
	 * @param number
	 * @return
	 */
	public long addCallNum(CallNum number) {
		// No duplicate check: adding the same username and number twice gives two rows, and later
		// updates by username and number change both.
		ContentValues values = new ContentValues();
		values.put("username", number.getUsername());
		values.put("number", number.getNumber());
		values.put("telnum", number.getTelnum());
		return myDatabase.insert("DB_CallNum", null, values);
	}

	/**
	 * 4.查询所有的警报电话
	 */
	public List<CallNum> queryAllCallNum(String username) {
		String sql = "select * from DB_CallNum where username = ?;";
		Cursor cursor = myDatabase.rawQuery(sql,
				new String[] { String.valueOf(username) });
		List<CallNum> list = new ArrayList<CallNum>();
		// Columns are read by position: index 0 is _id, so 1 is number, 2 is username and 3 is
		// telnum. The method returns null rather than an empty list when the user has no rows.
		if (cursor.moveToFirst()) {
			do {
				CallNum call = new CallNum();
				call.setNumber(cursor.getInt(1));
				call.setUsername(cursor.getString(2));
				call.setTelnum(cursor.getString(3));
				list.add(call);
			} while (cursor.moveToNext());
		} else
			list = null;
		cursor.close();
		return list;
	}

	/**
	 * 3.删除警报设置电话
	 */
	public int DeleteCallNum(String username, String num) {
		// Blanks telnum but keeps the row, so the numbered slot remains and UpdateCallNum can
		// refill it.
		ContentValues values = new ContentValues();
		values.put("telnum", "");
		return myDatabase.update("DB_CallNum", values, "username=? and number=?",
				new String[] { username, num });
	}
	
	/**
	 * 3.修改警报设置电话
	 */
	public int UpdateCallNum(String username, String num,String telephone) {
		ContentValues values = new ContentValues();
		values.put("telnum", telephone);
		return myDatabase.update("DB_CallNum", values, "username=? and number=?",
				new String[] { username, num });
	}


	/*******************************************************************************************
	 * 安防电话 table
	 *******************************************************************************************/
	/**
	 * CallMess(序号、用户id、电话字符串)
	 * 
	 */
	/**
	 * 6.添加安防电话
	 * 
	 */
	public long addCallMess(CallMess call) {
		ContentValues values = new ContentValues();
		values.put("number", call.getNum());
		values.put("username", call.getUsername());
		values.put("mess", call.getMess());
		long re = myDatabase.insert("DB_CallMess", null, values);
		// Prints the new row id, or -1 if the insert failed, to standard output.
		System.out.println("" + re);
		return re;
	}

	/**
	 * 7.查询所有安防电话
	 * 
	 */
	public List<CallMess> queryAllCallMess(String username) {
		String sql = "select * from DB_CallMess where username = ?;";
		Cursor cursor = myDatabase.rawQuery(sql,
				new String[] { String.valueOf(username) });
		List<CallMess> list = new ArrayList<CallMess>();
		if (cursor.moveToFirst()) {
			do {
				CallMess call = new CallMess();
				call.setNum(cursor.getInt(1));
				call.setUsername(cursor.getString(2));
				call.setMess(cursor.getString(3));
				list.add(call);
			} while (cursor.moveToNext());
		} else
			list = null;
		cursor.close();
		return list;
	}

	/**
	 * 查询指定序号的安防电话
	 * 
	 */
	public CallMess queryCallMess(CallMess mess) {
		String sql = "select * from DB_CallMess where username=? and number=?;";
		Cursor cursor = myDatabase.rawQuery(sql, new String[] {
				String.valueOf(mess.getUsername()), String.valueOf(mess.getNum()) });
		CallMess call = null;
		// If several rows share the username and number, the loop leaves the last one in call; the
		// method returns null when none match.
		if (cursor.moveToFirst()) {
			do {
				call = new CallMess();
				call.setNum(cursor.getInt(1));
				call.setUsername(cursor.getString(2));
				call.setMess(cursor.getString(3));
			} while (cursor.moveToNext());
		}
		cursor.close();
		return call;
	}

	/**
	 * 8.删除安防电话
	 */
	public int deleteCallMess(String username, int num) {
		// Clears mess but keeps the slot row, so UpdateCallMess can fill it again.
		ContentValues values = new ContentValues();
		values.put("mess", "");
		return myDatabase.update("DB_CallMess", values,
				"username=? and number=?", new String[] { username,
						String.valueOf(num) });
	}

	/**
	 * 9.修改安防电话
	 * 
	 */
	public int UpdateCallMess(CallMess call) {
		ContentValues values = new ContentValues();
		values.put("mess", call.getMess());
		return myDatabase.update("DB_CallMess", values,
				"username=? and number=?", new String[] {
						call.getUsername(), String.valueOf(call.getNum()) });
	}

	/*******************************************************************************************
	 * 添加防区 table
	 *******************************************************************************************/
	/**
	 * 添加防区
	 */
	public long addArea(Area item) {
		// Inserts without checking for an existing row with the same username and number.
		ContentValues values = new ContentValues();
		values.put("number", item.getNumber());
		values.put("username", item.getUsername());
		values.put("type", item.getType());
		values.put("isSound", item.getIsSound());
		values.put("mess", item.getMess());
		values.put("code", item.getCode());
		values.put("nonc", item.getNonc());
		return myDatabase.insert("DB_Area", null, values);
	}

	/**
	 * Changes only type, isSound and nonc; mess and code have their own update methods, so each
	 * can be saved without touching the others.
	 */
	public int UpdateArea(Area item) {
		ContentValues values = new ContentValues();
		values.put("type", item.getType());
		values.put("isSound", item.getIsSound());
		values.put("nonc", item.getNonc());
		return myDatabase.update("DB_Area", values,
				"username=? and number=?",
				new String[] { item.getUsername(),
						String.valueOf(item.getNumber()) });
	}

	public int UpdateAreaMess(Area item) {
		ContentValues values = new ContentValues();
		values.put("mess", item.getMess());
		return myDatabase.update("DB_Area", values,
				"username=? and number=?",
				new String[] { item.getUsername(),
						String.valueOf(item.getNumber()) });
	}

	public int UpdateAreaCode(Area item) {
		ContentValues values = new ContentValues();
		values.put("code", item.getCode());
		return myDatabase.update("DB_Area", values,
				"username=? and number=?",
				new String[] { item.getUsername(),
						String.valueOf(item.getNumber()) });
	}

	/**
	 * 查询
	 * 
	 */
	public Area queryArea(Area item) {
		// Fills and returns the caller's own item rather than a new one, reading columns 1 to 7:
		// number, username, type, isSound, mess, code and nonc. When no row matches, the method
		// returns null and leaves the item unchanged.
		Cursor cursor = myDatabase.rawQuery("select * from DB_Area where "
				+ "username=? and number=?;", new String[] {
				String.valueOf(item.getUsername()),
				String.valueOf(item.getNumber()) });
		if (cursor.moveToFirst()) {
			item.setNumber(cursor.getInt(1));
			item.setUsername(cursor.getString(2));
			item.setType(cursor.getInt(3));
			item.setIsSound(cursor.getInt(4));
			item.setMess(cursor.getString(5));
			item.setCode(cursor.getString(6));
			item.setNonc(cursor.getString(7));
		} else
			item = null;
		cursor.close();
		return item;
	}

	/**
	 * 查询所有ActiveArea
	 * 
	 */
	public List<Area> queryAllArea(String username) {
		String sql = "select * from DB_Area where username=?;";
		Cursor cursor = myDatabase.rawQuery(sql,
				new String[] { String.valueOf(username) });
		List<Area> list = new ArrayList<Area>();
		// Returns null rather than an empty list when the user has no areas.
		if (cursor.moveToFirst()) {
			do {
				Area activeArea = new Area();
				activeArea.setNumber(cursor.getInt(1));
				activeArea.setUsername(cursor.getString(2));
				activeArea.setType(cursor.getInt(3));
				activeArea.setIsSound(cursor.getInt(4));
				activeArea.setMess(cursor.getString(5));
				activeArea.setCode(cursor.getString(6));
				activeArea.setNonc(cursor.getString(7));
				list.add(activeArea);
			} while (cursor.moveToNext());
		} else
			list = null;
		cursor.close();
		return list;
	}

	/*******************************************************************************************
	 * ArmDisarm table
	 *******************************************************************************************/

	public long addArmDisarm(ArmDisarm item) {
		// The seven day values are strings going into integer columns; SQLite's integer affinity
		// stores numeric text such as "0" as an integer.
		ContentValues values = new ContentValues();
		values.put("number", item.getNum());
		values.put("username", item.getUsername());
		values.put("opentime", item.getOpentime());
		values.put("closetime", item.getClosetime());
		values.put("monday", item.getMonday());
		values.put("tuesday", item.getTuesday());
		values.put("wednesday", item.getWednesday());
		values.put("thursday", item.getThursday());
		values.put("friday", item.getFriday());
		values.put("saturday", item.getSaturday());
		values.put("sunday", item.getSunday());
	
		return myDatabase.insert("DB_ArmDisarm", null, values);
	}

	public List<ArmDisarm> queryAllArmDisarm(String username) {
		String sql = "select * from DB_ArmDisarm where username=?;";
		Cursor cursor = myDatabase.rawQuery(sql,
				new String[] { String.valueOf(username) });
		List<ArmDisarm> list = new ArrayList<ArmDisarm>();
		if (cursor.moveToFirst()) {
			do {
				ArmDisarm armDisarm = new ArmDisarm();
				// Index 3 is opentime and 4 is closetime; indexes 5 to 11 are monday through
				// sunday, read back as strings.
				armDisarm.setNum(cursor.getInt(1));
				armDisarm.setUsername(cursor.getString(2));
				armDisarm.setOpentime(cursor.getString(3));
				armDisarm.setClosetime(cursor.getString(4));
				armDisarm.setMonday(cursor.getString(5));
				armDisarm.setTuesday(cursor.getString(6));
				armDisarm.setWednesday(cursor.getString(7));
				armDisarm.setThursday(cursor.getString(8));
				armDisarm.setFriday(cursor.getString(9));
				armDisarm.setSaturday(cursor.getString(10));
				armDisarm.setSunday(cursor.getString(11));
				list.add(armDisarm);
			} while (cursor.moveToNext());
		} else
			list = null;
		cursor.close();
		return list;
	}

	public int UpdateArmDisarm(ArmDisarm item) {
		// Rewrites every column, including number and username; these carry the same values as the
		// where clause, so the row keeps its key.
		ContentValues values = new ContentValues();
		values.put("number", item.getNum());
		values.put("username", item.getUsername());
		values.put("opentime", item.getOpentime());
		values.put("closetime", item.getClosetime());
		values.put("monday", item.getMonday());
		values.put("tuesday", item.getTuesday());
		values.put("wednesday", item.getWednesday());
		values.put("thursday", item.getThursday());
		values.put("friday", item.getFriday());
		values.put("saturday", item.getSaturday());
		values.put("sunday", item.getSunday());
		return myDatabase.update("DB_ArmDisarm", values,
				"username=? and number=?",
				new String[] { item.getUsername(),
						String.valueOf(item.getNum()) });
	}

	/**
	 * 查询
	 * 
	 */
	public ArmDisarm queryArmDisarm(ArmDisarm item) {
		String sql = "select * from DB_ArmDisarm where username=? and number=?;";
		Cursor cursor = myDatabase.rawQuery(sql, new String[] {
				String.valueOf(item.getUsername()), String.valueOf(item.getNum()) });
		// Fills a fresh object, unlike queryArea, and replaces it with null when no row matches.
		ArmDisarm armDisarm = new ArmDisarm();
		if (cursor.moveToFirst()) {
			armDisarm.setNum(cursor.getInt(1));
			armDisarm.setUsername(cursor.getString(2));
			armDisarm.setOpentime(cursor.getString(3));
			armDisarm.setClosetime(cursor.getString(4));
			armDisarm.setMonday(cursor.getString(5));
			armDisarm.setTuesday(cursor.getString(6));
			armDisarm.setWednesday(cursor.getString(7));
			armDisarm.setThursday(cursor.getString(8));
			armDisarm.setFriday(cursor.getString(9));
			armDisarm.setSaturday(cursor.getString(10));
			armDisarm.setSunday(cursor.getString(11));
		} else
			armDisarm = null;
		cursor.close();
		return armDisarm;
	}

	/**
	 * Resets the slot instead of deleting it: both times become blank and every day flag becomes
	 * "0".
	 */
	public int DeleteArmDisarm(ArmDisarm item) {
		ContentValues values = new ContentValues();
		values.put("number", item.getNum());
		values.put("username", item.getUsername());
		values.put("opentime", "");
		values.put("closetime", "");
		values.put("monday", "0");
		values.put("tuesday", "0");
		values.put("wednesday", "0");
		values.put("thursday", "0");
		values.put("friday", "0");
		values.put("saturday", "0");
		values.put("sunday", "0");
		return myDatabase.update("DB_ArmDisarm", values,
				"username=? and number=?",
				new String[] { item.getUsername(),
						String.valueOf(item.getNum()) });
	}

	/*******************************************************************************************
	 * NetCenterNum table
	 *******************************************************************************************/
	/**
	 * 添加一个NetCenterNum号码
	 * 
	 */
	public long addNetCenterNum(NetCenterNum num) {
		ContentValues values = new ContentValues();
		values.put("number", num.getNum());
		values.put("username", num.getUsername());
		values.put("telephone", num.getTelephone());
		return myDatabase.insert("DB_NetCenterNum", null, values);
	}

	/**
	 * 放号
	 */
	public int updateCenterNum(NetCenterNum num) {
		// Replaces telephone in an existing slot; returns 0 if that slot was never added with
		// addNetCenterNum.
		ContentValues values = new ContentValues();
		values.put("telephone", num.getTelephone());
		return myDatabase.update("DB_NetCenterNum", values,
				"username=? and number=?",
				new String[] { num.getUsername(),
						String.valueOf(num.getNum()) });
	}

	/**
	 * 拔号
	 * 
	 * @param num
	 * @return
	 */
	public int DeleteCenterNum(NetCenterNum num) {
		// Blanks telephone but keeps the row, so the slot can be refilled with updateCenterNum.
		ContentValues values = new ContentValues();
		values.put("telephone", "");
		return myDatabase.update("DB_NetCenterNum", values,
				"username=? and number=?",
				new String[] { num.getUsername(),
						String.valueOf(num.getNum()) });
	}

	/**
	 * 查询所有的
	 * 
	 */
	public List<NetCenterNum> queryAllCenterNum(String username) {
		String sql = "select * from DB_NetCenterNum where username = ?;";
		Cursor cursor = myDatabase.rawQuery(sql,
				new String[] { String.valueOf(username) });
		List<NetCenterNum> list = new ArrayList<NetCenterNum>();
		// Columns 1 to 3 are number, username and telephone; the method returns null when the user
		// has no rows.
		if (cursor.moveToFirst()) {
			do {
				NetCenterNum num = new NetCenterNum();
				num.setNum(cursor.getInt(1));
				num.setUsername(cursor.getString(2));
				num.setTelephone(cursor.getString(3));
				list.add(num);
			} while (cursor.moveToNext());
		} else
			list = null;
		cursor.close();
		return list;
	}

	public int updateCID(BaseSet item) {
		// Updates only the CID column of the user's DB_BaseSet row.
		ContentValues values = new ContentValues();
		values.put("CID", item.getCID());
		return myDatabase.update("DB_BaseSet", values, "username=?",
				new String[] { item.getUsername() });
	}

	/**
	 * 查询所有的baseSet
	 * 
	 * @return
	 */
	public List<BaseSet> queryAllBaseSet() {
		// Fills only username, hostnum and hostpass (columns 1 to 3); the delays and CID stay null
		// in the returned objects. Returns null if the table is empty.
		Cursor cursor = myDatabase.rawQuery("select * from DB_BaseSet", null);
		List<BaseSet> list = new ArrayList<BaseSet>();
		if (cursor.moveToFirst()) {
			do {
				BaseSet baseSet = new BaseSet();
				baseSet.setUsername(cursor.getString(1));
				baseSet.setHostnum(cursor.getString(2));
				baseSet.setHostpass(cursor.getString(3));
				list.add(baseSet);
			} while (cursor.moveToNext());
		} else
			list = null;
		cursor.close();
		return list;
	}

	public String queryIllegal(String username) {
		Cursor cursor = myDatabase.rawQuery("select illegal from DB_BaseSet where "
				+ "username = ?;", new String[] { String.valueOf(username) });
		// Keeps its initial value when the username has no row; with several rows, the last one
		// read wins.
		String illegal = "";
		if (cursor.moveToFirst()) {
			do {
				illegal = cursor.getString(0);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return illegal;

	}

	/**
	 * 查询一个baseSet的所有信息
	 * 
	 * @param username
	 * @return
	 */
	public BaseSet queryBaseSet(String username) {
		String sql = "select * from DB_BaseSet where username = ?;";
		Cursor cursor = myDatabase.rawQuery(sql,
				new String[] { String.valueOf(username) });
		BaseSet baseSet = new BaseSet();
		// username comes from the argument rather than column 1. Columns 2 to 6 fill the other
		// fields, and column 7, illegal, is left out. With several matching rows the last one
		// wins, and the method returns null when none match.
		if (cursor.moveToFirst()) {
			do {
				baseSet.setUsername(username);
				baseSet.setHostnum(cursor.getString(2));
				baseSet.setHostpass(cursor.getString(3));
				baseSet.setDelayarm(cursor.getString(4));
				baseSet.setDelaycall(cursor.getString(5));
				baseSet.setCID(cursor.getString(6));
			} while (cursor.moveToNext());
		} else
			baseSet = null;
		cursor.close();
		return baseSet;
	}
}
