/*
 * Holds three rent amounts as text: needed, already paid and remaining. The remaining amount is
 * stored as set and is never derived here from the other two.
 */
package com.telvanor.bean;

public class DepositInfo {
	private String needPayRentPrice;
	private String hasPayRentPrice;
	private String leftPayRentPrice;

	public String getNeedPayRentPrice() {
		return needPayRentPrice;
	}

	public void setNeedPayRentPrice(String needPayRentPrice) {
		this.needPayRentPrice = needPayRentPrice;
	}

	public String getHasPayRentPrice() {
		return hasPayRentPrice;
	}

	public void setHasPayRentPrice(String hasPayRentPrice) {
		this.hasPayRentPrice = hasPayRentPrice;
	}

	public String getLeftPayRentPrice() {
		return leftPayRentPrice;
	}

	public void setLeftPayRentPrice(String leftPayRentPrice) {
		this.leftPayRentPrice = leftPayRentPrice;
	}

}
