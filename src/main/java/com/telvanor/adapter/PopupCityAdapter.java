/*
 * Fills the city picker list. Each row shows a city name in the unselected theme, and tapping an
 * available city calls IndexFragment.changeCity with that city's id and name. Cities with status
 * "0" show a not-available mark and get a listener that only passes the click to NBSEventTrace, so
 * nothing changes.
 */
package com.telvanor.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.telvanor.R;
import com.telvanor.base.BaseActivity;
import com.telvanor.bean.IndexDataCity;
import com.telvanor.common.Utils;
import com.telvanor.fragment.IndexFragment;

import java.util.ArrayList;

public class PopupCityAdapter extends BaseAdapter {
	private BaseActivity activity;

	ArrayList<IndexDataCity> list;
	private IndexFragment fragment;

	public PopupCityAdapter(BaseActivity activity,
			ArrayList<IndexDataCity> list,
			IndexFragment fragment) {
		this.activity = activity;
		this.list = list;
		this.fragment = fragment;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row layout is inflated on each call, so visibility and listeners are set afresh
		// for every row.
		convertView = View.inflate(activity,
				R.layout.item_indexcity_selection, null);

		TextView tv = (TextView) convertView.findViewById(R.id.index_city_tv);
		RelativeLayout rl = (RelativeLayout) convertView
				.findViewById(R.id.index_city_rl);
		ImageView iv = (ImageView) convertView
				.findViewById(R.id.index_city_iv);

		TextView unused = (TextView) convertView
				.findViewById(R.id.index_city_unused);

		IndexDataCity indexDataCity = list.get(position);
		tv.setText(indexDataCity.getCityName());

		// 默认都未选的主题
		Utils.changeCheckBoxTheme(rl, iv, "toUnSelect");

		// 状态为 0 时显示不可用标记，点击不切换城市
		if (indexDataCity.getCityStatus().equals("0")) {
			unused.setVisibility(View.VISIBLE);
			rl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTrace.onClickEvent(v);
				}
			});

		} else {
			unused.setVisibility(View.GONE);
			// The listener keeps its own references to the id and name, so a tap acts on the city
			// shown in this row.
			rl.setOnClickListener(new onChangeCity(position, indexDataCity
					.getCityId(), indexDataCity.getCityName()));
		}

		return convertView;
	}

	/**
	 * Click listener bound to one city. What changing city does is left to the fragment.
	 */
	private class onChangeCity implements View.OnClickListener {
		private String cityId;
		private String cityName;

		private int position;

		public onChangeCity(int position, String cityId, String cityName) {
			this.position = position;
			this.cityId = cityId;
			this.cityName = cityName;
		}

		@Override
		public void onClick(View v) {
			NBSEventTrace.onClickEvent(v);
			fragment.changeCity(cityId, cityName);
		}
	}
}
