/*
 * Redeems a coupon: the couponAdd path under Constant.API_URL receives the host TicketActivity's
 * couponKey, and the reply goes into a TicketCodeBean built with the constructor's action_code.
 */
package com.telvanor.nethelper;

import com.telvanor.R;
import com.telvanor.activity.TicketActivity;
import com.telvanor.base.BaseNetHelper;
import com.telvanor.bean.TicketCodeBean;
import com.telvanor.common.Constant;

import java.util.HashMap;

public class TicketCodeNetHelper extends BaseNetHelper {

	private TicketActivity activity;

	private String action_code;

	public TicketCodeNetHelper(TicketActivity activity, String action_code) {
		super(activity);
		this.activity = activity;
		this.action_code = action_code;
	}

	@Override
	public String initServerUrl() {
		return Constant.API_URL + activity.getString(R.string.couponAdd);
	}

	@Override
	public HashMap<String, String> initParameter() {
		HashMap<String, String> map = new HashMap<String, String>();
		// couponKey is read when initParameter runs, not at construction, so the host must set it
		// before then.
		map.put("couponKey", activity.couponKey);
		return map;
	}

	@Override
	public Object getModel() {
		return new TicketCodeBean(action_code);
	}

}
