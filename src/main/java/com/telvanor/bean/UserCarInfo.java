/*
 * Pairs a start time string with a TakeCarInfo object; both start null and are read and written
 * through plain accessors.
 */
package com.telvanor.bean;

public class UserCarInfo {
	private String userCarStartTime; //用车时间
	private TakeCarInfo takeCarInfo;
	public String getUserCarStartTime() {
		return userCarStartTime;
	}
	public void setUserCarStartTime(String userCarStartTime) {
		this.userCarStartTime = userCarStartTime;
	}
	public TakeCarInfo getTakeCarInfo() {
		return takeCarInfo;
	}
	public void setTakeCarInfo(TakeCarInfo takeCarInfo) {
		this.takeCarInfo = takeCarInfo;
	}
}
