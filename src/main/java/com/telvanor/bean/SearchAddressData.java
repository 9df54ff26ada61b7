/*
 * Holds one result as a title and an address, both strings stored as given.
 */
package com.telvanor.bean;

public class SearchAddressData {

	private String title;
	private String address;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
