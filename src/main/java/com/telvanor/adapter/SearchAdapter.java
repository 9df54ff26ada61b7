/*
 * Grid adapter for search results that flattens the nested SearchBean data into four parallel
 * lists: title, icon source, background and URL. The constructor fills them once, and getView
 * reads all four at the same position to fill, colour and wire a cell. Cells without an icon open
 * their own URL through OnClick, while cells with an icon pass clicks to the hosting
 * SearchActivity.
 */
package com.telvanor.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.telvanor.R;
import com.telvanor.activity.SearchActivity;
import com.telvanor.base.BaseActivity;
import com.telvanor.bean.SearchBean;
import com.telvanor.common.Navigation;
import com.telvanor.common.Utils;
import com.telvanor.engine.NetworkImageEngine;

import java.util.ArrayList;

public class SearchAdapter extends BaseAdapter {
	
	private BaseActivity activity;
	private SearchBean.Data bean;
	private ViewHolder holder;
	/**
	 * The four lists stay index-aligned, so entry k of each list describes the same cell.
	 */
	private ArrayList<String> titleList = new ArrayList<String>();
	private ArrayList<String> srcList = new ArrayList<String>();
	private ArrayList<String> backgroundList = new ArrayList<String>();
	private ArrayList<String> urlList = new ArrayList<String>();
	
	public SearchAdapter(SearchBean.Data bean, BaseActivity activity){
		this.bean = bean;
		this.activity = activity;
		
		// Each top-level entry is added before its own line entries. For example, two entries
		// where the first has three lines give five cells: 0 is the first entry, 1 to 3 are its
		// lines and 4 is the second entry.
		for(int i = 0; i < bean.getList().length; i ++){
			titleList.add(bean.getList()[i].getTitle());
			srcList.add(bean.getList()[i].getSrc());
			backgroundList.add(bean.getList()[i].getBackground());
			urlList.add(bean.getList()[i].getUrl());
			for (int j = 0; j < bean.getList()[i].getLine().length; j++) {
				titleList.add(bean.getList()[i].getLine()[j].getTitle());
				srcList.add(bean.getList()[i].getLine()[j].getSrc());
				backgroundList.add(bean.getList()[i].getLine()[j].getBackground());
				urlList.add(bean.getList()[i].getLine()[j].getUrl());
			}
		}
	}

	@Override
	public int getCount() {
		return titleList.size();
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
			holder = new ViewHolder();
			convertView = View.inflate(activity, R.layout.item_search, null);
			// View.inflate with a null parent gives the view no layout params, so wrap-content
			// params are set here for the grid.
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT,  AbsListView.LayoutParams.WRAP_CONTENT);
			convertView.setLayoutParams(params);
			holder.title = (TextView) convertView.findViewById(R.id.search_tv);
			holder.background = (RelativeLayout) convertView.findViewById(R.id.search_rl);
			holder.iv = (ImageView) convertView.findViewById(R.id.search_iv);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.title.setText(titleList.get(position));	//设置标题
		
		// Color.parseColor runs only when Utils.isNull returns true for the background string;
		// otherwise the cell falls back to white.
		if(Utils.isNull(backgroundList.get(position))){
			holder.background.setBackgroundColor(Color.parseColor(backgroundList.get(position))); 	//设置背景色
		}else{
			holder.background.setBackgroundColor(Color.WHITE);
		}
		
		if(!Utils.isNull(srcList.get(position))){	//如果没有src表示右下角没有图标  holder.iv显示为GONE  并给item设置OnClickListener
			holder.iv.setVisibility(View.GONE);
			// A new OnClick is created on every bind, so a recycled cell always opens the URL of
			// the row it now shows.
			holder.background.setOnClickListener(new OnClick(position));
		}else{								//如果有src表示有图标 在holder.iv上显示图标 并给item设置OnClickListener(在SearchActivity中处理)
			holder.iv.setVisibility(View.VISIBLE);
			NetworkImageEngine.display(activity, holder.iv, srcList.get(position));
			if(activity instanceof SearchActivity){
				holder.background.setOnClickListener((SearchActivity) activity);
			}
		}
		return convertView;
	}
	
	private class ViewHolder{
		private TextView title;
		private RelativeLayout background;
		private ImageView iv;
	}
	
	/**
	 * Captures the position at bind time and looks up the URL in urlList only when the cell is
	 * clicked.
	 */
	private class OnClick implements View.OnClickListener{
		private int position;
		
		private OnClick(int position){
			this.position = position;			
		}

		@Override
		public void onClick(View v) {
			NBSEventTrace.onClickEvent(v);
			Navigation.toUrl(urlList.get(position), activity);
		}
		
	}
}
