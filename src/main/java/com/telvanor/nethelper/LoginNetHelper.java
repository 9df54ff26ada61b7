/*
 * Sends a login request to Constant.API_URL plus the LoginUrl resource. The form carries the phone
 * number, the password and the registration id kept by UserHelper. Each getModel call builds a
 * fresh LoginBean tagged with the action code and stores it in model.
 */
package com.telvanor.nethelper;

import com.telvanor.R;
import com.telvanor.base.BaseActivity;
import com.telvanor.base.BaseNetHelper;
import com.telvanor.bean.LoginBean;
import com.telvanor.common.Constant;
import com.telvanor.common.UserHelper;

import java.util.HashMap;

public class LoginNetHelper extends BaseNetHelper {

	private BaseActivity activity;
	private String actionCode;
	private LoginBean model;
	private String phoneStr;
	private String passwordStr;

	public LoginNetHelper(BaseActivity activity,String actionCode, String phoneStr,
			String passwordStr) {
		super(activity);
		this.activity=activity;
		this.actionCode=actionCode;
		this.phoneStr=phoneStr;
		this.passwordStr=passwordStr;
	}

	@Override
	public String initServerUrl() {
		return Constant.API_URL+ activity.getString(R.string.LoginUrl);
	}

	@Override
	public HashMap<String, String> initParameter() {
		HashMap<String, String> hashmap = new HashMap<String, String>();
		hashmap.put("tel", phoneStr);
		hashmap.put("password", passwordStr);
		// The registration id is read when the parameters are built, not in the constructor, so
		// the value UserHelper holds at that moment is sent.
		hashmap.put("registration_id", UserHelper.getInstance(activity).getRegisterId());
		return hashmap;
	}

	@Override
	public Object initParser() {
		return null;
	}

	@Override
	public Object getModel() {
		model = new LoginBean(actionCode);
		return model;
	}

	@Override
	public String simulationData() {
		return "LoginData.json";
	}

	/**
	 * Returns false whatever file name simulationData gives.
	 */
	@Override
	public boolean useSimulationData() {
		return false;
	}

}
