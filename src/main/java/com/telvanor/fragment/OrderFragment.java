/*
 * Shows the signed-in user's orders in four state tabs, with pull-to-refresh and paging as the
 * user scrolls. onResumePage either opens the login screen once or requests page 1 for orderState.
 * Replies reach initData through onSuccessResponse: a "list" reply rebuilds the tab strip and
 * adapter, and a "pagedown" reply appends rows. onScroll asks for the next page near the end of
 * the list, using pageNum, totalPage and isReadyToLoadMore, which it shares with initData.
 * showIfNoData covers an empty first page and the logged-out state with a hint and a button.
 */
package com.telvanor.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.telvanor.R;
import com.telvanor.activity.LoginActivity;
import com.telvanor.adapter.OrderListAdapter;
import com.telvanor.base.BaseActivity;
import com.telvanor.base.BaseBean;
import com.telvanor.bean.OrderListBean;
import com.telvanor.bean.OrderListItem;
import com.telvanor.common.Constant;
import com.telvanor.common.Navigation;
import com.telvanor.common.UserHelper;
import com.telvanor.common.Utils;
import com.telvanor.engine.AnalyzeEngine;
import com.telvanor.engine.HorizontalScrollViewEngine;
import com.telvanor.listener.OnHorizontalItemClick;
import com.telvanor.nethelper.OrderListNetHelper;
import com.telvanor.view.PullRefreshView;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * @title 订单
 **/
