/*
 * Pairs a discountFor value with a description, both text fields that start null.
 */
package com.telvanor.bean;

public class Discount {
	private String discountFor;
	private String desc;

	public String getDiscountFor() {
		return discountFor;
	}

	public void setDiscountFor(String discountFor) {
		this.discountFor = discountFor;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

}
