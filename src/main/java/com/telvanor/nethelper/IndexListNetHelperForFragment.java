/*
 * Builds the home-list request for IndexFragment. The URL is Constant.API_URL plus the indexPage
 * string resource, and the paging values are read from the fragment's pageSize and pageNum each
 * time initParameter runs. getModel chooses an IndexListBean constructor according to whether an
 * action code was given.
 */
package com.telvanor.nethelper;

import android.app.Activity;

import com.telvanor.R;
import com.telvanor.activity.MainActivity;
import com.telvanor.base.BaseActivity;
import com.telvanor.base.BaseNetHelper;
import com.telvanor.bean.IndexListBean;
import com.telvanor.common.Constant;
import com.telvanor.fragment.IndexFragment;

import java.util.HashMap;

/**
 * 首页网络请求
 * 
 * 
 */
public class IndexListNetHelperForFragment extends BaseNetHelper {

	/** 操作码 */
	private String actionCode;

	private BaseActivity activity;
	private IndexFragment fragment;

	/**
	 * The activity must be a MainActivity, or the cast throws ClassCastException.
	 */
	public IndexListNetHelperForFragment(Activity activity,
			IndexFragment fragment, String action_code) {
		super(activity, fragment);
		this.activity = (MainActivity) activity;
		this.actionCode = action_code;
		this.fragment = fragment;
		isSaveXmlOrJson = false;
	}

	@Override
	public String initServerUrl() {
		return Constant.API_URL + activity.getString(R.string.indexPage);
	}

	@Override
	public HashMap<String, String> initParameter() {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("pageSize", fragment.pageSize);
		// pageNum is turned into text by concatenation, so 2 becomes "2". pageSize is put in as it
		// is.
		hashMap.put("pageNum", fragment.pageNum + "");
		return hashMap;
	}

	@Override
	public Object getModel() {
		IndexListBean indexListBean = null;
		// A null or empty action code uses the no-argument bean. Any other code is passed to the
		// bean constructor.
		if (actionCode == null || actionCode.equals("")) {
			indexListBean = new IndexListBean();
		} else {
			indexListBean = new IndexListBean(actionCode);
		}
		return indexListBean;
	}

}
