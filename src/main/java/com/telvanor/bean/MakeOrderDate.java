/*
 * Pairs a date value string with an array of MakeOrderHours entries that starts empty. The setter
 * stores the given array itself, without copying it.
 */
package com.telvanor.bean;

public class MakeOrderDate {
	private String value;

	private MakeOrderHours[] hours = new MakeOrderHours[0];

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public MakeOrderHours[] getHours() {
		return hours;
	}

	public void setHours(MakeOrderHours[] hours) {
		this.hours = hours;
	}

}
