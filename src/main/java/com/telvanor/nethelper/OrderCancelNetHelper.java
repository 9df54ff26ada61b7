/*
 * Cancels an order by posting to the orderUpdate endpoint. It sends the order id, a fixed
 * orderStatus and the txt string passed to the constructor, and uses a BaseBean tagged "cancel" as
 * the model.
 */
package com.telvanor.nethelper;

import com.telvanor.R;
import com.telvanor.base.BaseActivity;
import com.telvanor.base.BaseBean;
import com.telvanor.base.BaseNetHelper;
import com.telvanor.common.Constant;

import java.util.HashMap;

/**
 * 订单取消
 * 
 */
public class OrderCancelNetHelper extends BaseNetHelper {

	private String orderId;
	private BaseActivity activity;
	private String txt;

	public OrderCancelNetHelper(BaseActivity activity, String orderId,
			String txt) {
		super(activity);
		this.orderId = orderId;
		this.activity = activity;
		this.txt = txt;
	}

	@Override
	public String initServerUrl() {
		return Constant.API_URL
				+ activity.getString(R.string.orderUpdate);
	}

	@Override
	public HashMap<String, String> initParameter() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("orderId", orderId);
		// The status is always the literal "140". OrderOptNetHelper posts to the same endpoint
		// with a status chosen by the caller.
		params.put("orderStatus", "140");
		params.put("info", txt);
		return params;
	}

	@Override
	public Object initParser() {
		return null;
	}

	@Override
	public Object getModel() {
		return new BaseBean("cancel");
	}

}
