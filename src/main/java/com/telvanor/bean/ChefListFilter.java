/*
 * Pairs a search key and a selection name with an array of ChefListFilterSelectOption entries. The
 * array starts empty, and its setter stores the given array without copying it.
 */
package com.telvanor.bean;

public class ChefListFilter {
	private String searchKey;
	private String selectName;
	private ChefListFilterSelectOption[] selectOption = new ChefListFilterSelectOption[0];

	public String getSearchKey() {
		return searchKey;
	}

	public void setSearchKey(String searchKey) {
		this.searchKey = searchKey;
	}

	public String getSelectName() {
		return selectName;
	}

	public void setSelectName(String selectName) {
		this.selectName = selectName;
	}

	public ChefListFilterSelectOption[] getSelectOption() {
		return selectOption;
	}

	public void setSelectOption(ChefListFilterSelectOption[] selectOption) {
		this.selectOption = selectOption;
	}

}
