/*
 * A BaseBean whose inner Data carries one String, rongIMToken; the outer bean adds only the action
 * code passed to its constructor.
 */
package com.telvanor.bean;

import com.telvanor.base.BaseBean;

public class CommenBean extends BaseBean {

	private Data data;

	public CommenBean(String actionCode) {
		super(actionCode);
	}

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public class Data {

		private String rongIMToken;

		public String getRongIMToken() {
			return rongIMToken;
		}

		public void setRongIMToken(String rongIMToken) {
			this.rongIMToken = rongIMToken;
		}
	}
}
