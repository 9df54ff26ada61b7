/*
 * Reply model for a search, with the action code supplied by the caller. The data holds a list of
 * Item rows and a url. Each Item carries a Line's own fields plus an array of Line children, so a
 * result is two levels deep. Item and Line are inner classes, so instances need an enclosing
 * SearchBean.
 */
package com.telvanor.bean;

import com.telvanor.base.BaseBean;

/**
 * 搜索
 */
public class SearchBean extends BaseBean {

	private Data data;

	public SearchBean(String actionCode) {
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
		 * Starts empty, so a reply with no rows gives a zero-length list.
		 */
		private Item[] list = new Item[0];
		private String url;

		public Item[] getList() {
			return list;
		}

		public void setList(Item[] list) {
			this.list = list;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}

	/**
	 * A row: a Line's fields and the lines under it.
	 */
	public class Item extends Line {

		/**
		 * Children of this row; empty by default, so a row without sub-lines needs no null check.
		 */
		private Line[] line = new Line[0];

		public Line[] getLine() {
			return line;
		}

		public void setLine(Line[] line) {
			this.line = line;
		}
	}

	public class Line {

		private String title;
		private String src;
		private String background;
		private String url;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getSrc() {
			return src;
		}

		public void setSrc(String src) {
			this.src = src;
		}

		public String getBackground() {
			return background;
		}

		public void setBackground(String background) {
			this.background = background;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}
}
