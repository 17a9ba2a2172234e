/*
 * Null-safe empty check: true for null or a zero-length string; whitespace counts as content.
 */
package com.selbenix.g18.utils;

public class StringUtil {

	/** 字符串为 null 或长度为 0 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
