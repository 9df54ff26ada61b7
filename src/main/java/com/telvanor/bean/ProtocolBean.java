/*
 * Groups three TipBean values and one insurance string for rental protocols; every field starts
 * null and is set and read through plain accessors.
 */
package com.telvanor.bean;

public class ProtocolBean {
	private TipBean rentPriceProtocol;
	private TipBean payRentPriceProtocol;
	private TipBean payRentRulesProtocol;
	/**
	 * A plain string, unlike the three TipBean fields above, so it carries no TipBean structure.
	 */
	private String insuranceProtocol;
	
	/**
	 * Getters return the stored reference, not a copy.
	 */
	public TipBean getRentPriceProtocol() {
		return rentPriceProtocol;
	}
	public void setRentPriceProtocol(TipBean rentPriceProtocol) {
		this.rentPriceProtocol = rentPriceProtocol;
	}
	public TipBean getPayRentPriceProtocol() {
		return payRentPriceProtocol;
	}
	public void setPayRentPriceProtocol(TipBean payRentPriceProtocol) {
		this.payRentPriceProtocol = payRentPriceProtocol;
	}
	public TipBean getPayRentRulesProtocol() {
		return payRentRulesProtocol;
	}
	public void setPayRentRulesProtocol(TipBean payRentRulesProtocol) {
		this.payRentRulesProtocol = payRentRulesProtocol;
	}
	public String getInsuranceProtocol() {
		return insuranceProtocol;
	}
	public void setInsuranceProtocol(String insuranceProtocol) {
		this.insuranceProtocol = insuranceProtocol;
	}
	
}
