/*
 * Lazily builds one DBUtil on the first call and returns that same instance afterwards.
 */
package com.selbenix.g18.db;

import android.content.Context;

public class DBHelper {
	private static DBUtil dbUtils;
	public static DBUtil getInstance(Context context) {
		if (null == dbUtils)
			dbUtils = new DBUtil(context);
		return dbUtils;
	}

}
