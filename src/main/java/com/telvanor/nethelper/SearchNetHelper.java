/*
 * Runs a search against the search endpoint, sending the type, multiSearch and action values given
 * to the constructor. The reply is modelled as a SearchBean tagged with the action code, and no
 * dialog is requested.
 */
package com.telvanor.nethelper;

import com.telvanor.R;
import com.telvanor.base.BaseActivity;
import com.telvanor.base.BaseNetHelper;
import com.telvanor.bean.SearchBean;
import com.telvanor.common.Constant;

import java.util.HashMap;

/**
 * 搜索
 * 
 * 
 */
public class SearchNetHelper extends BaseNetHelper {
	private BaseActivity activity;
	private String type;
	private String multiSearch;
	private String action;
	private String actionCode;
	/**
	 * 
	 * @param activity
	 * @param actionCode
	 * @param type  搜索类型
	 * @param multiSearch  搜索内容
	 * @param action
	 */
	public SearchNetHelper(BaseActivity activity,String actionCode, String type,String multiSearch,String action) {
		super(activity);
		this.activity=activity;
		this.actionCode=actionCode;
		this.type=type;
		this.multiSearch=multiSearch;
		this.action=action;
	}

	@Override
	public String initServerUrl() {
		return Constant.API_URL
				+ activity.getResources().getString(R.string.search);
	}

	@Override
	public HashMap<String, String> initParameter() {
		// Only these three values are sent. actionCode serves only as the bean tag, and null
		// values are put into the map as they are.
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("type", type);
		hashMap.put("multiSearch", multiSearch);
		hashMap.put("action", action);
		return hashMap;
	}

	@Override
	public Object getModel() {
		return new SearchBean(actionCode);
	}
	
	public boolean isShowDialog() {
		return false;
	}

}
