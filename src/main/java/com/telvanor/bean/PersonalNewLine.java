/*
 * Holds one line with a value, a title and a url, plus an array of detail items under it. The
 * detail array starts empty, so iterating it is safe to start with.
 */
package com.telvanor.bean;

public class PersonalNewLine {

	private String value;
	private String title;
	private String url;
	/**
	 * Zero-length until setDetail runs; a line with no details simply yields no items.
	 */
	private PersonalLineDetail[] detail = new PersonalLineDetail[0];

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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public PersonalLineDetail[] getDetail() {
		return detail;
	}

	public void setDetail(PersonalLineDetail[] detail) {
		this.detail = detail;
	}
}
