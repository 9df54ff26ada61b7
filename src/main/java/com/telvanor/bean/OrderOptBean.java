/*
 * A BaseBean that adds four public String fields, for an order id, chef name, avatar and status,
 * with no accessors.
 */
package com.telvanor.bean;

import com.telvanor.base.BaseBean;

public class OrderOptBean extends BaseBean {

	public String orderId;
	public String chefName;
	public String chefAvatar;
	public String orderStatus;

	public OrderOptBean(String actionCode) {
		super(actionCode);
	}
}
