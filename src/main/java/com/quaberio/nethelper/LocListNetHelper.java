/*
 * Fills in the BaseNetHelper hooks for the location-list request: URL, an absent parameter map and
 * a LocListBean model.
 */
package com.quaberio.nethelper;

import com.telvanor.R;
import com.quaberio.base.BaseActivity;
import com.quaberio.base.BaseNetHelper;
import com.quaberio.bean.LocListBean;
import com.quaberio.common.Constant;

import java.util.HashMap;

public class LocListNetHelper extends BaseNetHelper {
	
	private BaseActivity activity;
	
	public LocListNetHelper(BaseActivity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	public String initServerUrl() {
		// No separator is added, so the slash ending API_URL joins base and resource path.
		return Constant.API_URL + activity.getResources().getString(R.string.loclist);
	}

	@Override
	public HashMap<String, String> initParameter() {
		return null;
	}

	@Override
	public Object getModel() {
		return new LocListBean("list");
	}

}
