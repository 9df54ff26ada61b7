/*
 * Lists the user's saved chefs and combos and pages through them with GetFavoriteListNetHelper.
 * loadPage sends the current pageSize and pageNum. onSuccessResponse then either replaces the
 * shared list (for the "list" action) or appends to it (for "loadMore"), and the adapter, which
 * holds that same list object, is told to redraw. onScroll asks for the next page once the last
 * row is visible. isLoading blocks a second request while one is pending, and totalPage, read from
 * the rows, caps pageNum.
 */
package com.telvanor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.telvanor.R;
import com.telvanor.adapter.FavoriteListAdapter;
import com.telvanor.base.BaseActivity;
import com.telvanor.base.BaseBean;
import com.telvanor.bean.CollectBean;
import com.telvanor.bean.CollectListBean;
import com.telvanor.common.Navigation;
import com.telvanor.common.NetHeaderHelper;
import com.telvanor.common.Utils;
import com.telvanor.nethelper.GetFavoriteListNetHelper;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 我的收藏：厨师和套餐，滑到底部加载下一页
 */
public class FavoriteListActivity extends BaseActivity implements AbsListView.OnScrollListener {

	private ListView listView;
	private FavoriteListAdapter mAdapter;
	/**
	 * The adapter is given this same instance, so clearing or adding here and then calling
	 * notifyDataSetChanged is how the rows change.
	 */
	private ArrayList<CollectBean> list = new ArrayList<CollectBean>();

	private int pageSize = 10;
	private int pageNum = 1;
	/**
	 * Starts at 1, so no page past the first is requested until a response reports a larger count.
	 */
	private int totalPage = 1;
	private boolean isLoading = false;

	@Override
	protected void initPageView() {
		TextView title = (TextView) findViewById(R.id.title);
		title.setVisibility(View.VISIBLE);
		title.setText("我的收藏");
		listView = (ListView) findViewById(R.id.favorite_lv);
		mAdapter = new FavoriteListAdapter(this);
		mAdapter.setList(list);
		listView.setAdapter(mAdapter);
	}

	@Override
	protected void initPageViewListener() {
		setBackButton(this);
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				CollectBean item = list.get(position);
				if ("chef".equals(item.getType())) {
					Navigation.toUrl(Navigation.PROTOCAL_CHEFDETAIL + "?chefId=" + item.getChefId(),
							FavoriteListActivity.this);
				} else {
					Navigation.toUrl(Navigation.PROTOCAL_DISHDETAIL + "?comboId=" + item.getComboId(),
							FavoriteListActivity.this);
				}
			}
		});
	}

	@Override
	protected int initPageLayoutID() {
		return R.layout.activity_favoritelist;
	}

	@Override
	protected void process(Bundle savedInstanceState) {
		loadPage("list");
	}

	/**
	 * isLoading is set before the request goes out so that onScroll cannot fire a second request
	 * for the same page.
	 */
	private void loadPage(String actionCode) {
		isLoading = true;
		requestNetData(new GetFavoriteListNetHelper(NetHeaderHelper.getInstance(),
				pageSize, pageNum, "", this, actionCode));
	}

	@Override
	protected void onSuccessResponse(BaseBean result) {
		CollectListBean bean = (CollectListBean) result;
		if ("list".equals(bean.getActionCode())) {
			list.clear();
		}
		if (bean.getData() != null && bean.getData().getList() != null) {
			CollectBean[] rows = bean.getData().getList();
			list.addAll(Arrays.asList(rows));
			// 总页数随每条记录返回
			if (rows.length > 0 && Utils.isNum(rows[0].getTotalPage())) {
				// A missing or non-numeric count leaves the previous totalPage in place.
				totalPage = Integer.parseInt(rows[0].getTotalPage());
			}
		}
		mAdapter.notifyDataSetChanged();
		isLoading = false;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// 最后一行可见时加载下一页
		if (totalItemCount > 0 && firstVisibleItem + visibleItemCount == totalItemCount
				&& !isLoading && pageNum < totalPage) {
			// pageNum rises before the request. With totalPage 3, the first bottom reach sends
			// page 2 and the next sends page 3; after that, 3 < 3 is false and loading stops. A
			// first page short enough to fit on screen triggers the next load at once.
			pageNum++;
			loadPage("loadMore");
		}
	}

}
