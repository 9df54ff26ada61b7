/*
 * One step of an order flow with title, type and img Strings, made Serializable so a step can be
 * written out whole.
 */
package com.telvanor.bean;

import java.io.Serializable;

public class MakeOrderOrderStep implements Serializable {

	/**
	 * A fixed value, so changing the class does not by itself stop older serialized steps from
	 * being read, as long as the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String title;
	private String type;
	private String img;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}
}
