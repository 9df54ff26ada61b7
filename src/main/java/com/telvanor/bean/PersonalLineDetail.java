/*
 * Holds one detail item: a url, an image source, a title and a count. The count is text, not a
 * number, so callers parse it before any arithmetic.
 */
package com.telvanor.bean;

public class PersonalLineDetail {

	private String url;
	private String src;
	private String title;
	private String count;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getSrc() {
		return src;
	}

	public void setSrc(String src) {
		this.src = src;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}
}
