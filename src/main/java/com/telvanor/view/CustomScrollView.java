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

	public CustomScrollView(Context context) {
		super(context);
	}

	public CustomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setParentActivity(BaseActivity parentActivity) {
		this.parentActivity = parentActivity;
	}
}
