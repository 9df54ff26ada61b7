/*
 * One row of order details: title, value and url Strings plus the img and bimg arrays.
 */
package com.telvanor.bean;

public class OrderDetailsListItemBean {

	private String title;
	private String value;
	private String url;
	/**
	 * img and bimg start empty and are independent of each other; nothing keeps their lengths
	 * equal, so code that pairs them by index must check each one's bounds.
	 */
	private String[] img = new String[0];
	private String[] bimg = new String[0];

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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String[] getImg() {
		return img;
	}

	public void setImg(String[] img) {
		this.img = img;
	}

	public String[] getBimg() {
		return bimg;
	}

	public void setBimg(String[] bimg) {
		this.bimg = bimg;
	}
}
