/*
 * One area: its display name and its id, both strings.
 */
package com.telvanor.bean;

public class AreaListItemBean {

	private String areaName;
	private String areaId;

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}
}
