/*
 * One banner: src is the image MainTopBannerAdapter loads, and url is kept alongside it.
 */
package com.telvanor.bean;

public class BannerList {

	private String src;
	private String url;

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
}
