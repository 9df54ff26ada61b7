/*
 * A name, src and url triple nested in CommentList; the class only stores the three Strings
 * through getter and setter pairs.
 */
package com.telvanor.bean;

public class ChefInformation {

	private String name;
	private String src;
	private String url;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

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
}
