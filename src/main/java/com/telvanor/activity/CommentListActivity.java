/*
 * Shows the comments for a combo or chef in a pull-to-refresh list, with a five-tab strip that
 * filters them by category. process() sends the first "commentList" request. onSuccessResponse()
 * rebuilds the summary header, builds the tab strip once and replaces the adapter. Scrolling near
 * the end sends "refresh" requests, and their rows are appended to lists. pageNum, tab and
 * isReadyToLoadMore are shared by the scroll handler, the tab clicks and pull-down refresh: a tab
 * click or pull-down goes back to page 1 with the current tab, and a next-page request is only
 * sent while pageNum is below totalPage.
 */
package com.telvanor.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.telvanor.R;
import com.telvanor.adapter.CommentListAdapter;
import com.telvanor.base.BaseActivity;
import com.telvanor.base.BaseBean;
import com.telvanor.bean.CommentList;
import com.telvanor.bean.CommentListBean;
import com.telvanor.common.Utils;
import com.telvanor.engine.CommentGradeEngine;
import com.telvanor.engine.HorizontalScrollViewEngine;
import com.telvanor.nethelper.GetCommentListNetHelper;
import com.telvanor.view.PullRefreshView;
import com.telvanor.view.PullRefreshView.OnHeaderRefreshListener;
import com.yeku.android.net.ErrorInfo;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 评论列表页面
 * 
 */
