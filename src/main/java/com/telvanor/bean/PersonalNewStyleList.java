/*
 * Wraps one PersonalNewLine array, which starts empty instead of null.
 */
package com.telvanor.bean;

public class PersonalNewStyleList {
	private PersonalNewLine[] line= new PersonalNewLine[0];

	public PersonalNewLine[] getLine() {
		return line;
	}

	public void setLine(PersonalNewLine[] line) {
		this.line = line;
	}
}
