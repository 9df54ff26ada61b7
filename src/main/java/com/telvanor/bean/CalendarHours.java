/*
 * One hour slot inside a CalendarCow, with its own time text and its own checked and disabled
 * flags held as Strings; it has only getter and setter pairs and no logic.
 */
package com.telvanor.bean;

public class CalendarHours {

	private String time;
	private String h;
	private String checked;
	private String disabled;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getH() {
		return h;
	}

	public void setH(String h) {
		this.h = h;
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
}
