/*
 * Caches a row's child views: the row's tag holds a SparseArray from id to view, so findViewById
 * runs once per id per row. The row's tag must not hold anything else, or the cast fails.
 */
package com.telvanor.view;

import android.util.SparseArray;
import android.view.View;

/**
 * 列表行控件缓存：按id查找一次后缓存在行View的tag中
 *
 */
public class ViewHolder {

	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View view, int id) {
		SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
		if (viewHolder == null) {
			viewHolder = new SparseArray<View>();
			view.setTag(viewHolder);
		}
		View childView = viewHolder.get(id);
		if (childView == null) {
			childView = view.findViewById(id);
			viewHolder.put(id, childView);
		}
		return (T) childView;
	}
}
