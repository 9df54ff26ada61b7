/*
 * Shows the home screen: a list with two header views (a banner and a block panel) inside a
 * pull-to-refresh container, filled from index list responses. process and onHeaderRefresh request
 * data with pageNum at 1, and a "list" response in onSuccessResponse then fills the city selector,
 * the banner, the four-entry block panel and a new list adapter. Scrolling near the bottom in
 * onScroll asks for the next page with the "refresh" action, and its rows are appended to the
 * shared list. pageNum, totalPage and isReadyToLoadMore are the state these paths share, and
 * onClick reads the blocks array kept from the last "list" response.
 */
package com.telvanor.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvanor.R;
import com.telvanor.adapter.IndexAdapter;
import com.telvanor.base.BaseActivity;
import com.telvanor.base.BaseBean;
import com.telvanor.bean.BannerList;
import com.telvanor.bean.IndexDataCity;
import com.telvanor.bean.IndexListBean;
import com.telvanor.bean.IndexListBlock;
import com.telvanor.bean.IndexListList;
import com.telvanor.common.Navigation;
import com.telvanor.engine.InitBannerEngine;
import com.telvanor.nethelper.IndexListNetHelper;
import com.telvanor.view.PullRefreshView;
import com.yeku.android.net.ErrorInfo;
import com.yeku.android.tools.ykLog;

import java.util.ArrayList;
import java.util.Arrays;

public class IndexActivity extends BaseActivity implements View.OnClickListener, PullRefreshView.OnHeaderRefreshListener, AbsListView.OnScrollListener {

    private PullRefreshView pullRefreshView;
    private ListView listView;
    private View headerView;

    /**
     * Set only by a "list" response that has at least one block; onClick reads entries 0 to 3, so
     * block clicks rely on it having been set first.
     */
    private IndexListBlock[] blocks;
    private IndexAdapter indexAdapter;
    /**
     * Backing list of the adapter: a "list" response replaces it, and a "refresh" response appends
     * to it in place so the same adapter shows the new rows after notifyDataSetChanged.
     */
    private ArrayList<IndexListList> list;
    private BannerList[] mTopBannerList;
    private RelativeLayout top_left_rl, top_right_rl, frame_top;
    private TextView top_left_tv, top_right_tv;
    private ImageView top_left_iv, top_right_iv, top_left_array;
    private InitBannerEngine bannerEngine;

    private static int NUMBER_HEADERVIEWS = 2;

    /**
     * Stops a second "refresh" request while one is pending. It is set back to true when a
     * "refresh" response is handled or the request fails.
     */
    private boolean isReadyToLoadMore = true;
    /**
     * Parsed from each "list" response. It starts at 0, so onScroll loads no page before the first
     * response arrives (1 < 0 is false).
     */
    private int totalPage;
    public String pageSize = "12";
    /**
     * Goes back to 1 on pull-to-refresh, up by one for each scroll request, and down by one when
     * such a request fails.
     */
    public int pageNum = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initPageView() {
        ((TextView) findViewById(R.id.title)).setText("烧饭饭");
        frame_top = (RelativeLayout) findViewById(R.id.frame_top_index);
        top_left_rl = (RelativeLayout) findViewById(R.id.frame_top_index_rl);
        top_right_rl = (RelativeLayout) findViewById(R.id.frame_top_index_call_rl);
        top_left_tv = (TextView) findViewById(R.id.frame_top_index_tv);
        top_left_iv = (ImageView) findViewById(R.id.frame_top_index_iv);
        top_left_array = (ImageView) findViewById(R.id.frame_top_index_array);
        top_right_tv = (TextView) findViewById(R.id.frame_top_index_call_tv);
        top_right_iv = (ImageView) findViewById(R.id.frame_top_index_call_iv);
        top_right_rl.setVisibility(View.VISIBLE);
        setBottom("indexPage", this);
        pullRefreshView = (PullRefreshView) findViewById(R.id.index_pullrefresh);
        pullRefreshView.setOnHeaderRefreshListener(this);
        pullRefreshView.closeFootRefresh();
        listView = (ListView) findViewById(R.id.index_listView);

        bannerEngine = new InitBannerEngine(this);
        bannerEngine.setRelativeHeight(272);
        // Both headers are added here, before onSuccessResponse sets an adapter. The banner comes
        // first and the block panel second, so they hold list positions 0 and 1.
        listView.addHeaderView(bannerEngine.getBannerHeaderView());
        headerView = View.inflate(this, R.layout.item_index_headerview, null);
        listView.addHeaderView(headerView);
        listView.setOnScrollListener(this);
    }

