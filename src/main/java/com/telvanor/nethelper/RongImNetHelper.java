/*
 * Requests IM data from the rongim endpoint with no parameter map and models the reply as a
 * CommenBean tagged "im". The activity supplies the URL resource, and both the activity and the
 * fragment go to the base constructor.
 */
package com.telvanor.nethelper;

import com.telvanor.R;
import com.telvanor.base.BaseActivity;
import com.telvanor.base.BaseNetHelper;
import com.telvanor.bean.CommenBean;
import com.telvanor.common.Constant;
import com.telvanor.fragment.BaseFragment;

import java.util.HashMap;

/**
 * 融云IM
 * 
 * 
 */
public class RongImNetHelper extends BaseNetHelper {

	private BaseActivity activity;
	private BaseFragment fragment;

	public RongImNetHelper(BaseActivity activity, BaseFragment fragment) {
		super(activity, fragment);
		this.activity = activity;
		this.fragment = fragment;
	}

	@Override
	public String initServerUrl() {
		return Constant.API_URL
				+ activity.getResources().getString(R.string.rongim);
	}

	@Override
	public HashMap<String, String> initParameter() {
		return null;
	}

	@Override
	public Object getModel() {
		return new CommenBean("im");
	}

}
