/*
 * Posts an order id to the endpoint named by the orderCancel string resource. The model is a
 * NeedListBean tagged "load", the same model MakeOrderRequestNetHelper builds.
 */
package com.telvanor.nethelper;

import com.telvanor.R;
import com.telvanor.base.BaseActivity;
import com.telvanor.base.BaseNetHelper;
import com.telvanor.bean.NeedListBean;
import com.telvanor.common.Constant;

import java.util.HashMap;

/**
 * 订单提问
 * 
 * 
 */
public class OrderQuestionNetHelper extends BaseNetHelper {

	private BaseActivity activity;
	private String orderId;

	public OrderQuestionNetHelper(BaseActivity activity, String orderId) {
		super(activity);
		this.activity = activity;
		this.orderId = orderId;
	}

	@Override
	public String initServerUrl() {
		return Constant.API_URL
				+ activity.getResources().getString(R.string.orderCancel);
	}

	@Override
	public HashMap<String, String> initParameter() {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		// The order id is the only value sent.
		hashMap.put("orderId", orderId);
		return hashMap;
	}

	@Override
	public Object getModel() {
		return new NeedListBean("load");
	}

}
