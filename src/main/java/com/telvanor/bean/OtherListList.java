/*
 * Holds a titled list made of groups plus a choice string. The group array starts empty, so
 * getGroup returns a zero-length array rather than null until setGroup replaces it.
 */
package com.telvanor.bean;

public class OtherListList {

	private String title;
	private OtherListGroup[] group = new OtherListGroup[0];
	private String choice;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public OtherListGroup[] getGroup() {
		return group;
	}

	public void setGroup(OtherListGroup[] group) {
		this.group = group;
	}

	public String getChoice() {
		return choice;
	}

	public void setChoice(String choice) {
		this.choice = choice;
	}
}
