/*
 * Holds a value, a title and a money amount, all as text; money is not a number here, so any
 * arithmetic needs parsing by the caller.
 */
package com.telvanor.bean;

public class PayOrderNeedMoney {

	private String value;
	private String title;
	private String money;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}
}
