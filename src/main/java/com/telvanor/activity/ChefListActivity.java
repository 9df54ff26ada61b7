/*
 * Lists chefs a page at a time, with pull-to-refresh, automatic loading of the next page near the
 * bottom, and a filter bar built from each first-page response. All requests share the hashMap
 * field: process fills it with defaults and the caller's "hashmap" extra, and refresh, filter and
 * load-more change pageNum, pageFilter or pageSort in it before building a ChefListNetHelper from
 * the activity. A "list" response replaces the rows and resets paging state, while a "loadMore"
 * response appends to the same list. The isFromProtocal extra picks the adapter type and decides
 * whether a chef-detail result is forwarded to the caller.
 */
package com.telvanor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.telvanor.R;
import com.telvanor.adapter.IndexAdapter;
import com.telvanor.adapter.MakeOrderChefAdapter;
import com.telvanor.adapter.NoDataAdapter;
import com.telvanor.base.BaseActivity;
import com.telvanor.base.BaseBean;
import com.telvanor.bean.ChefListBean;
import com.telvanor.bean.IndexListList;
import com.telvanor.common.Constant;
import com.telvanor.common.Navigation;
import com.telvanor.common.Utils;
import com.telvanor.engine.FrameFilterEngine;
import com.telvanor.nethelper.ChefListNetHelper;
import com.telvanor.view.PullRefreshView;
import com.yeku.android.net.ErrorInfo;
import com.yeku.android.tools.ykLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class ChefListActivity extends BaseActivity implements PullRefreshView.OnHeaderRefreshListener,View.OnClickListener, 
	AbsListView.OnScrollListener{
	private PullRefreshView pullRefreshView;
	private BaseAdapter chefListAdapter;
	private ListView listView;
	/**
	 * Parsed from each "list" response; load-more stops once pageNum reaches it, e.g. with
	 * totalPage 3 only pages 2 and 3 are requested.
	 */
	private int totalPage;
	/**
	 * Cleared before each load-more request and set again when its response arrives or it fails,
	 * and when page 1 is loaded again, so repeated scroll callbacks send only one request per page.
	 */
	private boolean isReadyToLoadMore=true;
	/**
	 * True only when the isFromProtocal extra is true; it picks IndexAdapter and the search
	 * button, and turns off result forwarding.
	 */
	private boolean isFromProtocal;
	private String params;
	private boolean isSearchPage;
	/**
	 * Backing list shared with the current adapter; "loadMore" appends to it, and only a "list"
	 * response with rows replaces it.
	 */
	private ArrayList<IndexListList> list;
	private LinearLayout filter_white_root,filter_black_root;
	private FrameFilterEngine frameFilterEngine;
	public String longtitude;
	public String latitude;
	/**
	 * pageSize is sent as text; pageNum is the page last requested and is copied into hashMap as a
	 * string each time it changes.
	 */
	public String pageSize="12";
	public int pageNum=1;
	public HashMap<String,String> hashMap;
	
	@Override
	protected void initPageView() {
		TextView title=(TextView) findViewById(R.id.title);
		
		pullRefreshView=(PullRefreshView) findViewById(R.id.chef_pullrefresh);
		pullRefreshView.setOnHeaderRefreshListener(this);
		pullRefreshView.closeFootRefresh();
		
		listView=(ListView) findViewById(R.id.chef_listView);
		listView.setOnScrollListener(this);
		
		filter_white_root=(LinearLayout) findViewById(R.id.frame_filter_white_root);
		filter_black_root=(LinearLayout) findViewById(R.id.frame_filter_black_root);

		setBackButton(this);
		
		if (getIntent() != null
				&& getIntent().getBooleanExtra("isFromProtocal", false)) {
			isFromProtocal = getIntent().getBooleanExtra("isFromProtocal", false);
			title.setText("厨师");
			
			if (Utils.isNull(getIntent().getStringExtra("params"))) {
				params = getIntent().getStringExtra("params");
			}
		} else {
			isFromProtocal = false;
			title.setText("选择厨师");
		}
		
		// Search mode hides both filter bars, and onSuccessResponse then skips building the filter
		// engine.
		if (getIntent() != null
				&& Utils.isNull(getIntent().getStringExtra("isSearchPage"))
				&& getIntent().getStringExtra("isSearchPage").equals("1")) {
			isSearchPage = true;
			filter_black_root.setVisibility(View.GONE);
			filter_white_root.setVisibility(View.GONE);
		} else {
			if (isFromProtocal) {
				setSearchButton(this, null);
			}
		}
	}

	@Override
	protected void initPageViewListener() {
	}

	@Override
	protected int initPageLayoutID() {
		return R.layout.activity_cheflist;
	}

	@Override
	protected void process(Bundle savedInstanceState) {
		HashMap<String, String> map = (HashMap<String, String>) getIntent()
				.getSerializableExtra("hashmap");
		hashMap = new HashMap<String, String>();
		hashMap.put("pageSize", pageSize);
		hashMap.put("pageNum", pageNum+"");

		// Location comes from Constant.Lon and Constant.Lat as they are when process runs.
		hashMap.put("longtitude", Constant.Lon);
		hashMap.put("latitude", Constant.Lat);
		hashMap.put("pageOrder", "1");
		hashMap.put("params", params);
		if (isSearchPage) {
			hashMap.put("isSearchPage", "1");
		}
		// Caller entries go in last, so they override the defaults, e.g. a caller pageSize of "20"
		// replaces "12".
		if (map != null && map.size() > 0) {
			hashMap.putAll(map);
		}

		requestNetData(new ChefListNetHelper(this, "list"));
	}

	@Override
	protected void onSuccessResponse(BaseBean baseBean) {
		if(baseBean.getActionCode().equals("list")){
			// Each page-1 response ends the pull-refresh animation and re-arms load-more, whether
			// it came from a refresh, a filter or the first load.
			pullRefreshView.onHeaderRefreshComplete();
			isReadyToLoadMore=true;

			ChefListBean chefListBean = (ChefListBean) baseBean;

			totalPage=Integer.parseInt(chefListBean.getData().getTotalPage());
			if (!isSearchPage) {
				// A new FrameFilterEngine is built on each page-1 response from that response's
				// filter data.
				frameFilterEngine = new FrameFilterEngine(this,
						filter_black_root, filter_white_root,
						chefListBean.getData().getMultiSearch(), chefListBean.getData()
								.getDisplay());
				frameFilterEngine
						.setOnMenuClickListener(new FrameFilterEngine.OnMenuClickListener() {
							@Override
							public void onClick(String searchResult) {
								// A filter choice restarts at page 1 and keeps the current
								// pageSort.
								pageNum = 1;
								hashMap.put("pageNum", pageNum+"");
								hashMap.put("pageFilter", searchResult);
								requestNetData(new ChefListNetHelper(
										ChefListActivity.this, "list"));

							}
						});
				// The calendar filter's choice goes to the list as a menu choice does.
				frameFilterEngine.setOnCalendarFilter(new FrameFilterEngine.OnCalendarFilter() {
					@Override
					public void onConfirm(String filter) {
						frameFilterEngine.getOnMenuClickListener().onClick(filter);
					}
				});
			}

			IndexListList[] listDatas = chefListBean.getData().getList();
			if (listDatas != null && listDatas.length > 0) {
				// The list is replaced with a copy of this page's rows and a new adapter; with no
				// rows, NoDataAdapter is shown and list keeps its earlier value.
				list=new ArrayList<IndexListList>(Arrays.asList(listDatas));
				if (isFromProtocal) {
					chefListAdapter = new IndexAdapter(ChefListActivity.this,list);
				} else {
					chefListAdapter = new MakeOrderChefAdapter(ChefListActivity.this,list);
				}
				listView.setAdapter(chefListAdapter);
			} else {
				listView.setAdapter(new NoDataAdapter(R.layout.adapter_cheflist_nodata, ChefListActivity.this));
				listView.setDivider(null);
			}

		}else if(baseBean.getActionCode().equals("loadMore")){
			ykLog.e("index","received refresh bean.");
			ChefListBean refreshBean=(ChefListBean) baseBean;
			ArrayList<IndexListList> arrayToAdd=
					new ArrayList<IndexListList>(Arrays.asList(
							refreshBean.getData().getList()));
			
			// Appends in place and notifies the existing adapter rather than setting a new one,
			// which keeps the scroll position.
			list.addAll(arrayToAdd);
			chefListAdapter.notifyDataSetChanged();
			isReadyToLoadMore=true;
		}
	}

	@Override
	public void onHeaderRefresh(PullRefreshView view) {
		// Pull-to-refresh restarts at page 1 and clears both the filter and the sort.
		pageNum = 1;
		hashMap.put("pageNum", pageNum+"");
		hashMap.put("pageFilter", "");
		hashMap.put("pageSort", "");
		requestNetData(new ChefListNetHelper(ChefListActivity.this, "list"));
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		default:
			break;
		}
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if(visibleItemCount>0&&totalItemCount>0){
			int lastVisibleItem=firstVisibleItem+visibleItemCount-1;
			// The 2 skips the header and footer. With 12 rows plus both, total is 14, so the load
			// fires once index 11 or a later one is the last one visible (a fling may pass it).
			if(lastVisibleItem>=(totalItemCount-1-2)){//减去header和footer
				if(pageNum<totalPage&&isReadyToLoadMore){
					// pageNum rises before the request so hashMap carries the next page; the
					// failure handler below rolls it back.
					pageNum++;
					hashMap.put("pageNum",pageNum+"");
					isReadyToLoadMore=false;
					requestNetData(new ChefListNetHelper(ChefListActivity.this, "loadMore") {
						@Override
						public void requestNetDataFail(ErrorInfo errorInfo) {
							super.requestNetDataFail(errorInfo);
							// The page did not come: the next scroll asks for it again (unless a
							// reload has gone back to page 1 meanwhile).
							if(pageNum>1){
								pageNum--;
								hashMap.put("pageNum",pageNum+"");
							}
							isReadyToLoadMore=true;
						}
					});
				}
			}
		}
	}
	@Override 
	protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
		super.onActivityResult(requestCode, resultCode, data); 
		// Only outside the protocol entry: a RESULT_OK for the chef-detail request code is passed
		// on unchanged to this page's caller under RESULT_CODE_MAKEORDER_TO_CHEF_LIST, and the
		// list closes.
		if (!isFromProtocal) {
			if(requestCode==Navigation.REQUEST_CODE_MAKEORDER_TO_CHEF_DETAIL
					&&resultCode==Activity.RESULT_OK){
				setResult(Navigation.RESULT_CODE_MAKEORDER_TO_CHEF_LIST,data);
				finish();
			}
		}
	}
}
