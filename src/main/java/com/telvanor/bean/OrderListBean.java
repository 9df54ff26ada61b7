/*
 * A BaseBean whose data field and its inner list are public with no accessors, while tab and
 * totalPage are private behind getters and setters.
 */
package com.telvanor.bean;

import com.telvanor.base.BaseBean;

/**
 * 订单列表
 */
public class OrderListBean extends BaseBean {

	/**
	 * Read as a field (bean.data) by the order list screens.
	 */
	public Data data;

	public OrderListBean(String actionCode) {
		super(actionCode);
	}

	public class Data {

		/**
		 * Read as a field (data.list).
		 */
		public OrderListItem[] list = new OrderListItem[0];
		private String[] tab = new String[0];
		/**
		 * totalPage is text and must be parsed by the pager.
		 */
		private String totalPage;

		public String[] getTab() {
			return tab;
		}

		public void setTab(String[] tab) {
			this.tab = tab;
		}

		public String getTotalPage() {
			return totalPage;
		}

		public void setTotalPage(String totalPage) {
			this.totalPage = totalPage;
		}
	}
}
