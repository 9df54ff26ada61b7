/*
 * Holds one entry of a chef listing as plain text fields: chef name, images, grade, description,
 * count, distance, combo name, three money amounts, partner id and name, a type and a URL. Every
 * field starts null, and each getter returns the stored value unchanged, so callers must handle
 * null for any field that was never set.
 */
package com.telvanor.bean;

public class ChefListList {
	private String chefName;
	private String bigImg;
	private String chefImg;
	private String chefGrade;
	private String description;
	/**
	 * cnt is stored as text, so any arithmetic on the count requires parsing by the caller.
	 */
	private String cnt;
	private String chefDistance;
	private String comboName;
	private String type;
	private String url;
	/**
	 * comboMoney, chefMoney and totalMoney are independent strings. Nothing here derives
	 * totalMoney from the other two or checks that they add up.
	 */
	private String comboMoney;
	private String chefMoney;
	private String totalMoney;
	private String partnerId;
	private String partnerName;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getChefName()
	{
		return this.chefName;
	}
	
	public void setChefName(String chefName)
	{
		this.chefName = chefName;
	}
	
	public String getBigImg()
	{
		return this.bigImg;
	}
	
	public void setBigImg(String bigImg)
	{
		this.bigImg = bigImg;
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
	
	public String getCnt()
	{
		return this.cnt;
	}
	
	public void setCnt(String cnt)
	{
		this.cnt = cnt;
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

	public String getComboMoney()
	{
		return this.comboMoney;
	}

	public void setComboMoney(String comboMoney)
	{
		this.comboMoney = comboMoney;
	}

	public String getChefMoney()
	{
		return this.chefMoney;
	}

	public void setChefMoney(String chefMoney)
	{
		this.chefMoney = chefMoney;
	}

	public String getTotalMoney()
	{
		return this.totalMoney;
	}

	public void setTotalMoney(String totalMoney)
	{
		this.totalMoney = totalMoney;
	}

	public String getPartnerId()
	{
		return this.partnerId;
	}

	public void setPartnerId(String partnerId)
	{
		this.partnerId = partnerId;
	}

	public String getPartnerName()
	{
		return this.partnerName;
	}

	public void setPartnerName(String partnerName)
	{
		this.partnerName = partnerName;
	}

}
