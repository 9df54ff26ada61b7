/*
 * Network helper for the about page: it builds the request url from Constant.API_URL plus a string
 * resource, sends no parameters, and parses the reply into an AboutBean with action code "about".
 * It keeps the AboutActivity both for BaseNetHelper and for reading resources.
 */
package com.telvanor.nethelper;

import com.telvanor.R;
import com.telvanor.activity.AboutActivity;
import com.telvanor.base.BaseNetHelper;
import com.telvanor.bean.AboutBean;
import com.telvanor.common.Constant;
import com.yeku.android.net.HeaderInterface;

import java.util.HashMap;

/**
 * 关于页面：获取Android和iOS的下载二维码
 */
public class QrCodeNetHelper extends BaseNetHelper {

	private AboutActivity activity;

	public QrCodeNetHelper(HeaderInterface headerInterface, AboutActivity activity) {
		super(headerInterface, activity);
		// Kept in a field because initServerUrl needs the activity's resources.
		this.activity = activity;
	}

	@Override
	public String initServerUrl() {
		// The path comes from the qrCode string resource appended to the base url.
		return Constant.API_URL + activity.getString(R.string.qrCode);
	}

	@Override
	public HashMap<String, String> initParameter() {
		// A new empty map on each call, so the request carries no parameters.
		return new HashMap<String, String>();
	}

	@Override
	public Object getModel() {
		// A fresh model per call, so parsed results never share state.
		return new AboutBean("about");
	}

}
