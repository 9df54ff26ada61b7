/*
 * One saved address: contact username and tel, areaName and areaId, the address text, addressId,
 * tags and def, all stored as strings.
 */
package com.telvanor.bean;

import java.io.Serializable;

/**
 * Serializable, so a row can be placed in an Intent extra or a Bundle.
 */
public class AddressListItemBean implements Serializable {

	/**
	 * Changing the fields without changing this id can break reading back an instance that was
	 * serialized earlier.
	 */
	private static final long serialVersionUID = 1L;

	private String def;
	private String username;
	private String tel;
	private String areaName;
	private String address;
	private String addressId;
	private String areaId;
	private String tags;

	public String getDef() {
		return def;
	}

	public void setDef(String def) {
		this.def = def;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAddressId() {
		return addressId;
	}

	public void setAddressId(String addressId) {
		this.addressId = addressId;
	}

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}
}
