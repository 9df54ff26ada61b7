/*
 * Public-field holder: the two int selection values default to 0, and time defaults to null.
 */
package com.telvanor.bean;

/**
 * 选择时间Bean
 */

public class SelectTimeBean {
	public int selectDate;
	public int selectTime;
	public String time;
}
