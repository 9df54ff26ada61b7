/*
 * A BaseBean built through BaseBean's no-argument constructor, so no action code is passed; its
 * Data holds HelpListItemBean rows and stays empty until set.
 */
package com.telvanor.bean;

import com.telvanor.base.BaseBean;

/**
 * 帮助列表
 */
public class HelpBean extends BaseBean {

	private Data data;

	public HelpBean() {
	}

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public class Data {

		private HelpListItemBean[] list = new HelpListItemBean[0];

		public HelpListItemBean[] getList() {
			return list;
		}

		public void setList(HelpListItemBean[] list) {
			this.list = list;
		}
	}
}
