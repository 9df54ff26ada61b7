/*
 * A chosen date held as year, mouth and day strings, with setters only. It is Serializable, so it
 * can travel in an Intent or a Bundle.
 */
package com.telvanor.bean;

import java.io.Serializable;

/**
 * 选中的日期
 */
public class CalendarBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String year;
	private String mouth;
	private String day;

	public void setYear(String year) {
		this.year = year;
	}

	public void setMouth(String mouth) {
		this.mouth = mouth;
	}

	public void setDay(String day) {
		this.day = day;
	}
}
