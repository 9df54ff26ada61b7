/*
 * Builds the list request for the index page. The URL joins the apiurl and indexPage string
 * resources, the parameters are read from IndexActivity, and the model is an IndexListBean, tagged
 * with actionCode when one is given. Both constructors cast to IndexActivity, so any other
 * activity throws ClassCastException.
 */
package com.telvanor.nethelper;

import android.app.Activity;

import com.telvanor.R;
import com.telvanor.activity.IndexActivity;
import com.telvanor.base.BaseNetHelper;
import com.telvanor.bean.IndexListBean;

import java.util.HashMap;

public class IndexListNetHelper extends BaseNetHelper {

	private IndexActivity activity;
	private String actionCode;
	
	public IndexListNetHelper(Activity activity,String actionCode) {
		super(activity);
		this.activity = (IndexActivity) activity;
		this.actionCode = actionCode;
	}
	public IndexListNetHelper(Activity activity) {
		super(activity);
		this.activity = (IndexActivity) activity;
		
	}
	@Override
	public String initServerUrl() {
		return activity.getString(R.string.apiurl)+activity.getString(R.string.indexPage);
	}

	@Override
	public HashMap<String, String> initParameter() {
        HashMap<String,String>hashMap = new HashMap<String,String>();
        // Values are read each time initParameter runs, so they follow the activity's current
        // paging. pageNum is converted to text, for example 3 becomes "3".
        hashMap.put("pageSize", activity.pageSize);
		hashMap.put("pageNum", String.valueOf(activity.pageNum));
		return hashMap;
	}

	@Override
	public Object getModel() {
		// A null actionCode (as left by the one-argument constructor) or an empty one selects the
		// no-argument bean.
		if(actionCode != null && !actionCode.equals(""))
		return new IndexListBean(this.actionCode);
		else 
			return new IndexListBean();
	}

}
