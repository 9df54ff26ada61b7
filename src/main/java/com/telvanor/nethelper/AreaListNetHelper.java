/*
 * Fetches the area list from the getArea endpoint with no parameters and reads it into an
 * AreaListBean tagged with the given action code.
 */
package com.telvanor.nethelper;

import android.app.Activity;

import com.telvanor.R;
import com.telvanor.activity.NewAddressActivity;
import com.telvanor.base.BaseActivity;
import com.telvanor.base.BaseNetHelper;
import com.telvanor.bean.AreaListBean;
import com.telvanor.common.Constant;

import java.util.HashMap;

public class AreaListNetHelper extends BaseNetHelper {

	private AreaListBean model;
    private BaseActivity activity;
	private String actionCode;

	public AreaListNetHelper(Activity activity, String actionCode) {
		super(activity);
		// The constructor accepts any Activity but casts it to NewAddressActivity, so any other
		// activity throws ClassCastException here.
		this.activity = (NewAddressActivity) activity;
		this.actionCode = actionCode;
	}

	@Override
	public String initServerUrl() {
		return Constant.API_URL + activity.getString(R.string.getArea);
	}

	@Override
	public HashMap<String, String> initParameter() {
		// A fresh empty map on each call; this request carries no parameters.
		return new HashMap<String, String>();
	}

	@Override
	public Object initParser() {
		return null;
	}

	@Override
	public Object getModel() {
		model = new AreaListBean(actionCode);
		return model;
	}

}
