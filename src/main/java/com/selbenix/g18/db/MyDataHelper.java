/*
 * Defines the SQLite schema of six tables and creates them when SQLiteOpenHelper finds no existing
 * database. DB_BaseSet holds the per-user settings, and the other five tables refer to a user only
 * through a username text column plus a number slot, with no foreign keys. DBUtil.deleteUser
 * therefore clears each table explicitly.
 */
package com.selbenix.g18.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.selbenix.w2.utils.LogUtils;

public class MyDataHelper extends SQLiteOpenHelper {

	/**
	 * The column order here fixes the cursor indexes DBUtil reads by position; for example,
	 * DB_Area has _id at 0, number at 1, username at 2 and nonc at 7.
	 */
	String sqlBaseSet = "create table DB_BaseSet(_id integer primary key, username text,hostnum text, hostpass text,delayarm text, delaycall text,CID text,illegal text)";
	String sqlArea = "create table DB_Area(_id integer primary key, number integer, username text,type integer, isSound integer,mess text, code text, nonc text)";
	String sqlCallNum = "create table DB_CallNum(_id integer primary key,number integer, username text,telnum text )";
	String sqlCallMess = "create table DB_CallMess(_id integer primary key,number integer, username text,mess text )";
	String sqlArmDisarm = "create table DB_ArmDisarm(_id integer primary key,number integer, username text,opentime text, closetime text,monday integer, tuesday integer,wednesday integer, thursday integer,friday integer, saturday integer,sunday integer )";
	String sqlNetCenterNum = "create table DB_NetCenterNum(_id integer primary key,number integer, username text,telephone text )";
	

	public MyDataHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
						int version) {
		super(context, name, factory, version);

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(sqlBaseSet);
		db.execSQL(sqlArea);
		db.execSQL(sqlCallNum);
		db.execSQL(sqlCallMess);
		db.execSQL(sqlArmDisarm);
		db.execSQL(sqlNetCenterNum);
		LogUtils.log("TAG", "数据库创建成功");
	}

	/**
	 * Empty, so a higher version number runs this without changing any table.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase arg0, int arg1, int arg2) {

	}

}
