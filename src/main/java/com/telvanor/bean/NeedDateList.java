/*
 * A value and color pair of Strings, plus two public int indices that default to 0 and have no
 * getters or setters.
 */
package com.telvanor.bean;

public class NeedDateList {

	private String value;
	private String color;
	/**
	 * startIndex and endIndex are set by the adapter, not by the server.
	 */
	public int startIndex;
	public int endIndex;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}
}
