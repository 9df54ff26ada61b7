/*
 * Builds the request that deletes an address: the URL joins Constant.API_URL with the addressDel
 * string resource, and the only parameter is the addressId read from the NewAddressActivity. The
 * reply goes into an OpreateBean tagged with the action code given at construction.
 */
package com.telvanor.nethelper;

import com.telvanor.R;
import com.telvanor.activity.NewAddressActivity;
import com.telvanor.base.BaseNetHelper;
import com.telvanor.bean.OpreateBean;
import com.telvanor.common.Constant;

import java.util.HashMap;

public class AddressDelNetHelper extends BaseNetHelper {

	private OpreateBean model;
	private NewAddressActivity activity;
	private String action_code;

	public AddressDelNetHelper(NewAddressActivity activity, String action_code) {
		super(activity);
		this.activity = activity;
		this.action_code = action_code;
	}

	@Override
	public String initServerUrl() {
		return Constant.API_URL + activity.getString(R.string.addressDel);
	}

	@Override
	public HashMap<String, String> initParameter() {
		HashMap<String, String> map_param = new HashMap<String, String>();

		// Read when initParameter runs, not at construction, so the activity must set addressId
		// first.
		map_param.put("addressId", activity.addressId);

		return map_param;
	}

	@Override
	public Object initParser() {
		return null;
	}

	@Override
	public Object getModel() {
		// A new bean is made on each call, replacing the previous model.
		model = new OpreateBean(action_code);
		return model;
	}

}
