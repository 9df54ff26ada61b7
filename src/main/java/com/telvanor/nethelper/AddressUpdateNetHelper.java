/*
 * Saves an address through the addressAdd endpoint, collecting its fields from public fields of
 * NewAddressActivity and reading the reply into an OpreateBean with the given action code. Unlike
 * the delete and list helpers, it passes a HeaderInterface to the base constructor and does not
 * override initParser.
 */
package com.telvanor.nethelper;

import com.telvanor.R;
import com.telvanor.activity.NewAddressActivity;
import com.telvanor.base.BaseNetHelper;
import com.telvanor.bean.OpreateBean;
import com.telvanor.common.Constant;
import com.yeku.android.net.HeaderInterface;

import java.util.HashMap;

public class AddressUpdateNetHelper extends BaseNetHelper {

	private OpreateBean model;
	private NewAddressActivity activity;
	private String action_code;

	public AddressUpdateNetHelper(HeaderInterface headerInterface,
			NewAddressActivity activity, String action_code) {
		super(headerInterface, activity);
		this.activity = activity;
		this.action_code = action_code;
	}

	@Override
	public String initServerUrl() {
		return Constant.API_URL + activity.getString(R.string.addressAdd);
	}

	@Override
	public HashMap<String, String> initParameter() {
		// Every value is read when the map is built, so the activity must fill its fields first;
		// some keys differ from the field names, with userName sent as username, telphone as tel
		// and tag as tags.
		HashMap<String, String> map_param = new HashMap<String, String>();

		map_param.put("addressId", activity.addressId);
		map_param.put("provinceId", activity.provinceId);
		map_param.put("cityId", activity.cityId);
		map_param.put("areaId", activity.areaId);
		map_param.put("address", activity.address);
		map_param.put("username", activity.userName);
		map_param.put("tel", activity.telphone);
		map_param.put("tags", activity.tag);
		map_param.put("is_default", activity.isDefault);

		return map_param;
	}

	@Override
	public Object getModel() {
		model = new OpreateBean(action_code);
		return model;
	}

}
