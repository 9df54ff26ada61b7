/*
 * Holds an insurer's name and id with several prices and a rent time, all as text that starts
 * null. totalPrice is stored as set: nothing here derives it from insurancePrice, rentPrice or the
 * needPay amounts, or checks that they agree.
 */
package com.telvanor.bean;

public class InsuranceInfoBean {
	private String insuranceCompyName;
	private String insuranceCompyId;
	private String insurancePrice;
	private String needPayRentPrice;
	private String needPayRulesPrice;
	private String totalPrice;
	private String rentPrice;
	/**
	 * rentTime is plain text with no format check, so callers define and parse its form.
	 */
	private String rentTime;

	public String getInsuranceCompyName() {
		return insuranceCompyName;
	}

	public void setInsuranceCompyName(String insuranceCompyName) {
		this.insuranceCompyName = insuranceCompyName;
	}

	public String getInsuranceCompyId() {
		return insuranceCompyId;
	}

	public void setInsuranceCompyId(String insuranceCompyId) {
		this.insuranceCompyId = insuranceCompyId;
	}

	public String getInsurancePrice() {
		return insurancePrice;
	}

	public void setInsurancePrice(String insurancePrice) {
		this.insurancePrice = insurancePrice;
	}

	public String getNeedPayRentPrice() {
		return needPayRentPrice;
	}

	public void setNeedPayRentPrice(String needPayRentPrice) {
		this.needPayRentPrice = needPayRentPrice;
	}

	public String getNeedPayRulesPrice() {
		return needPayRulesPrice;
	}

	public void setNeedPayRulesPrice(String needPayRulesPrice) {
		this.needPayRulesPrice = needPayRulesPrice;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public String getRentPrice() {
		return rentPrice;
	}

	public void setRentPrice(String rentPrice) {
		this.rentPrice = rentPrice;
	}

	public String getRentTime() {
		return rentTime;
	}

	public void setRentTime(String rentTime) {
		this.rentTime = rentTime;
	}

}
