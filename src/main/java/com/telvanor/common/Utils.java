/*
 * Static helpers used across screens: string and number checks, appending query parameters to a
 * url, switching a checkbox look, hiding the soft keyboard, and building alert dialogs with a
 * fixed title. closeMakeOrderActivity works on the Activity reference held in Constant and clears
 * it after finishing it. None of the methods keeps state of its own.
 */
package com.telvanor.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telvanor.R;

/**
 * 工具类
 *
 */
public class Utils {

	/**
	 * 字符串是否有值
	 * 
	 * @return s不为null且不为空串时返回true
	 */
	public static boolean isNull(String s) {
		// An empty string returns false, the same as null.
		return s != null && s.length() > 0;
	}

	/**
	 * 是否为手机号：1开头的11位数字
	 */
	public static boolean isTruePhone(String phone) {
		// matches tests the whole string, so 12345678901 passes while a shorter, longer or
		// non-digit value fails.
		return phone != null && phone.matches("1\\d{10}");
	}

	/**
	 * 是否全部由数字组成
	 */
	public static boolean isNum(String str) {
		// \d+ needs at least one digit, so an empty string returns false.
		return str != null && str.matches("\\d+");
	}

	/**
	 * 给url追加参数，url已带参数时用&连接，否则用?连接
	 * 
	 * @param params
	 *            形如 key1=v1&key2=v2，可以&开头
	 */
	public static String addUrl(String url, String params) {
		// Dropping a leading & lets callers pass either "&y=2" or "y=2"; params and url must be
		// non-null.
		if (params.startsWith("&")) {
			params = params.substring(1);
		}
		// No query yet: "a" with "y=2" becomes "a?y=2".
		if (!url.contains("?")) {
			return url + "?" + params;
		}
		// A url already ending in ? or & needs no extra separator: "a?" with "y=2" gives "a?y=2".
		if (url.endsWith("?") || url.endsWith("&")) {
			return url + params;
		}
		// Otherwise a parameter is already present: "a?x=1" with "y=2" gives "a?x=1&y=2".
		return url + "&" + params;
	}

	/**
	 * 切换选择框主题
	 * 
	 * @param action
	 *            "toSelect"：选中；"toUnSelect"：未选中；"isChoosed"：只查询
	 * @return 当前是否选中
	 */
	public static boolean changeCheckBoxTheme(RelativeLayout frame,
			ImageView mark, String action) {
		// Any action other than the two named leaves the views alone, so "isChoosed" only reads
		// the state.
		if (action.equals("toSelect")) {
			frame.setBackgroundResource(R.anim.shape_selection_frame_choosed);
			mark.setVisibility(View.VISIBLE);
		} else if (action.equals("toUnSelect")) {
			frame.setBackgroundResource(R.anim.shape_selection_frame_normal);
			mark.setVisibility(View.GONE);
		}
		// The mark's visibility is the only record of the state, so the result follows whatever
		// last set it.
		return mark.getVisibility() == View.VISIBLE;
	}

	/**
	 * 收起当前焦点上的软键盘
	 */
	public static void hideKeybord(Activity activity) {
		hideSoftKeyboard(activity, null);
	}

	/**
	 * 收起软键盘，view为null时用当前焦点
	 */
	public static void hideSoftKeyboard(Activity activity, View view) {
		// With no view given, the focused view supplies the window token.
		if (view == null) {
			view = activity.getCurrentFocus();
		}
		// With nothing focused there is no token to use, so the call does nothing.
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * 只有确定按钮的提示框
	 */
	public static void showDialog(Activity activity, String msg) {
		// A null listener on the button just closes the dialog.
		new AlertDialog.Builder(activity).setTitle("温馨提示").setMessage(msg)
				.setPositiveButton("确定", null).show();
	}

	/**
	 * 提示框，点确定后关闭当前页面
	 */
	public static void showDialogFinish(final Activity activity, String msg) {
		// Not cancelable, so back or an outside tap cannot close it; the only way out is the
		// button, which finishes the activity.
		new AlertDialog.Builder(activity).setTitle("温馨提示").setMessage(msg)
				.setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.finish();
					}
				}).show();
	}

	/**
	 * 确定、取消两个按钮的提示框，点按钮以外的地方不关闭
	 */
	public static void showDialogNoClick(Activity activity, String msg,
			DialogInterface.OnClickListener onConfirm,
			DialogInterface.OnClickListener onCancel) {
		// Not cancelable, so the user must choose one of the two buttons; either listener may be
		// null and then the button only closes the dialog.
		new AlertDialog.Builder(activity).setTitle("温馨提示").setMessage(msg)
				.setCancelable(false).setPositiveButton("确定", onConfirm)
				.setNegativeButton("取消", onCancel).show();
	}

	/**
	 * 只有确定按钮的提示框，必须点确定才关闭
	 */
	public static void showDialogNoConfirmClick(Activity activity, String msg,
			DialogInterface.OnClickListener onConfirm) {
		new AlertDialog.Builder(activity).setTitle("温馨提示").setMessage(msg)
				.setCancelable(false).setPositiveButton("确定", onConfirm)
				.show();
	}

	/**
	 * 关闭下单页面
	 */
	public static void closeMakeOrderActivity() {
		// The check makes a second call a no-op.
		if (Constant.wxpay_makeOrderActivity != null) {
			Constant.wxpay_makeOrderActivity.finish();
			// Clearing the static reference drops the finished activity so later calls find
			// nothing.
			Constant.wxpay_makeOrderActivity = null;
		}
	}
}
