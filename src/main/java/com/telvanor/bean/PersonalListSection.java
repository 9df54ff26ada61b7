/*
 * Wraps one PersonalDataList array, which starts empty instead of null.
 */
package com.telvanor.bean;

public class PersonalListSection {
	private PersonalDataList[] line= new PersonalDataList[0];

	public PersonalDataList[] getLine() {
		return line;
	}

	public void setLine(PersonalDataList[] line) {
		this.line = line;
	}
}
