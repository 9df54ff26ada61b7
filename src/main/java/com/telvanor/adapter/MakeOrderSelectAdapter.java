/*
 * Shows the activity's selectArray as rows of combo name and total price. The list is read live,
 * so notifyDataSetChanged picks up any change MakeOrderSelectActivity makes to it.
 */
package com.telvanor.adapter;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvanor.R;
import com.telvanor.activity.MakeOrderSelectActivity;
import com.telvanor.bean.MakeOrderPeopleSelect;
import com.telvanor.common.DensityUtils;

/**
 * 选择做几道菜：每行显示套餐名、说明和总价；点击由MakeOrderSelectActivity处理
 *
 */
public class MakeOrderSelectAdapter extends BaseAdapter {
	private MakeOrderSelectActivity activity;

	public MakeOrderSelectAdapter(MakeOrderSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.selectArray.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.selectArray.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are built in code, and binding finds the name at child 0 and the price at child 1,
		// so that child order must be kept.
		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			// A new LinearLayout is horizontal by default, which places the price to the right of
			// the name.
			row = new LinearLayout(activity);
			int padding = DensityUtils.dip2px(activity, 15);
			row.setPadding(padding, padding, padding, padding);
			row.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT));
			TextView name = new TextView(activity);
			name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			name.setTextColor(activity.getResources().getColor(R.color.txtBlack));
			// Width 0 with weight 1 lets the name take whatever space the price leaves, pushing
			// the price to the right end of the row.
			row.addView(name, new LinearLayout.LayoutParams(0,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			TextView money = new TextView(activity);
			money.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			money.setTextColor(activity.getResources().getColor(R.color.reduser));
			row.addView(money);
		}
		// The name cell joins getComboName and getComboName2 with two spaces between them.
		MakeOrderPeopleSelect select = activity.selectArray.get(position);
		((TextView) row.getChildAt(0)).setText(select.getComboName() + "  "
				+ select.getComboName2());
		((TextView) row.getChildAt(1)).setText(select.getTotalMoney());
		return row;
	}
}
