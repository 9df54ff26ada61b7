/*
 * ScrollView that also keeps the BaseActivity it sits in, set through setParentActivity; scrolling
 * and touch handling are the platform's own.
 */
package com.telvanor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.telvanor.base.BaseActivity;

/**
 * Banner外层的ScrollView；Banner滑动时由InitBannerEngine通过requestDisallowInterceptTouchEvent禁止其拦截触摸
 *
 */
public class CustomScrollView extends ScrollView {

	/**
	 * 所在页面
	 */
	private BaseActivity parentActivity;

	public CustomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setParentActivity(BaseActivity parentActivity) {
		this.parentActivity = parentActivity;
	}
}
