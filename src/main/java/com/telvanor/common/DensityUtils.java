/*
 * Converts dp sizes to whole pixels using the screen density of the context.
 */
package com.telvanor.common;

import android.content.Context;

/**
 * 屏幕密度换算
 *
 */
public class DensityUtils {

	/**
	 * dp转px
	 */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds positive values to nearest: 3 dp at density 1.5 gives
		// 4.5 + 0.5 = 5.0, so 5 instead of 4.
		return (int) (dpValue * scale + 0.5f);
	}
}