public class OrderFragment extends BaseFragment implements View.OnClickListener,
		PullRefreshView.OnHeaderRefreshListener,AbsListView.OnScrollListener
{
	private PullRefreshView pullRefreshView;
	private ListView listView;
	private OrderListAdapter adapter;
	/**
	 * Rows backing the adapter. A "list" reply replaces them, a "pagedown" reply extends them and
	 * showIfNoData sets them to null. The item click handler indexes into them by list position.
	 */
	private OrderListItem[] listData;
	/**
	 * Tab index as a string, "0" to "3". initData parses it to highlight a tab, showIfNoData uses
	 * it to pick the hint text, and each tab listener sets it before it reloads.
	 */
	public  String orderState="0";
	private boolean isReadyToLoadMore=true;
	private TextView title;
	/**
	 * Starts at 0, so onScroll requests no further page until a non-empty "list" reply sets it.
	 */
	private int totalPage;
	/**
	 * Last page requested. Resume, refresh and tab switches reset it to 1, and onScroll raises it
	 * by one per request.
	 */
	private int pageNum;
	private LinearLayout noDataHintLL;
	
	private Button btnSubmitOrder;
	private LinearLayout hsv_ll;
	private HorizontalScrollView hsv;
	/**
	 * The four tab views built in initData. Indexes 0 to 3 are read right after they are built.
	 */
	private ArrayList<View> addViews;
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		// The host must be a BaseActivity, or this cast throws ClassCastException.
		this.activity = (BaseActivity) activity;
	}

	/**
	 * Request code passed with the login screen started in onResumePage.
	 */
	private int REQ_LOGIN = 300;
	@Override
	public void onResumePage()
	{
		// A logged-out user is sent to login on the first resume only. Later resumes show the
		// logged-out hint, because isJumpLogin stays true.
		if (!UserHelper.getInstance(activity).isLogin())
		{
			if (!isJumpLogin)
			{
				isJumpLogin = true;
				Intent intent = new Intent();
				intent.setClass(activity, LoginActivity.class);
				startActivityForResult(intent, REQ_LOGIN);
			}
			else
			{
				showIfNoData();
			}
		}
		else
		{
			// Paging restarts from the first page on every logged-in resume.
			pageNum=1;
			// When Utils.isNull accepts Constant.tab, that value replaces the selected tab, once.
			if(Utils.isNull(Constant.tab))
			{
				orderState = Constant.tab;
				Constant.tab = "";
			}
			// Every reply to this "list" request comes back through onSuccessResponse into
			// initData.
			activity.requestNetData(new OrderListNetHelper(activity,this,null,"list",pageNum));
			
			activity.setBottom("orderPage", activity,contentView);
		}
	}
	/**
	 * Set to true when the login screen is launched, so the next logged-out resume shows the hint
	 * instead of launching it again.
	 */
	public boolean isJumpLogin = false;
	@Override
	protected void initPageView()
	{
		
		((TextView)contentView.findViewById(R.id.title)).setText("订单");
		activity.setBottom("orderPage", activity,contentView);
		pullRefreshView = (PullRefreshView) contentView.findViewById(R.id.rentcar_pullRefreshView);
		pullRefreshView.setOnHeaderRefreshListener(this);
		// The footer pull is turned off because onScroll loads the next page.
		pullRefreshView.closeFootRefresh();
		btnSubmitOrder=(Button) contentView.findViewById(R.id.btnSubmitOrder);
		noDataHintLL=(LinearLayout)contentView.findViewById(R.id.orderNoDataHint_ll);
		listView=(ListView)contentView.findViewById(R.id.order_listView);
		hsv=(HorizontalScrollView)contentView.findViewById(R.id.hsv);
		hsv_ll=(LinearLayout)contentView.findViewById(R.id.orderType_ll);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
	}
	@Override
	protected void initPageViewListener()
	{
		pullRefreshView.setOnHeaderRefreshListener(this);
		btnSubmitOrder.setOnClickListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
				long id)
			{
				// Only rows of type "combo" or "chef" open a detail page. Other rows ignore the
				// tap. The position must match listData, which holds as long as the adapter is
				// given the same array.
				if(listData[position].type.equals("combo")||listData[position].type.equals("chef"))
				{
					AnalyzeEngine.analyze(activity, "orderList_order", "","orderList");
					Navigation.toUrl(listData[position].getOrderDetailUrl(), activity);
				}
			}
		});
		listView.setOnScrollListener(this);
	}

	@Override
	protected void process(Bundle savedInstanceState)
	{
	}

	@Override
	public void onSuccessResponse(BaseBean baseBean)
	{
		// Every reply for this fragment is cast to OrderListBean, for both "list" and "pagedown"
		// actions.
		initData((OrderListBean)baseBean);
	}

	@Override
	public int initPageLayoutID()
	{
		return R.layout.fragment_order;
	}

	@Override
	public void onHeaderRefresh(PullRefreshView view)
	{
		// A refresh reloads page 1 of the current tab. initData stops the header spinner only when
		// that page has rows.
		pageNum=1;
		activity.requestNetData(new OrderListNetHelper(activity,this,null,"list",pageNum));
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.btnSubmitOrder:			
			// Both the submit button and the logged-in empty-state button, which shares this id,
			// lead here.
			Navigation.toUrl(Navigation.PROTOCAL_DISH, activity);
			break;

		default:
			break;
		}		
	}

	/**
	 * The action code in the reply picks what happens: "list" replaces the rows and tabs, and
	 * "pagedown" appends rows. A non-empty reply with any other code changes nothing. data.data
	 * must not be null.
	 */
	public void initData(OrderListBean data)
	{
		// Any reply, an empty page or a new first page too, ends the page request in flight.
		isReadyToLoadMore=true;
		if ((data.data.list != null&&data.data.list.length>0))
		{
			if (data.getActionCode().equals("list"))
			{
				listData=data.data.list;
				pullRefreshView.onHeaderRefreshComplete();
				
				hsv_ll.removeAllViews();
				// Builds four equal-weight tab views in hsv_ll, after the old ones are removed so
				// tabs don't pile up.
				addViews = HorizontalScrollViewEngine.addViewWithWeightInCertainCount(activity, hsv_ll, 4);// 以4个为单位
				int targetChosen=0;
				// When Utils.isNull accepts orderState, it picks the highlighted tab, for example
				// "2" gives tab 2. Otherwise tab 0 is highlighted. A non-numeric value would throw
				// NumberFormatException.
				if(Utils.isNull(orderState))
				{
					targetChosen = Integer.parseInt(orderState);
				}			
				HorizontalScrollViewEngine.setChoosen(activity, hsv_ll, targetChosen, -1);
				View addView0 = addViews.get(0);
				// getTab() must return at least four labels, since indexes 0 to 3 are read.
				HorizontalScrollViewEngine.setText(activity, addView0, data.data.getTab()[0]);
				OnHorizontalItemClick click0 = new OnHorizontalItemClick(activity, hsv_ll);
				click0.setOnItemClick(new OnHorizontalItemClick.OnClick() {
					@Override
					public void onClick(View v)
					{
						NBSEventTrace.onClickEvent(v);
						AnalyzeEngine.analyze(activity, "orderList_pay","","orderList");
						// Each tab listener stores its own index, for example "0" here, resets
						// pageNum and asks for page 1 of that state.
						orderState="0";
						pageNum=1;
						activity.requestNetData(new OrderListNetHelper(activity,OrderFragment.this,null,"list",pageNum));
					}
				});
				addView0.setOnClickListener(click0);
				
				View addView1 = addViews.get(1);
				HorizontalScrollViewEngine.setText(activity, addView1, data.data.getTab()[1]);
				OnHorizontalItemClick click1 = new OnHorizontalItemClick(activity, hsv_ll);
				click1.setOnItemClick(new OnHorizontalItemClick.OnClick() {
					@Override
					public void onClick(View v)
					{
						NBSEventTrace.onClickEvent(v);
						AnalyzeEngine.analyze(activity, "orderList_archieve","","orderList");
						orderState="1";
						pageNum=1;
						activity.requestNetData(new OrderListNetHelper(activity,OrderFragment.this,null,"list",pageNum));
					}
				});
				addView1.setOnClickListener(click1);
				
				View addView2 = addViews.get(2);
				HorizontalScrollViewEngine.setText(activity, addView2, data.data.getTab()[2]);
				OnHorizontalItemClick click2 = new OnHorizontalItemClick(activity, hsv_ll);
				click2.setOnItemClick(new OnHorizontalItemClick.OnClick() {
					@Override
					public void onClick(View v)
					{
						NBSEventTrace.onClickEvent(v);
						AnalyzeEngine.analyze(activity, "orderList_finish","","orderList");
						orderState="2";
						pageNum=1;
						activity.requestNetData(new OrderListNetHelper(activity,OrderFragment.this,null,"list",pageNum));
					}
				});
				addView2.setOnClickListener(click2);
				
				View addView3 = addViews.get(3);
				HorizontalScrollViewEngine.setText(activity, addView3, data.data.getTab()[3]);
				OnHorizontalItemClick click3 = new OnHorizontalItemClick(activity, hsv_ll);
				click3.setOnItemClick(new OnHorizontalItemClick.OnClick() {
					@Override
					public void onClick(View v)
					{
						NBSEventTrace.onClickEvent(v);
						AnalyzeEngine.analyze(activity, "orderList_cancel","","orderList");
						orderState="3";
						pageNum=1;
						activity.requestNetData(new OrderListNetHelper(activity,OrderFragment.this,null,"list",pageNum));
					}
				});
				addView3.setOnClickListener(click3);
				// A new adapter is built for each "list" reply, so no rows from the previous tab
				// remain.
				adapter=new OrderListAdapter(activity);
				adapter.setListData(listData);
				listView.setAdapter(adapter);
				listView.setVisibility(View.VISIBLE);
				noDataHintLL.setVisibility(View.GONE);
				// The total page count arrives as a string. A non-numeric value throws
				// NumberFormatException.
				totalPage=Integer.parseInt(data.data.getTotalPage());
			}
			else if(data.getActionCode().equals("pagedown"))
			{
				isReadyToLoadMore=true;
				// The old and new arrays are joined through lists and turned back into an array.
				// For example, 10 shown rows plus a 10-row page become 20 rows in listData, the
				// old ones first.
				ArrayList<OrderListItem> originalList = new ArrayList<OrderListItem>(Arrays.asList(listData));
				ArrayList<OrderListItem> arrayToAdd = new ArrayList<OrderListItem>(Arrays.asList(data.data.list));	
				originalList.addAll(arrayToAdd);
				listData = originalList.toArray(new OrderListItem[originalList.size()]);
				// The existing adapter gets the longer array and is notified, so the list is not
				// rebuilt.
				adapter.setListData(listData);
				adapter.notifyDataSetChanged();
			}
		}
		else if(data.getActionCode().equals("list"))
		{
			// This branch is reached for an empty or null first page. An empty next page leaves
			// the rows already shown. It rebuilds the tab strip so the user can still switch tabs.
			showIfNoData();
			// Same four-tab build as in the non-empty branch, because the strip is cleared and
			// rebuilt on each "list" reply.
			hsv_ll.removeAllViews();
			addViews = HorizontalScrollViewEngine.addViewWithWeightInCertainCount(activity, hsv_ll, 4);// 以4个为单位
			int targetChosen=0;
			if(Utils.isNull(orderState))
			{
				targetChosen = Integer.parseInt(orderState);
			}
			
			HorizontalScrollViewEngine.setChoosen(activity, hsv_ll, targetChosen, -1);
			View addView0 = addViews.get(0);
			HorizontalScrollViewEngine.setText(activity, addView0, data.data.getTab()[0]);
			OnHorizontalItemClick click0 = new OnHorizontalItemClick(activity, hsv_ll);
			click0.setOnItemClick(new OnHorizontalItemClick.OnClick() {
				@Override
				public void onClick(View v)
				{
					NBSEventTrace.onClickEvent(v);
					AnalyzeEngine.analyze(activity, "orderList_pay","","orderList");
					orderState="0";
					pageNum=1;
					activity.requestNetData(new OrderListNetHelper(activity,OrderFragment.this,null,"list",pageNum));
				}
			});
			addView0.setOnClickListener(click0);
			
			View addView1 = addViews.get(1);
			HorizontalScrollViewEngine.setText(activity, addView1, data.data.getTab()[1]);
			OnHorizontalItemClick click1 = new OnHorizontalItemClick(activity, hsv_ll);
			click1.setOnItemClick(new OnHorizontalItemClick.OnClick() {
				@Override
				public void onClick(View v)
				{
					NBSEventTrace.onClickEvent(v);
					AnalyzeEngine.analyze(activity, "orderList_archieve","","orderList");
					orderState="1";
					pageNum=1;
					activity.requestNetData(new OrderListNetHelper(activity,OrderFragment.this,null,"list",pageNum));
				}
			});
			addView1.setOnClickListener(click1);
			
			View addView2 = addViews.get(2);
			HorizontalScrollViewEngine.setText(activity, addView2, data.data.getTab()[2]);
			OnHorizontalItemClick click2 = new OnHorizontalItemClick(activity, hsv_ll);
			click2.setOnItemClick(new OnHorizontalItemClick.OnClick() {
				@Override
				public void onClick(View v)
				{
					NBSEventTrace.onClickEvent(v);
					AnalyzeEngine.analyze(activity, "orderList_finish","","orderList");
					orderState="2";
					pageNum=1;
					activity.requestNetData(new OrderListNetHelper(activity,OrderFragment.this,null,"list",pageNum));					
				}
			});
			addView2.setOnClickListener(click2);
			
			View addView3 = addViews.get(3);
			HorizontalScrollViewEngine.setText(activity, addView3, data.data.getTab()[3]);
			OnHorizontalItemClick click3 = new OnHorizontalItemClick(activity, hsv_ll);
			click3.setOnItemClick(new OnHorizontalItemClick.OnClick() {
				@Override
				public void onClick(View v)
				{
					NBSEventTrace.onClickEvent(v);
					AnalyzeEngine.analyze(activity, "orderList_cancel","","orderList");
					orderState="3";
					pageNum=1;
					activity.requestNetData(new OrderListNetHelper(activity,OrderFragment.this,null,"list",pageNum));					
				}
			});
			addView3.setOnClickListener(click3);
		}
	}
	
	/**
	 * Clears the rows, shows the hint and sets up the button. Logged in, the text depends on
	 * orderState, and a value outside "0" to "3" leaves the previous text in place. Logged out,
	 * the button opens the login page.
	 */
	private void showIfNoData()
	{
		listData=null;
		noDataHintLL.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
		// Same id as btnSubmitOrder, so the listeners set here replace the one set in
		// initPageViewListener.
		final Button btn = (Button)contentView.findViewById(R.id.btnSubmitOrder);
		if (UserHelper.getInstance(activity).isLogin())
		{
			if ("0".equals(orderState))
			{
				((TextView)contentView.findViewById(R.id.orderNoData_text)).setText("您还没有待支付的订单");
			}
			else if ("1".equals(orderState))
			{
				((TextView)contentView.findViewById(R.id.orderNoData_text)).setText("您还没有进行中的订单");
			}
			else if ("2".equals(orderState))
			{
				((TextView)contentView.findViewById(R.id.orderNoData_text)).setText("您还没有已完成的订单");
			}
			else if ("3".equals(orderState))
			{
				((TextView)contentView.findViewById(R.id.orderNoData_text)).setText("您还没有已取消的订单");
			}
			btn.setText("立即预订");
			// Puts back this fragment's onClick, which undoes any login listener set earlier while
			// the user was logged out.
			btn.setOnClickListener(this);
		}
		else
		{
			((TextView)contentView.findViewById(R.id.orderNoData_text)).setText("您还没有登录");
			btn.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					NBSEventTrace.onClickEvent(v);
					Navigation.toUrl(Navigation.PROTOCAL_LOGIN, activity);
				}
			});
			btn.setText("立即登录");
		}
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Skips calls made before any rows exist or while nothing is laid out.
		if (0>=visibleItemCount||0>=totalItemCount)
		{
			return;
		}
		// start loading the next page when five items remain below the visible ones
		int lastItem = firstVisibleItem + visibleItemCount - 1;
		// Fires once the last visible row is the sixth from the end or later, also after a fling
		// past it. For example, with 20 items, 5 visible and the first at 10, lastItem is 14, which
		// equals 20 - 1 - 5.
		if(lastItem >= totalItemCount - 1 - 5)
		{	
			// The flag is cleared before the request and set again when a reply arrives (initData).
			// This keeps at most one page request in flight. totalPage comes from the last "list"
			// response.
			if(pageNum<totalPage&&isReadyToLoadMore)
			{
				isReadyToLoadMore=false;
				pageNum++;
				// The "pagedown" action code makes initData append this page instead of replacing
				// the list.
				activity.requestNetData(new OrderListNetHelper(activity,this,null,"pagedown",pageNum));
			}
		}
	}

}
