/*
 * One group entry with name, partnerName, money, fullMoney, src and id, all kept as Strings
 * through getter and setter pairs. money and fullMoney are not parsed or compared here, so any
 * arithmetic on them must parse the text and handle null.
 */
package com.telvanor.bean;

public class OtherListGroup {

	private String name;
	private String partnerName;
	private String money;
	private String fullMoney;
	private String src;
	private String id;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPartnerName() {
		return partnerName;
	}

	public void setPartnerName(String partnerName) {
		this.partnerName = partnerName;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getFullMoney() {
		return fullMoney;
	}

	public void setFullMoney(String fullMoney) {
		this.fullMoney = fullMoney;
	}

	public String getSrc() {
		return src;
	}

	public void setSrc(String src) {
		this.src = src;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
