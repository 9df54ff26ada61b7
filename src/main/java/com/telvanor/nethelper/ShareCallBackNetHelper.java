/*
 * Builds the share-callback request: the URL joins Constant.API_URL with the shareCallBack string
 * resource, the type and order id given to the constructor become the parameters, and a BaseBean
 * tagged "shareCallBack" models the reply. isShowDialog returns false for this request.
 */
package com.telvanor.nethelper;

import com.telvanor.R;
import com.telvanor.base.BaseActivity;
import com.telvanor.base.BaseBean;
import com.telvanor.base.BaseNetHelper;
import com.telvanor.common.Constant;

import java.util.HashMap;

public class ShareCallBackNetHelper extends BaseNetHelper {

	private BaseActivity activity;
	private String type;
	private String orderId;

	public ShareCallBackNetHelper(BaseActivity activity, String type, String orderId) {
		super(activity);
		this.activity = activity;
		this.type = type;
		this.orderId = orderId;
	}

	@Override
	public String initServerUrl() {
		// The resource lookup goes through the stored activity, so it must be non-null by the time
		// the URL is built.
		return Constant.API_URL + activity.getResources().getString(R.string.shareCallBack);
	}

	@Override
	public HashMap<String, String> initParameter() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", type);
		map.put("id", orderId);
		return map;
	}

	@Override
	public Object getModel() {
		return new BaseBean("shareCallBack");
	}

	@Override
	public boolean isShowDialog() {
		return false;
	}

}
