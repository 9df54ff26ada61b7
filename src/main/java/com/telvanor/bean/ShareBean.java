/*
 * Reply model for the fixed action code "share", which the no-argument constructor passes to
 * BaseBean, so callers cannot pick another code. The data holds a title, an image source, a url,
 * an id, a type and content text, all strings. It is null until setData runs, so readers check it
 * first.
 */
package com.telvanor.bean;

import com.telvanor.base.BaseBean;

/**
 * 分享
 */
public class ShareBean extends BaseBean {

	private Data data;

	public ShareBean() {
		super("share");
	}

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	/**
	 * Inner class, so each Data needs an enclosing ShareBean to be created.
	 */
	public class Data {

		private String title;
		private String src;
		private String url;
		private String id;
		private String type;
		private String content;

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

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}
	}
}
