/*
 * One coupon: a TicketCodeItemBean that adds couponId and couponState, both plain Strings with a
 * getter and setter.
 */
package com.telvanor.bean;

/**
 * 一张优惠券
 */
public class CouponListBean extends TicketCodeItemBean {

	/**
	 * couponMoney, couponName and couponDedline come from TicketCodeItemBean.
	 */
	private String couponId;
	/**
	 * couponState is free text; no allowed values are checked here.
	 */
	private String couponState;

	public String getCouponId() {
		return couponId;
	}

	public void setCouponId(String couponId) {
		this.couponId = couponId;
	}

	public String getCouponState() {
		return couponState;
	}

	public void setCouponState(String couponState) {
		this.couponState = couponState;
	}
}
