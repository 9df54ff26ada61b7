/*
 * Lists dishes in a pull-to-refresh list with a filter menu. The screen serves either as a general
 * food listing, when the intent sets isFromProtocal, or for picking a dish while making an order.
 * Request parameters live in the public hashMap: process() fills in defaults, merges the caller's
 * map and sends a "list" request. Paging, filter clicks and pull-down update pageNum, pageFilter
 * or pageSort in hashMap before each DishListNetHelper call. A "list" reply rebuilds the filter
 * menu and the adapter, a "loadMore" reply appends rows to list, and isReadyToLoadMore stops
 * scrolling from sending a second next-page request while one is pending.
 */
package com.telvanor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.telvanor.R;
import com.telvanor.adapter.IndexAdapter;
import com.telvanor.adapter.MakeOrderDishAdapter;
import com.telvanor.adapter.NoDataAdapter;
import com.telvanor.base.BaseActivity;
import com.telvanor.base.BaseBean;
import com.telvanor.bean.ChefListBean;
import com.telvanor.bean.IndexListList;
import com.telvanor.common.Constant;
import com.telvanor.common.Navigation;
import com.telvanor.common.Utils;
import com.telvanor.engine.FilterEngine;
import com.telvanor.engine.FrameFilterEngine;
import com.telvanor.engine.FrameFilterEngine.OnMenuClickListener;
import com.telvanor.nethelper.DishListNetHelper;
import com.telvanor.view.PullRefreshView;
import com.telvanor.view.PullRefreshView.OnHeaderRefreshListener;
import com.yeku.android.net.ErrorInfo;
import com.yeku.android.tools.ykLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class DishListActivity extends BaseActivity implements
		OnHeaderRefreshListener, OnScrollListener, OnClickListener {

	private PullRefreshView pullRefreshView;
	private ListView listView;
	/**
	 * Holds an IndexAdapter or a MakeOrderDishAdapter over list, or a NoDataAdapter when a "list"
	 * reply has no rows.
	 */
	private BaseAdapter dishListAdapter;

	private LinearLayout filter_white_root;
	private LinearLayout filter_black_root;
	private FrameFilterEngine frameFilterEngine;

	private FilterEngine filterEngine;

	public String longtitude, latitude;
	private String params;
	// 控制下拉滚动时的网络请求
	private boolean isReadyToLoadMore = true;
	/**
	 * Kept as a string because it is put into hashMap as it is.
	 */
	public String pageSize = "12";
	public int pageNum = 1;
	/**
	 * Chooses the title, the adapter type, and whether onActivityResult passes a picked dish back.
	 */
	private boolean isFromProtocal;

	/**
	 * Each DishListNetHelper is given only this activity and an action code, so pageNum and the
	 * filters are written here before each request.
	 */
	public HashMap<String, String> hashMap;
	
	// 数据源
	private ArrayList<IndexListList> list;
	// 总页数
	private int totalPage;

	/**
	 * 混合筛选字符串
	 */
	private StringBuffer filterString = new StringBuffer();

	@Override
	protected void initPageView() {
		TextView title = (TextView) findViewById(R.id.title);
		pullRefreshView = (PullRefreshView) findViewById(R.id.chef_pullrefresh);
		pullRefreshView.setOnHeaderRefreshListener(this);
		pullRefreshView.closeFootRefresh();
		listView = (ListView) findViewById(R.id.chef_listView);
		listView.setOnScrollListener(this);
		
		setCallAndBackButton(this);

		filter_white_root = (LinearLayout) findViewById(R.id.frame_filter_white_root);
		filter_black_root = (LinearLayout) findViewById(R.id.frame_filter_black_root);

		// The extra is read with a default of false, so without it the order-picking title is
		// used.
		if (getIntent() != null
				&& getIntent().getBooleanExtra("isFromProtocal", false)) {
			isFromProtocal = getIntent().getBooleanExtra("isFromProtocal",
					false);
			title.setText("美食");
			if (Utils.isNull(getIntent().getStringExtra("params"))) {
				// params stays null unless this branch sets it, and process() puts it into hashMap
				// either way.
				params = getIntent().getStringExtra("params");
			}
		} else {
			isFromProtocal = false;
			title.setText("选择佳肴");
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
		HashMap<String,String> map = (HashMap<String,String>)getIntent().getSerializableExtra("hashmap");
		hashMap = new HashMap<String,String>();

		hashMap.put("pageSize", pageSize);
		hashMap.put("pageNum", pageNum + "");

		// 经纬度，设置为常量

		hashMap.put("longtitude", Constant.Lon);
		hashMap.put("latitude", Constant.Lat);
		hashMap.put("pageOrder", "1");
		hashMap.put("params", params);
		
		// Entries in the caller's "hashmap" extra replace the defaults above that have the same
		// key.
		if(map!=null&&map.size()>0){
			hashMap.putAll(map);
		}
		requestNetData(new DishListNetHelper(this, "list"));
	}

	@Override
	protected void onSuccessResponse(BaseBean result) {
		if (result.getActionCode().equals("list")) {
			pullRefreshView.onHeaderRefreshComplete();
			// A page-1 reply also re-enables paging, since pageNum has gone back to 1 and list is
			// rebuilt.
			isReadyToLoadMore = true;
			
			ChefListBean webBean = (ChefListBean) result;

			if (webBean.getData() != null
					&& webBean.getData().getList() != null) {

				// The filter menu is built anew on each "list" reply from its multiSearch and
				// display data. A menu click resets to page 1 and reloads with the chosen filter.
				frameFilterEngine = new FrameFilterEngine(this,
						filter_black_root, filter_white_root, webBean
								.getData().getMultiSearch(), webBean.getData()
								.getDisplay(), true);
				frameFilterEngine
						.setOnMenuClickListener(new OnMenuClickListener() {

							@Override
							public void onClick(String searchResult) {
								pageNum = 1;
								hashMap.put("pageNum", pageNum
										+ "");
								hashMap.put("pageFilter", searchResult);
								requestNetData(new DishListNetHelper(
										DishListActivity.this, "list"));
							}
						});

				// parseInt throws NumberFormatException unless the reply carries a decimal integer
				// string here.
				totalPage = Integer.parseInt(webBean.getData().getTotalPage());
				ykLog.e("page", totalPage + "");

				IndexListList[] listDatas = webBean.getData().getList();

				if (listDatas != null && listDatas.length > 0) {
					// A new list is made for each non-empty "list" reply, so a pull-down or filter
					// change replaces the rows rather than appending to them.
					list = new ArrayList<IndexListList>(
							Arrays.asList(listDatas));
					if (isFromProtocal) {
						dishListAdapter = new IndexAdapter(this, list);
					} else {
						dishListAdapter = new MakeOrderDishAdapter(
								this, list);
					}
					listView.setAdapter(dishListAdapter);
					
				}else{
					// With no rows, a NoDataAdapter shows the empty layout, while list and
					// dishListAdapter keep their previous values.
					listView.setAdapter(new NoDataAdapter(R.layout.adapter_dishlist_nodata,this));
					listView.setDivider(null);
				}
				
			}
			

		} else if(result.getActionCode().equals("loadMore")){
				ykLog.e("index", "received refresh bean.");
				ChefListBean refreshBean = (ChefListBean) result;
				ArrayList<IndexListList> arrayToAdd = new ArrayList<IndexListList>(
						Arrays.asList(refreshBean.getData().getList()));
				// The new rows go into list, the ArrayList that was handed to the current adapter,
				// and notifyDataSetChanged then redraws the view.
				list.addAll(arrayToAdd);
				dishListAdapter.notifyDataSetChanged();
				// Paging is re-enabled after the new rows are added (or the request failed, or
				// page 1 came again).
				isReadyToLoadMore = true;
		}
	}

	@Override
	public void onHeaderRefresh(PullRefreshView view) {
		// Pull-down also clears pageFilter and pageSort, so it reloads page 1 without filtering or
		// sorting.
		pageNum = 1;
		hashMap.put("pageNum", pageNum + "");
		hashMap.put("pageFilter", "");
		hashMap.put("pageSort", "");
		requestNetData(new DishListNetHelper(this, "list"));
	}

	@Override
	public void onScrollStateChanged(AbsListView absListView, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		if (visibleItemCount > 0 && totalItemCount > 0) {
			// Example: with 12 items at positions 0 to 11, the request fires once position 9 or
			// any later position is visible.
			int lastVisibleItem = firstVisibleItem + visibleItemCount - 1;

			// 滑到倒数第三个条目（或更后）时加载下一页
			if (lastVisibleItem >= totalItemCount - 1 - 2) {
				if (pageNum < totalPage && isReadyToLoadMore) {
					// pageNum and its hashMap entry are raised together before the request, and
					// the failure override lowers both, so they stay in step.
					pageNum++;
					hashMap.put("pageNum", pageNum
							+ "");
					isReadyToLoadMore = false;

					requestNetData(new DishListNetHelper(
							this, "loadMore") {
						@Override
						public void requestNetDataFail(ErrorInfo errorInfo) {
							super.requestNetDataFail(errorInfo);
							// The page did not come: the next scroll asks for it again (unless a
							// reload has gone back to page 1 meanwhile).
							if (pageNum > 1) {
								pageNum--;
								hashMap.put("pageNum", pageNum + "");
							}
							isReadyToLoadMore = true;
						}
					});
				}
			}

		}
	}

	@Override
	public void onClick(View view) {
		NBSEventTrace.onClickEvent(view);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When picking a dish for an order, a successful return from the dish detail screen passes
		// its data on to this screen's caller under RESULT_CODE_MAKEORDER_TO_DISH_LIST, then
		// closes this list.
		if (!isFromProtocal
				&& requestCode == Navigation.REQUEST_CODE_MAKEORDER_TO_DISH_DETAIL
				&& resultCode == RESULT_OK) {
			setResult(Navigation.RESULT_CODE_MAKEORDER_TO_DISH_LIST, data);
			finish();
		}
	}

}
