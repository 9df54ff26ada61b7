/*
 * Builds the wx request for the host PayOrderActivity: order_price comes from finalPay, order_no
 * from orderId, and product_name is a fixed prefix followed by the same orderId, with a WxBean as
 * model.
 */
package com.telvanor.nethelper;

import android.app.Activity;

import com.telvanor.R;
import com.telvanor.activity.PayOrderActivity;
import com.telvanor.base.BaseNetHelper;
import com.telvanor.bean.WxBean;
import com.telvanor.common.Constant;

import java.util.HashMap;

public class WxNetHelper extends BaseNetHelper {

	private PayOrderActivity activity;

	public WxNetHelper(Activity activity) {
		super(activity);
		// The cast fails with ClassCastException for any other activity type.
		this.activity = (PayOrderActivity) activity;
	}

	@Override
	public String initServerUrl() {
		return Constant.API_URL + activity.getResources().getString(R.string.wx);
	}

	@Override
	public HashMap<String, String> initParameter() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("order_price", activity.finalPay);
		map.put("order_no", activity.orderId);
		map.put("product_name", "烧饭饭订单" + activity.orderId);
		return map;
	}

	@Override
	public Object getModel() {
		return new WxBean();
	}
}
