/*
 * Shows the signed-in user's orders as a paged list under four status tabs, with pull-to-refresh
 * and scroll-triggered paging. onResume either launches the login screen once or requests page 1
 * as "list". Responses return through onSuccessResponse, and initData either replaces the rows and
 * rebuilds the tabs ("list") or appends rows ("pagedown"). Tab taps, header pulls and
 * status-change responses all reset pageNum to 1 and request "list" again, while onScroll advances
 * pageNum behind the isReadyToLoadMore guard. pageNum, totalPage, listData and orderState are
 * shared by these paths, and paging can only start once a non-empty "list" response has set
 * totalPage.
 */
package com.telvanor.activity;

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
import com.telvanor.adapter.OrderListAdapter;
import com.telvanor.base.BaseActivity;
import com.telvanor.base.BaseBean;
import com.telvanor.bean.OrderListBean;
import com.telvanor.bean.OrderListItem;
import com.telvanor.common.Navigation;
import com.telvanor.common.UserHelper;
import com.telvanor.common.Utils;
import com.telvanor.engine.AnalyzeEngine;
import com.telvanor.engine.HorizontalScrollViewEngine;
import com.telvanor.listener.OnHorizontalItemClick;
import com.telvanor.nethelper.OrderListNetHelper;
import com.telvanor.view.PullRefreshView;
import com.yeku.android.net.ErrorInfo;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Acts as its own click, pull-to-refresh and list-scroll listener, so all three paths share this
 * activity's fields.
 */
