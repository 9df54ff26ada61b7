/*
 * Holds a title and an activation flag, both strings; activation is compared as text.
 */
package com.telvanor.bean;

public class StatusList {

	private String title;
	private String activation;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getActivation() {
		return activation;
	}

	public void setActivation(String activation) {
		this.activation = activation;
	}
}
