/*
 * Requests the other-person order list from Constant.API_URL plus the otherList resource. The
 * parameters are the hashMap held by MakeOrderGiftActivity, and each model is a new OtherListBean.
 */
package com.telvanor.nethelper;

import android.app.Activity;

import com.telvanor.R;
import com.telvanor.activity.MakeOrderGiftActivity;
import com.telvanor.base.BaseNetHelper;
import com.telvanor.bean.OtherListBean;
import com.telvanor.common.Constant;

import java.util.HashMap;

/**
 * 他人下单网络请求
 * 
 * 
 */
public class MakeOrderGiftNetHelper extends BaseNetHelper {

	private MakeOrderGiftActivity activity;

	/**
	 * Only a MakeOrderGiftActivity may be passed, or the cast throws.
	 */
	public MakeOrderGiftNetHelper(Activity activity) {
		super(activity);
		this.activity = (MakeOrderGiftActivity) activity;
	}

	@Override
	public String initServerUrl() {
		return Constant.API_URL
				+ activity.getResources().getString(R.string.otherList);
	}

	@Override
	public HashMap<String, String> initParameter() {
		// Returns the activity's own map instance, so it must be filled before the parameters are
		// read.
		return activity.hashMap;
	}

	@Override
	public Object getModel() {
		return new OtherListBean();
	}

}