public class CommentListActivity extends BaseActivity implements
		OnClickListener, OnScrollListener, OnHeaderRefreshListener {

	private ListView commentListView;
	private LinearLayout linNoData;
	private PullRefreshView commentPullRefreshView;
	private CommentListAdapter commentListAdapter;

	private ArrayList<CommentList> commentLists = new ArrayList<CommentList>();
	public int pageNum = 1;
	public int pageSize = 20;
	/**
	 * Rows currently bound to the adapter; each non-empty "commentList" response replaces them and
	 * each "refresh" response appends to them.
	 */
	private CommentList lists[];
	/**
	 * Page count reported by the last non-empty "commentList" response; onScroll stops asking for
	 * pages once pageNum reaches it.
	 */
	private int totalPage;
	private String comboId;
	private String chefId;
	private View header;
	private LinearLayout hsv_ll; // 水平滚动容器
	/**
	 * Empty for all comments and "1" to "4" for the other tabs; it is sent with every request, so
	 * paging stays within the chosen tab.
	 */
	private String tab; // tab值
	/**
	 * Null until the first non-empty "commentList" response; that null test keeps the tab strip
	 * from being built again on later reloads.
	 */
	private ArrayList<View> addViews; // hsv 内的view列表
	private View addView0; // 水平滚动的第一个view
	private View addView1; // 水平滚动的第二个view
	private View addView2; // 水平滚动的第三个view
	private View addView3; // 水平滚动的第四个view
	private View addView4; // 水平滚动的第五个view

	/**
	 * Set false when a next-page request is sent and true again when a "refresh" response arrives
	 * or the request fails, so scrolling cannot queue a second page request while one is pending.
	 */
	private boolean isReadyToLoadMore = true; //是否可以加载更多

	@Override
	protected void initPageView() {
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("评论列表");
		TextView leftBtn = (TextView) findViewById(R.id.left_text);
		leftBtn.setBackgroundResource(R.anim.btn_left_selector);
		commentPullRefreshView = (PullRefreshView) findViewById(R.id.commentPullRefreshView);
		commentPullRefreshView.closeFootRefresh();
		commentListView = (ListView) findViewById(R.id.commentListView);
		commentListView.setOnScrollListener(this);
		commentListView.setDivider(null);// 取消分割线
		linNoData = (LinearLayout) findViewById(R.id.linNoData);

		hsv_ll = (LinearLayout) findViewById(R.id.hsv_ll);
	}

	@Override
	protected void initPageViewListener() {
		setBackButton(this);

		commentPullRefreshView.setOnHeaderRefreshListener(this);

	}

	@Override
	protected int initPageLayoutID() {
		return R.layout.activity_comment_list;
	}

	@Override
	protected void process(Bundle savedInstanceState) {
		// Missing extras become empty strings, so both ids are non-null when the request is built.
		comboId = this.getIntent().getStringExtra("comboId");
		chefId = this.getIntent().getStringExtra("chefId");
		if (comboId == null) {
			comboId = "";
		}
		if (chefId == null) {
			chefId = "";
		}
		tab = "";
		// Asks for page 1 of all tabs; the "commentList" action code routes the reply to the
		// replacing branch of onSuccessResponse.
		requestNetData(new GetCommentListNetHelper("commentList",tab, pageNum, comboId, chefId, this));
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.leftBtn:
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	protected void onSuccessResponse(BaseBean result) {
		// Two action codes arrive here: "commentList" replaces the content (first load, tab
		// switch, pull-down) and "refresh" appends the next page.
		if (Utils.isNull(result.getActionCode()) && result.getActionCode().equals("commentList")) {
			CommentListBean comment = (CommentListBean) result;
			// The pull-down spinner is stopped for empty and non-empty replies alike.
			commentPullRefreshView.onHeaderRefreshComplete();
			if (comment.getData().getList() != null
					&& comment.getData().getList().length > 0) {
				// The old header is removed before a new one is inflated, so repeated reloads
				// leave one summary header above the rows.
				if (header != null) {
					commentListView.removeHeaderView(header);
				}
				header = View.inflate(this, R.layout.header_commentlist, null);
				commentListView.addHeaderView(header);
				// 等级
				LinearLayout ll = (LinearLayout) header
						.findViewById(R.id.header_commentlist_comment_ll);
				CommentGradeEngine.showGrade(this, ll, comment.getData()
						.getCommentAverage());

				// 好评率
				TextView ue = (TextView) header
						.findViewById(R.id.header_commentlist_tv);
				ue.setText(comment.getData().getCommentUeStr());

				lists = comment.getData().getList();

				// parseInt throws NumberFormatException unless the reply carries a decimal integer
				// string here.
				totalPage = Integer.parseInt(comment.getData().getCommentTotalPage());
				// 添加满足屏幕的HSV ITEM
				if (null == addViews) {
					// Five equal-weight views are added to hsv_ll. Their labels come from
					// getTab()[0] to getTab()[4], so the first reply must carry at least five tab
					// strings.
					addViews = HorizontalScrollViewEngine
							.addViewWithWeightInCertainCount(this, hsv_ll, 5);

					// 第一个view
					HorizontalScrollViewEngine.setChoosen(this, hsv_ll, 0, -1);
					addView0 = addViews.get(0);
					HorizontalScrollViewEngine.setText(this, addView0, comment
							.getData().getTab()[0]);
					// Each tab click resets to page 1 with its own tab code and sends a
					// "commentList" request, so the rows are replaced rather than appended.
					addView0.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							NBSEventTrace.onClickEvent(v);
							// 选中点击项，并请求对应的分类数据
							HorizontalScrollViewEngine.setChoosen(
									CommentListActivity.this, v, hsv_ll, -1);
							tab = "";
							pageNum = 1;
							requestNetData(new GetCommentListNetHelper("commentList",
									tab, pageNum,
											comboId, chefId,
									CommentListActivity.this));

						}
					});
					// 第二个view
					addView1 = addViews.get(1);

					HorizontalScrollViewEngine.setText(this, addView1, comment
							.getData().getTab()[1]);
					addView1.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							NBSEventTrace.onClickEvent(v);
							// 选中点击项，并请求对应的分类数据
							HorizontalScrollViewEngine.setChoosen(
									CommentListActivity.this, v, hsv_ll, -1);
							// The second tab sends "1"; the remaining tabs follow with "2", "3"
							// and "4".
							tab = "1";
							pageNum = 1;
							requestNetData(new GetCommentListNetHelper("commentList",
									tab, pageNum,
									comboId, chefId,
									CommentListActivity.this));

						}
					});
					// 第三个view
					addView2 = addViews.get(2);

					HorizontalScrollViewEngine.setText(this, addView2, comment
							.getData().getTab()[2]);
					addView2.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							NBSEventTrace.onClickEvent(v);
							// 选中点击项，并请求对应的分类数据
							HorizontalScrollViewEngine.setChoosen(
									CommentListActivity.this, v, hsv_ll, -1);
							tab = "2";
							pageNum = 1;
							requestNetData(new GetCommentListNetHelper("commentList", tab, pageNum,
									comboId, chefId,
									CommentListActivity.this));

						}
					});
					// 第四个view
					addView3 = addViews.get(3);

					HorizontalScrollViewEngine.setText(this, addView3, comment
							.getData().getTab()[3]);

					addView3.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							NBSEventTrace.onClickEvent(v);
							// 选中点击项，并请求对应的分类数据
							HorizontalScrollViewEngine.setChoosen(
									CommentListActivity.this, v, hsv_ll, -1);
							tab = "3";
							pageNum = 1;
							requestNetData(new GetCommentListNetHelper("commentList", tab, pageNum,
									comboId, chefId,
									CommentListActivity.this));

						}
					});

					// 第五个view
					addView4 = addViews.get(4);

					HorizontalScrollViewEngine.setText(this, addView4, comment
							.getData().getTab()[4]);

					addView4.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							NBSEventTrace.onClickEvent(v);
							// 选中点击项，并请求对应的分类数据
							HorizontalScrollViewEngine.setChoosen(
									CommentListActivity.this, v, hsv_ll, -1);
							tab = "4";
							pageNum = 1;
							requestNetData(new GetCommentListNetHelper("commentList", tab, pageNum,
									comboId, chefId,
									CommentListActivity.this));

						}
					});

				}

				for(CommentList commentBean:lists){
					commentLists.add(commentBean);
				}
				commentPullRefreshView.setVisibility(View.VISIBLE);
				linNoData.setVisibility(View.GONE);

				// A fresh adapter over the new page, so after a tab switch or pull-down only that
				// page is shown.
				commentListAdapter = new CommentListAdapter(this, lists);
				commentListView.setAdapter(commentListAdapter);
			} else {
				// On an empty reply the list is hidden and the no-data layout is shown. Rows from
				// an earlier reply stay in lists, and they are bound to an adapter only if none
				// exists yet.
				commentPullRefreshView.setVisibility(View.GONE);
				linNoData.setVisibility(View.VISIBLE);

				if (commentListAdapter == null)
				{
					if(lists!=null&&lists.length>0)
					{
						commentListAdapter = new CommentListAdapter(this,
							lists);
						commentListView.setAdapter(commentListAdapter);	
					}
				}
				else{
					commentListAdapter.notifyDataSetChanged();
				}
			}
		}else if(Utils.isNull(result.getActionCode())&&result.getActionCode().equals("refresh")){
			CommentListBean refreshBean = (CommentListBean)result;
			// Re-enabled before the append, so the next scroll past the threshold can ask for the
			// following page.
			isReadyToLoadMore = true;
			// The array is copied into a list, extended and turned back into an array. With 20
			// rows held and 20 received, lists becomes a 40-element array that is handed to the
			// existing adapter.
			ArrayList<CommentList> originalList = new ArrayList<CommentList>(Arrays.asList(lists));
			ArrayList<CommentList> arrayToAdd = new ArrayList<CommentList>(Arrays.asList(refreshBean.getData().getList()));
			originalList.addAll(arrayToAdd);
			lists = originalList.toArray(new CommentList[originalList.size()]);
			commentListAdapter.setCommentList(lists);
			commentListAdapter.notifyDataSetChanged();
		}
	}


	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		if (visibleItemCount > 0 && totalItemCount > 0) {
			// totalItemCount also counts the header view. The check fires once the last visible
			// position is five before the end or later (a fling may pass it): with a header and
			// 20 rows (21 items), that is position 15.
			int lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
			if(lastVisibleItem >= totalItemCount - 1 - 5 )
			{	
				// Example: with totalPage 3, pages 2 and 3 can be requested, and once pageNum is 3
				// nothing more is sent. The flag is cleared first, so further onScroll calls in
				// the same gesture do not send the request again.
				if(pageNum<totalPage&&isReadyToLoadMore){
					isReadyToLoadMore = false;
					// Raised before the helper is built, so the request carries the page being
					// asked for.
					pageNum++;
					requestNetData(new GetCommentListNetHelper("refresh",tab, pageNum,
							comboId, chefId, this) {
						@Override
						public void requestNetDataFail(ErrorInfo errorInfo) {
							super.requestNetDataFail(errorInfo);
							// The page did not come: the next scroll asks for it again (unless a
							// reload has gone back to page 1 meanwhile).
							if (CommentListActivity.this.pageNum > 1) {
								CommentListActivity.this.pageNum--;
							}
							isReadyToLoadMore = true;
						}
					});
				}
			}
		}
	}

	@Override
	public void onHeaderRefresh(PullRefreshView view) {
		// Pull-down reloads page 1 within the current tab, and the rows are replaced through the
		// "commentList" branch.
		pageNum = 1;
		requestNetData(new GetCommentListNetHelper("commentList",tab, pageNum,
				comboId, chefId, this));
	}


}
