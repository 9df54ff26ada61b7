// Stand-in for the Umeng social SDK: the share content of a platform (title, text, link, picture).
package com.umeng.socialize.media;

public abstract class BaseShareContent implements UMediaObject {

	public String title;

	public String shareContent;

	public String targetUrl;

	public UMImage image;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public void setShareImage(UMImage image) {
		this.image = image;
	}
}
