package com.selbenix.w2.db;

import android.content.Context;

public class DBHelper {
	private static DBUtils dbUtils;
	public static DBUtils getInstance(Context context) {
		if (null == dbUtils)
			dbUtils = new DBUtils(context);
		return dbUtils;
	}

}
