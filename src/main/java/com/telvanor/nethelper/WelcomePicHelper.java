/*
 * Fetches the start-page picture: an empty parameter map goes to the startPage path, and a
 * non-null reply whose result is "0" is passed to the host's getLoadPic. isShowDialog returns
 * false, and useSimulationData is on with WelcomeImg.json.
 */
package com.telvanor.nethelper;

import android.app.Activity;

import com.telvanor.R;
import com.telvanor.activity.WelcomeActivity;
import com.telvanor.base.BaseNetHelper;
import com.telvanor.bean.WelLoadPic;
import com.telvanor.common.Constant;
import com.yeku.android.net.HeaderInterface;

import java.util.HashMap;

public class WelcomePicHelper extends BaseNetHelper {

	private WelcomeActivity activity;

	private WelLoadPic bean;

	public WelcomePicHelper(HeaderInterface headers, Activity activity) {
		super(activity);
		// The cast throws ClassCastException unless the activity is a WelcomeActivity.
		this.activity = (WelcomeActivity) activity;

	}

	@Override
	public String initServerUrl() {
		return Constant.API_URL + activity.getString(R.string.startPage);
	}

	@Override
	public HashMap<String, String> initParameter() {
		return new HashMap<String, String>();
	}

	@Override
	public void requestSuccess(Object obj) {
		super.requestSuccess(obj);
		bean = (WelLoadPic) obj;
		if (bean != null) {
			// A null result or any value other than "0" leaves the activity untouched; calling
			// equals on the literal avoids a NullPointerException.
			if ("0".equals(bean.getResult())) {
				activity.getLoadPic(bean);
			}

		}

	}

	@Override
	public Object initParser() {
		return null;
	}

	@Override
	public Object getModel() {
		bean = new WelLoadPic();
		return bean;
	}

	@Override
	public boolean isShowDialog() {
		return false;
	}

	@Override
	public boolean useSimulationData() {
		return true;
	}

	@Override
	public String simulationData() {
		return "WelcomeImg.json";
	}

}
