/*
 * Holds one coupon's status, amount, name and deadline as strings, with plain accessors.
 */
package com.telvanor.bean;

/**
 * 订单, 一个优惠卷
 */
public class TicketCodeItemBean {

	/**
	 * Each field starts as an empty string instead of null, though a setter can still store null.
	 */
	private String couponStatus = "";
	private String couponMoney = "";
	private String couponName = "";
	private String couponDedline = "";

	public void setCouponStatus(String couponStatus) {
		this.couponStatus = couponStatus;
	}

	public String getCouponStatus() {
		return couponStatus;
	}

	public void setCouponMoney(String couponMoney) {
		this.couponMoney = couponMoney;
	}

	public String getCouponMoney() {
		return couponMoney;
	}

	public void setCouponName(String couponName) {
		this.couponName = couponName;
	}

	public String getCouponName() {
		return couponName;
	}

	public void setCouponDedline(String couponDedline) {
		this.couponDedline = couponDedline;
	}

	public String getCouponDedline() {
		return couponDedline;
	}
}