    /**
     * index页面添加block数据
     */
    private void adapterBlock(IndexListBlock[] blocks) {
        // Fills five header areas from four entries: entry 0 feeds area 1 (title, image) and area
        // 2 (icon, desc, subtitle), and entries 1 to 3 feed areas 3 to 5. The array must hold at
        // least four entries, and each text used must be non-null, or the indexing or replace
        // calls throw.
        TextView block_1_title = (TextView) headerView.findViewById(R.id.block_2_title);
        TextView block_3_title = (TextView) headerView.findViewById(R.id.block_3_title);
        TextView block_4_title = (TextView) headerView.findViewById(R.id.block_4_title);
        TextView block_5_title = (TextView) headerView.findViewById(R.id.block_5_title);
        ImageView block_1_src = (ImageView) headerView.findViewById(R.id.block_1_iv);
        ImageView block_3_src = (ImageView) headerView.findViewById(R.id.block_3_iv);
        ImageView block_4_src = (ImageView) headerView.findViewById(R.id.block_4_iv);
        ImageView block_5_src = (ImageView) headerView.findViewById(R.id.block_5_iv);
        ImageView block_2_icon = (ImageView) headerView.findViewById(R.id.block_2_icon);
        ImageView block_4_icon = (ImageView) headerView.findViewById(R.id.block_4_icon);
        ImageView block_5_icon = (ImageView) headerView.findViewById(R.id.block_5_icon);
        TextView block_2_desc = (TextView) headerView.findViewById(R.id.block_2_desc);
        TextView block_3_desc = (TextView) headerView.findViewById(R.id.block_3_desc);
        TextView block_2_subtitle = (TextView) headerView.findViewById(R.id.block_2_subtitle);
        TextView block_4_subtitle = (TextView) headerView.findViewById(R.id.block_4_subtitle);
        TextView block_5_subtitle = (TextView) headerView.findViewById(R.id.block_5_subtitle);
        RelativeLayout block_2_rl = (RelativeLayout) headerView.findViewById(R.id.block_2_rl);
        LinearLayout block_3_ll = (LinearLayout) headerView.findViewById(R.id.block_3_ll);
        LinearLayout block_4_ll = (LinearLayout) headerView.findViewById(R.id.block_4_ll);
        LinearLayout block_5_ll = (LinearLayout) headerView.findViewById(R.id.block_5_ll);

        //下划线
        block_1_title.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        //抗锯齿
        block_1_title.getPaint().setAntiAlias(true);
        //下划线
        block_3_title.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        //抗锯齿
        block_3_title.getPaint().setAntiAlias(true);
        //下划线
        block_4_title.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        //抗锯齿
        block_4_title.getPaint().setAntiAlias(true);
        //下划线
        block_5_title.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        //抗锯齿
        block_5_title.getPaint().setAntiAlias(true);


        //block1
        String block1_title = blocks[0].getTitle();
        // Turns each literal backslash followed by n in the server text into a real line break, so
        // one string can show as several lines; every text below gets the same treatment.
        block1_title = block1_title.replace("\\n", "\n");
        block_1_title.setText(block1_title);
        inflateImage(blocks[0].getSrc(), block_1_src);
        // Each clickable area is registered with this activity, and onClick maps its view id back
        // to the same block entry that filled it here.
        block_1_src.setOnClickListener(this);
        //block2
        inflateImage(blocks[0].getIcon(), block_2_icon);
        block_2_desc.setText(blocks[0].getDesc().replace("\\n", "\n"));
        block_2_subtitle.setText(blocks[0].getSubtitle().replace("\\n", "\n"));
        block_2_rl.setOnClickListener(this);
        //block3
        block_3_title.setText(blocks[1].getTitle().replace("\\n", "\n"));
        inflateImage(blocks[1].getSrc(), block_3_src);
        block_3_desc.setText(blocks[1].getDesc().replace("\\n", "\n"));
        block_3_ll.setOnClickListener(this);
        //block4
        block_4_title.setText(blocks[2].getTitle().replace("\\n", "\n"));
        inflateImage(blocks[2].getSrc(), block_4_src);
        inflateImage(blocks[2].getIcon(), block_4_icon);
        block_4_subtitle.setText(blocks[2].getSubtitle().replace("\\n", "\n"));
        block_4_ll.setOnClickListener(this);
        //block5
        block_5_title.setText(blocks[3].getTitle().replace("\\n", "\n"));
        inflateImage(blocks[3].getSrc(), block_5_src);
        inflateImage(blocks[3].getIcon(), block_5_icon);
        block_5_subtitle.setText(blocks[3].getSubtitle().replace("\\n", "\n"));
        block_5_ll.setOnClickListener(this);
    }

