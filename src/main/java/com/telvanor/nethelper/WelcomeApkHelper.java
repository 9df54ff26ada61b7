/*
 * Checks the app version: no parameters go to the VersionCheckUrl path, the parsed WelcomeApk is
 * handed to the getBean callback on success, and a WelcomeActivity host is told when the check
 * fails. isShowDialog returns the inverse of isWel, and useSimulationData is on with Version.json
 * as the data name.
 */
package com.telvanor.nethelper;

import android.app.Activity;

import com.telvanor.R;
import com.telvanor.activity.WelcomeActivity;
import com.telvanor.base.BaseNetHelper;
import com.telvanor.bean.WelcomeApk;
import com.telvanor.common.Constant;
import com.yeku.android.net.ErrorInfo;
import com.yeku.android.net.HeaderInterface;

import java.util.HashMap;

public class WelcomeApkHelper extends BaseNetHelper {

	private Activity activity;

	private getBean callback;

	private boolean isWel;

	/**
	 * Replaced by a new WelcomeApk on each getModel call.
	 */
	private WelcomeApk bean;

	/**
	 * callback must be non-null, since requestSuccess calls it without a check.
	 */
	public WelcomeApkHelper(HeaderInterface headers, Activity activity, getBean callback, boolean isWel) {
		super(activity);
		this.activity = activity;
		this.callback = callback;
		this.isWel = isWel;

	}

	@Override
	public String initServerUrl() {
		return Constant.API_URL + activity.getString(R.string.VersionCheckUrl);
	}

	@Override
	public HashMap<String, String> initParameter() {
		return new HashMap<String, String>();
	}

	/**
	 * Casts without a type check; a null obj still reaches callback.
	 */
	@Override
	public void requestSuccess(Object obj) {
		super.requestSuccess(obj);

		callback.getRequest((WelcomeApk) obj);

	}

	@Override
	public Object initParser() {
		return null;
	}

	@Override
	public Object getModel() {
		bean = new WelcomeApk();

		return bean;
	}

	@Override
	public boolean isShowDialog() {
		// Example: isWel true gives false, so the welcome-screen check runs without a dialog;
		// isWel false gives true.
		return isWel ? false : true;
	}

	/**
	 * Implemented by the caller to receive the result; getRequest runs after super.requestSuccess
	 * has returned.
	 */
	public interface getBean {
		void getRequest(WelcomeApk bean);
	}

	@Override
	public boolean useSimulationData() {
		return true;
	}

	@Override
	public String simulationData() {
		return "Version.json";
	}

	@Override
	public void requestNetDataFail(ErrorInfo error) {
		// Hosts other than WelcomeActivity get no notice of the failure from this method.
		if (activity instanceof WelcomeActivity) {
			((WelcomeActivity) activity).checkVersionFailed();
		}
	}
}
