/*
 * Fetches bottom navigation bar data from Constant.API_URL plus the navigationBar resource, with
 * no parameter map. The model is a NavigationBarBean built from the bottom state and content view
 * given to the constructor.
 */
package com.telvanor.nethelper;

import android.view.View;

import com.telvanor.R;
import com.telvanor.base.BaseActivity;
import com.telvanor.base.BaseNetHelper;
import com.telvanor.bean.NavigationBarBean;
import com.telvanor.common.Constant;

import java.util.HashMap;

/**
 * 获取底部导航栏数据
 * 
 */
public class NavigationBarNetHelper extends BaseNetHelper {

	private BaseActivity activity;
	private String bottomState;
	private View contentView;

	public NavigationBarNetHelper(BaseActivity activity, String bottomState,
			View contentView) {
		super(activity);
		this.activity = activity;
		this.bottomState = bottomState;
		this.contentView = contentView;
	}

	@Override
	public String initServerUrl() {
		return Constant.API_URL
				+ activity.getResources().getString(R.string.navigationBar);
	}

	@Override
	public HashMap<String, String> initParameter() {
		// Null is returned rather than an empty map.
		return null;
	}

	@Override
	public Object getModel() {
		return new NavigationBarBean(bottomState, contentView);
	}

	public boolean isShowDialog() {
		return false;
	}
}
