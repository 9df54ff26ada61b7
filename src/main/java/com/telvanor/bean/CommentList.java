/*
 * One comment entry, used by both CommentListBean and DishDetailsBean. It holds who wrote it and
 * when, the text, ueStr, a levelSrc, the nested ChefInformation and two image arrays, and stores
 * them only so callers can read them through the getters.
 */
package com.telvanor.bean;

public class CommentList {

	private String tel;
	private String commentTime;
	private String content;
	private String ueStr;
	private String levelSrc;
	private ChefInformation chefInformation;
	/**
	 * img and bimg start empty and are separate arrays; nothing here keeps their lengths equal, so
	 * code that pairs img[i] with bimg[i] must check both bounds.
	 */
	private String[] img = new String[0];
	private String[] bimg = new String[0];

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getCommentTime() {
		return commentTime;
	}

	public void setCommentTime(String commentTime) {
		this.commentTime = commentTime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUeStr() {
		return ueStr;
	}

	public void setUeStr(String ueStr) {
		this.ueStr = ueStr;
	}

	public String getLevelSrc() {
		return levelSrc;
	}

	public void setLevelSrc(String levelSrc) {
		this.levelSrc = levelSrc;
	}

	public ChefInformation getChefInformation() {
		return chefInformation;
	}

	public void setChefInformation(ChefInformation chefInformation) {
		this.chefInformation = chefInformation;
	}

	public String[] getImg() {
		return img;
	}

	public void setImg(String[] img) {
		this.img = img;
	}

	public String[] getBimg() {
		return bimg;
	}

	public void setBimg(String[] bimg) {
		this.bimg = bimg;
	}
}
