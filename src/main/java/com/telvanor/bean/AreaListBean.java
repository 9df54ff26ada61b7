/*
 * Area list response whose data holds AreaListItemBean rows.
 */
package com.telvanor.bean;

import com.telvanor.base.BaseBean;

public class AreaListBean extends BaseBean {

	private Data data;

	public AreaListBean(String actionCode) {
		super(actionCode);
	}

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public class Data {

		/**
		 * Empty by default, so a missing list reads as zero areas.
		 */
		private AreaListItemBean[] list = new AreaListItemBean[0];

		public AreaListItemBean[] getList() {
			return list;
		}

		public void setList(AreaListItemBean[] list) {
			this.list = list;
		}
	}
}
