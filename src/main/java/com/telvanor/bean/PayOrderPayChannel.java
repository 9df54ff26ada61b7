/*
 * Holds one channel entry: a checked flag, a key, button text, an image source, a money amount and
 * a type, all strings with no defaults. Unset fields read as null.
 */
package com.telvanor.bean;

public class PayOrderPayChannel {

	/**
	 * The checked state is text rather than a boolean, so tests on it compare strings.
	 */
	private String isChecked;
	private String key;
	private String button;
	private String img;
	private String money;
	private String type;

	public String getIsChecked() {
		return isChecked;
	}

	public void setIsChecked(String isChecked) {
		this.isChecked = isChecked;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getButton() {
		return button;
	}

	public void setButton(String button) {
		this.button = button;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
