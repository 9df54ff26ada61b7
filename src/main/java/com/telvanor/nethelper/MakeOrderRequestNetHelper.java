/*
 * Loads the need list for MakeOrderRequestActivity from Constant.API_URL plus the needList
 * resource. It sends a single isFoodOnly parameter as given. The model is always a NeedListBean
 * tagged "load", whoever the caller is.
 */
package com.telvanor.nethelper;

import android.app.Activity;

import com.telvanor.R;
import com.telvanor.activity.MakeOrderRequestActivity;
import com.telvanor.base.BaseNetHelper;
import com.telvanor.bean.NeedListBean;
import com.telvanor.common.Constant;

import java.util.HashMap;

/**
 * 我出题下单
 * 
 * 
 */
public class MakeOrderRequestNetHelper extends BaseNetHelper {

	private MakeOrderRequestActivity activity;
	private String isFoodOnly;

	/**
	 * The cast allows only a MakeOrderRequestActivity. isFoodOnly is stored unchecked, and a null
	 * is put into the map as a null value.
	 */
	public MakeOrderRequestNetHelper(Activity activity, String isFoodOnly) {
		super(activity);
		this.activity = (MakeOrderRequestActivity) activity;
		this.isFoodOnly = isFoodOnly;
	}

	@Override
	public String initServerUrl() {
		return Constant.API_URL
				+ activity.getResources().getString(R.string.needList);
	}

	@Override
	public HashMap<String, String> initParameter() {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("isFoodOnly", isFoodOnly);
		return hashMap;
	}

	@Override
	public Object getModel() {
		return new NeedListBean("load");
	}

}
