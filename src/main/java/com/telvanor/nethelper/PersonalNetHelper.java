/*
 * Fetches personal details from the personalDetail endpoint with a single "more" parameter and
 * models the reply as a PersonalBean tagged "personal". It asks for the dialog to be shown. The
 * fragment is passed only to the base constructor.
 */
package com.telvanor.nethelper;

import com.telvanor.R;
import com.telvanor.base.BaseActivity;
import com.telvanor.base.BaseNetHelper;
import com.telvanor.bean.PersonalBean;
import com.telvanor.common.Constant;
import com.telvanor.fragment.BaseFragment;

import java.util.HashMap;

/**
 * 更多页面请求
 * 
 * 
 */
public class PersonalNetHelper extends BaseNetHelper {

	private BaseActivity activity;
	private String more;

	public PersonalNetHelper(BaseActivity activity, BaseFragment fragment,
			String more) {
		super(activity, fragment);
		this.activity = activity;
		this.more = more;
	}

	@Override
	public String initServerUrl() {
		return Constant.API_URL
				+ activity.getResources().getString(R.string.personalDetail);
	}

	@Override
	public HashMap<String, String> initParameter() {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("more", more);
		return hashMap;
	}

	@Override
	public Object getModel() {
		return new PersonalBean("personal");
	}

	/**
	 * Returns true, unlike the search, navigation-bar and order-check helpers, which return false.
	 */
	@Override
	public boolean isShowDialog() {
		return true;
	}
}
