/*
 * Holds one collected item as text fields covering a chef, a combo, money amounts, a count, a
 * partner and a total page value. Every field starts as an empty string except totalMoney, which
 * starts null, so getTotalMoney is the only getter that can return null on a fresh instance.
 * Setters store whatever they are given, including null.
 */
package com.telvanor.bean;

public class CollectBean {
	/**
	 * totalMoney has no initializer, unlike the other fields, so code that calls string methods on
	 * it must check for null first.
	 */
	private String totalMoney;
	private String chefId = "";
	private String chefName = "";
	private String chefImg = "";
	private String chefGrade = "";
	private String description = "";
	private String chefDistance = "";
	private String comboName = "";
	private String comboImg = "";
	private String type = "";
	private String bigImg = "";
	private String comboId = "";
	/**
	 * foodMoney, chefMoney and totalMoney are stored separately, and no method here sums them or
	 * checks them against each other.
	 */
	private String foodMoney = "";
	private String chefMoney = "";
	private String cnt = "";
	private String partnerId = "";
	private String partnerName = "";

	/**
	 * totalPage sits beside the per-item fields, so each instance carries its own totalPage text.
	 */
	private String totalPage = "";

	public String getBigImg() {
		return bigImg;
	}

	public void setBigImg(String bigImg) {
		this.bigImg = bigImg;
	}

	public String getComboId() {
		return comboId;
	}

	public void setComboId(String comboId) {
		this.comboId = comboId;
	}

	public String getFoodMoney() {
		return foodMoney;
	}

	public void setFoodMoney(String foodMoney) {
		this.foodMoney = foodMoney;
	}

	public String getTotalMoney()
	{
		return this.totalMoney;
	}

	public String getChefId()
	{
		return this.chefId;
	}

	public void setChefId(String chefId)
	{
		this.chefId = chefId;
	}

	public void setTotalMoney(String totalMoney)
	{
		this.totalMoney = totalMoney;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getChefName()
	{
		return this.chefName;
	}

	public void setChefName(String chefName)
	{
		this.chefName = chefName;
	}

	public String getChefImg()
	{
		return this.chefImg;
	}

	public void setChefImg(String chefImg)
	{
		this.chefImg = chefImg;
	}
	public String getChefGrade()
	{
		return this.chefGrade;
	}

	public void setChefGrade(String chefGrade)
	{
		this.chefGrade = chefGrade;
	}

	public String getDescription()
	{
		return this.description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public String getChefDistance()
	{
		return this.chefDistance;
	}

	public void setChefDistance(String chefDistance)
	{
		this.chefDistance = chefDistance;
	}

	public String getComboName()
	{
		return this.comboName;
	}

	public void setComboName(String comboName)
	{
		this.comboName = comboName;
	}

	public String getComboImg() {
		return comboImg;
	}

	public void setComboImg(String comboImg) {
		this.comboImg = comboImg;
	}

	public String getChefMoney() {
		return chefMoney;
	}

	public void setChefMoney(String chefMoney) {
		this.chefMoney = chefMoney;
	}

	public String getCnt() {
		return cnt;
	}

	public void setCnt(String cnt) {
		this.cnt = cnt;
	}

	public String getPartnerId() {
		return partnerId;
	}

	public void setPartnerId(String partnerId) {
		this.partnerId = partnerId;
	}

	public String getPartnerName() {
		return partnerName;
	}

	public void setPartnerName(String partnerName) {
		this.partnerName = partnerName;
	}

	public String getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(String totalPage) {
		this.totalPage = totalPage;
	}
}
