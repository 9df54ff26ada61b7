/*
 * Plain holder of four payment amounts as strings: a discount price, a balance payment and two
 * deposit values, with no checks or defaults.
 */
package com.telvanor.bean;

public class PayTypeInfo {
	/**
	 * Null until set; the getters and setters store and return values exactly as given.
	 */
	private String discontPrice;
	
	private String balancePayment;   //余额支付
	private String depositPayment;  //待支付押金
	private String depositRefund;   //待返还押金
	
	public String getDiscontPrice() {
		return discontPrice;
	}
	public void setDiscontPrice(String discontPrice) {
		this.discontPrice = discontPrice;
	}
	public String getBalancePayment() {
		return balancePayment;
	}
	public void setBalancePayment(String balancePayment) {
		this.balancePayment = balancePayment;
	}
	public String getDepositPayment() {
		return depositPayment;
	}
	public void setDepositPayment(String depositPayment) {
		this.depositPayment = depositPayment;
	}
	public String getDepositRefund() {
		return depositRefund;
	}
	public void setDepositRefund(String depositRefund) {
		this.depositRefund = depositRefund;
	}
}
