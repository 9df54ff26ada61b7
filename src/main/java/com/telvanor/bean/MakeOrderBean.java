/*
 * A BaseBean built with the caller's action code for an order form. Its inner Data carries people
 * choices, order steps and dates as arrays, plus amount, location, distance, time and date text.
 * Every field is stored as set and read back unchanged, so all parsing is left to the screen that
 * consumes it.
 */
package com.telvanor.bean;

import com.telvanor.base.BaseBean;

/**
 * 下单
 */
public class MakeOrderBean extends BaseBean {

	private Data data;

	public MakeOrderBean(String actionCode) {
		super(actionCode);
	}

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public class Data {

		/**
		 * The three arrays start empty so a form can be built from them without null checks.
		 */
		private MakeOrderPeopleSelect[] peopleSelect = new MakeOrderPeopleSelect[0];
		/**
		 * orderMoney is a String; nothing here parses or formats it.
		 */
		private String orderMoney;
		private String location;
		private String chefDistanceStr;
		/**
		 * The MakeOrderOrderStep items are Serializable, so each step can also go through Java
		 * serialization on its own.
		 */
		private MakeOrderOrderStep[] orderStep = new MakeOrderOrderStep[0];
		private MakeOrderDate[] date = new MakeOrderDate[0];
		private String timeStr;
		private String dateStr;

		public MakeOrderPeopleSelect[] getPeopleSelect() {
			return peopleSelect;
		}

		public void setPeopleSelect(MakeOrderPeopleSelect[] peopleSelect) {
			this.peopleSelect = peopleSelect;
		}

		public String getOrderMoney() {
			return orderMoney;
		}

		public void setOrderMoney(String orderMoney) {
			this.orderMoney = orderMoney;
		}

		public String getLocation() {
			return location;
		}

		public void setLocation(String location) {
			this.location = location;
		}

		public String getChefDistanceStr() {
			return chefDistanceStr;
		}

		public void setChefDistanceStr(String chefDistanceStr) {
			this.chefDistanceStr = chefDistanceStr;
		}

		public MakeOrderOrderStep[] getOrderStep() {
			return orderStep;
		}

		public void setOrderStep(MakeOrderOrderStep[] orderStep) {
			this.orderStep = orderStep;
		}

		public MakeOrderDate[] getDate() {
			return date;
		}

		public void setDate(MakeOrderDate[] date) {
			this.date = date;
		}

		public String getTimeStr() {
			return timeStr;
		}

		public void setTimeStr(String timeStr) {
			this.timeStr = timeStr;
		}

		public String getDateStr() {
			return dateStr;
		}

		public void setDateStr(String dateStr) {
			this.dateStr = dateStr;
		}
	}
}
