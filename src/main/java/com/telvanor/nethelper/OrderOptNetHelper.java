/*
 * Changes an order's status through the orderUpdate endpoint, sending the order id and the
 * requested status. getModel copies the id, status, chef name and chef avatar into an OrderOptBean
 * tagged with the action code, so the bean carries the request's context.
 */
package com.telvanor.nethelper;

import com.telvanor.R;
import com.telvanor.base.BaseActivity;
import com.telvanor.base.BaseNetHelper;
import com.telvanor.bean.OrderOptBean;
import com.telvanor.common.Constant;

import java.util.HashMap;

/**
 * 订单操作请求
 * 
 * 
 */
public class OrderOptNetHelper extends BaseNetHelper {
	private String orderStatus;
	private String orderId;
	private String chefName;
	private String chefAvatar;
	private String action_code;
	private BaseActivity activity;

	/**
	 * The argument order is orderId, orderStatus, action_code, chefName, chefAvatar. All are
	 * Strings, so swapped arguments still compile.
	 */
	public OrderOptNetHelper(BaseActivity activity, String orderId,
			String orderStatus, String action_code, String chefName,
			String chefAvatar) {
		super(activity);
		this.activity = activity;
		this.orderStatus = orderStatus;
		this.action_code = action_code;
		this.orderId = orderId;
		this.chefName = chefName;
		this.chefAvatar = chefAvatar;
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
		params.put("orderStatus", orderStatus);
		return params;
	}

	@Override
	public Object getModel() {
		OrderOptBean orderOptBean = new OrderOptBean(action_code);
		orderOptBean.orderId = orderId;
		orderOptBean.chefName = chefName;
		orderOptBean.chefAvatar = chefAvatar;
		orderOptBean.orderStatus = orderStatus;
		return orderOptBean;
	}

}
