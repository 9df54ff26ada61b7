/*
 * Renders order summary rows from an OrderListItem array given through setListData, and shows zero
 * rows until that is called. Each row reuses convertView and gets its child views through
 * ViewHolder.get. Name, picture and meal time are filled differently for "combo" orders and other
 * orders. Then the price, the order number and the status area built by OrderStatusEngine are
 * added. Pictures are loaded through the activity's bitmapUtils.
 */
package com.telvanor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvanor.R;
import com.telvanor.base.BaseActivity;
import com.telvanor.bean.OrderListItem;
import com.telvanor.engine.OrderStatusEngine;
import com.telvanor.view.ViewHolder;

public class OrderListAdapter extends BaseAdapter {
	private OrderListItem[] listData;
	private LayoutInflater inflater;// 将一个layout下的xml效果显示出来
	private BaseActivity activity;
	private int grade;

	public OrderListAdapter(BaseActivity activity) {
		inflater = activity.getLayoutInflater();
		this.activity = activity;
	}

	@Override
	public int getCount() {

		if (listData == null) {
			return 0;
		}
		return listData.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when there is nothing to recycle. Every view read below is set in
		// both branches or after them, so a recycled row shows only the current order.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_orderlist, null);
		}
		TextView comboLogistics_text = ViewHolder.get(convertView,
				R.id.comboLogistics_text);
		ImageView chef_picture_img = ViewHolder.get(convertView,
				R.id.chef_picture_img);
		TextView chef_name_text = ViewHolder.get(convertView,
				R.id.chef_name_text);
		TextView visitTime_text = ViewHolder.get(convertView,
				R.id.visitTime_text);
		TextView tv_order_price = ViewHolder.get(convertView,
				R.id.tv_order_price);
		TextView order_id = ViewHolder.get(convertView, R.id.tv_order_id);
		LinearLayout container = ViewHolder.get(convertView,
				R.id.orderfill_container);
		// Combo orders show the combo name, big image and logistics text. Other orders show the
		// chef's name and picture and hide the logistics text. In both cases a null name is shown
		// as "无".
		if (listData[position].type.equals("combo")) {
			String combo_name = null;
			if (listData[position].getCombo_name() == null) {
				combo_name = "无";
			} else {
				combo_name = listData[position].getCombo_name();
			}
			chef_name_text.setText(combo_name);

			String chefName = null;
			if (listData[position].chefName != null) {
				chefName = listData[position].chefName;
			}
			// The combo branch uses bigImg, while the other branch uses chefImg for the same
			// picture view.
			activity.bitmapUtils.display(chef_picture_img,listData[position].getBigImg());
			visitTime_text.setText("用餐时间："+listData[position].time);

			
			comboLogistics_text.setText(listData[position].getComboLogistics());
			comboLogistics_text.setVisibility(View.VISIBLE);
			
		} else {
			String name = null;
			if (listData[position].chefName == null) {
				name = "无";
			} else {
				name = listData[position].chefName;
			}
			chef_name_text.setText(name);

			String combo_name = null;
			if (listData[position].getCombo_name() != null) {
				combo_name = listData[position].getCombo_name();
			}

			activity.bitmapUtils.display(chef_picture_img,
					listData[position].chefImg);
			visitTime_text.setText("用餐时间："+listData[position].time);
			comboLogistics_text.setVisibility(View.GONE);
		}

		// The price, the order number with its fixed prefix, and the status area are set the same
		// way for every order type.
		tv_order_price.setText(listData[position].orderMoney);
		order_id.setText("订单号 : " +listData[position].orderViewId);
		// The status area is filled last, from the whole order item, into this row's container.
		OrderStatusEngine.setStatusList(activity, container, listData[position]);

		return convertView;

	}

	/**
	 * Only stores the array; the caller must call notifyDataSetChanged afterwards for the list to
	 * redraw with it.
	 */
	public void setListData(OrderListItem[] listData) {
		this.listData = listData;
	}
}
