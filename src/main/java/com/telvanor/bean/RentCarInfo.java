/*
 * Plain holder for one car rental's take and return times, total use time, rent price and
 * insurance price.
 */
package com.telvanor.bean;

public class RentCarInfo {
	/**
	 * All five values are strings, so times and prices reach callers unparsed, and each starts
	 * null until set.
	 */
	private String takeCarTime;
	private String returnCarTime;
	/**
	 * Stored separately from the two times; nothing here derives it from them.
	 */
	private String useTotalTime;
	private String rentPrice;
	private String insurancePrice;
	
	public String getTakeCarTime() {
		return takeCarTime;
	}
	public void setTakeCarTime(String takeCarTime) {
		this.takeCarTime = takeCarTime;
	}
	public String getReturnCarTime() {
		return returnCarTime;
	}
	public void setReturnCarTime(String returnCarTime) {
		this.returnCarTime = returnCarTime;
	}
	public String getUseTotalTime() {
		return useTotalTime;
	}
	public void setUseTotalTime(String useTotalTime) {
		this.useTotalTime = useTotalTime;
	}
	public String getRentPrice() {
		return rentPrice;
	}
	public void setRentPrice(String rentPrice) {
		this.rentPrice = rentPrice;
	}
	public String getInsurancePrice() {
		return insurancePrice;
	}
	public void setInsurancePrice(String insurancePrice) {
		this.insurancePrice = insurancePrice;
	}
}
