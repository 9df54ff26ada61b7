/*
 * Stands in as a list's adapter when there is nothing to show, giving exactly one row inflated
 * from the caller's layout.
 */
package com.telvanor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 列表无数据时显示的一行提示，行布局由调用者给出
 *
 */
public class NoDataAdapter extends BaseAdapter {
	private int layoutId;
	private Context context;

	public NoDataAdapter(int layoutId, Context context) {
		this.layoutId = layoutId;
		this.context = context;
	}

	@Override
	public int getCount() {
		return 1;
	}

	@Override
	public Object getItem(int position) {
		// No data object exists, so the position itself is returned.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 提示行不可点击
	 */
	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The row is inflated once; after that the recycled view is returned unchanged.
			convertView = View.inflate(context, layoutId, null);
		}
		return convertView;
	}
}
