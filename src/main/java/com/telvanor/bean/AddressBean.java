/*
 * Holds a name and an id, and offers only setters.
 */
package com.telvanor.bean;

/**
 * 省市区数据库中的一行
 */
public class AddressBean {

	private String name;
	private String id;

	public void setName(String name) {
		this.name = name;
	}

	public void setId(String id) {
		this.id = id;
	}
}
