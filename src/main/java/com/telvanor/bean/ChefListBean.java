/*
 * A BaseBean tagged with the caller's action code, with its payload in the inner Data: a total
 * page count, MultiSearch filter groups, a display value and IndexListList rows.
 */
package com.telvanor.bean;

import com.telvanor.base.BaseBean;

/**
 * 厨师列表 / 菜单列表
 */
public class ChefListBean extends BaseBean {

	private Data data;

	public ChefListBean(String actionCode) {
		super(actionCode);
	}

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	/**
	 * Data is a non-static inner class, so every instance must be created through an enclosing
	 * ChefListBean, as in bean.new Data().
	 */
	public class Data {

		/**
		 * totalPage is kept as text, so code that pages through the list must parse it and handle
		 * null.
		 */
		private String totalPage;
		private MultiSearch[] multiSearch = new MultiSearch[0];
		private String display;
		private IndexListList[] list = new IndexListList[0];

		public String getTotalPage() {
			return totalPage;
		}

		public void setTotalPage(String totalPage) {
			this.totalPage = totalPage;
		}

		public MultiSearch[] getMultiSearch() {
			return multiSearch;
		}

		public void setMultiSearch(MultiSearch[] multiSearch) {
			this.multiSearch = multiSearch;
		}

		public String getDisplay() {
			return display;
		}

		public void setDisplay(String display) {
			this.display = display;
		}

		public IndexListList[] getList() {
			return list;
		}

		public void setList(IndexListList[] list) {
			this.list = list;
		}
	}
}
