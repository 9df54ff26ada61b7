/*
 * Feeds help titles to a ListView, one per item, each shown in a plain TextView built in code
 * rather than inflated.
 */
package com.telvanor.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvanor.R;
import com.telvanor.bean.HelpListItemBean;
import com.telvanor.common.DensityUtils;

/**
 * 使用帮助列表，每行显示一条帮助的标题；点击由HelpActivity处理
 *
 */
public class HelpListAdapter extends BaseAdapter {
	private HelpListItemBean[] items;
	private Context context;

	public HelpListAdapter(HelpListItemBean[] items, Context context) {
		this.items = items;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null array counts as empty, so getItem and getView are never reached with it.
		return items != null ? items.length : 0;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView title = (TextView) convertView;
		// Styling runs only for a new view. Recycled views keep their padding, text size and color
		// and just receive new text.
		if (title == null) {
			title = new TextView(context);
			// 15 dp is converted to pixels through DensityUtils so the padding looks the same at
			// any screen density.
			int padding = DensityUtils.dip2px(context, 15);
			title.setPadding(padding, padding, padding, padding);
			title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			title.setTextColor(context.getResources().getColor(R.color.txtBlack));
			title.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT));
		}
		title.setText(items[position].getTitle());
		return title;
	}
}
