/*
 * A filter group with a title, checked flag, url and a MultiSearchMenu array; each menu holds
 * SecondMenu entries, which gives a two-level menu under every group.
 */
package com.telvanor.bean;

public class MultiSearch {

	private String title;
	private String checked;
	private String url;
	private MultiSearchMenu[] menu = new MultiSearchMenu[0];

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getChecked() {
		return checked;
	}

	public void setChecked(String checked) {
		this.checked = checked;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public MultiSearchMenu[] getMenu() {
		return menu;
	}

	public void setMenu(MultiSearchMenu[] menu) {
		this.menu = menu;
	}
}
