/*
 * Shows help topics fetched from the server and opens each one in WebViewActivity. process sends
 * the list request. onSuccessResponse casts the reply to HelpBean, stores its items in itemsData
 * and sets the adapter. The item click listener reads that same array by position to pass the url
 * and title on. initData does the same work but hides the list when there is nothing to show.
 */
package com.telvanor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.telvanor.R;
import com.telvanor.adapter.HelpListAdapter;
import com.telvanor.base.BaseActivity;
import com.telvanor.base.BaseBean;
import com.telvanor.bean.HelpBean;
import com.telvanor.bean.HelpListItemBean;
import com.telvanor.common.NetHeaderHelper;
import com.telvanor.nethelper.HelpListNetHelper;

/**
 * 帮助
 * 
 */
public class HelpActivity extends BaseActivity {

	private TextView title;
	private TextView left_text;
	private ListView listView;
	private HelpListItemBean[] itemsData;


	@Override
	protected void initPageView() {
		title = (TextView) findViewById(R.id.title);
		title.setVisibility(View.VISIBLE);
		title.setText("使用帮助");
		findViewById(R.id.leftBtn).setVisibility(View.VISIBLE);		
		listView = (ListView) findViewById(R.id.help_listView);
	}

	@Override
	protected void initPageViewListener() {
		setBackButton(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.setClass(HelpActivity.this, WebViewActivity.class);
				// The list position indexes itemsData directly, so the array must be the one given
				// to the current adapter.
				intent.putExtra("url", itemsData[position].getUrl());
				intent.putExtra("title", itemsData[position].getTitle());
				startActivity(intent);
			}
		});
	}

	@Override
	protected int initPageLayoutID() {
		return R.layout.activity_help;
	}

	@Override
	protected void process(Bundle savedInstanceState) {
		
		requestNetData(new HelpListNetHelper(NetHeaderHelper.getInstance(),this));
	}
	
	/*
	 * 获取数据
	 */
	public void initData(HelpListItemBean[] data) {
		// A null or empty array hides the list instead of showing an empty adapter.
		if(data !=null && data.length> 0){
			itemsData = data;
			listView.setAdapter(new HelpListAdapter(itemsData, this));
			listView.setVisibility(View.VISIBLE);
		}else{
			listView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onSuccessResponse(BaseBean operation) {
		// The cast assumes every response reaching this page is a HelpBean.
		HelpBean helpBean = (HelpBean) operation;			
		itemsData =  helpBean.getData().getList();
		listView.setAdapter(new HelpListAdapter(itemsData, this));
	}

}
