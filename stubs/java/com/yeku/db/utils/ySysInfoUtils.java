// Stand-in for the maker's in-house framework (com.yeku): system facts.
package com.yeku.db.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class ySysInfoUtils {

	/** The screen's metrics. */
	public static DisplayMetrics getDisplayMetrics(Context context) {
		return context.getResources().getDisplayMetrics();
	}
}
