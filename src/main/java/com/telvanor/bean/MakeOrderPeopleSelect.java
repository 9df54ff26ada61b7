/*
 * Serializable holder for a combo selection: two names, a total money value and a count, all
 * strings and stored with no checks, so callers parse any numbers themselves.
 */
package com.telvanor.bean;

import java.io.Serializable;

public class MakeOrderPeopleSelect implements Serializable{
	/**
	 * A fixed version id, so compatible field changes don't stop older serialized copies from
	 * being read.
	 */
	private static final long serialVersionUID = 1L;
	
	private String comboName;
	private String comboName2;

	private String totalMoney;
	private String comboNum;
	
	public String getComboName() {
		return comboName;
	}
	public void setComboName(String comboName) {
		this.comboName = comboName;
	}
	public String getTotalMoney() {
		return totalMoney;
	}
	public void setTotalMoney(String totalMoney) {
		this.totalMoney = totalMoney;
	}
	public String getComboNum() {
		return comboNum;
	}
	public void setComboNum(String comboNum) {
		this.comboNum = comboNum;
	}
	public String getComboName2() {
		return comboName2;
	}
	public void setComboName2(String comboName2) {
		this.comboName2 = comboName2;
	}
}
