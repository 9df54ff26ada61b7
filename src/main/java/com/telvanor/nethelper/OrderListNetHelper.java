/*
 * Loads a page of orders from the orderList endpoint for either an OrderFragment or an
 * OrderActivity. The status filter is read from whichever holder is present when the parameters
 * are built. The page size is fixed at "12" and the page number comes from the constructor.
 * getModel stores a fresh OrderListBean tagged with the action code.
 */
package com.telvanor.nethelper;

import com.telvanor.R;
import com.telvanor.activity.OrderActivity;
import com.telvanor.base.BaseActivity;
import com.telvanor.base.BaseNetHelper;
import com.telvanor.bean.OrderListBean;
import com.telvanor.common.Constant;
import com.telvanor.fragment.OrderFragment;

import java.util.HashMap;

/**
 * 订单列表请求
 * 
 * 
 */
public class OrderListNetHelper extends BaseNetHelper {
	private OrderListBean model;
	private OrderFragment orderFragment;
	private BaseActivity activity;
	private OrderActivity orderActivity;
	private String action_code;
	private int pageNum;

	public OrderListNetHelper(BaseActivity activity,
			OrderFragment orderFragment, OrderActivity orderActivity,
			String action_code, int pageNum) {
		super(activity, orderFragment);
		this.orderFragment = orderFragment;
		this.activity = activity;
		this.orderActivity = orderActivity;
		this.action_code = action_code;
		this.pageNum = pageNum;
	}

	@Override
	public String initServerUrl() {
		return Constant.API_URL
				+ activity.getString(R.string.orderList);
	}

	@Override
	public HashMap<String, String> initParameter() {
		HashMap<String, String> hashmap = new HashMap<String, String>();
		// The fragment wins when both are given. Without a fragment, orderActivity must be
		// non-null, or reading orderState throws NullPointerException.
		if (orderFragment == null) {
			hashmap.put("orderStatus", orderActivity.orderState);
		} else {
			hashmap.put("orderStatus", orderFragment.orderState);
		}
		hashmap.put("pageSize", "12");
		hashmap.put("pageNum", pageNum + "");
		return hashmap;
	}

	@Override
	public Object getModel() {
		model = new OrderListBean(action_code);
		return model;
	}

}
