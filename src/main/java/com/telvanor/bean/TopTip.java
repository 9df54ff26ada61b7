/*
 * Holds one banner entry: an image source, a url, a close marker, a type and a key, all strings
 * stored as given and null until set.
 */
package com.telvanor.bean;

public class TopTip {

	private String src;
	private String url;
	/**
	 * Close setting kept as text, so it is compared as a string rather than read as a boolean.
	 */
	private String closeX;
	private String type;
	private String key;

	public String getSrc() {
		return src;
	}

	public void setSrc(String src) {
		this.src = src;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getCloseX() {
		return closeX;
	}

	public void setCloseX(String closeX) {
		this.closeX = closeX;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}
}
