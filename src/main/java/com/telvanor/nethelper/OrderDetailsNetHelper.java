/*
 * Requests one order's details from the orderDetail2 endpoint, sending only the order id. It
 * returns an OrderDetailsBean tagged with the given action code as the model.
 */
package com.telvanor.nethelper;

import com.telvanor.R;
import com.telvanor.base.BaseActivity;
import com.telvanor.base.BaseNetHelper;
import com.telvanor.bean.OrderDetailsBean;
import com.telvanor.common.Constant;

import java.util.HashMap;

/**
 * 订单详情页请求
 * 
 * 
 */
public class OrderDetailsNetHelper extends BaseNetHelper {

	private BaseActivity activity;
	private String action_code;
	private String orderId;

	public OrderDetailsNetHelper(BaseActivity activity, String action_code,
			String orderId) {
		super(activity);
		this.activity = activity;
		this.action_code = action_code;
		this.orderId = orderId;
	}

	@Override
	public String initServerUrl() {
		return Constant.API_URL + activity.getString(R.string.orderDetail2);
	}

	@Override
	public HashMap<String, String> initParameter() {
		HashMap<String, String> map = new HashMap<String, String>();
		// The order id is the only parameter. A null id is stored as a null map value.
		map.put("orderId", orderId);
		return map;
	}

	@Override
	public Object getModel() {
		return new OrderDetailsBean(action_code);
	}

}
