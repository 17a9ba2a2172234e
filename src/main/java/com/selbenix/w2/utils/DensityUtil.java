package com.selbenix.w2.utils;

import android.content.Context;

public class DensityUtil {

	/** dp 转为 px */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
