/*
 * Points the base network helper at the order-pay endpoint, hands it the request parameters, and
 * builds a PayOrderBean tagged with the action code for the response.
 */
package com.telvanor.adapter;

import android.app.Activity;

import com.telvanor.R;
import com.telvanor.activity.PayOrderActivity;
import com.telvanor.base.BaseNetHelper;
import com.telvanor.bean.PayOrderBean;
import com.telvanor.common.Constant;

import java.util.HashMap;

public class PayOrderNetHelper extends BaseNetHelper {

	private PayOrderActivity activity;
	private String actionCode;
	private HashMap<String, String> tempCheck;

	public PayOrderNetHelper(Activity activity, String actionCode) {
		super(activity);

		// The given activity must be a PayOrderActivity, or this cast throws ClassCastException.
		this.activity = (PayOrderActivity) activity;
		this.actionCode = actionCode;

	}

	public PayOrderNetHelper(Activity activity, String actionCode,
			HashMap<String, String> tempCheck) {
		super(activity);

		this.activity = (PayOrderActivity) activity;
		this.actionCode = actionCode;
		this.tempCheck = tempCheck;

	}

	@Override
	public String initServerUrl() {
		return Constant.API_URL
				+ activity.getResources().getString(R.string.orderPay);
	}

	@Override
	public HashMap<String, String> initParameter() {
		// A map passed to the second constructor wins. Otherwise the activity's shared hashMap is
		// sent, which the pay-order adapter fills with couponId.
		return tempCheck != null ? tempCheck : activity.hashMap;
	}

	@Override
	public Object getModel() {
		return new PayOrderBean(actionCode);
	}

}
