/*
 * A BaseBean built with the caller's action code; its inner Data holds a CollectBean array that
 * stays empty until set.
 */
package com.telvanor.bean;

import com.telvanor.base.BaseBean;

/**
 * 收藏列表
 */
public class CollectListBean extends BaseBean {

	private Data data;

	public CollectListBean(String actionCode) {
		super(actionCode);
	}

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public class Data {

		private CollectBean[] list = new CollectBean[0];

		public CollectBean[] getList() {
			return list;
		}

		public void setList(CollectBean[] list) {
			this.list = list;
		}
	}
}
