// Stand-in for the vendor utility jar: string checks.
package com.xpg.common.useful;

public class StringUtils {
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
