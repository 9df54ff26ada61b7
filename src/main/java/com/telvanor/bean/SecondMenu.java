/*
 * Holds one menu entry that can nest: menu is an array of further SecondMenu entries, so a tree of
 * any depth can be built. The same entry can also carry calendar data: week labels, two titles,
 * time buttons and rows. TimeButton is an inner class, so each one needs an enclosing SecondMenu
 * instance. Every array starts empty, so walking the tree stops at a leaf without null checks
 * unless a setter has stored null.
 */
package com.telvanor.bean;

public class SecondMenu {

	private String title;
	/**
	 * Checked state kept as text, so comparisons are string comparisons.
	 */
	private String checked;
	private String url;
	/**
	 * Children of this entry; an empty array marks a leaf.
	 */
	private SecondMenu[] menu = new SecondMenu[0];
	/**
	 * Week labels stored as given; their order is whatever the setter supplies.
	 */
	private String[] calendarWeek = new String[0];
	private String calendarTitle;
	private String calendarTitle2;
	private TimeButton[] calendarTimeButton = new TimeButton[0];
	private CalendarRow[] row = new CalendarRow[0];

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getChecked() {
		return checked;
	}

	public void setChecked(String checked) {
		this.checked = checked;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public SecondMenu[] getMenu() {
		return menu;
	}

	public void setMenu(SecondMenu[] menu) {
		this.menu = menu;
	}

	public String[] getCalendarWeek() {
		return calendarWeek;
	}

	public void setCalendarWeek(String[] calendarWeek) {
		this.calendarWeek = calendarWeek;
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

	public TimeButton[] getCalendarTimeButton() {
		return calendarTimeButton;
	}

	public void setCalendarTimeButton(TimeButton[] calendarTimeButton) {
		this.calendarTimeButton = calendarTimeButton;
	}

	public CalendarRow[] getRow() {
		return row;
	}

	public void setRow(CalendarRow[] row) {
		this.row = row;
	}

	/**
	 * One selectable time button: a title, a checked flag held as text, and a search key stored as
	 * given.
	 */
	public class TimeButton {

		private String title;
		private String checked;
		private String searchKey;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getChecked() {
			return checked;
		}

		public void setChecked(String checked) {
			this.checked = checked;
		}

		public String getSearchKey() {
			return searchKey;
		}

		public void setSearchKey(String searchKey) {
			this.searchKey = searchKey;
		}
	}
}
