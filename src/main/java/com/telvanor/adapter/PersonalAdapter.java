/*
 * Shows the personal page as one list row per section of the bean, each row filling a vertical
 * container with one inflated line per entry. Every line carries its URL as its view tag, and a
 * single shared click listener passes that URL to Navigation.toUrl.
 */
package com.telvanor.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.telvanor.R;
import com.telvanor.base.BaseActivity;
import com.telvanor.bean.PersonalBean;
import com.telvanor.bean.PersonalDataList;
import com.telvanor.bean.PersonalListSection;
import com.telvanor.common.Navigation;
import com.telvanor.common.Utils;

public class PersonalAdapter extends BaseAdapter {
	private BaseActivity activity;
	private PersonalBean bean;

	public PersonalAdapter(BaseActivity activity, PersonalBean bean) {
		this.activity = activity;
		this.bean = bean;
	}

	public int getCount() {
		return bean.getData().getList().length;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh section layout is inflated on every call and emptied before lines are added, so
		// no lines from another section remain.
		convertView = View.inflate(activity, R.layout.item_personal_section, null);
		LinearLayout section = (LinearLayout) convertView
				.findViewById(R.id.section);
		section.removeAllViews();
		
		PersonalListSection personalSection = bean.getData().getList()[position];
		
		for(PersonalDataList line :personalSection.getLine()){
			View lineView = View.inflate(activity, R.layout.item_personal,
					null);
			RelativeLayout bg = (RelativeLayout) lineView
					.findViewById(R.id.personal_item_bg);
			TextView title = (TextView) lineView.findViewById(R.id.title);
			TextView desc = (TextView) lineView.findViewById(R.id.desc);
			ImageView point = (ImageView) lineView.findViewById(R.id.point);

			// 有图标地址时显示图标
			if (Utils.isNull(line.getSrc())) {
				// When Utils.isNull returns true for the icon source, the icon is shown and loaded
				// through the activity's bitmapUtils; otherwise it is hidden.
				point.setVisibility(View.VISIBLE);
				activity.bitmapUtils.display(point, line.getSrc());
			} else {
				point.setVisibility(View.GONE);
			}

			// A custom color is applied only when Utils.isNull returns true and the value is not
			// exactly "#ffffff"; every other case uses the list selector drawable.
			// Color.parseColor throws IllegalArgumentException on a string it cannot parse.
			if (Utils.isNull(line.getBackground())&&!line.getBackground().equals("#ffffff")) {
				bg.setBackgroundColor(Color.parseColor(line.getBackground()));
			} else {
				bg.setBackgroundResource(R.drawable.bg_list_selector);
			}

			title.setText(line.getTitle());
			desc.setText(line.getValue());
			section.addView(lineView);
			lineView.setTag(line.getUrl());
			lineView.setOnClickListener(onLineClick);
		}

		return convertView;
	}

	private View.OnClickListener onLineClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			NBSEventTrace.onClickEvent(v);
			// Reads back the URL tag set on the clicked line, since all lines share this one
			// listener.
			String url = (String) v.getTag();
			Navigation.toUrl(url, activity);
		}
	};
}
