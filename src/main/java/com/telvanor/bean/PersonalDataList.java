/*
 * Holds one entry of an image source, a background, a title with its value, and a url. All five
 * are strings stored as given, with no defaults, so any field never set reads as null.
 */
package com.telvanor.bean;

public class PersonalDataList {

	private String src;
	private String background;
	private String title;
	private String value;
	private String url;

	public String getSrc() {
		return src;
	}

	public void setSrc(String src) {
		this.src = src;
	}

	public String getBackground() {
		return background;
	}

	public void setBackground(String background) {
		this.background = background;
	}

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
}
