/*
 * Defines the schema for config.db. When the database is first opened, SQLiteOpenHelper calls
 * onCreate, which creates the User_db table of socket records keyed by an integer _id.
 */
package com.selbenix.w2.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MyDataHelpe extends SQLiteOpenHelper{
	
	/**
	 * The column order here sets the positional indexes that DBUtils.getAllUser reads.
	 */
	String sqlUser = "create table User_db(_id integer primary key,"
			+ "alarmid text, socketname text, socketnum text)";
	String sqlArmdisarm = "create table Armdisarm_db(_id integer primary key,"
			+ "username text, number text, armtime text, "
			+ "disarm text,day1 text, day2 text, day3 text, day4 text,"
			+ "day5 text, day6 text, day7 text)";
			
	public MyDataHelpe(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// 执行sql语句创建数据库
		db.execSQL(sqlUser);
		System.out.println("User_db创建成功");
	
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

}
