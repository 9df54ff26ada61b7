/*
 * A BaseBean whose Data holds one page of CommentList entries, several summary Strings and a tab
 * array, all stored as set with no checks.
 */
package com.telvanor.bean;

import com.telvanor.base.BaseBean;

/**
 * 评论列表
 */
public class CommentListBean extends BaseBean {

	private Data data;

	public CommentListBean(String actionCode) {
		super(actionCode);
	}

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	/**
	 * Inner and not static, so each Data belongs to one CommentListBean instance.
	 */
	public class Data {

		private CommentList[] list = new CommentList[0];
		private String commentAverage;
		private String commentUeStr;
		/**
		 * commentTotalPage is text; a pager must parse it and deal with a null or non-numeric
		 * value itself.
		 */
		private String commentTotalPage;
		/**
		 * The arrays start empty; each getter returns the stored array itself, not a copy, so
		 * changes a caller makes show up in this bean.
		 */
		private String[] tab = new String[0];

		public CommentList[] getList() {
			return list;
		}

		public void setList(CommentList[] list) {
			this.list = list;
		}

		public String getCommentAverage() {
			return commentAverage;
		}

		public void setCommentAverage(String commentAverage) {
			this.commentAverage = commentAverage;
		}

		public String getCommentUeStr() {
			return commentUeStr;
		}

		public void setCommentUeStr(String commentUeStr) {
			this.commentUeStr = commentUeStr;
		}

		public String getCommentTotalPage() {
			return commentTotalPage;
		}

		public void setCommentTotalPage(String commentTotalPage) {
			this.commentTotalPage = commentTotalPage;
		}

		public String[] getTab() {
			return tab;
		}

		public void setTab(String[] tab) {
			this.tab = tab;
		}
	}
}
