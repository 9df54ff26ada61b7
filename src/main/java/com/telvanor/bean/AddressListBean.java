/*
 * Address list response: data carries a location string and the list of AddressListItemBean rows.
 */
package com.telvanor.bean;

import com.telvanor.base.BaseBean;

/**
 * 地址列表
 */
public class AddressListBean extends BaseBean {

	private Data data;

	public AddressListBean(String actionCode) {
		super(actionCode);
	}

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public class Data {

		private String location;
		/**
		 * Starts as an empty array, so callers get zero rows instead of null until a list is set.
		 */
		private AddressListItemBean[] list = new AddressListItemBean[0];

		public String getLocation() {
			return location;
		}

		public void setLocation(String location) {
			this.location = location;
		}

		public AddressListItemBean[] getList() {
			return list;
		}

		public void setList(AddressListItemBean[] list) {
			this.list = list;
		}
	}
}
