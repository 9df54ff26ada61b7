/*
 * A BaseBean that keeps the caller's parameter map by reference, so later changes to that map show
 * through getParamMap; there is no setter.
 */
package com.telvanor.bean;

import com.telvanor.base.BaseBean;

import java.util.HashMap;

public class OrderCheckBean extends BaseBean {

	/**
	 * chefId and paramMap come from the request, not from the server.
	 */
	public String chefId;
	private HashMap<String, String> paramMap;

	public OrderCheckBean(String actionCode, HashMap<String, String> paramMap) {
		super(actionCode);
		this.paramMap = paramMap;
	}

	public HashMap<String, String> getParamMap() {
		return paramMap;
	}
}
