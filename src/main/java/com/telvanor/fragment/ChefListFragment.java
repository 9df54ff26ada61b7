/*
 * Shows a paged chef list loaded from the network, with pull-to-refresh, a filter bar, and more
 * pages loaded while the user scrolls. The public hashMap holds the request parameters (page,
 * size, city, coordinates, filter, sort). Each request path edits hashMap, then calls
 * activity.requestNetData with a ChefListNetHelperForFragment that receives this fragment. Results
 * come back to onSuccessResponse, keyed by action code: "list" rebuilds the list and filter bar
 * from page 1, and "loadMore" appends a page. process creates hashMap, so it must run before any
 * refresh, filter or scroll request writes into it.
 */
package com.telvanor.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.telvanor.R;
import com.telvanor.adapter.IndexAdapter;
import com.telvanor.adapter.NoDataAdapter;
import com.telvanor.adapter.PopupFilterGVAdapter;
import com.telvanor.base.BaseActivity;
import com.telvanor.base.BaseBean;
import com.telvanor.bean.ChefListBean;
import com.telvanor.bean.ChefListFilter;
import com.telvanor.bean.ChefListSort;
import com.telvanor.bean.IndexListList;
import com.telvanor.common.Constant;
import com.telvanor.engine.AnalyzeEngine;
import com.telvanor.engine.FrameFilterEngine;
import com.telvanor.nethelper.ChefListNetHelperForFragment;
import com.telvanor.view.PullRefreshView;
import com.yeku.android.tools.ykLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class ChefListFragment extends BaseFragment implements PullRefreshView.OnHeaderRefreshListener,
		AbsListView.OnScrollListener, View.OnClickListener {
	private ListView listView;
	private PullRefreshView pullRefreshView;
	private IndexAdapter chefListAdapter;
	/**
	 * Cleared when a "loadMore" request is sent and set again when its response arrives, or when a
	 * "list" response starts again from page 1, so scrolling cannot queue a second page request
	 * meanwhile.
	 */
	private boolean isReadyToLoadMore = true;
	private LinearLayout nodata;
	/**
	 * Sent as the pageSize parameter, so each page holds up to 12 items.
	 */
	public String pageSize = "12";
		/**
		 * Page most recently requested; every "list" path resets it to 1, and onScroll raises it
		 * by one before each "loadMore".
		 */
		public int pageNum = 1;
	/**
	 * Page count from the last "list" response; it stays 0 until then, so onScroll cannot request
	 * a page before the first result.
	 */
	private int totalPage;
	/**
	 * Backing list of chefListAdapter; a non-empty "list" response replaces it, and "loadMore"
	 * extends it in place.
	 */
	private ArrayList<IndexListList> list;
	/**
	 * Request parameters shared by every request path; pageNum and pageFilter are overwritten
	 * before each request.
	 */
	public HashMap<String, String> hashMap;
	public String latitude;
	public String longtitude;
	private FrameFilterEngine frameFilterEngine;
	/**
	 * Its content at process time becomes the first pageFilter; filter callbacks later write
	 * hashMap directly.
	 */
	private StringBuffer filterString = new StringBuffer();
	private String sortString = "";
	private LinearLayout filter_black_root, filter_white_root;
	private ArrayList<ChefListFilter> filterArray;
	private ArrayList<PopupFilterGVAdapter> adapterArray;
	private PopupWindow popupWindow;
	private PopupWindow sortWindow;
	private ArrayList<ChefListSort> sortArray;

	
	@Override
	protected void initPageViewListener() {

	}

	@Override
	public void onResumePage() {
		// Repeats the bottom-bar setup from initPageView each time the page resumes.
		activity.setBottom("chefPage", activity, contentView);
	}
	@Override
	protected void initPageView() {
		TextView tv_title = (TextView) contentView.findViewById(R.id.title);
		tv_title.setText("厨师");

		nodata = (LinearLayout) contentView.findViewById(R.id.chef_noDataHint);

		activity.setBottom("chefPage", activity, contentView);

		pullRefreshView = (PullRefreshView) contentView.findViewById(R.id.chef_pullrefresh);
		pullRefreshView.setOnHeaderRefreshListener(this);
		// Footer pull is turned off because further pages come from onScroll.
		pullRefreshView.closeFootRefresh();

		listView = (ListView) contentView.findViewById(R.id.chef_listView);
		// Scroll events drive paging; see onScroll.
		listView.setOnScrollListener(this);

		activity.setSearchButton(activity, contentView);


		filter_black_root = (LinearLayout) contentView.findViewById(R.id.frame_filter_black_root);
		filter_white_root = (LinearLayout) contentView.findViewById(R.id.frame_filter_white_root);

	}

	@Override
	protected void process(Bundle savedInstanceState) {
		
		
		
		hashMap = new HashMap<String, String>();
		hashMap.put("pageSize", pageSize);
		hashMap.put("pageNum", pageNum + "");
		hashMap.put("cityId", Constant.cityId);
		hashMap.put("longtitude", Constant.Lon);
		hashMap.put("latitude", Constant.Lat);
		hashMap.put("pageFilter", filterString.toString());
		hashMap.put("pageSort", sortString);

		activity.failCount = 3;
		// The retry sends a "list" request for page 1 with the filter hashMap holds at that moment,
		// also when a later page failed.
		activity.setOnNetFail(new BaseActivity.OnNetFail() {
			
			@Override
			public void onFail() {
				ykLog.d("retry", "retry chefList");
				pageNum = 1;
				hashMap.put("pageNum", pageNum + "");
				activity.requestNetData(new ChefListNetHelperForFragment(activity, ChefListFragment.this, "list"));
				
			}
		});
// First page request; its response goes to the "list" branch of onSuccessResponse.
activity.requestNetData(new ChefListNetHelperForFragment(activity, this, "list"));
	}

	@Override
	public void onSuccessResponse(BaseBean baseBean) {

		if (baseBean.getActionCode().equals("list")) {
			// Any open filter or sort popup is closed once a new result set arrives.
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			if (sortWindow != null && sortWindow.isShowing()) {
				sortWindow.dismiss();
			}

			// Ends the pull-to-refresh spinner when a refresh started this request.
			pullRefreshView.onHeaderRefreshComplete();
			// The list starts again from page 1, so paging may ask for page 2 again, also after a
			// page request that failed.
			isReadyToLoadMore = true;

			ChefListBean listBean = (ChefListBean) baseBean;
			// The filter bar is rebuilt from each "list" response, so its options follow the
			// latest data.
			frameFilterEngine = new FrameFilterEngine(activity, filter_black_root, filter_white_root,
					listBean.getData().getMultiSearch(), listBean.getData().getDisplay());
			frameFilterEngine.setOnMenuClickListener(new FrameFilterEngine.OnMenuClickListener() {

				@Override
				public void onClick(String searchResult) {

					// A menu pick restarts from page 1, with searchResult as the new pageFilter,
					// which later refreshes and retries keep.
					pageNum = 1;
					hashMap.put("pageNum", pageNum + "");
					hashMap.put("pageFilter", searchResult);
					activity.requestNetData(new ChefListNetHelperForFragment(activity, ChefListFragment.this, "list"));

				}
			});

			/*
			 * 确定按钮
			 */
			frameFilterEngine.setOnCalendarFilter(new FrameFilterEngine.OnCalendarFilter() {

				@Override
				public void onConfirm(String filterString) {
					
					ykLog.d("filterStr", "searchResult = " + filterString);
					// Confirming the filter restarts from page 1 in the same way, using the
					// confirmed string.
					pageNum = 1;
					hashMap.put("pageNum", pageNum + "");
					hashMap.put("pageFilter", filterString);
					activity.requestNetData(new ChefListNetHelperForFragment(activity, ChefListFragment.this, "list"));
				}
			});

			// A non-numeric totalPage makes parseInt throw NumberFormatException.
			totalPage = Integer.parseInt(listBean.getData().getTotalPage());
			IndexListList[] listDatas = listBean.getData().getList();
			if (listDatas != null && listDatas.length > 0) {
				nodata.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				// Copied into an ArrayList because Arrays.asList is fixed-size and "loadMore"
				// calls addAll on this list.
				list = new ArrayList<IndexListList>(Arrays.asList(listDatas));
				chefListAdapter = new IndexAdapter(activity, list);
				listView.setAdapter(chefListAdapter);
			} else {
				// An empty result shows a single placeholder layout with no dividers.
				NoDataAdapter noDataAdapter = new NoDataAdapter(R.layout.adapter_cheflist_nodata, activity);
				listView.setAdapter(noDataAdapter);
				listView.setDivider(null);
			}

		} else if (baseBean.getActionCode().equals("loadMore")) {
			ykLog.e("cheflist", "received refresh bean.");
			// Closes the loading dialog before appending the page.
			activity.dismissLoadingDialog();
			ChefListBean refreshBean = (ChefListBean) baseBean;
			// Appends in server order after the current items. Paging relies on pageNum having
			// been advanced in onScroll before the request. A page with no data or list adds nothing.
			if (refreshBean.getData() != null && refreshBean.getData().getList() != null) {
				ArrayList<IndexListList> arrayToAdd = new ArrayList<IndexListList>(Arrays.asList(refreshBean.getData()
						.getList()));
				list.addAll(arrayToAdd);
				chefListAdapter.notifyDataSetChanged();
			}
			isReadyToLoadMore = true;
		} 
	}

	@Override
	public int initPageLayoutID() {
		return R.layout.fragment_cheflist;
	}


	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (visibleItemCount > 0 && totalItemCount > 0) {
			// Example: firstVisibleItem 5 and visibleItemCount 4 give lastVisibleItem 8; with 12
			// items the threshold is 12 - 1 - 5 = 6, and 8 >= 6 requests the next page.
			int lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
			// request the next page once the last visible item is five items before the end, or later
			if (lastVisibleItem >= totalItemCount - 1 - 5
					&& pageNum < totalPage
					&& isReadyToLoadMore) {
				// pageNum is raised before the request so the helper sends the next page number.
				pageNum += 1;
				hashMap.put("pageNum", pageNum + "");
				// Blocks further page requests until the "loadMore" response sets the flag again.
				isReadyToLoadMore = false;
				activity.requestNetData(new ChefListNetHelperForFragment(activity, ChefListFragment.this, "loadMore"));
				 // Logs an analytics event for each next-page request.
				 AnalyzeEngine.analyze(activity, "chefList_nextpage", "", "chefList");
				
			}

		}
	}


	@Override
	public void onHeaderRefresh(PullRefreshView view) {
		// Pull-to-refresh reloads page 1 and keeps the current pageFilter and pageSort in hashMap.
		pageNum = 1;
		hashMap.put("pageNum", pageNum + "");
		activity.requestNetData(new ChefListNetHelperForFragment(activity, this, "list"));
	}

	@Override
	public void onClick(View v) {
		// Clicks are only passed to the tracing library.
		NBSEventTrace.onClickEvent(v);
	}


	/**
	 * Colours the left and right filter tabs in layout: a tab whose window is showing gets
	 * popupFilterBackground, and a null or hidden window leaves it white. The method is static and
	 * takes activity only to read the colour resource.
	 */
	public static void setPopUpWindowState(PopupWindow leftWindow, PopupWindow rightWindow, LinearLayout layout,BaseActivity activity) {


		RelativeLayout left = (RelativeLayout) layout.findViewById(R.id.list_filter_rl_left);
		RelativeLayout right = (RelativeLayout) layout.findViewById(R.id.list_filter_rl_right);
		if (leftWindow == null) {
			left.setBackgroundColor(Color.WHITE);
		}
		if (rightWindow == null) {
			right.setBackgroundColor(Color.WHITE);
		}
		if (leftWindow != null && leftWindow.isShowing()) {
			left.setBackgroundColor(activity.getResources().getColor(R.color.popupFilterBackground));
		} else if(leftWindow != null && !leftWindow.isShowing()){
			left.setBackgroundColor(Color.WHITE);
		}

		if (rightWindow != null && rightWindow.isShowing()) {
			right.setBackgroundColor(activity.getResources().getColor(R.color.popupFilterBackground));
		} else if(rightWindow != null && !rightWindow.isShowing()){
			right.setBackgroundColor(Color.WHITE);
		}

	}

}
