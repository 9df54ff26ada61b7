/*
 * A BaseBean built with the caller's action code, with everything in its inner Data: names and
 * ids, flags, amounts kept as text, and banner, label, combo detail, partner and comment arrays.
 * Every scalar is a String and every list starts as an empty array, so the class does no parsing
 * or checking, and each reader decides how to handle missing or malformed values. It reuses shared
 * row types: CommentList for comments, NeedDateList for needDate and ComboDetailList for
 * comboDetail.
 */
package com.telvanor.bean;

import com.telvanor.base.BaseBean;

/**
 * 菜单详情
 */
public class DishDetailsBean extends BaseBean {

	private Data data;

	public DishDetailsBean(String actionCode) {
		super(actionCode);
	}

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	/**
	 * Data is an inner class, not static, so it cannot exist without an enclosing DishDetailsBean;
	 * any code that builds one directly must write bean.new Data().
	 */
	public class Data {

		private String comboName;
		/**
		 * isCollect is a String, not a boolean; readers compare its text, and null means it was
		 * never set.
		 */
		private String isCollect;
		/**
		 * cnt, moneyStr, totalMoney and foodMoney are all Strings, and no arithmetic or format
		 * check happens here, so any sum or comparison must first parse them and handle null.
		 */
		private String cnt;
		private String moneyStr;
		private String totalMoney;
		private String buttonName;
		private String button;
		private String status;
		/**
		 * Each array field starts as a zero-length array so screens can loop over it without a
		 * null check. Passing null to a setter removes that guarantee, and each getter returns the
		 * stored array itself, not a copy.
		 */
		private BannerList[] banner = new BannerList[0];
		private String option;
		private String foodMoney;
		private String comboId;
		private String bigImg;
		private String comboNum;
		private String bigImgTitle;
		private String peopleNum;
		private String description;
		/**
		 * needDate entries are NeedDateList objects whose public startIndex and endIndex ints stay
		 * at 0 until something sets them.
		 */
		private NeedDateList[] needDate = new NeedDateList[0];
		private Label[] label = new Label[0];
		private ComboDetailList[] comboDetail = new ComboDetailList[0];
		private PartnerLabelList[] partnerLabel = new PartnerLabelList[0];
		private String partnerName;
		private PartnerDetailList[] partnerDetail = new PartnerDetailList[0];
		private String ueStr;
		private String levelStr;
		private String grade;
		/**
		 * Uses the same CommentList type as CommentListBean, so a change to that class affects
		 * both.
		 */
		private CommentList[] commentList = new CommentList[0];

		public String getComboName() {
			return comboName;
		}

		public void setComboName(String comboName) {
			this.comboName = comboName;
		}

		public String getIsCollect() {
			return isCollect;
		}

		public void setIsCollect(String isCollect) {
			this.isCollect = isCollect;
		}

		public String getCnt() {
			return cnt;
		}

		public void setCnt(String cnt) {
			this.cnt = cnt;
		}

		public String getMoneyStr() {
			return moneyStr;
		}

		public void setMoneyStr(String moneyStr) {
			this.moneyStr = moneyStr;
		}

		public String getTotalMoney() {
			return totalMoney;
		}

		public void setTotalMoney(String totalMoney) {
			this.totalMoney = totalMoney;
		}

		public String getButtonName() {
			return buttonName;
		}

		public void setButtonName(String buttonName) {
			this.buttonName = buttonName;
		}

		public String getButton() {
			return button;
		}

		public void setButton(String button) {
			this.button = button;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public BannerList[] getBanner() {
			return banner;
		}

		public void setBanner(BannerList[] banner) {
			this.banner = banner;
		}

		public String getOption() {
			return option;
		}

		public void setOption(String option) {
			this.option = option;
		}

		public String getFoodMoney() {
			return foodMoney;
		}

		public void setFoodMoney(String foodMoney) {
			this.foodMoney = foodMoney;
		}

		public String getComboId() {
			return comboId;
		}

		public void setComboId(String comboId) {
			this.comboId = comboId;
		}

		public String getBigImg() {
			return bigImg;
		}

		public void setBigImg(String bigImg) {
			this.bigImg = bigImg;
		}

		public String getComboNum() {
			return comboNum;
		}

		public void setComboNum(String comboNum) {
			this.comboNum = comboNum;
		}

		public String getBigImgTitle() {
			return bigImgTitle;
		}

		public void setBigImgTitle(String bigImgTitle) {
			this.bigImgTitle = bigImgTitle;
		}

		public String getPeopleNum() {
			return peopleNum;
		}

		public void setPeopleNum(String peopleNum) {
			this.peopleNum = peopleNum;
		}

		public String getDescription() {
			return description;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public NeedDateList[] getNeedDate() {
			return needDate;
		}

		public void setNeedDate(NeedDateList[] needDate) {
			this.needDate = needDate;
		}

		public Label[] getLabel() {
			return label;
		}

		public void setLabel(Label[] label) {
			this.label = label;
		}

		public ComboDetailList[] getComboDetail() {
			return comboDetail;
		}

		public void setComboDetail(ComboDetailList[] comboDetail) {
			this.comboDetail = comboDetail;
		}

		public PartnerLabelList[] getPartnerLabel() {
			return partnerLabel;
		}

		public void setPartnerLabel(PartnerLabelList[] partnerLabel) {
			this.partnerLabel = partnerLabel;
		}

		public String getPartnerName() {
			return partnerName;
		}

		public void setPartnerName(String partnerName) {
			this.partnerName = partnerName;
		}

		public PartnerDetailList[] getPartnerDetail() {
			return partnerDetail;
		}

		public void setPartnerDetail(PartnerDetailList[] partnerDetail) {
			this.partnerDetail = partnerDetail;
		}

		public String getUeStr() {
			return ueStr;
		}

		public void setUeStr(String ueStr) {
			this.ueStr = ueStr;
		}

		public String getLevelStr() {
			return levelStr;
		}

		public void setLevelStr(String levelStr) {
			this.levelStr = levelStr;
		}

		public String getGrade() {
			return grade;
		}

		public void setGrade(String grade) {
			this.grade = grade;
		}

		public CommentList[] getCommentList() {
			return commentList;
		}

		public void setCommentList(CommentList[] commentList) {
			this.commentList = commentList;
		}
	}
}
