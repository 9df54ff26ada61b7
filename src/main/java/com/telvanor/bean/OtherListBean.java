/*
 * A BaseBean built through BaseBean's no-argument constructor; its Data holds an OtherListList
 * array that starts empty.
 */
package com.telvanor.bean;

import com.telvanor.base.BaseBean;

public class OtherListBean extends BaseBean {

	private Data data;

	public OtherListBean() {
	}

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public class Data {

		private OtherListList[] list = new OtherListList[0];

		public OtherListList[] getList() {
			return list;
		}

		public void setList(OtherListList[] list) {
			this.list = list;
		}
	}
}
