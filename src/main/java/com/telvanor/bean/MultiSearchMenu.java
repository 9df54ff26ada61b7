/*
 * The middle level of the filter tree: a title and its SecondMenu entries, which stay empty until
 * set.
 */
package com.telvanor.bean;

public class MultiSearchMenu {

	private String title;
	private SecondMenu[] menu = new SecondMenu[0];

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public SecondMenu[] getMenu() {
		return menu;
	}

	public void setMenu(SecondMenu[] menu) {
		this.menu = menu;
	}
}
