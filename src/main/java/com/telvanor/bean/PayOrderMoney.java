/*
 * Plain holder for a title, a value and a color, all strings stored as given; nothing here parses
 * or checks their format.
 */
package com.telvanor.bean;

public class PayOrderMoney {

	private String title;
	private String value;
	private String color;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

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
