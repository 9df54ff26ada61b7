/*
 * Builds rows of tab-like items inside a horizontal LinearLayout and tracks which one is selected.
 * The add methods inflate one item layout per call and return its inner RelativeLayout tagged with
 * its position. setChoosen and setBlackChoosen restyle every child and write tag 1 on the chosen
 * item's text view and tag 0 on the others. isChoosen and getChosenIndex read those tags back, so
 * they only give a meaningful answer after one of the setChoosen variants has run on the same
 * parent.
 */
package com.telvanor.engine;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvanor.R;
import com.telvanor.base.BaseActivity;
import com.telvanor.listener.OnHorizontalItemClick;
import com.yeku.android.tools.ykLog;

import java.util.ArrayList;

public class HorizontalScrollViewEngine {
	/**
	 * Holds the same colour that setTextWhite parses inline. It is public and not final, but
	 * setTextWhite does not read it, so reassigning it does not change that method.
	 */
	public static int GRAY_TEXT_IN_WHITE_BACKGROUND = Color
			.parseColor("#9a8577");

	/**
	 * 在hsv中添加带有分割的横看。添加时不用改下划线的visibility。返回向hsv中添加的view中的rl
	 * 
	 * @param activity
	 * @param parent
	 * @param index
	 * @return
	 */
	public static View addViewWithWeight(BaseActivity activity,
			LinearLayout parent, int index) {
		// Inflating with parent as the root appends the new item as parent's last child. The
		// lookup below therefore only finds it when parent held exactly index children beforehand.
		View.inflate(activity, R.layout.item_in_hsv_weight, parent);
		if (parent.getChildAt(index) == null) {
			throw new NullPointerException(
					"index > parent.getChildCount(). View.inflate出错");
		}
		RelativeLayout rl = (RelativeLayout) parent.getChildAt(index)
				.findViewById(R.id.item_in_hsv_rl);
		// The Integer tag is what the setChoosen and setBlackChoosen overloads that take a view
		// cast back to find the position.
		rl.setTag(index);
		return rl;
	}

	/**
	 * 在hsv中添加看。添加时不用改下划线的visibility。返回向hsv中添加的view中的rl
	 * 
	 * @param activity
	 * @param parent
	 * @param index
	 * @return
	 */
	public static View addView(BaseActivity activity, LinearLayout parent,
			int index) {
		// Same as addViewWithWeight but inflates item_in_hsv, so index must again equal the child
		// count before the call.
		View.inflate(activity, R.layout.item_in_hsv, parent);
		if (parent.getChildAt(index) == null) {
			throw new NullPointerException(
					"index > parent.getChildCount(). View.inflate出错");
		}
		RelativeLayout rl = (RelativeLayout) parent.getChildAt(index)
				.findViewById(R.id.item_in_hsv_rl);
		rl.setTag(index);
		return rl;
	}

	public static ArrayList<View> addViewWithWeightInCertainCount(
			BaseActivity activity, LinearLayout parent, int count) {
		ArrayList<View> views = new ArrayList<View>();
		// Positions start at 0, so the tags 0..count-1 only match child positions when parent
		// starts out empty.
		for (int i = 0; i < count; i++) {
			views.add(addViewWithWeight(activity, parent, i));
		}
		return views;
	}

	public static ArrayList<View> addViewInCertainCount(BaseActivity activity,
			LinearLayout parent, int count) {
		ArrayList<View> views = new ArrayList<View>();
		for (int i = 0; i < count; i++) {
			views.add(addView(activity, parent, i));
		}
		return views;
	}

	public static void setChoosen(BaseActivity activity, View vToClick,
			LinearLayout parent, int color) {
		// The cast assumes the view carries an Integer tag, as the rl returned by addView does. A
		// view without a tag fails here with NullPointerException.
		final int index = (Integer) vToClick.getTag();
		ykLog.d("hsv", "index = " + index);
		setChoosen(activity, parent, index, color);
	}

	public static void setBlackChoosen(BaseActivity activity, View vToClick,
			LinearLayout parent, int color) {
		final int index = (Integer) vToClick.getTag();
		ykLog.d("hsv", "index = " + index);
		setBlackChoosen(activity, parent, index, color);
	}

	@SuppressWarnings("deprecation")
	public static void setChoosen(BaseActivity activity, LinearLayout parent,
			int index, int color) {
		// Every child is restyled on each call, so exactly one item ends up highlighted, or none
		// when index is outside 0..childCount-1.
		for (int i = 0; i < parent.getChildCount(); i++) {
			TextView tv = (TextView) parent.getChildAt(i).findViewById(
					R.id.item_in_hsv_tv);
			View v = parent.getChildAt(i).findViewById(R.id.item_in_hsv_v);
			ImageView iv = (ImageView) parent.getChildAt(i).findViewById(
					R.id.item_in_hsv_iv);
			if (index == i) {
				tv.setTextColor(activity.getResources().getColor(
						R.color.reduser));
				// Tag 1 marks the selected item for isChoosen and getChosenIndex, and the branch
				// below resets the others to 0.
				tv.setTag(1);
				v.setVisibility(View.VISIBLE);
				iv.setBackgroundResource(R.drawable.filterup);
			} else {
				// Passing -1 means "use white" for unselected items; any other int is used
				// directly as the colour.
				if (color == -1) {
					tv.setTextColor(Color.WHITE);
				} else {
					tv.setTextColor(color);
				}
				iv.setBackgroundResource(R.drawable.filterdown);
				tv.setTag(0);
				v.setVisibility(View.GONE);
			}
		}
	}

