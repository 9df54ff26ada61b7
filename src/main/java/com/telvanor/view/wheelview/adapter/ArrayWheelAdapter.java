/*
 * Wheel adapter over an array: the count is the array's length and each item's text is its
 * toString().
 */
package com.telvanor.view.wheelview.adapter;

import android.content.Context;

/**
 * 滚轮的数组适配器，每项显示元素的toString()
 *
 */
public class ArrayWheelAdapter<T> {

	private T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.items = items;
	}

	public int getItemsCount() {
		return items.length;
	}

	public CharSequence getItemText(int index) {
		return items[index].toString();
	}
}
