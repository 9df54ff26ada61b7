/*
 * Holds one calendar day for a selection view: display strings, checked and disabled flags, and an
 * array of CalendarHours slots for that day. Every value is a plain field behind a getter and
 * setter, and nothing is computed or validated.
 */
package com.telvanor.bean;

public class CalendarCow {

	private String day;
	private String str;
	/**
	 * checked and disabled are Strings, not booleans, so readers compare their text; no set of
	 * allowed values is enforced here.
	 */
	private String checked;
	private String disabled;
	private String calendarTitle;
	/**
	 * Starts as an empty array so a reader can loop over getHours() without a null check; calling
	 * setHours(null) removes that guarantee.
	 */
	private CalendarHours[] hours = new CalendarHours[0];
	private String url;
	private String searchKey;
	private String time;

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public String getStr() {
		return str;
	}

	public void setStr(String str) {
		this.str = str;
	}

	public String getChecked() {
		return checked;
	}

	public void setChecked(String checked) {
		this.checked = checked;
	}

	public String getDisabled() {
		return disabled;
	}

	public void setDisabled(String disabled) {
		this.disabled = disabled;
	}

	public String getCalendarTitle() {
		return calendarTitle;
	}

	public void setCalendarTitle(String calendarTitle) {
		this.calendarTitle = calendarTitle;
	}

	public CalendarHours[] getHours() {
		return hours;
	}

	public void setHours(CalendarHours[] hours) {
		this.hours = hours;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getSearchKey() {
		return searchKey;
	}

	public void setSearchKey(String searchKey) {
		this.searchKey = searchKey;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
