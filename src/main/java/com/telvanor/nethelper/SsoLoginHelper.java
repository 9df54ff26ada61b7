/*
 * Sends a sign-in request for an outside provider: provider, uid and accessToken from the
 * constructor go to the omniauth path under Constant.API_URL, and a BaseBean tagged "omni" models
 * the reply. Only a LoginActivity can host it.
 */
package com.telvanor.nethelper;

import com.telvanor.R;
import com.telvanor.activity.LoginActivity;
import com.telvanor.base.BaseBean;
import com.telvanor.base.BaseNetHelper;
import com.telvanor.common.Constant;

import java.util.HashMap;

public class SsoLoginHelper extends BaseNetHelper {

	private LoginActivity activity;

	private String uid;

	private String accessToken;

	private String provider;

	/**
	 * Takes provider before uid and token; all three are Strings, so a call with swapped arguments
	 * still compiles.
	 */
	public SsoLoginHelper(LoginActivity activity, String provider, String uid, String accessToken) {
		super(activity);
		this.activity = activity;
		this.uid = uid;
		this.accessToken = accessToken;
		this.provider = provider;
	}

	@Override
	public String initServerUrl() {
		return Constant.API_URL + activity.getResources().getString(R.string.omniauth);
	}

	@Override
	public HashMap<String, String> initParameter() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("provider", provider);
		map.put("uid", uid);
		map.put("accessToken", accessToken);
		return map;
	}

	@Override
	public Object getModel() {
		return new BaseBean("omni");
	}

}
