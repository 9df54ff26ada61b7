/*
 * Serializable order record that callers fill through its public fields; type values are compared
 * against the int constants below.
 */
package com.telvanor.bean;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 订单内容Bean
 */

public class OrderContent implements Serializable{
	private static final long serialVersionUID = 1L;
	public static final int MAKEORDER_TYPE_DEFAULT = 10;	//默认下单
	public static final int MAKEORDER_TYPE_COMBO = 12;		//套餐下单
	/**
	 * Has the same value, 10, as MAKEORDER_TYPE_DEFAULT, so a check against either constant
	 * matches both.
	 */
	public static final int MAKEORDER_TYPE_EMPTY = 10;
	
	public static final int PAYORDER_TYPE_CHEF = 21;	//默认下单
	public static final int PAYORDER_TYPE_COMBO = 22;		//套餐下单
	public static final int PAYORDER_TYPE_FOODONLY = 23;		//只点菜
	
	public String time;
	public String address;
	public String numberOfDish;
	public String chef;
	public String dishSelect;
	public String params;
	public String request;
	
	public String addressId;
	public String numberOfDishName;
	public String chefName;
	public String isFoodOnly;
	public String foodAddressId;
	public String foodType;
	public String comboId;
	public String comboName;
	public String foodAddress;
	
	public String timeStamp;
	public String timeString;
	
	/**
	 * Starts as an empty HashMap, so it stays non-null unless a caller reassigns this public
	 * field.
	 */
	public HashMap<String, String> giftsMap = new HashMap<String, String>();

	@Override
	public String toString() {
		// Prints only time, address, numberOfDish, chef, dishSelect, request and params; IDs,
		// names, combo and gift data are left out.
		return "OrderContent [time=" + time + ", address=" + address
				+ ", numberOfDish=" + numberOfDish + ", chef=" + chef
				+ ", dishSelect=" + dishSelect + ", request=" + request
				+ ", params=" + params + "]";
	}
	
	
}
