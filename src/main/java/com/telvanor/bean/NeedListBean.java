/*
 * A BaseBean whose inner Data holds one String array, info, which starts empty and is returned by
 * reference.
 */
package com.telvanor.bean;

import com.telvanor.base.BaseBean;

public class NeedListBean extends BaseBean {

	private Data data;

	public NeedListBean(String actionCode) {
		super(actionCode);
	}

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public class Data {

		private String[] info = new String[0];

		public String[] getInfo() {
			return info;
		}

		public void setInfo(String[] info) {
			this.info = info;
		}
	}
}
