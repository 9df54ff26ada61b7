// Stand-in for the maker's in-house framework (com.yeku): the log, written only in debug (AbsInitApplication.isDebug).
package com.yeku.android.tools;

import android.util.Log;

import com.yeku.android.base.AbsInitApplication;

public class ykLog {

	private static final String TAG = "ykLog";

	public static void e(String tag, String msg) {
		if (AbsInitApplication.isDebug) {
			Log.e(tag, String.valueOf(msg));
		}
	}

	public static void e(String msg) {
		e(TAG, msg);
	}

	public static void d(String tag, String msg) {
		if (AbsInitApplication.isDebug) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void i(String tag, String msg) {
		if (AbsInitApplication.isDebug) {
			Log.i(tag, String.valueOf(msg));
		}
	}
}
