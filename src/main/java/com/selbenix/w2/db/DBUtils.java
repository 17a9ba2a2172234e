/*
 * Wraps one SQLite database, config.db, that is held in static fields, and stores socket records
 * (alarm id, socket name, socket number) in the User_db table. The constructor or open() must run
 * before any instance method, because each one uses the shared handle. close() releases the handle
 * and clears it, so open() has to be called again before further use.
 */
package com.selbenix.w2.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selbenix.w2.activity.bean.SocketBean;

import java.util.ArrayList;
import java.util.List;

public class DBUtils {

    private static String db_name = "config.db";// 数据库名
    private static int version = 1;// 数据库版本
    private static SQLiteDatabase myDatabase;// 数据库对象
    private static MyDataHelpe myDataHelpe;// 建库辅助类对象
    public DBUtils(Context context) {
        open(context);
    }

    /*
     * 打开数据库
     */
    public static void open(Context context) {
        // The helper is created once, so only the first context passed here is ever used.
        if (myDataHelpe == null) {
            myDataHelpe = new MyDataHelpe(context, db_name, null, version);
        }
        if (myDatabase == null) {
            // If a writable handle cannot be obtained, this falls back to a read-only one, which
            // may then reject the inserts, deletes and updates below.
            try {
                myDatabase = myDataHelpe.getWritableDatabase();// 实例化可读写
            } catch (Exception e) {
                myDatabase = myDataHelpe.getReadableDatabase();// 以只读方式打开数据库
            }
        }
    }

    /*
     * 关闭数据库
     */
    public static void close() {
        if (myDatabase != null) {
            myDatabase.close();
            // Cleared so the next open() builds a new handle instead of reusing a closed one.
            myDatabase = null;
        }
    }

    /*
     * 新增一个用户
     */
    public float AddUser(SocketBean socketbean) {
        ContentValues values = new ContentValues();
        values.put("alarmid", socketbean.getAlarmid());
        values.put("socketname", socketbean.getSocketname());
        values.put("socketnum", socketbean.getSocketnum());
        // insert returns the new row id, or -1 if the row was not added; that long is returned
        // here as a float.
        return myDatabase.insert("User_db", null, values);
    }
    /*
     * 删除一个用户
     */
    public void  delUser(String alarmid) {
        // Removes every row with this alarm id, whatever its socket number.
        myDatabase.delete("User_db", "alarmid=?", new String[] {alarmid });
    }
    /*
     * 更新延时插座名称
     */
    public int updateSocketnum(SocketBean socketbean) {
        ContentValues values = new ContentValues();
        values.put("socketname", socketbean.getSocketname());
        // Only socketname changes. The row must match both alarm id and socket number, and the
        // number of updated rows is returned, which is 0 when none match.
        return myDatabase.update("User_db", values, "alarmid=? and socketnum=?", new String[] {
                socketbean.getAlarmid(), socketbean.getSocketnum() });
    }
    /*
     * 获得所有用户记录
     */
    public List<SocketBean> getAllUser() {
        List<SocketBean> userlist = new ArrayList<SocketBean>();
        Cursor cursor = myDatabase.rawQuery("select * from User_db;", null);
        while (cursor.moveToNext()) {
            SocketBean bean = new SocketBean();

            // Columns are read by position: index 0 is _id, so indexes 1 to 3 follow the alarmid,
            // socketname, socketnum order of the create statement in MyDataHelpe.
            bean.setAlarmid(cursor.getString(1));
            bean.setSocketname(cursor.getString(2));
            bean.setSocketnum(cursor.getString(3));
            userlist.add(bean);
        }
        cursor.close();
        return userlist;
    }

}