    private void adapterCity(IndexDataCity[] cities) {
        top_left_rl.setVisibility(View.VISIBLE);
        // The first city is shown as the label, and the whole array goes to the click listener for
        // the popup; the caller only passes a non-empty array.
        top_left_tv.setText(cities[0].getCityName());
        top_left_rl.setOnClickListener(new CityOnClickListener(cities));
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId) {
            case R.id.frame_top_index_call_rl:
                // ACTION_DIAL only opens the dialer with the number filled in. The user still
                // places the call, so no call permission is involved.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "4000000000"));
                startActivity(intent);
                break;
            case R.id.block_1_iv:
                // block_1_iv and block_2_rl both open entry 0's url, because adapterBlock fills
                // both areas from entry 0.
                Navigation.toUrl(blocks[0].getUrl(), this);
                break;
            case R.id.block_2_rl:
                Navigation.toUrl(blocks[0].getUrl(), this);
                break;
            case R.id.block_3_ll:
                Navigation.toUrl(blocks[1].getUrl(), this);
                break;
            case R.id.block_4_ll:
                Navigation.toUrl(blocks[2].getUrl(), this);
                break;
            case R.id.block_5_ll:
                Navigation.toUrl(blocks[3].getUrl(), this);
                break;
        }
    }

    @Override
    protected void initPageViewListener() {
        top_right_rl.setOnClickListener(this);
    }

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_index;
    }

    @Override
    protected void onSuccessResponse(BaseBean baseBean) {
        // Dispatches on the request's action code. "refresh" is the code onScroll passes for
        // paging, and a code other than these two is ignored.
        if (baseBean.actionCode.equals("list")) {
            // Both indicators are reset, so a pending pull gesture ends whichever way the reload
            // was started.
            pullRefreshView.onHeaderRefreshComplete();
            pullRefreshView.onFooterRefreshComplete();

            IndexListBean bean = (IndexListBean) baseBean;
            // totalPage arrives as text. A non-numeric value throws NumberFormatException here,
            // before any section is drawn.
            totalPage = Integer.parseInt(bean.getData().getTotalPage());
            IndexListBean.Data data = bean.getData();
            mTopBannerList = bean.getData().getBanner();
            //city
            if (data.getCity() != null && data.getCity().length > 0) {
                adapterCity(data.getCity());
            }
            //banner
            if (mTopBannerList != null && mTopBannerList.length > 0) {
                bannerEngine.initAdapter(mTopBannerList);
            }
            //block
            if (data.getBlock() != null && data.getBlock().length > 0) {
                blocks = data.getBlock();
                adapterBlock(blocks);
            }
            //list
            IndexListList[] listDatas = data.getList();

            if (listDatas != null && listDatas.length > 0) {
                // A new list and adapter replace the old ones, which drops rows appended by
                // earlier paging. If the response has no rows, the previous adapter stays.
                list = new ArrayList<IndexListList>(Arrays.asList(listDatas));
                indexAdapter = new IndexAdapter(this, list);
                listView.setAdapter(indexAdapter);
            }
        } else if (baseBean.actionCode.equals("refresh")) {
            ykLog.e("index", "received refresh bean.");
            IndexListBean refreshBean = (IndexListBean) baseBean;
            // The page's rows are appended to the list the adapter already holds. This expects an
            // earlier "list" response to have created list and indexAdapter.
            ArrayList<IndexListList> arrayToAdd = new ArrayList<IndexListList>(Arrays.asList(refreshBean.getData().getList()));
            list.addAll(arrayToAdd);
            indexAdapter.notifyDataSetChanged();
            isReadyToLoadMore = true;

        }
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        // The first load runs with pageNum at its initial value of 1.
        requestNetData(new IndexListNetHelper(this));
    }

    @Override
    public void onHeaderRefresh(PullRefreshView view) {
        // 下拉刷新
        pageNum = 1;
        // Resetting to 1 lets onScroll page from the start again once the new totalPage arrives.
        requestNetData(new IndexListNetHelper(this));
    }


    /**
     * Keeps the city array from the latest response and builds a new full-screen popup below the
     * top bar on each click; tapping the cover view dismisses it.
     */
    private class CityOnClickListener implements View.OnClickListener {

        private PopupWindow popupWindow;
        private IndexDataCity[] cities;

        private CityOnClickListener(IndexDataCity[] cities) {
            this.cities = cities;
        }

        @Override
        public void onClick(View v) {
            popupWindow = new PopupWindow();
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            View popupView = View.inflate(IndexActivity.this, R.layout.popup_indexcity, null);
            popupWindow.setContentView(popupView);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(RelativeLayout.LayoutParams.MATCH_PARENT);
            // setOutsideTouchable only takes effect on a PopupWindow that has a background
            // drawable, which is set just above.
            popupWindow.setOutsideTouchable(true);
            // Anchored below frame_top, so the top bar stays visible above the popup.
            popupWindow.showAsDropDown(IndexActivity.this.frame_top);
            View cover = popupView.findViewById(R.id.popup_indexcity_cover);
            cover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //关闭
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
            });
            ArrayList<IndexDataCity> cityArray = new ArrayList<IndexDataCity>(Arrays.asList(cities));
            ListView view = (ListView) popupView.findViewById(R.id.popup_indexcity_lv);

            ykLog.e("filter", "cityArray = " + cityArray.toString());
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // Skips calls where a count is zero, such as the first call before the list is laid out.
        if (visibleItemCount <= 0 || totalItemCount <= 0) {
            return;
        }
        // Example: with 25 items including headers, bottom is 24. The trigger fires when last is
        // 19 or more, e.g. firstVisibleItem 12 with 8 visible.
        int last = firstVisibleItem + visibleItemCount - 1;
        int bottom = totalItemCount - 1;
        // Not an exact match: a fling may carry the last visible row past five rows above the
        // final row. No page past totalPage is asked for.
        if (last >= bottom - 5) {
            // The pending flag is cleared before the request goes out, so the many scroll
            // callbacks of one fling send a single request; pageNum is raised before the request
            // is built.
            if (pageNum < totalPage && isReadyToLoadMore) {
                // 滑动到底部
                pageNum++;
                isReadyToLoadMore = false;
                // This anonymous subclass adds failure handling to the paging request only. The
                // first-page requests keep the helper's default behavior.
                requestNetData(new IndexListNetHelper(this, "refresh") {
                    @Override
                    public void requestNetDataFail(ErrorInfo errorInfo) {
                        super.requestNetDataFail(errorInfo);
                        // The page did not come: the next scroll asks for it again (unless a
                        // reload has gone back to page 1 meanwhile).
                        if (pageNum > 1) {
                            pageNum--;
                        }
                        isReadyToLoadMore = true;
                    }
                });
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
