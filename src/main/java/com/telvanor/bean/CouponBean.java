/*
 * A BaseBean whose action code is always the fixed string passed by its no-argument constructor;
 * its payload is a DataBean.
 */
package com.telvanor.bean;

import com.telvanor.base.BaseBean;

/**
 * 优惠券
 */
public class CouponBean extends BaseBean {

	private DataBean data;

	public CouponBean() {
		super("couponCode");
	}

	public DataBean getData() {
		return data;
	}

	public void setData(DataBean data) {
		this.data = data;
	}
}
