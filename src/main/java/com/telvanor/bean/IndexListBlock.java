/*
 * One display block with title, subtitle, desc, src, icon and url Strings, each stored exactly as
 * given through a getter and setter pair. No field has a default, so any field that was never set
 * reads as null.
 */
package com.telvanor.bean;

public class IndexListBlock {

	private String title;
	private String src;
	private String icon;
	private String desc;
	private String subtitle;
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

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
