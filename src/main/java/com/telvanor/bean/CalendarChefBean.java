/*
 * Calendar response bean. data carries the header title, id, img and name, two calendar titles,
 * the week labels, the rows of CalendarRow entries and the CalendarCombo options.
 */
package com.telvanor.bean;

import com.telvanor.base.BaseBean;

/**
 * 日历
 */
public class CalendarChefBean extends BaseBean {

	/**
	 * The chef or combo id asked for; not from the server.
	 */
	public String id;
	/**
	 * Null until it is set, whereas the arrays inside Data start out empty.
	 */
	private Data data;

	public CalendarChefBean(String actionCode) {
		super(actionCode);
	}

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	/**
	 * Data and CalendarCombo are non-static inner classes, so each instance is tied to an
	 * enclosing CalendarChefBean.
	 */
	public class Data {

		/**
		 * Every array in Data starts empty, so a reply that lacks a field yields zero entries
		 * rather than null.
		 */
		private CalendarCombo[] calendarCombo = new CalendarCombo[0];
		private String title;
		/**
		 * This is separate from the outer bean's public id field, which the server does not fill.
		 */
		private String id;
		private String img;
		private String name;
		private String calendarTitle;
		private String calendarTitle2;
		private String[] calendarWeek = new String[0];
		private CalendarRow[] row = new CalendarRow[0];

		public CalendarCombo[] getCalendarCombo() {
			return calendarCombo;
		}

		public void setCalendarCombo(CalendarCombo[] calendarCombo) {
			this.calendarCombo = calendarCombo;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getImg() {
			return img;
		}

		public void setImg(String img) {
			this.img = img;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getCalendarTitle() {
			return calendarTitle;
		}

		public void setCalendarTitle(String calendarTitle) {
			this.calendarTitle = calendarTitle;
		}

		public String getCalendarTitle2() {
			return calendarTitle2;
		}

		public void setCalendarTitle2(String calendarTitle2) {
			this.calendarTitle2 = calendarTitle2;
		}

		public String[] getCalendarWeek() {
			return calendarWeek;
		}

		public void setCalendarWeek(String[] calendarWeek) {
			this.calendarWeek = calendarWeek;
		}

		public CalendarRow[] getRow() {
			return row;
		}

		public void setRow(CalendarRow[] row) {
			this.row = row;
		}
	}

	/**
	 * One combo option on the calendar. checked and disabled are strings rather than booleans, as
	 * are amount and comboNum.
	 */
	public class CalendarCombo {

		private String title;
		private String amount;
		private String checked;
		private String disabled;
		private String comboNum;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getAmount() {
			return amount;
		}

		public void setAmount(String amount) {
			this.amount = amount;
		}

		public String getChecked() {
			return checked;
		}

		public void setChecked(String checked) {
			this.checked = checked;
		}

		public String getDisabled() {
			return disabled;
		}

		public void setDisabled(String disabled) {
			this.disabled = disabled;
		}

		public String getComboNum() {
			return comboNum;
		}

		public void setComboNum(String comboNum) {
			this.comboNum = comboNum;
		}
	}
}
