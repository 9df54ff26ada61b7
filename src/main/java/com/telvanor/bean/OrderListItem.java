/*
 * One order row: six public String fields with no accessors, plus combo_name, bigImg,
 * comboLogistics, orderDetailUrl and a StatusList array kept private behind getters and setters.
 */
package com.telvanor.bean;

public class OrderListItem {

	/**
	 * These six are read as fields.
	 */
	public String type;
	public String chefName;
	public String time;
	public String chefImg;
	public String orderMoney;
	public String orderViewId;
	/**
	 * The underscore is part of the field name and of both accessor names, getCombo_name and
	 * setCombo_name, so renaming the field means renaming both accessors.
	 */
	private String combo_name;
	private String bigImg;
	private String comboLogistics;
	private String orderDetailUrl;
	/**
	 * Starts empty so a row whose statuses are never set yields a zero-length array rather than
	 * null.
	 */
	private StatusList[] statusList = new StatusList[0];

	public String getCombo_name() {
		return combo_name;
	}

	public void setCombo_name(String combo_name) {
		this.combo_name = combo_name;
	}

	public String getBigImg() {
		return bigImg;
	}

	public void setBigImg(String bigImg) {
		this.bigImg = bigImg;
	}

	public String getComboLogistics() {
		return comboLogistics;
	}

	public void setComboLogistics(String comboLogistics) {
		this.comboLogistics = comboLogistics;
	}

	public String getOrderDetailUrl() {
		return orderDetailUrl;
	}

	public void setOrderDetailUrl(String orderDetailUrl) {
		this.orderDetailUrl = orderDetailUrl;
	}

	public StatusList[] getStatusList() {
		return statusList;
	}

	public void setStatusList(StatusList[] statusList) {
		this.statusList = statusList;
	}
}