public class OrderActivity extends BaseActivity implements View.OnClickListener,
        PullRefreshView.OnHeaderRefreshListener, AbsListView.OnScrollListener {

    private Button btnSubmitOrder;

    private ListView listView;

    private OrderListAdapter adapter;

    /**
     * 1-based page number of the last request: set to 1 by every reload, raised before each
     * "pagedown" request and lowered again if that request fails.
     */
    private int pageNum;

    /**
     * Page count from the last non-empty "list" response. It starts at 0, so onScroll asks for no
     * further page until such a response arrives.
     */
    private int totalPage;

    private TextView title;

    private PullRefreshView pullRefreshView;

    /**
     * Rows behind the adapter: replaced on "list", grown on "pagedown" and set to null by
     * showIfNoData. Item taps index this array directly.
     */
    private OrderListItem[] listData;

    /**
     * The four tab views that HorizontalScrollViewEngine creates in hsv_ll. Entries 0 to 3 are
     * kept in addView0..addView3 and match orderState "0" to "3".
     */
    private ArrayList<View> addViews;

    private View addView0, addView1, addView2, addView3;

    /**
     * Allows only one "pagedown" request in flight. It is cleared when the request is sent and set
     * again when a "pagedown" response arrives or the request fails.
     */
    private boolean isReadyToLoadMore = true;
    private LinearLayout noDataHintLL;
    private LinearLayout hsv_ll;

    /**
     * Selected tab as the text "0" to "3". initData and changeAddView read it through
     * Integer.parseInt, so any other text would throw NumberFormatException there. showIfNoData
     * uses it to pick the empty-list message.
     */
    public String orderState;

    /**
     * Request code passed when onResume launches LoginActivity.
     */
    private int REQ_LOGIN = 300;
    /**
     * Set once the login screen has been launched. The next resume without a login then shows the
     * not-logged-in hint instead of opening the login screen again, so backing out of login does
     * not loop.
     */
    public boolean isJumpLogin = false;

    @Override
    public void onResume() {
        // Every resume while signed in reloads page 1, so coming back from an order detail or from
        // login shows fresh data.
        super.onResume();
        if (!UserHelper.getInstance(this).isLogin()) { //未登录进行登录操作
            if (!isJumpLogin) {
                isJumpLogin = true;
                Intent intent = new Intent();
                intent.setClass(OrderActivity.this, LoginActivity.class);
                startActivityForResult(intent, REQ_LOGIN);
            } else {
                showIfNoData();
            }
        } else {
            //请求Top Bar 数据
            pageNum = 1;
            requestNetData(new OrderListNetHelper(this, null, this, "list", pageNum));
        }
    }

    @Override
    protected void initPageView() {
        ((TextView) findViewById(R.id.title)).setText("订单");
        setBackButton(this);
        pullRefreshView = (PullRefreshView) findViewById(R.id.rentcar_pullRefreshView);
        pullRefreshView.setOnHeaderRefreshListener(this);
        // The footer refresh is closed because onScroll loads further pages instead.
        pullRefreshView.closeFootRefresh();

        btnSubmitOrder = (Button) findViewById(R.id.btnSubmitOrder);

        noDataHintLL = (LinearLayout) findViewById(R.id.orderNoDataHint_ll);
        listView = (ListView) findViewById(R.id.order_listView);
        HorizontalScrollView hsv = (HorizontalScrollView) findViewById(R.id.hsv);
        hsv_ll = (LinearLayout) findViewById(R.id.orderType_ll);
    }

    @Override
    protected void initPageViewListener() {
        pullRefreshView.setOnHeaderRefreshListener(this);
        btnSubmitOrder.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Only "combo" and "chef" orders open a detail URL; other types ignore the tap.
                // position indexes listData, so adapter rows must match listData one to one.
                if (listData[position].type.equals("combo")
                        || listData[position].type.equals("chef")) {
                    AnalyzeEngine.analyze(OrderActivity.this, "orderList_order", "", "orderList");
                    Navigation
                            .toUrl(listData[position].getOrderDetailUrl(), OrderActivity.this);
                }
            }
        });
        listView.setOnScrollListener(this);
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        String orderStatus = getIntent().getStringExtra("orderStatus");
        if (Utils.isNull(orderStatus)) {
            orderState = orderStatus;
        }
    }

    @Override
    public void onSuccessResponse(BaseBean baseBean) {
        // Order list beans cover both "list" and "pagedown" replies; any other bean is handled as
        // a status change.
        if (baseBean instanceof OrderListBean) {
            initData((OrderListBean) baseBean);
        } else {
            // An order's status change (order_opt) made from this screen: reload the list.
            onHeaderRefresh(pullRefreshView);
        }
    }

    @Override
    public int initPageLayoutID() {
        return R.layout.activity_order;
    }

    @Override
    public void onHeaderRefresh(PullRefreshView view) {
        pageNum = 1;
        requestNetData(new OrderListNetHelper(this, null, this, "list", pageNum));
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // Only the submit button is handled here. showIfNoData hands the same button to this
        // listener when the user is logged in.
        switch (v.getId()) {
            case R.id.btnSubmitOrder:
                Navigation.toUrl(Navigation.PROTOCAL_DISH, this);
                break;
            default:
                break;
        }
    }

    /**
     * Handles four cases: a non-empty "list" (replace rows, rebuild tabs), a non-empty "pagedown"
     * (append rows), an empty "pagedown" (keep the rows), and an empty "list" (hint plus tabs).
     */
    public void initData(OrderListBean data) {
        if (data.data.list != null && data.data.list.length > 0) {
            // Non-empty "list" reply: the rows are replaced and the four tabs are built again from
            // this response.
            if (data.getActionCode().equals("list")) {
                listData = data.data.list;
                pullRefreshView.onHeaderRefreshComplete();
                // The tabs are rebuilt from scratch each time because their titles come from
                // data.data.getTab(). That array needs at least four entries, or the getTab()[3]
                // reads below throw ArrayIndexOutOfBoundsException.
                hsv_ll.removeAllViews();
                addViews = HorizontalScrollViewEngine
                        .addViewWithWeightInCertainCount(this, hsv_ll, 4);
                //change color.
                int tag = 0;
                // tag falls back to 0, the first tab. For example, orderState "2" highlights the
                // third tab.
                if (Utils.isNull(orderState)) {
                    tag = Integer.parseInt(orderState);
                }
                HorizontalScrollViewEngine.setChoosen(this, hsv_ll, tag, -1);

                addView0 = addViews.get(0);
                HorizontalScrollViewEngine.setText(this, addView0, data.data.getTab()[0]);
                // Each tab gets its own OnHorizontalItemClick bound to hsv_ll. A tap records the
                // analytics event, stores the tab index as orderState, resets pageNum to 1 and
                // requests "list".
                OnHorizontalItemClick hsvItemClick0 = new OnHorizontalItemClick(this, hsv_ll);
                hsvItemClick0.setOnItemClick(new OnHorizontalItemClick.OnClick() {

                    @Override
                    public void onClick(View v) {
                        NBSEventTrace.onClickEvent(v);
                        AnalyzeEngine.analyze(OrderActivity.this, "orderList_pay", "", "orderList");

                        orderState = "0";
                        pageNum = 1;
                        requestNetData(new OrderListNetHelper(OrderActivity.this,
                                null, OrderActivity.this, "list", pageNum));
                    }
                });
                addView0.setOnClickListener(hsvItemClick0);

                addView1 = addViews.get(1);
                HorizontalScrollViewEngine.setText(this, addView1, data.data.getTab()[1]);
                OnHorizontalItemClick hsvItemClick1 = new OnHorizontalItemClick(this, hsv_ll);
                hsvItemClick1.setOnItemClick(new OnHorizontalItemClick.OnClick() {

                    @Override
                    public void onClick(View v) {
                        NBSEventTrace.onClickEvent(v);
                        AnalyzeEngine.analyze(OrderActivity.this, "orderList_archieve", "", "orderList");

                        orderState = "1";
                        pageNum = 1;
                        requestNetData(new OrderListNetHelper(OrderActivity.this,
                                null, OrderActivity.this, "list", pageNum));
                    }
                });
                addView1.setOnClickListener(hsvItemClick1);

                addView2 = addViews.get(2);
                HorizontalScrollViewEngine.setText(this, addView2, data.data.getTab()[2]);
                OnHorizontalItemClick hsvItemClick2 = new OnHorizontalItemClick(this, hsv_ll);
                hsvItemClick2.setOnItemClick(new OnHorizontalItemClick.OnClick() {

                    @Override
                    public void onClick(View v) {
                        NBSEventTrace.onClickEvent(v);
                        AnalyzeEngine.analyze(OrderActivity.this, "orderList_finish", "", "orderList");
                        orderState = "2";
                        pageNum = 1;
                        requestNetData(new OrderListNetHelper(OrderActivity.this,
                                null, OrderActivity.this, "list", pageNum));
                    }
                });
                addView2.setOnClickListener(hsvItemClick2);

                addView3 = addViews.get(3);
                HorizontalScrollViewEngine.setText(this, addView3, data.data.getTab()[3]);
                OnHorizontalItemClick hsvItemClick3 = new OnHorizontalItemClick(this, hsv_ll);
                hsvItemClick3.setOnItemClick(new OnHorizontalItemClick.OnClick() {

                    @Override
                    public void onClick(View v) {
                        NBSEventTrace.onClickEvent(v);
                        AnalyzeEngine.analyze(OrderActivity.this, "orderList_cancel", "", "orderList");
                        orderState = "3";
                        pageNum = 1;
                        requestNetData(new OrderListNetHelper(OrderActivity.this,
                                null, OrderActivity.this, "list", pageNum));
                    }
                });
                addView3.setOnClickListener(hsvItemClick3);

                // A new adapter is built for each "list" reply, and only "pagedown" reuses it. So
                // a "pagedown" reply needs an earlier non-empty "list".
                adapter = new OrderListAdapter(this);
                adapter.setListData(listData);
                listView.setAdapter(adapter);
                listView.setVisibility(View.VISIBLE);
                noDataHintLL.setVisibility(View.GONE);
                // The total page count arrives as text. Text that is not a number throws
                // NumberFormatException here.
                totalPage = Integer.parseInt(data.data.getTotalPage());
            } else if (data.getActionCode().equals("pagedown")) {
                // The flag is re-armed first so the next scroll can ask for the following page.
                isReadyToLoadMore = true;
                // The old and new rows are merged into a fresh array. For example, 20 shown rows
                // plus 10 received give a 30-element listData, which the same adapter then shows
                // through notifyDataSetChanged.
                ArrayList<OrderListItem> oldList = new ArrayList<OrderListItem>(
                        Arrays.asList(listData));
                ArrayList<OrderListItem> addList = new ArrayList<OrderListItem>(
                        Arrays.asList(data.data.list));
                oldList.addAll(addList);
                listData = oldList
                        .toArray(new OrderListItem[oldList.size()]);
                adapter.setListData(listData);
                adapter.notifyDataSetChanged();
            }
        } else if (data.getActionCode().equals("pagedown")) {
            // An empty next page (the orders changed meanwhile) leaves the rows shown.
            isReadyToLoadMore = true;
        } else {
            // Empty "list" reply: the spinner is stopped and the hint replaces the list. The tabs
            // are still rebuilt so the user can switch to another status.
            pullRefreshView.onHeaderRefreshComplete();
            showIfNoData();
            hsv_ll.removeAllViews();
            addViews = HorizontalScrollViewEngine
                    .addViewWithWeightInCertainCount(this, hsv_ll, 4);
            //change color.
            int tag = 0;
            if (Utils.isNull(orderState)) {
                tag = Integer.parseInt(orderState);
            }
            HorizontalScrollViewEngine.setChoosen(this, hsv_ll, tag, -1);

            addView0 = addViews.get(0);
            HorizontalScrollViewEngine.setText(this, addView0, data.data.getTab()[0]);
            OnHorizontalItemClick hsvItemClick0 = new OnHorizontalItemClick(this, hsv_ll);
            hsvItemClick0.setOnItemClick(new OnHorizontalItemClick.OnClick() {

                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    AnalyzeEngine.analyze(OrderActivity.this, "orderList_pay", "", "orderList");

                    orderState = "0";
                    pageNum = 1;
                    requestNetData(new OrderListNetHelper(OrderActivity.this,
                            null, OrderActivity.this, "list", pageNum));
                }
            });
            addView0.setOnClickListener(hsvItemClick0);

            addView1 = addViews.get(1);
            HorizontalScrollViewEngine.setText(this, addView1, data.data.getTab()[1]);
            OnHorizontalItemClick hsvItemClick1 = new OnHorizontalItemClick(this, hsv_ll);
            hsvItemClick1.setOnItemClick(new OnHorizontalItemClick.OnClick() {

                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    AnalyzeEngine.analyze(OrderActivity.this, "orderList_archieve", "", "orderList");

                    orderState = "1";
                    pageNum = 1;
                    requestNetData(new OrderListNetHelper(OrderActivity.this,
                            null, OrderActivity.this, "list", pageNum));
                }
            });
            addView1.setOnClickListener(hsvItemClick1);

            addView2 = addViews.get(2);
            HorizontalScrollViewEngine.setText(this, addView2, data.data.getTab()[2]);
            OnHorizontalItemClick hsvItemClick2 = new OnHorizontalItemClick(this, hsv_ll);
            hsvItemClick2.setOnItemClick(new OnHorizontalItemClick.OnClick() {

                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    AnalyzeEngine.analyze(OrderActivity.this, "orderList_finish", "", "orderList");
                    orderState = "2";
                    pageNum = 1;
                    requestNetData(new OrderListNetHelper(OrderActivity.this,
                            null, OrderActivity.this, "list", pageNum));
                }
            });
            addView2.setOnClickListener(hsvItemClick2);

            addView3 = addViews.get(3);
            HorizontalScrollViewEngine.setText(this, addView3, data.data.getTab()[3]);
            OnHorizontalItemClick hsvItemClick3 = new OnHorizontalItemClick(this, hsv_ll);
            hsvItemClick3.setOnItemClick(new OnHorizontalItemClick.OnClick() {

                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    AnalyzeEngine.analyze(OrderActivity.this, "orderList_cancel", "", "orderList");
                    orderState = "3";
                    pageNum = 1;
                    requestNetData(new OrderListNetHelper(OrderActivity.this,
                            null, OrderActivity.this, "list", pageNum));
                }
            });
            addView3.setOnClickListener(hsvItemClick3);
        }
    }

    /**
     * Clears listData and swaps the list for the hint. When logged in, the message follows
     * orderState; an unset or unknown state leaves the message text unchanged. When logged out,
     * the button opens the login URL.
     */
    private void showIfNoData() {
        listData = null;
        noDataHintLL.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        Button btn = (Button) findViewById(R.id.btnSubmitOrder);
        if (UserHelper.getInstance(this).isLogin()) {
            if ("0".equals(orderState)) {
                ((TextView) findViewById(R.id.orderNoData_text)).setText("您还没有待支付的订单");
            } else if ("1".equals(orderState)) {
                ((TextView) findViewById(R.id.orderNoData_text)).setText("您还没有进行中的订单");
            } else if ("2".equals(orderState)) {
                ((TextView) findViewById(R.id.orderNoData_text)).setText("您还没有已完成的订单");
            } else if ("3".equals(orderState)) {
                ((TextView) findViewById(R.id.orderNoData_text)).setText("您还没有已取消的订单");
            }
            btn.setText("立即预订");
            // When logged in, the button goes to onClick, which opens the dish URL.
            btn.setOnClickListener(this);
        } else {
            ((TextView) findViewById(R.id.orderNoData_text)).setText("您还没有登录");
            btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    Navigation.toUrl(Navigation.PROTOCAL_LOGIN, OrderActivity.this);
                }
            });
            btn.setText("立即登录");
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        if (visibleItemCount > 0 && totalItemCount > 0) {
            // Example: first 10 and visible 6 give lastInScreen 15, which reaches the trigger when
            // totalItemCount is 21 (21 - 1 - 5). A fling past that position fires too.
            int lastInScreen = firstVisibleItem + visibleItemCount - 1;
            // load the next page a few items before the end of the list
            if (lastInScreen >= totalItemCount - 1
                    - 5) {
                // Paging stops when pageNum reaches totalPage. For example, with totalPage 3, only
                // pages 2 and 3 are ever requested by scrolling.
                if (pageNum < totalPage) {
                    // onScroll keeps firing while the list sits near its end, so this flag stops
                    // duplicate page requests.
                    if (isReadyToLoadMore) {
                        isReadyToLoadMore = false;
                        // pageNum is raised before sending so the helper gets the new page. The
                        // failure handler lowers it again.
                        pageNum++;
                        requestNetData(new OrderListNetHelper(OrderActivity.this,
                                null, OrderActivity.this, "pagedown", pageNum) {
                            @Override
                            public void requestNetDataFail(ErrorInfo errorInfo) {
                                super.requestNetDataFail(errorInfo);
                                // The page did not come: the next scroll asks for it again
                                // (unless a reload has gone back to page 1 meanwhile).
                                if (OrderActivity.this.pageNum > 1) {
                                    OrderActivity.this.pageNum--;
                                }
                                isReadyToLoadMore = true;
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Makes orderState "0" depending on Utils.isNull, which is the opposite of the check initData
     * uses, and then highlights that tab.
     */
    private void changeAddView() {
        if (!Utils.isNull(orderState)) {
            orderState = "0";
        }
        HorizontalScrollViewEngine.setChoosen(this, hsv_ll, Integer.parseInt(orderState), -1);
    }

}
