/*
 * Resets a password through the memberUpdate endpoint, sending the new password, the phone number
 * and the validation code. getModel keeps the created BaseBean in model. After the base handling,
 * requestSuccess passes that bean and the response header to the activity when the result is "0".
 */
package com.telvanor.nethelper;

import com.telvanor.R;
import com.telvanor.activity.ResetPasswordActivity;
import com.telvanor.base.BaseBean;
import com.telvanor.base.BaseNetHelper;
import com.telvanor.common.Constant;
import com.yeku.android.net.HeaderInterface;

import java.util.HashMap;

/**
 * 重置密码
 * 
 * 
 */
public class ResetPasswordNetHelper extends BaseNetHelper {

	private BaseBean model;
	private ResetPasswordActivity activity;
	private String newPassword;
	private String phoneNum;
	private String codeStr;

	/**
	 * The arguments come in the order headers, newPassword, phoneNum, activity, codeStr. The three
	 * Strings are not adjacent, so keep this order when calling.
	 */
	public ResetPasswordNetHelper(HeaderInterface headers,
			String newPassword,String phoneNum,
			ResetPasswordActivity activity,String codeStr) {
		super(headers, activity);
		this.activity=activity;
		this.newPassword=newPassword;
		this.phoneNum=phoneNum;
		this.codeStr=codeStr;
	}

	@Override
	public String initServerUrl() {
		return Constant.API_URL + activity.getResources().getString(R.string.memberUpdate);
	}

	@Override
	public HashMap<String, String> initParameter() {
		HashMap<String, String> hashmap = new HashMap<String, String>();
		hashmap.put("password", newPassword);
		hashmap.put("tel", phoneNum);
		hashmap.put("validateCode", codeStr);
		return hashmap;
	}

	@Override
	public void requestSuccess(Object obj) {
		// The base handling runs first, then the activity callback. Any other result, or a null
		// model, skips the callback.
		super.requestSuccess(obj);
		
		if (model != null && model.getResult() != null
				&& model.getResult().equals("0")) {
			activity.resetPasswordSuccess(model,getResponseHeader());
		}
	}

	@Override
	public Object initParser() {
		return null;
	}

	@Override
	public Object getModel() {
		model = new BaseBean();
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
