/*
 * Submits a registration from either LoginActivity or RegisterActivity. Each constructor sets only
 * one of the two activity fields, and the methods branch on whether registerActivity is set. The
 * URL resource, the username, the password and the validation code all come from that activity. On
 * result "0", the stored LoginBean and the response header go to its registeSuccess.
 */
package com.telvanor.nethelper;

import com.telvanor.R;
import com.telvanor.activity.LoginActivity;
import com.telvanor.activity.RegisterActivity;
import com.telvanor.base.BaseNetHelper;
import com.telvanor.bean.LoginBean;
import com.telvanor.common.Constant;
import com.yeku.android.net.HeaderInterface;

import java.util.HashMap;

/**
 * 注册
 * 
 * 
 */
public class RegisteNetHelper extends BaseNetHelper {

	private LoginBean model;
	private LoginActivity activity;
	private RegisterActivity registerActivity;

	public RegisteNetHelper(HeaderInterface headers, LoginActivity activity) {
		super(headers, activity);
		this.activity=activity;
	}

	/**
	 * 注册页RegisterActivity使用
	 */
	public RegisteNetHelper(HeaderInterface headers, RegisterActivity activity) {
		super(headers, activity);
		this.registerActivity = activity;
	}

	@Override
	public String initServerUrl() {
		// registerActivity takes precedence. Both constructors pass the headers on to
		// BaseNetHelper.
		return Constant.API_URL + (registerActivity != null ? registerActivity : activity).getString(R.string.RegisteUrl);
	}

	@Override
	public HashMap<String, String> initParameter() {
		HashMap<String, String> hashmap = new HashMap<String, String>();
		if (registerActivity != null) {
			hashmap.put("username", registerActivity.phoneNumStr);
			hashmap.put("password", registerActivity.passwordStr);
			hashmap.put("validateCode", registerActivity.userCodeStr);
			return hashmap;
		}
		hashmap.put("username", activity.phoneNumStr);
		// From LoginActivity, the password comes from passwordStr_reg.
		hashmap.put("password", activity.passwordStr_reg);
		hashmap.put("validateCode", activity.userCodeStr);
		return hashmap;
	}

	@Override
	public void requestSuccess(Object obj) {
		// super.requestSuccess is not called. model is the bean from the latest getModel call, so
		// getModel must have run first or nothing is forwarded.
		if (model != null && model.getResult() != null
				&& model.getResult().equals("0")) {
			if (registerActivity != null) {
				registerActivity.registeSuccess(model, getResponseHeader());
			} else
			activity.registeSuccess(model,getResponseHeader());
		} else if (model != null && model.getResult() != null
				&& model.getResult().equals("10000")) {
		}
	}

	@Override
	public Object initParser() {
		return null;
	}

	@Override
	public Object getModel() {
		model = new LoginBean("");
		return model;
	}

	@Override
	public String simulationData() {
		return "LoginData.json";
	}

	@Override
	public boolean useSimulationData() {
		return false;
	}

}
