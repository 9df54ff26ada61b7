/*
 * Shows the user's favourites, turning each CollectBean into either a chef row or a dish row
 * according to its type field. The list comes in through setList and is read directly on every
 * getView call, so changes to it appear once the list view redraws. Each row is inflated anew.
 * Chef images load through the BaseActivity's bitmapUtils and dish images through its
 * inflateImage.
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
import com.telvanor.bean.CollectBean;
import com.telvanor.common.Utils;
import com.telvanor.engine.CommentGradeEngine;
import com.telvanor.view.ViewHolder;

import java.util.ArrayList;

public class FavoriteListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Held by reference from setList; it is null until then, and getCount reports no rows in that
	 * case.
	 */
	private ArrayList<CollectBean> listData;
	private int grade;
	private BaseActivity activity;

	public FavoriteListAdapter(BaseActivity activity) {
		super();
		inflater = activity.getLayoutInflater();
		this.activity = activity;

	}

	public void setList(ArrayList<CollectBean> list) {
		this.listData = list;
	}

	@Override
	public int getCount() {
		return listData != null ? listData.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the CollectBean at position, so a list must have been set through setList first.
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CollectBean item = listData.get(position);
		// Only type "chef" selects the chef layout; every other type falls to the dish layout.
		if (item.getType().equals("chef")) {
			// A fresh inflation replaces convertView, so the layout always matches this item's
			// type even when the recycled row was the other kind.
			convertView = inflater.inflate(R.layout.adapter_favorite_chef, null);
			ImageView chef_picture_img = ViewHolder.get(convertView,
					R.id.chef_picture_img);
			TextView chef_name_text = ViewHolder.get(convertView,
					R.id.chef_name_text);
			ImageView star_level = ViewHolder.get(convertView,
					R.id.star_level);
			TextView distance_text = ViewHolder.get(convertView,
					R.id.distance_text);
			TextView quantity_text = ViewHolder.get(convertView,
					R.id.quantity_text);
			TextView describle_text = ViewHolder.get(convertView,
					R.id.describle_text);
			LinearLayout ll=ViewHolder.get(convertView, R.id.favorite_chef_ll);
			activity.bitmapUtils.display(chef_picture_img, listData.get(position).getChefImg());
			chef_name_text.setText(listData.get(position).getChefName());
			// A distance of "0" hides the text with INVISIBLE, which keeps its space, so the row
			// layout does not shift.
			if ("0".equals(listData.get(position).getChefDistance())) {
				distance_text.setVisibility(View.INVISIBLE);
			} else {
				distance_text.setVisibility(View.VISIBLE);
				distance_text.setText(listData.get(position).getChefDistance());
			}
			quantity_text.setText(listData.get(position).getCnt());
			// Descriptions longer than 30 characters are cut to the first 28 plus "...": a
			// 40-character text shows 31 characters in all, and texts of 29 or 30 characters show
			// in full.
			if (listData.get(position).getDescription().length() > 30) {
				describle_text.setText(listData.get(position).getDescription()
						.substring(0, 28)
						+ "...");
			} else {
				describle_text.setText(listData.get(position).getDescription());
			}
			CommentGradeEngine.showGrade(activity,ll, listData.get(position).getChefGrade());
		} else {
			convertView = inflater.inflate(R.layout.adapter_favorite_dish, null);
			ImageView combo_picture_img = ViewHolder.get(convertView,
					R.id.combo_picture_img);
			TextView combo_name_text = ViewHolder.get(convertView,
					R.id.combo_name_text);
			TextView quantity_text = ViewHolder.get(convertView,
					R.id.quantity_text);
			TextView describle_text = ViewHolder.get(convertView,
					R.id.describle_text);
			TextView provider_text = ViewHolder.get(convertView,
					R.id.tv_provider);
			TextView tv_chef_price = ViewHolder.get(convertView,
					R.id.tv_chef_price);
			TextView tv_combo_price = ViewHolder.get(convertView,
					R.id.tv_combo_price);
			TextView tv_total_price = ViewHolder.get(convertView,
					R.id.tv_total_price);
			CollectBean collectBean = listData.get(position);
			// The picture loads only when Utils.isNull on the big image returns true; otherwise
			// the default avatar drawable is set as the background.
			if (Utils.isNull(collectBean.getBigImg())) {
				activity.inflateImage(collectBean.getBigImg(),
						combo_picture_img);
			} else {
				combo_picture_img.setBackgroundResource(R.drawable.defaultavatar);
			}
			combo_name_text.setText(listData.get(position).getComboName());
			quantity_text.setText(listData.get(position).getCnt());
			if (listData.get(position).getDescription().length() > 30) {
				describle_text.setText(listData.get(position).getDescription()
						.substring(0, 28)
						+ "...");
			} else {
				describle_text.setText(listData.get(position).getDescription());
			}
			provider_text.setText(listData.get(position).getPartnerName());
			// The chef and food amounts get text prefixes, while the total is shown as given.
			tv_chef_price.setText("厨师" + listData.get(position).getChefMoney());
			tv_combo_price.setText("菜肴" + listData.get(position).getFoodMoney());
			tv_total_price.setText(listData.get(position).getTotalMoney());
		}
		return convertView;
	}

}
