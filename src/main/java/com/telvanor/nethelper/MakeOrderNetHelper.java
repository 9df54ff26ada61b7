/*
 * Fetches order info for MakeOrderActivity from Constant.API_URL plus the orderInfo resource. The
 * parameters are taken straight from the activity's hashMap, and the model is a MakeOrderBean
 * tagged with the caller's action code.
 */
package com.telvanor.nethelper;

import android.app.Activity;

import com.telvanor.R;
import com.telvanor.activity.MakeOrderActivity;
import com.telvanor.base.BaseNetHelper;
import com.telvanor.bean.MakeOrderBean;
import com.telvanor.common.Constant;

import java.util.HashMap;

/**
 * 下单页面
 * 
 * 
 */
public class MakeOrderNetHelper extends BaseNetHelper {

	private MakeOrderActivity activity;
	private String actionCode;

	public MakeOrderNetHelper(Activity activity, String actionCode) {
		super(activity);
		this.activity = (MakeOrderActivity) activity;
		this.actionCode = actionCode;
	}

	@Override
	public String initServerUrl() {
		return Constant.API_URL
				+ activity.getResources().getString(R.string.orderInfo);
	}

	@Override
	public HashMap<String, String> initParameter() {
		// This is the same map instance the activity holds, so any entries the activity adds
		// before the request are included.
		return activity.hashMap;
	}

	@Override
	public Object getModel() {
		return new MakeOrderBean(actionCode);
	}

}
