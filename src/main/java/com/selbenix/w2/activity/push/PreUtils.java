/*
 * Keeps one boolean bind flag in the private "pre_tuisong" preferences. bind and unbind write it
 * with a synchronous commit, and isBind reads it. The flag reads false until bind has been called
 * at least once.
 */
package com.selbenix.w2.activity.push;

import android.content.Context;
import android.content.SharedPreferences;

public class PreUtils {

    public static boolean isBind(Context context) {
        SharedPreferences p = context.getSharedPreferences("pre_tuisong", Context.MODE_PRIVATE);
        return p.getBoolean(BIND__FLAG, false);
    }

    public static void bind(Context context) {
        context.getSharedPreferences("pre_tuisong", Context.MODE_PRIVATE).edit()
                .putBoolean(BIND__FLAG, true).commit();
    }

    public static  void unbind(Context context) {
        context.getSharedPreferences("pre_tuisong", Context.MODE_PRIVATE).edit()
                .putBoolean(BIND__FLAG, false).commit();
    }

    private static final String BIND__FLAG = "bind_flag";
}
