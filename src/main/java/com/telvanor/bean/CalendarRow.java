/*
 * Holds one row of CalendarCow cells as an array that starts empty.
 */
package com.telvanor.bean;

public class CalendarRow {

	private CalendarCow[] col = new CalendarCow[0];

	public CalendarCow[] getCol() {
		return col;
	}

	public void setCol(CalendarCow[] col) {
		this.col = col;
	}

	
}
