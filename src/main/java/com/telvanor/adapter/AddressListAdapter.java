/*
 * Shows an array of address beans as list rows, each with area plus street, name plus phone, an
 * optional tag and a default marker. Tapping a row's edit button opens NewAddressActivity for that
 * address. setList supplies the data, getCount reads it, and getView inflates a new row each time
 * without reusing convertView.
 */
package com.telvanor.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.telvanor.R;
import com.telvanor.activity.AddressListActivity;
import com.telvanor.activity.NewAddressActivity;
import com.telvanor.bean.AddressListItemBean;
import com.telvanor.common.Utils;

/**
 * 地址适配器
 */
public class AddressListAdapter extends BaseAdapter {

	private AddressListActivity activity;
	/**
	 * Starts empty so getCount returns 0 before setList is called.
	 */
	private AddressListItemBean[] list = new AddressListItemBean[0];

	public AddressListAdapter(Activity activity) {
		// The cast means the adapter must be built with an AddressListActivity.
		this.activity = (AddressListActivity) activity;
	}

	@Override
	public int getCount() {
		// A null array passed to setList also yields zero rows.
		return list == null ? 0 : list.length;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		View ret = activity.getLayoutInflater().inflate(R.layout.item_addresslist, null);
		ret.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));

		RelativeLayout edit_btn = (RelativeLayout) ret.findViewById(R.id.addresslistedit_btn);
		TextView address_text = (TextView) ret.findViewById(R.id.address_text);
		TextView userName = (TextView) ret.findViewById(R.id.userName);
		TextView tv_default_txt = (TextView) ret.findViewById(R.id.address_default);
		
		TextView tag_tv = (TextView)ret.findViewById(R.id.addresslist_tag);
		// The tag label is shown exactly when Utils.isNull returns true for the tags; otherwise it
		// is INVISIBLE and still takes up its space.
		if(Utils.isNull(list[position].getTags())){
			tag_tv.setVisibility( View.VISIBLE );
			tag_tv.setText(list[position].getTags());
		}else {
			tag_tv.setVisibility( View.INVISIBLE );
		}
		address_text.setText(new StringBuilder().append(list[position].getAreaName()).append(list[position].getAddress()).toString());
		userName.setText(new StringBuilder().append(list[position].getUsername()).append(" ").append(list[position].getTel()).toString());

		edit_btn.setTag(position);
		edit_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				Intent intent = new Intent();
				// The listener reads list when clicked, so it uses the array setList last stored.
				// It sends the whole bean under "address" and its tags again under "tag".
				intent.putExtra("address", list[position]);
				intent.putExtra("tag", list[position].getTags());
				intent.setClass(activity, NewAddressActivity.class);
				activity.startActivity(intent);
			}
		});
		// A def value of "0" marks the default address; any other value hides the marker but keeps
		// its space.
		if (list[position].getDef().equals("0"))
			tv_default_txt.setVisibility( View.VISIBLE );
		else
			tv_default_txt.setVisibility( View.INVISIBLE );
		return ret;
	}

	public void setList(AddressListItemBean[] list) {
		this.list = list;
	}

}