	@SuppressWarnings("deprecation")
	public static void setBlackChoosen(BaseActivity activity,
			LinearLayout parent, int index, int color) {
		// Works like setChoosen but toggles item_in_hsv_bv as the indicator and leaves the arrow
		// image untouched.
		for (int i = 0; i < parent.getChildCount(); i++) {
			TextView tv = (TextView) parent.getChildAt(i).findViewById(
					R.id.item_in_hsv_tv);
			View v = parent.getChildAt(i).findViewById(R.id.item_in_hsv_bv);
			if (index == i) {
				tv.setTextColor(activity.getResources().getColor(
						R.color.reduser));
				tv.setTag(1);
				v.setVisibility(View.VISIBLE);
			} else {
				if (color == -1) {
					tv.setTextColor(Color.WHITE);
				} else {
					tv.setTextColor(color);
				}
				tv.setTag(0);
				v.setVisibility(View.GONE);
			}
		}
	}

	public static void setOnClickListener(BaseActivity activity,
			LinearLayout parent) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			// A separate listener is created for every child, each given the activity and the
			// shared parent.
			OnHorizontalItemClick click = new OnHorizontalItemClick(activity,
					parent);
			child.setOnClickListener(click);
		}
	}

	/**
	 * 设置文本内容
	 * 
	 * @param activity
	 * @param addView
	 * @param text
	 */
	public static void setText(BaseActivity activity, View addView, String text) {
		TextView tv = (TextView) addView.findViewById(R.id.item_in_hsv_tv);
		// Only the first slash is used as the split point, but replace removes every slash. For
		// "12/5" the index is 2 and the text becomes "125": "12" is shown at 12dp and "5" at 11dp.
		int index = text.indexOf("/");
		if (index > -1) {
			text = text.replace("/", "");
			SpannableString ss = new SpannableString(text);
			// Both sizes are in dip because the second constructor argument is true.
			ss.setSpan(new AbsoluteSizeSpan(12, true), 0, index,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss.setSpan(new AbsoluteSizeSpan(11, true), index, text.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv.setText(ss);
		} else {
			tv.setText(text);
		}
	}

	/**
	 * 设置文本内容
	 * 
	 * @param addView
	 * @param text
	 */
	public static void setTextWhite(View addView, String text) {
		TextView tv = (TextView) addView.findViewById(R.id.item_in_hsv_tv);
		tv.setTextColor(Color.parseColor("#9a8577"));
		tv.setText(text);
	}

	/**
	 * 设置文本内容
	 * 
	 * @param activity
	 * @param addView
	 * @param text
	 * @param isShowArrow
	 */
	public static void setText(BaseActivity activity, View addView,
			String text, boolean isShowArrow) {
		// The arrow is only ever made visible here, never hidden, so it keeps whatever visibility
		// the layout or an earlier call gave it.
		setText(activity, addView, text);
		ImageView iv = (ImageView) addView.findViewById(R.id.item_in_hsv_iv);
		if (isShowArrow) {
			iv.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置文本内容
	 * 
	 * @param addView
	 * @param text
	 * @param isShowArrow
	 */
	public static void setTextWhite(View addView, String text,
			boolean isShowArrow) {
		setTextWhite(addView, text);
		ImageView iv = (ImageView) addView.findViewById(R.id.item_in_hsv_iv);
		if (isShowArrow) {
			iv.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 通过tag判断当前item是否被点击.<br/>
	 * 注意：必须是点击后设置了tv的tag，此方法才可用
	 * 
	 * @param addView
	 * @return
	 */
	public static boolean isChoosen(View addView) {
		TextView tv = (TextView) addView.findViewById(R.id.item_in_hsv_tv);
		// Any non-Integer tag, or a missing tag, counts as not chosen.
		if (tv.getTag() != null && tv.getTag() instanceof Integer) {
			if ((Integer) tv.getTag() == 1) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * 获取选中的选项
	 * 
	 * @param parent
	 * @return
	 */
	public static int getChosenIndex(LinearLayout parent) {
		// The first child whose text view has tag 1 wins. The method returns -1 for an empty
		// parent or before any setChoosen call.
		for (int i = 0; i < parent.getChildCount(); i++) {
			View tv = parent.getChildAt(i).findViewById(
					R.id.item_in_hsv_tv);
			Object tag = tv.getTag();
			if (tag != null && tag instanceof Integer) {
				if ((Integer) tag == 1) {
					return i;
				}
			}
		}
		return -1;
	}
}
