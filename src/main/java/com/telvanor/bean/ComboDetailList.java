/*
 * One detail row of a DishDetailsBean: type, value, height and title, all kept as Strings through
 * getter and setter pairs, with no parsing even of height.
 */
package com.telvanor.bean;

public class ComboDetailList {

	private String type;
	private String value;
	private String height;
	private String title;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
