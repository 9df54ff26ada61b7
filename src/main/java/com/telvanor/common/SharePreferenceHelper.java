/*
 * Keeps small pieces of app state in separate private SharedPreferences files: screen size, the
 * guide page flag, per-block update flags and times, the rent-car protocol URL, and counters and
 * flags used around asking the user to evaluate. Every setter writes through an editor and commit,
 * so the value is on disk when the call returns. Every getter falls back to a default ("", false,
 * 0 or "0") when nothing was stored. The counter setters read the current value through their own
 * getter before writing, so each call raises the stored count by one.
 */
package com.telvanor.common;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.yeku.android.tools.ykLog;

public class SharePreferenceHelper {

	/**
	 * 获取屏幕分辨率
	 *
	 * @param activity
	 * @return
	 */
	public static String getScreenSize(Context activity) {
		SharedPreferences preferences = activity.getSharedPreferences("screensize",
				Context.MODE_PRIVATE);
		// Returns "" until setScreenSize has stored a value; NetHeaderHelper sends this string as
		// the screenSize header.
		return preferences.getString("screensize", "");
	}

	/**
	 * 设置屏幕分辨率
	 *
	 * @param activity
	 */
	public static void setScreenSize(Activity activity, String screensize) {
		SharedPreferences preferences = activity.getSharedPreferences("screensize",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("screensize", screensize);
		editor.commit();
	}
	/**
	 * 获取引导页的状态
	 *
	 * @param context
	 * @return
	 */
	public static boolean getGuidePageState(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				"GuidePageState", Context.MODE_PRIVATE);
		// Reads false until setGuidePageState(context, true) has run, so a fresh install reads
		// false.
		return preferences.getBoolean("state", false);
	}

	/**
	 * 设置引导页的状态
	 *
	 * @param context
	 */
	public static void setGuidePageState(Context context, boolean state) {
		SharedPreferences preferences = context.getSharedPreferences(
				"GuidePageState", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("state", state);
		editor.commit();
	}

	/**
	 * 设置相应版块更新状态
	 *
	 * @param context
	 */
	public static void setBlockPointState(Context context, String blockID,
			boolean state) {
		SharedPreferences preferences = context.getSharedPreferences(
				"BlockPointState", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// blockID itself is the key, so each block has its own flag in the BlockPointState file;
		// the same id is also the key for its time in BlockPointUpdateTime.
		editor.putBoolean(blockID, state);
		editor.commit();
	}

	/**
	 * 获取板块的更新状态
	 *
	 * @param context
	 * @param blockID
	 */
	public static boolean getBlockPointState(Context context, String blockID) {
		SharedPreferences preferences = context.getSharedPreferences(
				"BlockPointState", Context.MODE_PRIVATE);
		// An id that was never set reads as false.
		return preferences.getBoolean(blockID, false);
	}

	/**
	 * 设置板块的最后更新时间
	 *
	 * @param context
	 * @param blockID
	 * @param time
	 */
	public static void setBlockPointUpdateTime(Context context, String blockID,
			String time) {
		SharedPreferences preferences = context.getSharedPreferences(
				"BlockPointUpdateTime", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(blockID, time);
		editor.commit();
	}

	/**
	 * 获取板块的最后更新时间
	 *
	 * @param context
	 * @param blockID
	 */
	public static String getBlockPointUpdateTime(Context context, String blockID) {
		SharedPreferences preferences = context.getSharedPreferences(
				"BlockPointUpdateTime", Context.MODE_PRIVATE);
		// Times are kept as the strings given, not parsed; an unknown block returns "".
		return preferences.getString(blockID, "");
	}

	/**
	 * 设置租车协议的url
	 *
	 * @param context
	 * @param RentcarProtocol
	 */
	public static void setRentCarProtocol(Context context, String RentcarProtocol) {
		SharedPreferences preferences = context.getSharedPreferences(
				"RentcarProtocol", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("URL", RentcarProtocol);
		editor.commit();
	}

	/**
	 * 获取租车协议的url
	 *
	 * @param context
	 */
	public static String getRentCarProtocol(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				"RentcarProtocol", Context.MODE_PRIVATE);
		return preferences.getString("URL", "");
	}

	public static void setCommentForFirstTime(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				"commentForFirstTime", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// Increments by reading the current count first: with 2 stored, the call writes 3; from a
		// fresh file it writes 1.
		editor.putInt("comment", getCommentForFirstTime(context) + 1);
		editor.commit();
	}

	public static int getCommentForFirstTime(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				"commentForFirstTime", Context.MODE_PRIVATE);
		ykLog.d("evaluate", preferences.getInt("comment", 0) + "");
		return preferences.getInt("comment", 0);
	}

	public static void setLaunchTime(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				"launchTime", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// Count and timestamp go into one commit, so launchDate always records the moment of the
		// latest counted launch.
		editor.putInt("launchTime", getLaunchTime(context) + 1);
		editor.putLong("launchDate", System.currentTimeMillis());
		editor.commit();
	}

	public static long getLaunchDate(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				"launchTime", Context.MODE_PRIVATE);
		ykLog.d("evaluate", preferences.getLong("launchDate", 0) + "");
		// 0 means setLaunchTime has never run; otherwise the value is milliseconds from
		// System.currentTimeMillis.
		return preferences.getLong("launchDate", 0);
	}

	public static int getLaunchTime(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				"launchTime", Context.MODE_PRIVATE);
		ykLog.d("evaluate", "launchTime = " + preferences.getInt("launchTime", 0));
		return preferences.getInt("launchTime", 0);
	}

	public static void setRefuseEvaluate(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				"refuse", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// Only "1" is ever written and no method here writes "0", so once set, getRefuseEvaluate
		// keeps returning "1".
		editor.putString("refuse", "1");
		editor.commit();
	}

	public static String getRefuseEvaluate(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				"refuse", Context.MODE_PRIVATE);
		ykLog.d("evaluate", "refuseEvaluate = " + preferences.getString("refuse", "0"));
		// The default "0" means not refused, the opposite of the "1" written by setRefuseEvaluate.
		return preferences.getString("refuse", "0");
	}

	public static String getDelayEvaluate(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				"delay", Context.MODE_PRIVATE);
		ykLog.d("evaluate", "delayEvaluate = " + preferences.getString("delay", "0"));
		return preferences.getString("delay", "0");
	}

	public static void setDelayEvaluate(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				"delay", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// As with the refuse flag, only "1" is ever written; the time of the delay is kept
		// separately by setDelayDate.
		editor.putString("delay", "1");
		editor.commit();
	}


	public static void setDelayDate(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				"delayDate", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putLong("delayTime", System.currentTimeMillis());
		editor.commit();
	}

	public static Long getDelayDate(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				"delayDate", Context.MODE_PRIVATE);
		ykLog.d("evaluate", "delayDate = " + preferences.getLong("delayTime", 0));
		// The primitive long is boxed into Long, so the result is never null and is 0 when no
		// delay time was recorded.
		return preferences.getLong("delayTime", 0);
	}


}
