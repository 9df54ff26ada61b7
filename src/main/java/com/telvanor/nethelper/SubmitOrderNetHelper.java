/*
 * Submits an order: the URL is the orderAdd path under Constant.API_URL, the parameters are the
 * host's submitMap returned as is, and a new SubmitOrderBean models the reply.
 */
package com.telvanor.nethelper;

import android.app.Activity;

import com.telvanor.R;
import com.telvanor.activity.PayOrderActivity;
import com.telvanor.base.BaseNetHelper;
import com.telvanor.bean.SubmitOrderBean;
import com.telvanor.common.Constant;

import java.util.HashMap;

public class SubmitOrderNetHelper extends BaseNetHelper {

	private PayOrderActivity activity;

	public SubmitOrderNetHelper(Activity activity) {
		super(activity);
		// The cast throws ClassCastException unless the activity is a PayOrderActivity.
		this.activity = (PayOrderActivity) activity;
	}

	@Override
	public String initServerUrl() {
		return Constant.API_URL + activity.getResources().getString(R.string.orderAdd);
	}

	@Override
	public HashMap<String, String> initParameter() {
		return activity.submitMap;
	}

	@Override
	public Object getModel() {
		return new SubmitOrderBean();
	}

}
