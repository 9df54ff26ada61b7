/*
 * Builds the share request: type and id are sent under those keys to the share path under
 * Constant.API_URL, and a fresh ShareBean models the reply; unlike the callback helper,
 * isShowDialog returns true.
 */
package com.telvanor.nethelper;

import com.telvanor.R;
import com.telvanor.base.BaseActivity;
import com.telvanor.base.BaseNetHelper;
import com.telvanor.bean.ShareBean;
import com.telvanor.common.Constant;

import java.util.HashMap;

public class ShareNetHelper extends BaseNetHelper {

	private String typeParam;
	private String idParam;

	public ShareNetHelper(BaseActivity activity, String type, String id) {
		super(activity);
		this.typeParam = type;
		this.idParam = id;
	}

	@Override
	public String initServerUrl() {
		// Reads the activity field inherited from BaseNetHelper, since this class keeps no copy of
		// its own.
		return Constant.API_URL + activity.getResources().getString(R.string.share);
	}

	@Override
	public HashMap<String, String> initParameter() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", typeParam);
		map.put("id", idParam);
		return map;
	}

	@Override
	public Object getModel() {
		return new ShareBean();
	}

	@Override
	public boolean isShowDialog() {
		return true;
	}

}
