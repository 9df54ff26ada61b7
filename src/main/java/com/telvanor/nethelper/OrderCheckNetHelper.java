/*
 * Queries order price data from the orderInfo endpoint using a caller-supplied parameter map.
 * Three constructors set more and more state: the map only; then an action code and chef id; then
 * also an IndexAdapter. getModel tags its OrderCheckBean according to Utils.isNull(actionCode),
 * and requestSuccess sends "preCalendarForCombo" results to the adapter and the activity instead
 * of the base handler.
 */
package com.telvanor.nethelper;

import com.telvanor.R;
import com.telvanor.activity.DishDetailsActivity;
import com.telvanor.adapter.IndexAdapter;
import com.telvanor.base.BaseActivity;
import com.telvanor.base.BaseNetHelper;
import com.telvanor.bean.OrderCheckBean;
import com.telvanor.common.Constant;
import com.telvanor.common.Utils;

import java.util.HashMap;

/**
 * 下单查询价格
 * 
 * 
 */
public class OrderCheckNetHelper extends BaseNetHelper {
	private BaseActivity activity;
	private HashMap<String, String> paramMap;
	private String actionCode;
	private String chefId;
	private IndexAdapter indexAdapter;

	/**
	 * With this constructor, actionCode, chefId and indexAdapter stay null.
	 */
	public OrderCheckNetHelper(BaseActivity activity,
			HashMap<String, String> paramMap) {
		super(activity);
		this.activity = activity;
		this.paramMap = paramMap;
	}

	/**
	 * 查询价格
	 * 
	 * @param activity
	 * @param actionCode
	 * @param paramMap
	 * @param chefId
	 */
	public OrderCheckNetHelper(BaseActivity activity, String actionCode,
			HashMap<String, String> paramMap, String chefId) {
		super(activity);
		this.activity = activity;
		this.paramMap = paramMap;
		this.actionCode = actionCode;
		this.chefId = chefId;
	}

	/**
	 * 查询价格
	 * 
	 * @param activity
	 * @param actionCode
	 * @param paramMap
	 * @param chefId
	 * @param indexAdapter
	 */
	public OrderCheckNetHelper(BaseActivity activity, String actionCode,
			HashMap<String, String> paramMap, String chefId,
			IndexAdapter indexAdapter) {
		super(activity);
		this.activity = activity;
		this.paramMap = paramMap;
		this.actionCode = actionCode;
		this.chefId = chefId;
		this.indexAdapter = indexAdapter;
	}

	@Override
	public String initServerUrl() {
		return Constant.API_URL
				+ activity.getResources().getString(R.string.orderInfo);
	}

	@Override
	public HashMap<String, String> initParameter() {
		// Returns the caller's map as it is. getModel also hands this same instance to the bean.
		return this.paramMap;
	}

	@Override
	public Object getModel() {
		OrderCheckBean orderCheckBean;
		// When Utils.isNull(actionCode) returns true, the stored code becomes the bean tag and the
		// chef id is attached. Otherwise the tag is "orderCheck" and chefId is left unset.
		if (Utils.isNull(actionCode)) {
			orderCheckBean = new OrderCheckBean(actionCode, paramMap);
			orderCheckBean.chefId = chefId;
		} else
			orderCheckBean = new OrderCheckBean("orderCheck", paramMap);
		return orderCheckBean;
	}

	@Override
	public boolean isShowDialog() {
		return false;
	}

	@Override
	public void requestSuccess(Object obj) {
		// Only this code bypasses super.requestSuccess. The adapter, when present, and a
		// DishDetailsActivity host can both receive the same result object.
		if (Utils.isNull(actionCode) && actionCode.equals("preCalendarForCombo")) {

			if (indexAdapter != null) {
				indexAdapter.onPreCalendarForCombo(obj);
			}
			if (this.activity instanceof DishDetailsActivity) {
				((DishDetailsActivity) this.activity).onPreCalendarForCombo(obj);
			}
		} else {
			super.requestSuccess(obj);
		}

	}
}
