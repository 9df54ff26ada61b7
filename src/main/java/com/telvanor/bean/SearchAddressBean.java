/*
 * Wraps an array of address results; it starts empty, so a bean with no results reads as
 * zero-length.
 */
package com.telvanor.bean;

public class SearchAddressBean {

	private SearchAddressData[] data = new SearchAddressData[0];

	public SearchAddressData[] getData() {
		return data;
	}

	public void setData(SearchAddressData[] data) {
		this.data = data;
	}
}
