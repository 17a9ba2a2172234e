// Stand-in for the vendor connection library: binary datapoints travel as Base64 text.
package com.xtremeprog.xpgconnect;

import android.util.Base64;

public class XPGWifiBinary {
	public static String encode(byte[] bytes) {
		return Base64.encodeToString(bytes, Base64.NO_WRAP);
	}

	public static byte[] decode(String s) {
		return Base64.decode(s, Base64.NO_WRAP);
	}
}
