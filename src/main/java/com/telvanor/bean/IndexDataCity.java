/*
 * A city entry with name, id and status, all Strings; cityStatus is not checked against any set of
 * values here.
 */
package com.telvanor.bean;

public class IndexDataCity {

	private String cityName;
	private String cityId;
	private String cityStatus;

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getCityStatus() {
		return cityStatus;
	}

	public void setCityStatus(String cityStatus) {
		this.cityStatus = cityStatus;
	}
}
