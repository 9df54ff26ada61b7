/*
 * Wraps a single String value with a getter and setter.
 */
package com.telvanor.bean;

public class ChefListSort {

	private String value;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
