/*
 * Feeds SearchAddressActivity's suggestion list from a SearchAddressBean, whose data is copied
 * into a private list on construction and on every setBean. Each row shows a title and an address.
 * The row carries its SearchAddressData as the view tag, and the activity itself receives the
 * clicks.
 */
package com.telvanor.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvanor.R;
import com.telvanor.activity.SearchAddressActivity;
import com.telvanor.bean.SearchAddressBean;
import com.telvanor.bean.SearchAddressData;
import com.telvanor.common.DensityUtils;

import java.util.ArrayList;

/**
 * Address suggestions; the part of each title matching activity.searchText is drawn in red.
 */
public class SearchAddressAdapter extends BaseAdapter {
	private SearchAddressBean bean;
	private SearchAddressActivity activity;
	private ArrayList<SearchAddressData> list;
	
	/**
	 * Rebuilds the list from the new bean but does not notify observers, so the list redraws only
	 * after notifyDataSetChanged is called.
	 */
	public void setBean(SearchAddressBean bean) {
		this.bean = bean;
		handleBean();
	}

	public SearchAddressAdapter(SearchAddressActivity activity, SearchAddressBean bean){
		this.activity = activity;
		this.bean = bean;
		
		handleBean();
	}
	
	/** 
	 * @Title: handleBean 
	 * @Description: 把bean中的地址数据复制到list
	 */
	private void handleBean(){
		// A fresh list is created each time, so entries from a previous bean never remain.
		list = new ArrayList<SearchAddressData>();
		for(SearchAddressData data : bean.getData()){
			list.add(data);
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			// Rows are recycled without a holder, so both TextViews are looked up on every bind.
			// The fixed 45dp height is converted to pixels for the current screen.
			convertView = View.inflate(activity, R.layout.item_entryaddaddress, null);
			AbsListView.LayoutParams param = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(activity, 45.0f));
			convertView.setLayoutParams(param);
		}
		
		TextView name = (TextView) convertView.findViewById(R.id.searchaddress_name);
		TextView detail = (TextView) convertView.findViewById(R.id.searchaddress_detail);
		
		String title = list.get(position).getTitle();
		String address = list.get(position).getAddress();
		
		// An empty searchText matches every title at index 0, which gives a zero-length red span
		// and a black span over the whole title.
		if(title.contains(activity.searchText)){
			SpannableString ss = new SpannableString(title);
			// Only the first match is highlighted. Example: title "Park Road 5" with searchText "Road"
			// gives start 5, so the spans are black 0–5, red 5–9 and black 9–11.
			int start = title.indexOf(activity.searchText);
			ss.setSpan(new ForegroundColorSpan(Color.BLACK), 0, start,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			ss.setSpan(
					new ForegroundColorSpan(Color.parseColor("#f55757")),
					start, start + activity.searchText.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			ss.setSpan(new ForegroundColorSpan(Color.BLACK), start + activity.searchText.length(),
					title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			name.setText(ss);
		}else{
			name.setText(title);
		}
		detail.setText(address);
		// The tag holds the row's data object, so the shared click listener, the activity, can
		// tell which suggestion was tapped.
		convertView.setTag(list.get(position));
		convertView.setOnClickListener(activity);
		return convertView;
	}
}
