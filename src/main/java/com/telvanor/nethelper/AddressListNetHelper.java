/*
 * Requests the address list from the addressList endpoint and reads it into an AddressListBean
 * tagged with the given action code. It builds no parameters of its own; the activity's map is
 * what gets sent.
 */
package com.telvanor.nethelper;

import com.telvanor.R;
import com.telvanor.activity.AddressListActivity;
import com.telvanor.base.BaseNetHelper;
import com.telvanor.bean.AddressListBean;
import com.telvanor.common.Constant;

import java.util.HashMap;

public class AddressListNetHelper extends BaseNetHelper {

	private AddressListBean model;
	private AddressListActivity activity;
	private String actionCode;

	public AddressListNetHelper(AddressListActivity activity, String actionCode) {
		super(activity);
		this.activity = activity;
		this.actionCode = actionCode;
	}

	@Override
	public String initServerUrl() {
		return Constant.API_URL + activity.getString(R.string.addressList);
	}

	@Override
	public HashMap<String, String> initParameter() {
		// Returned by reference, not copied, so whatever the activity has put in its map at that
		// moment is sent.
		return activity.hashMap;
	}

	@Override
	public Object initParser() {
		return null;
	}

	@Override
	public Object getModel() {
		model = new AddressListBean(actionCode);
		return model;
	}

}
