/*
 * Shows a paged dish list in the same way as the chef list. process fills hashMap and sends a
 * "list" request through DishListNetHelperForFragment, pull-to-refresh and filter menu picks
 * resend "list" from page 1, and onScroll sends "loadMore" for the next page. onSuccessResponse
 * rebuilds the list and filter bar on "list" and appends on "loadMore", and isReadyToLoadMore
 * allows only one page request at a time. It reads a "list" response only when its data and list
 * are non-null, and it starts paging two items before the end instead of five.
 */
package com.telvanor.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.telvanor.R;
import com.telvanor.adapter.IndexAdapter;
import com.telvanor.adapter.NoDataAdapter;
import com.telvanor.base.BaseBean;
import com.telvanor.bean.ChefListBean;
import com.telvanor.bean.IndexListList;
import com.telvanor.common.Constant;
import com.telvanor.engine.AnalyzeEngine;
import com.telvanor.engine.FrameFilterEngine;
import com.telvanor.nethelper.DishListNetHelperForFragment;
import com.telvanor.view.PullRefreshView;
import com.yeku.android.tools.ykLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class DishListFragment extends BaseFragment implements PullRefreshView.OnHeaderRefreshListener,
		AbsListView.OnScrollListener, View.OnClickListener {
	private ListView listView;
	private PullRefreshView pullRefreshView;
	private IndexAdapter dishListAdapter;
	/**
	 * Cleared while a "loadMore" request is pending so that scrolling cannot send a second one.
	 */
	private boolean isReadyToLoadMore = true;
	public String pageSize = "12";
	/**
	 * Reset to 1 by each "list" path and raised by one in onScroll before each "loadMore".
	 */
	public int pageNum = 1;
	/**
	 * Stays 0 until the first usable "list" response, so paging cannot start before it.
	 */
	private int totalPage;
	private ArrayList<IndexListList> list;
	public HashMap<String, String> hashMap;
	public String latitude;
	public String longtitude;
	private FrameFilterEngine frameFilterEngine;
	private StringBuffer filterString = new StringBuffer();
	private LinearLayout  filter_black_root, filter_white_root;

	
	@Override
	protected void initPageViewListener() {
	}

	@Override
	protected void initPageView() {
		TextView tv_title = (TextView) contentView.findViewById(R.id.title);
		tv_title.setText("美食");

		activity.setBottom("dishPage", activity, contentView);
		
		// Uses the chef list layout and ids; see initPageLayoutID.
		pullRefreshView = (PullRefreshView) contentView.findViewById(R.id.chef_pullrefresh);
		pullRefreshView.setOnHeaderRefreshListener(this);
		pullRefreshView.closeFootRefresh();

		listView = (ListView) contentView.findViewById(R.id.chef_listView);
		listView.setOnScrollListener(this);


		filter_white_root = (LinearLayout) contentView.findViewById(R.id.frame_filter_white_root);
		filter_black_root = (LinearLayout) contentView.findViewById(R.id.frame_filter_black_root);




	}

	@Override
	protected void process(Bundle savedInstanceState) {
		// Unlike the chef list, hashMap has no pageFilter or pageSort until a filter menu pick
		// adds pageFilter.
		hashMap = new HashMap<String, String>();
		hashMap.put("pageSize", pageSize);
		hashMap.put("pageNum", pageNum + "");
		hashMap.put("cityId", Constant.cityId);
		hashMap.put("longtitude", Constant.Lon);
		hashMap.put("latitude", Constant.Lat);
		// First page request; its result reaches the "list" branch of onSuccessResponse.
		activity.requestNetData(new DishListNetHelperForFragment(activity, this, "list"));
		
	}

	@Override
	public void onSuccessResponse(BaseBean baseBean) {

		if (baseBean.getActionCode().equals("list")) {
			pullRefreshView.onHeaderRefreshComplete();
			// The list starts again from page 1, so paging may ask for page 2 again, also after a
			// page request that failed.
			isReadyToLoadMore = true;
			ChefListBean listBean = (ChefListBean) baseBean;

			// Without data or a list, the filter bar, totalPage and list view keep their previous
			// state.
			if (listBean.getData() != null && listBean.getData().getList() != null) {

				// Built with an extra true argument, which the chef list does not pass.
				frameFilterEngine = new FrameFilterEngine(activity, filter_black_root, filter_white_root,
						listBean.getData().getMultiSearch(), listBean.getData().getDisplay(), true);
				frameFilterEngine.setOnMenuClickListener(new FrameFilterEngine.OnMenuClickListener() {

					@Override
					public void onClick(String searchResult) {
						// A menu pick restarts from page 1 with searchResult as pageFilter, which
						// later refreshes keep.
						pageNum = 1;
						hashMap.put("pageNum", pageNum + "");
						hashMap.put("pageFilter", searchResult);
						activity.requestNetData(new DishListNetHelperForFragment(activity, DishListFragment.this, "list"));

					}
				});

				// A non-numeric totalPage makes parseInt throw NumberFormatException.
				totalPage = Integer.parseInt(listBean.getData().getTotalPage());
				ykLog.e("page",totalPage+"");
				
				IndexListList[] listDatas = listBean.getData().getList();
				if (listDatas != null && listDatas.length > 0) {
					// A growable copy, because the "loadMore" branch calls addAll on this list.
					list = new ArrayList<IndexListList>(Arrays.asList(listDatas));

					dishListAdapter = new IndexAdapter(activity, list);
					listView.setAdapter(dishListAdapter);
				} else {

					// An empty page shows the dish placeholder layout with no dividers.
					NoDataAdapter noDataAdapter = new NoDataAdapter(R.layout.adapter_dishlist_nodata, activity);
					listView.setAdapter(noDataAdapter);
					listView.setDivider(null);
				}

			}

		} else if (baseBean.getActionCode().equals("loadMore")) {
			ykLog.e("index", "received refresh bean.");
			ChefListBean refreshBean = (ChefListBean) baseBean;
			// The next page is appended after the current items. Requires a prior non-empty "list"
			// response so that list and dishListAdapter are set. A page whose data or list is null
			// adds nothing, as in the "list" branch.
			if (refreshBean.getData() != null && refreshBean.getData().getList() != null) {
				ArrayList<IndexListList> arrayToAdd = new ArrayList<IndexListList>(Arrays.asList(refreshBean.getData()
						.getList()));
				list.addAll(arrayToAdd);
				dishListAdapter.notifyDataSetChanged();
			}
			isReadyToLoadMore = true;
		} 
	}

	@Override
	public int initPageLayoutID() {
		// Shares the chef list layout, which is why initPageView looks up chef_* ids.
		return R.layout.fragment_cheflist;
	}

	@Override
	public void onHeaderRefresh(PullRefreshView view) {
		// Reloads page 1 and keeps any pageFilter already in hashMap.
		pageNum = 1;
		hashMap.put("pageNum", pageNum + "");
		activity.requestNetData(new DishListNetHelperForFragment(activity, this, "list"));

	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (visibleItemCount > 0 && totalItemCount > 0) {
			// Example: firstVisibleItem 8 and visibleItemCount 4 give lastVisibleItem 11; with 12
			// items the threshold is 12 - 1 - 2 = 9, so 11 >= 9 requests the next page.
			int lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
			// request the next page once the last visible item is two items before the end, or later
			if ((lastVisibleItem >= totalItemCount - 1 - 2) && pageNum < totalPage && isReadyToLoadMore) {
				pageNum += 1;
				hashMap.put("pageNum", pageNum + "");
				isReadyToLoadMore = false;
				activity.requestNetData(new DishListNetHelperForFragment(activity, DishListFragment.this, "loadMore"));
				// Logs an analytics event for each next-page request, under the comboList names.
				AnalyzeEngine.analyze(activity, "comboList_nextpage", "", "comboList");
			}
		}
	}
	
	@Override
	public void onResumePage() {
		// Repeats the bottom-bar setup from initPageView on each resume.
		activity.setBottom("dishPage", activity, contentView);
	}
}
