/*
 * Builds the home screen as a fragment: a pull-to-refresh list with a banner header and a
 * four-block header, a city picker popup, top and bottom tip images, and paged loading. Requests
 * go through activity.requestNetData, and onSuccessResponse routes each reply by its actionCode:
 * "list" rebuilds the screen from page 1, "refresh" appends one page, and "im" connects the RongIM
 * client. pageNum, totalPage and isReadyToLoadMore hold the paging state, and the public hashMap
 * holds the pageSize, pageNum, city and coordinate values. Scrolling, city changes, location fixes
 * and login changes update these before each request. Block taps go through onTouch, which shows
 * an enlarged popup over the block and posts a delayed message; the handler then navigates to that
 * block's URL.
 */
package com.telvanor.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.telvanor.R;
import com.telvanor.adapter.IndexAdapter;
import com.telvanor.adapter.PopupCityAdapter;
import com.telvanor.base.BaseActivity;
import com.telvanor.base.BaseBean;
import com.telvanor.bean.BannerList;
import com.telvanor.bean.CommenBean;
import com.telvanor.bean.IndexDataCity;
import com.telvanor.bean.IndexListBean;
import com.telvanor.bean.IndexListBlock;
import com.telvanor.bean.IndexListList;
import com.telvanor.common.Constant;
import com.telvanor.common.DensityUtils;
import com.telvanor.common.Navigation;
import com.telvanor.common.UserHelper;
import com.telvanor.common.Utils;
import com.telvanor.engine.AnalyzeEngine;
import com.telvanor.engine.CustomerServiceEngine;
import com.telvanor.engine.EvaluateEngine;
import com.telvanor.engine.InitBannerEngine;
import com.telvanor.nethelper.IndexListNetHelperForFragment;
import com.telvanor.nethelper.RongImNetHelper;
import com.telvanor.nethelper.ShareCallBackNetHelper;
import com.telvanor.view.PullRefreshView;
import com.umeng.analytics.MobclickAgent;
import com.yeku.android.tools.ykLog;
import com.yeku.db.utils.ySysInfoUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * The fragment is its own header-refresh, scroll, click and touch listener. Only the four block
 * views from adapterBlock and one view inside the third block popup get this touch listener, so
 * onTouch sees only those views.
 */
public class IndexFragment extends BaseFragment implements PullRefreshView.OnHeaderRefreshListener, AbsListView.OnScrollListener, View.OnClickListener, View.OnTouchListener {
/**
 * Starts true, so the first scroll near the end of the list may ask for page 2.
 */
private  boolean isReadyToLoadMore = true;
    /**
     * Close targets laid over the bottom and top tip images. adapterTopOrBottom_x sizes and places
     * them from each tip's closeX value.
     */
    private FrameLayout bottom_x;
    private FrameLayout top_x;
    /**
     * Enlarged popup for the first block wrap. createWrap1 builds it on the first tap and reuses
     * it on later taps. The three fields below do the same for the other blocks.
     */
    private PopupWindow blockPopupWindow;
    private FrameLayout top_info_fl;
    private FrameLayout bottom_info_fl;
    private ImageView bottom_info_iv;
    private ImageView top_info_iv;
    /**
     * True once a location fix has matched a city from the last list. While it is true,
     * adapterCity leaves the city label alone. changeCity sets it back to false.
     */
    private boolean isChangedCity;
    /**
     * City name from the last location fix, compared against the names in cities.
     */
    private String baiduCity = "";
    private TextView top_right_tv;
    /**
     * Heights of the second and first block rows, scaled from 270 and 364 units on a 640-unit
     * design width. Example: screenWidth 1080 gives f 1.6875, so suitHeight1 is 614 and
     * suitHeight2 is 455 after int truncation.
     */
    private int suitHeight2;
    private int suitHeight1;
    /**
     * Tags passed to showTopOrBottomInfo and adapterTopOrBottom_x and compared with equals to pick
     * the top or bottom tip.
     */
    private static String info_type_top = "top";
    private static String info_type_bottom = "bottom";
    private PopupWindow blockPopupWindow4;
    private PopupWindow blockPopupWindow3;
    private PopupWindow blockPopupWindow2;
    private ImageView block_1_src;
    /**
     * Pixel width of the display, set in adapterBlock and read by the createWrap methods. It stays
     * zero until a list reply with more than three blocks has arrived.
     */
    private int screenWidth;
    private RelativeLayout frame_top;
	private View headerView;
	private ListView listView;
	private PullRefreshView pullRefreshView;
	private InitBannerEngine bannerEngine;
	private PopupWindow citypopupWindow;
	private TextView top_left_tv;
	private ImageView top_left_iv;
	private ImageView top_left_array;
	private RelativeLayout top_left_rl;
	private ImageView top_right_iv;
	/**
	 * Indices 0 to 3 are read by the handler and by the createWrap methods. The block touch
	 * listeners are attached only in adapterBlock, which runs only with more than three blocks, so
	 * a tap always finds four entries.
	 */
	private IndexListBlock[] blocks;
	private IndexAdapter indexAdapter;
	private RelativeLayout wrap_1;
	private RelativeLayout wrap_2;
	private LinearLayout line_1;
	private LinearLayout line_2;
	private LinearLayout block_4_ll;
	private LinearLayout block_5_ll;
	/**
	 * Holds the pageSize, pageNum, city, longitude and latitude values as strings. pageNum is
	 * written here by process, onScroll, changeCity and the location listener.
	 */
	public HashMap<String,String> hashMap = new HashMap<String,String>();
	public String cityId;
	/**
	 * Page size as a string, put into hashMap once in process.
	 */
	public String pageSize = "12";
	/**
	 * Page number of the last page request. onScroll compares it with totalPage before asking for
	 * the next one.
	 */
	public int pageNum = 1;
	/**
	 * Page count parsed from the last "list" reply. It stays zero until the first reply arrives,
	 * and onResumePage checks for that.
	 */
	private int totalPage;
	private BannerList[] mTopBannerList;
    /**
     * Cities from the last "list" reply that carried any. The location listener searches it for
     * the located city.
     */
    private IndexDataCity[] cities;
    /**
     * Rows behind indexAdapter. A "list" reply with rows replaces it, and each "refresh" reply
     * appends to it.
     */
    private ArrayList<IndexListList> list;
    /**
     * Login state recorded at the last "list" reply. changeUIAfterLoginStateChanged compares it
     * with the current state.
     */
    private boolean isloginState;
    /**
     * Becomes true at the first "list" reply. Until then, onResumePage may repeat the first
     * request.
     */
    private boolean isFirstStart;
    
    /**
     * Click handler for the city area. Each tap builds a new full-screen popup below frame_top
     * that lists the cities passed in when the listener was made.
     */
    private class CityOnClickListener implements View.OnClickListener {
        private IndexDataCity[] cities;

        /**
         * The homeClickCity event is sent when the listener is built, which adapterCity does on
         * every list reply that carries cities. It is not sent on each tap.
         */
        private CityOnClickListener(IndexDataCity[] cities) {
            this.cities = cities;
            MobclickAgent.onEvent(activity, "homeClickCity");
        }

        @Override
        public void onClick(View v) {
            NBSEventTrace.onClickEvent(v);
            // A new popup replaces the one in citypopupWindow on every tap. changeCity later
            // dismisses whichever popup this field holds at that time.
            IndexFragment.this.citypopupWindow = new PopupWindow(IndexFragment.this.activity);
            IndexFragment.this.citypopupWindow.setBackgroundDrawable(new ColorDrawable());
            View view = View.inflate(IndexFragment.this.activity, R.layout.popup_indexcity, null);
            IndexFragment.this.citypopupWindow.setContentView(view);
            IndexFragment.this.citypopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // MATCH_PARENT for both sides. The cover view fills the rest of the screen and
            // closes the popup when tapped.
            IndexFragment.this.citypopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            IndexFragment.this.citypopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            IndexFragment.this.citypopupWindow.setOutsideTouchable(true);
            IndexFragment.this.citypopupWindow.showAsDropDown(IndexFragment.this.frame_top);
            View cover = view.findViewById(R.id.popup_indexcity_cover);
            cover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    if (IndexFragment.this.citypopupWindow.isShowing()) {
                        IndexFragment.this.citypopupWindow.dismiss();
                    }
                }
            });
            // Copies the city array into a new ArrayList for the adapter.
            ArrayList<IndexDataCity> cityArray = new ArrayList<IndexDataCity>(Arrays.asList(this.cities));
            ListView lv = (ListView)view.findViewById(R.id.popup_indexcity_lv);
            lv.setDivider(null);
            // Reads element 0, so at least one city is needed here. adapterCity is only reached
            // with a non-empty city array.
            ykLog.e("filter", "cityArray = " + cityArray.get(0).getCityName());
            // The adapter gets this fragment as well as the cities. changeCity is the public entry
            // that applies a chosen city.
            PopupCityAdapter adapter = new PopupCityAdapter(IndexFragment.this.activity, cityArray, IndexFragment.this);
            lv.setAdapter(adapter);
        }
    }

	@Override
	protected void process(Bundle savedInstanceState) {
		// Both paging values go into hashMap before the first request below is sent.
		hashMap.put("pageSize", pageSize);
		hashMap.put("pageNum", String.valueOf(pageNum));
        // Set before the retry callback is registered. The callback repeats only the first-page
        // "list" request, from page 1 also when a later page failed.
        activity.failCount = 3;
        // The callback is stored on the host activity, which invokes it on network failure.
        activity.setOnNetFail(new BaseActivity.OnNetFail() {
            @Override
            public void onFail() {
                ykLog.d("retry", "retryed");
                pageNum = 1;
                activity.requestNetData(new IndexListNetHelperForFragment(activity, IndexFragment.this, "list"));
            }
        });        
		// First "list" request. Its reply runs the "list" branch of onSuccessResponse.
		activity.requestNetData(new IndexListNetHelperForFragment(activity,this,"list"));
		// When the intent exists and Utils.isNull returns true for its "parsedUri" extra, that
		// extra is passed to Navigation.toUrl. In every other case, EvaluateEngine shows its
		// dialog with false.
		if(activity.getIntent() != null
				&& (Utils.isNull(activity.getIntent().getStringExtra("parsedUri")))){
			ykLog.d("link", "linked");
			ykLog.d("link", "parsedUri = "+activity.getIntent().getStringExtra("parsedUri"));
			Navigation.toUrl( activity.getIntent().getStringExtra("parsedUri"),activity);
		}else{
	        EvaluateEngine engine = new EvaluateEngine();
	        engine.showAlertDialog(activity,false);
		}
        // When Utils.isNull returns false for the stored token, an RongImNetHelper request is
        // sent. Its "im" reply reaches initRongIM through onSuccessResponse. Otherwise, the stored
        // value goes straight to initRongIM.
        String tokenString = UserHelper.getInstance(activity).getRondId();
        if(!Utils.isNull(tokenString)){
        	activity.requestNetData(new RongImNetHelper(activity, this));
        }else{
        	initRongIM(tokenString);
        }
        
        // Hands the customer-service setup the fragment's root view.
        CustomerServiceEngine.requestNetData(activity, contentView);
	}

	/**
	 * Creates and starts the location client once. mLocClient stays non-null after the listener
	 * stops it, so later calls neither restart nor re-register the client. Options: GPS on, bd09ll
	 * coordinates, a 1000 ms scan span, and full address data, so the city name is included.
	 */
	private void initLocation() {
        if(mLocClient == null){
        	
    		mLocClient = new LocationClient(activity);
    		mLocClient.registerLocationListener(myListener);
    		LocationClientOption option = new LocationClientOption();
    		option.setOpenGps(true);
    		option.setCoorType("bd09ll");
    		option.setScanSpan(1000);
    		option.setAddrType("all");
    		mLocClient.setLocOption(option);
    		mLocClient.start();
        }
	}
	
	@Override
	public void onSuccessResponse(BaseBean data) {
		if(data.actionCode.equals("list")){
            isFirstStart = true;
            ykLog.e("mtime", "start time = " + SystemClock.currentThreadTimeMillis());
            // Runs on every "list" reply. Only the first call creates the client; later calls
            // return at the null check.
            initLocation();
            // Recorded here and nowhere else, so a login change counts as handled only once a new
            // "list" reply arrives.
            isloginState = UserHelper.getInstance(activity).isLogin();
            // The list starts again from page 1, so paging may ask for page 2 again, also after a
            // page request that failed.
            isReadyToLoadMore = true;
			// Ends both the header and the footer indicators, whichever started the request.
			pullRefreshView.onHeaderRefreshComplete();
			pullRefreshView.onFooterRefreshComplete();
            IndexListBean bean = (IndexListBean)data;
			// totalPage must be a numeric string. Otherwise parseInt throws NumberFormatException
			// and the rest of this branch does not run.
			totalPage = Integer.parseInt(bean.getData().getTotalPage());
			IndexListBean.Data indexData = bean.getData();
			
			mTopBannerList = bean.getData().getBanner();

            // An absent or empty city array keeps the cities and the city label from the earlier
            // reply.
            if(indexData.getCity() != null && indexData.getCity().length>0){
            	cities =indexData.getCity();
                adapterCity(indexData.getCity());
            }
            // With no banners, the banner header keeps its earlier content.
            if(mTopBannerList != null && mTopBannerList.length > 0){
                bannerEngine.initAdapter(mTopBannerList);
            }
            if(indexData.getBlock() != null && indexData.getBlock().length>0){
            	// The block header is filled, and blocks replaced, only for more than three blocks.
            	// With fewer, both keep their earlier content, so a tap reads the block it shows.
            	if(indexData.getBlock().length>3){
            		blocks = indexData.getBlock();
                    adapterBlock(blocks);
            	}
            }

            // A new adapter is built for each "list" reply with rows. With no rows, the earlier
            // list and adapter stay, and later "refresh" pages append to them.
            IndexListList[] listDatas = indexData.getList();
			if(listDatas != null  && listDatas.length>0){
				 list = new ArrayList<IndexListList>(Arrays.asList(listDatas));
				 indexAdapter = new IndexAdapter(activity, list);
				listView.setAdapter(indexAdapter);
			}
            // Shows or hides the top tip first, then the bottom tip, from the same data.
            if(indexData != null){
                showTopOrBottomInfo(info_type_top, indexData);
                showTopOrBottomInfo(info_type_bottom, indexData);
            }
        }else if(data.actionCode.equals("refresh")){
            ykLog.e("index", "received refresh bean.");
        	IndexListBean bean = (IndexListBean)data;
        	IndexListList[] listDatas = bean.getData() != null ? bean.getData().getList() : null;
        	// Appends to the list built by the last "list" response, so a "refresh" response
        	// expects list and indexAdapter to exist already. A page with no data or list adds
        	// nothing.
        	if(listDatas != null){
        		ArrayList<IndexListList> arrayToAdd = new ArrayList<IndexListList>(Arrays.asList(listDatas));
        		list.addAll(arrayToAdd);
        		indexAdapter.notifyDataSetChanged();
        	}
            isReadyToLoadMore = true;
        }else if(data.actionCode.equals("im")){
        	initRongIM(((CommenBean)data).getData().getRongIMToken());
        }
	}

    /**
     * Does something only when Utils.isNull returns true for the token. In that case it
     * initialises RongIM, saves the token through setRongId, and connects with callbacks that do
     * nothing.
     */
    private void initRongIM(String token) {
        if(Utils.isNull(token)){
        	RongIM.init(activity);//初始化
        	UserHelper.getInstance(activity).setRongId(token);
        	
        	try {
        		RongIM.connect(token, new RongIMClient.ConnectCallback() {
        			
        			@Override
        			public void onSuccess(String userId) {
        				
        			}
        			
        			@Override
        			public void onError(RongIMClient.ConnectCallback.ErrorCode errorCode) {
        				
        			}
        		});
        	} catch (Exception e) {
        		// An exception thrown by connect is printed and swallowed, so the screen keeps
        		// loading without the IM connection.
        		e.printStackTrace();
        	}
        }
    }
	@Override
	public int initPageLayoutID() {
		return R.layout.activity_index;
	}

	/**
	 * Maps message codes 10, 20, 30 and 40 to blocks 0 to 3. For each, it logs the tap with
	 * AnalyzeEngine and then navigates to that block's URL. Any other code is ignored. new
	 * Handler() binds to the looper of the thread that creates the fragment.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 10){
				AnalyzeEngine.analyze(activity, "index_block_1", blocks[0].getUrl(), "index");
				Navigation.toUrl(blocks[0].getUrl(),activity);
			}else if(msg.what == 20){
				AnalyzeEngine.analyze(activity, "index_block_2", blocks[1].getUrl(), "index");
				Navigation.toUrl(blocks[1].getUrl(),activity);
			}else if(msg.what == 30){
				AnalyzeEngine.analyze(activity, "index_block_3", blocks[2].getUrl(), "index");
				Navigation.toUrl(blocks[2].getUrl(),activity);
			}else if(msg.what == 40){
				AnalyzeEngine.analyze(activity, "index_block_4", blocks[3].getUrl(), "index");
				Navigation.toUrl(blocks[3].getUrl(),activity);
			}
		};
	};


	/**
	 * The header order is fixed here: the banner header is added first and the block header
	 * second, so the list holds two header rows before the first data row.
	 */
	@Override
	protected void initPageView() {
		TextView title = (TextView) contentView.findViewById(R.id.title);
		title.setText("烧饭饭");
		frame_top = (RelativeLayout) contentView.findViewById(R.id.frame_top_index);
		top_left_rl = (RelativeLayout) contentView.findViewById(R.id.frame_top_index_rl);
		activity.setGMButton(activity,contentView);
        
		top_left_tv = (TextView) contentView.findViewById(R.id.frame_top_index_tv);
		top_left_iv = (ImageView) contentView.findViewById(R.id.frame_top_index_iv);
		top_left_array = (ImageView) contentView.findViewById(R.id.frame_top_index_array);
		top_right_tv = (TextView) contentView.findViewById(R.id.frame_top_index_call_tv);
		top_right_iv = (ImageView) contentView.findViewById(R.id.frame_top_index_call_iv);

		// contentView is published to Constant only while Constant.tempActivity is null.
		if(Constant.tempActivity == null) {
		Constant.tempContentView = contentView;}
		activity.setBottom("indexPage", activity, contentView);
		pullRefreshView = (PullRefreshView) contentView.findViewById(R.id.index_pullrefresh);
		pullRefreshView.setOnHeaderRefreshListener(this);
		// Footer pull-to-load is switched off, and onScroll requests further pages instead.
		pullRefreshView.closeFootRefresh();
		listView = (ListView) contentView.findViewById(R.id.index_listView);
        bannerEngine = new InitBannerEngine(activity);
		bannerEngine.setBannerForWhichPage(0);
        bannerEngine.setOnItemChangeListener(new InitBannerEngine.OnItemChangeListener() {
            @Override
            public void onItemChanged(int index) {
            }
        });
		listView.addHeaderView(bannerEngine.getBannerHeaderView());
		// Found inside the banner header just added. It must exist there, and
		// setBackgroundResource(0) removes its background while keeping it visible.
		View viewShadow = listView.findViewById(R.id.viewShadow);
		viewShadow.setVisibility(View.VISIBLE);
		viewShadow.setBackgroundResource(0);
		// Inflated without a parent and added as the second header. adapterBlock fills its views
		// once a list reply brings more than three blocks.
		headerView = View.inflate(activity, R.layout.item_index_headerview, null);
		headerView.setFocusable(true);
		headerView.setFocusableInTouchMode(true);
		listView.addHeaderView(headerView);
		listView.setOnScrollListener(this);
		top_info_fl = (FrameLayout) contentView.findViewById(R.id.index_top_info_fl);
		top_info_iv = (ImageView) contentView.findViewById(R.id.index_top_info_iv);
		bottom_info_fl = (FrameLayout) contentView.findViewById(R.id.index_bottom_info_fl);
		bottom_info_iv = (ImageView) contentView.findViewById(R.id.index_bottom_info_iv);
		bottom_x = (FrameLayout) contentView.findViewById(R.id.bottom_x);
		top_x = (FrameLayout) contentView.findViewById(R.id.top_x);
	}
	@Override
	protected void initPageViewListener() {
		
	}
    /**
     * Makes the city area visible. It writes the first city's name into the label only while
     * isChangedCity is false and Utils.isNull returns false for the label text. A new click
     * listener replaces the old one on each call.
     */
    private void adapterCity(IndexDataCity[] cities) {
        top_left_rl.setVisibility(View.VISIBLE);
        if(!isChangedCity && !Utils.isNull(top_left_tv.getText().toString())){
        	top_left_tv.setText(cities[0].getCityName());
        }
		top_left_rl.setOnClickListener(new CityOnClickListener(cities));
    }

	/**
	 * Lays out the two block rows from a 640-unit design width and fills them from blocks 0 to 3.
	 * blocks[0] feeds the views named block_1 and block_2, blocks[1] feeds block_3, blocks[2]
	 * feeds block_4, and blocks[3] feeds block_5. Example: at 720 px, f is 1.125, the rows are 409
	 * and 303 px tall, wrap_1 is 480 px wide, and each third is 240 px.
	 */
	private void adapterBlock(final IndexListBlock[] blocks) {
		TextView block_1_title = (TextView) headerView.findViewById(R.id.block_2_title);
		block_1_src = (ImageView) headerView.findViewById(R.id.block_1_iv);
		ImageView block_2_icon = (ImageView) headerView.findViewById(R.id.block_2_icon);
		TextView block_2_desc = (TextView) headerView.findViewById(R.id.block_2_desc);
		TextView block_2_subtitle = (TextView) headerView.findViewById(R.id.block_2_subtitle);
        RelativeLayout block_2_rl = (RelativeLayout) headerView.findViewById(R.id.block_2_rl);
        
        TextView block_3_title = (TextView) headerView.findViewById(R.id.block_3_title);
        ImageView block_3_src = (ImageView) headerView.findViewById(R.id.block_3_iv);
        TextView block_3_desc = (TextView) headerView.findViewById(R.id.block_3_desc);
        ImageView block_3_icon = (ImageView) headerView.findViewById(R.id.block_3_icon);
        LinearLayout block_3_ll = (LinearLayout) headerView.findViewById(R.id.block_3_ll);
        
        
        TextView block_4_title = (TextView) headerView.findViewById(R.id.block_4_title);
        ImageView block_4_src = (ImageView) headerView.findViewById(R.id.block_4_iv);
        ImageView block_4_icon = (ImageView) headerView.findViewById(R.id.block_4_icon);
        block_4_ll = (LinearLayout) headerView.findViewById(R.id.block_4_ll);
        TextView block_4_subtitle = (TextView) headerView.findViewById(R.id.block_4_subtitle);
        
        
        TextView block_5_title = (TextView) headerView.findViewById(R.id.block_5_title);
        ImageView block_5_src = (ImageView) headerView.findViewById(R.id.block_5_iv);
        ImageView block_5_icon = (ImageView) headerView.findViewById(R.id.block_5_icon);
        TextView block_5_subtitle = (TextView) headerView.findViewById(R.id.block_5_subtitle);
        block_5_ll = (LinearLayout) headerView.findViewById(R.id.block_5_ll);
        
        wrap_1 = (RelativeLayout) headerView.findViewById(R.id.block_wrap_1);
        wrap_2 = (RelativeLayout) headerView.findViewById(R.id.block_wrap_2);
        screenWidth = ySysInfoUtils.getDisplayMetrics(activity).widthPixels;
        // The height passed here is replaced two lines below, so only 364f*f takes effect.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) Math.ceil(200*activity.mDisplayMetrics.widthPixels/320));
        float f = screenWidth/640f;
        params.height = (int) (364f*f);
        
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) Math.ceil(200*activity.mDisplayMetrics.widthPixels/320));
        params2.height = (int) (270f*f);
        suitHeight1 = (int) (364f*f);
        suitHeight2 = (int) (270f*f);
        line_1 = (LinearLayout) headerView.findViewById(R.id.block_line_1_ll);
        line_2 = (LinearLayout) headerView.findViewById(R.id.block_line_2_ll);
        
        line_1.setLayoutParams(params);
        line_2.setLayoutParams(params2);
        
        LinearLayout.LayoutParams wrap_1_params = (LinearLayout.LayoutParams)wrap_1.getLayoutParams();
		wrap_1_params.width = screenWidth*2/3;
		wrap_1_params.height = suitHeight1;
		wrap_1.setLayoutParams(wrap_1_params);
		
        RelativeLayout.LayoutParams block_1_src_params = (RelativeLayout.LayoutParams)block_1_src.getLayoutParams();
		block_1_src_params.width = screenWidth/3;
		block_1_src_params.height = suitHeight1;
		block_1_src.setLayoutParams(block_1_src_params);
        
        RelativeLayout.LayoutParams block_2_rl_params = (RelativeLayout.LayoutParams) block_2_rl.getLayoutParams();
		block_2_rl_params.width = screenWidth/3;
		block_2_rl_params.height = suitHeight1;
		block_2_rl.setLayoutParams(block_2_rl_params);
		
        LinearLayout.LayoutParams wrap_2_params = (LinearLayout.LayoutParams)wrap_2.getLayoutParams();
		wrap_2_params.width = screenWidth/3;
		wrap_2_params.height = suitHeight1;
		wrap_2.setLayoutParams(wrap_2_params);
		
		RelativeLayout.LayoutParams wrap_2_params_1 = (RelativeLayout.LayoutParams) block_3_ll.getLayoutParams();
		wrap_2_params_1.width = screenWidth/3;
		wrap_2_params_1.height = suitHeight1;
		block_3_ll.setLayoutParams(wrap_2_params_1);
		
		
		// Attaches the touch handler to the four tappable blocks. Until this runs, no block tap
		// reaches onTouch.
		wrap_1.setOnTouchListener(this);
		wrap_2.setOnTouchListener(this);
        // replace turns each literal backslash-n pair in the server text into a real line break.
        // Every getter used here must return non-null text.
        block_1_title.setText(blocks[0].getTitle().replace("\\n", "\n"));
        activity.inflateImage(blocks[0].getSrc(), block_1_src);
        activity.inflateImage(blocks[0].getIcon(), block_2_icon);
        block_2_desc.setText(blocks[0].getDesc().replace("\\n", "\n"));
        block_2_subtitle.setText(blocks[0].getSubtitle().replace("\\n", "\n"));
        
        ykLog.e("index", "block 3 src = "+blocks[1].getSrc());
        block_3_title.setText(blocks[1].getTitle().replace("\\n", "\n"));
        activity.inflateImage(blocks[1].getSrc(), block_3_src,R.drawable.moren,R.drawable.moren);
        activity.inflateImage(blocks[1].getIcon(), block_3_icon);
        block_3_desc.setText(blocks[1].getDesc().replace("\\n", "\n"));
        
        

        block_4_title.setText(blocks[2].getTitle().replace("\\n", "\n"));
        activity.inflateImage(blocks[2].getSrc(), block_4_src);
        activity.inflateImage(blocks[2].getIcon(), block_4_icon);
        block_4_subtitle.setText(blocks[2].getSubtitle().replace("\\n", "\n"));
        
        block_4_ll.setOnTouchListener(this);
        
        block_5_title.setText(blocks[3].getTitle().replace("\\n", "\n"));
		ykLog.e("index", "block src = "+blocks[3].getSrc());
        activity.inflateImage(blocks[3].getSrc(), block_5_src);
        activity.inflateImage(blocks[3].getIcon(), block_5_icon);
        block_5_subtitle.setText(blocks[3].getSubtitle().replace("\\n", "\n"));
        
        block_5_ll.setOnTouchListener(this);
	}

	/**
	 * A pull on the header reloads page 1 with a "list" request.
	 */
	@Override
	public void onHeaderRefresh(PullRefreshView view) {
		pageNum = 1;
		activity.requestNetData(new IndexListNetHelperForFragment(activity, this, "list"));
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Skips the calls made while the list is empty or not yet laid out.
		if(visibleItemCount>0&&totalItemCount>0){
			int lastInScreen = firstVisibleItem+visibleItemCount-1;
			// Fires once the last visible row is the sixth from the end or later, and
			// totalItemCount includes the two header rows. Example: with 30 items in total it
			// fires when the screen ends at row 24 or beyond, also after a fling past it.
			// isReadyToLoadMore then blocks a second request until the "refresh" response sets it
			// back.
			if(lastInScreen>=totalItemCount-1-5&&pageNum<totalPage&&isReadyToLoadMore){
                // Set back to true by the "refresh" response, or by a "list" response that starts
                // again from page 1. While it is false, no further page is requested.
                isReadyToLoadMore = false;
				// Example: with pageNum 1 and totalPage 3, this writes "2" into hashMap and
				// requests page 2. At page 3 the pageNum<totalPage check stops any further
				// request.
				pageNum++;
				hashMap.put("pageNum", pageNum+"");
				activity.requestNetData(new IndexListNetHelperForFragment(activity, this, "refresh"));
				AnalyzeEngine.analyze(activity, "index_nextpage", "", "index");
			}
		}
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	/**
	 * ACTION_DIAL opens the dialer with the number filled in and does not place the call. The
	 * top_x case hides the top tip without the callback request that closeTopInfo sends.
	 */
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.frame_top_index_call_rl:
			AnalyzeEngine.analyze(activity, "index_call", "", "index");
			Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:4000000000"));  
			startActivity(intent);
			break;
		case R.id.top_x:
			top_info_fl.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
    
    /**
     * Applies a city chosen from the popup. The reload runs when Utils.isNull returns false for
     * the new id, or when the id differs from the current cityId. It updates this.cityId,
     * Constant.cityId, hashMap and the label, then requests page 1. citypopupWindow is dismissed
     * in both cases, so a city popup must have been built first.
     */
    public void changeCity(String cityId,String cityName) {
		if(!Utils.isNull(cityId)||!cityId.equals(this.cityId)){
			MobclickAgent.onEvent(activity, "index_city");
			this.cityId = cityId;
			Constant.cityId = cityId;
	        // With the flag false again, adapterCity may rewrite the label on the next list reply,
	        // subject to its Utils.isNull check.
	        isChangedCity = false;
			Constant.cityId = cityId;
			hashMap.put("city", cityId);
			top_left_tv.setText(cityName);
			pageNum = 1;
			hashMap.put("pageNum", pageNum+"");
			activity.requestNetData(new IndexListNetHelperForFragment(activity, this, "list"));
		}
		citypopupWindow.dismiss();
	}
	
	/**
	 * Tells a tap from a drag on the block views and always consumes the event. Only movement to
	 * the right over 50 px or downward over 30 px counts as a drag, which closes the popups.
	 * Example: from a down at (100,100), an up at (120,140) gives moveY 40, so it is a drag. An up
	 * at (40,100) gives moveX -60, which still counts as a tap.
	 */
	@Override
    public boolean onTouch(View v, MotionEvent event) {
		NBSEventTrace.onTouchEvent(v, event);
        int action = event.getAction();
        switch (action) {
        case MotionEvent.ACTION_DOWN: {
            downX = event.getX();
            downY = event.getY();
            
            break;
        }case MotionEvent.ACTION_MOVE: {
            
            break;
        }case MotionEvent.ACTION_UP: {
            float currentX = event.getX();
            float currentY = event.getY();
            float moveX = currentX - downX;
            float moveY = currentY - downY;
            ykLog.d("effect", "downX = "+downX+"; downY = "+downY+"; moveX = "+moveX+"; moveY = "+moveY);
            if(moveX > 50 || moveY > 30){
            	clearPopUp();
            	return true;
            }
            
            // A tap shows the enlarged popup first. The delayed message then navigates, so the
            // popup is on screen briefly before the page changes.
            if (v.getId() == R.id.block_wrap_1) {
            	createWrap1();
            } else if (v.getId() == R.id.block_wrap_2) {
            	createWrap2();
            } else if (v.getId() == R.id.block_4_ll) {
            	createWrap3();
			} else if (v.getId() == R.id.block_5_ll) {
				createWrap4();
			}
            if(v.getId() == R.id.block_wrap_1){
            	// The top row waits 150 ms and the bottom row waits 200 ms before the handler
            	// navigates.
            	handler.sendEmptyMessageDelayed(10, 150);
            	return true;
            }else if(v.getId() == R.id.block_wrap_2){
            	handler.sendEmptyMessageDelayed(20, 150);
            	return true;
            }else if(v.getId() == R.id.block_4_ll){
            	handler.sendEmptyMessageDelayed(30, 200);
            	return true;
            }else if(v.getId() == R.id.block_5_ll){
            	handler.sendEmptyMessageDelayed(40, 200);
            	return true;
            }
            // A touch on any other view, such as the view inside the third block popup, ends here
            // with no popup and no navigation.
            break;
        }case MotionEvent.ACTION_CANCEL:{
        	clearPopUp();
        }
    	default:
    		break;
        }
        return true;
    }
	/**
	 * Shared by every block view. Each ACTION_DOWN overwrites them before the matching ACTION_UP
	 * reads them.
	 */
	float downX = 0;
	float downY = 0;
	/**
	 * Builds the first block's popup on the first tap and fills it from blocks[0]. The size is
	 * wrap_1's measured size plus 16 dp of width and 17 dp of height. Later taps only show it
	 * again, so its content stays as it was when it was built.
	 */
	private void createWrap1() {
    	if(blockPopupWindow == null){
        	blockPopupWindow = new PopupWindow(activity);
            View wrap_view = View.inflate(activity, R.layout.popup_block_wrap, null);
            blockPopupWindow.setContentView(wrap_view);
            blockPopupWindow.setWidth(wrap_1.getWidth()+DensityUtils.dip2px(activity, 16));
            blockPopupWindow.setHeight(wrap_1.getHeight()+DensityUtils.dip2px(activity, 17));
            blockPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // A focusable popup with outside touch enabled is dismissed by a tap outside it.
            blockPopupWindow.setFocusable(true);
            blockPopupWindow.setOutsideTouchable(true);
            blockPopupWindow.setAnimationStyle(0);
            ImageView wrap_1_iv = (ImageView) wrap_view.findViewById(R.id.block_wrap_1_iv);
            RelativeLayout.LayoutParams wrap_1_iv_params = (RelativeLayout.LayoutParams)wrap_1_iv.getLayoutParams();
            wrap_1_iv_params.width = screenWidth/3 + DensityUtils.dip2px(activity, 10);
            wrap_1_iv_params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            wrap_1_iv.setLayoutParams(wrap_1_iv_params);
            activity.inflateImage(blocks[0].getSrc(), wrap_1_iv);
            
            RelativeLayout wrap_1_container = (RelativeLayout) wrap_view.findViewById(R.id.block_wrap_1_conteiner);
            RelativeLayout.LayoutParams wrap_1_container_params = (RelativeLayout.LayoutParams)wrap_1_container.getLayoutParams();
            wrap_1_container_params.width = screenWidth/3 + DensityUtils.dip2px(activity, 5);
            wrap_1_container_params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            wrap_1_container.setLayoutParams(wrap_1_container_params);
            
            final ImageView block_2_icon = (ImageView) wrap_view.findViewById(R.id.wrap_block_2_icon);
            final TextView block_2_desc = (TextView) wrap_view.findViewById(R.id.wrap_block_2_desc);
            final TextView block_2_subtitle = (TextView) wrap_view.findViewById(R.id.wrap_block_2_subtitle);
            final TextView block_1_title = (TextView) wrap_view.findViewById(R.id.wrap_block_2_title);
            activity.inflateImage(blocks[0].getIcon(), block_2_icon);
            block_2_desc.setText(blocks[0].getDesc().replace("\\n", "\n"));
            block_2_subtitle.setText(blocks[0].getSubtitle().replace("\\n", "\n"));
            block_1_title.setText(blocks[0].getTitle().replace("\\n", "\n"));
            // The negative y offset lifts the popup from below wrap_1 to over it. Example: with a
            // 409 px row and dip2px giving 15 px for 7.5 dp, y is -424, so the popup's top sits 15
            // px above the block.
            blockPopupWindow.showAsDropDown(wrap_1, 0, -wrap_2.getHeight()-DensityUtils.dip2px(activity, 7.5f));
		}else{
			blockPopupWindow.showAsDropDown(wrap_1, 0, -wrap_2.getHeight()-DensityUtils.dip2px(activity, 7.5f));
		}
	}


	/**
	 * Same pattern as createWrap1 for the second block, filled from blocks[1] and lifted by
	 * suitHeight1 plus 7.5 dp.
	 */
	private void createWrap2() {
    	if(blockPopupWindow2 == null){
        	blockPopupWindow2 = new PopupWindow(activity);
            View wrap_view = View.inflate(activity, R.layout.popup_block_wrap2, null);
            blockPopupWindow2.setContentView(wrap_view);
            blockPopupWindow2.setWidth(wrap_2.getWidth()+DensityUtils.dip2px(activity, 16));
            blockPopupWindow2.setHeight(wrap_2.getHeight()+DensityUtils.dip2px(activity, 17));
            blockPopupWindow2.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            blockPopupWindow2.setFocusable(true);
            blockPopupWindow2.setOutsideTouchable(true);
            blockPopupWindow2.setAnimationStyle(0);
            
            
            LinearLayout block_3_ll = (LinearLayout) wrap_view.findViewById(R.id.wrap_block_3_ll);
            TextView block_3_title = (TextView) wrap_view.findViewById(R.id.wrap_block_3_title);
            ImageView block_3_src = (ImageView) wrap_view.findViewById(R.id.wrap_block_3_iv);
            TextView block_3_desc = (TextView) wrap_view.findViewById(R.id.wrap_block_3_desc);
            ImageView block_3_icon = (ImageView) wrap_view.findViewById(R.id.wrap_block_3_icon);
            
            RelativeLayout.LayoutParams wrap_2_1_params = (RelativeLayout.LayoutParams) block_3_ll.getLayoutParams();
    		wrap_2_1_params.width = wrap_2.getWidth() + DensityUtils.dip2px(activity, 10);
    		wrap_2_1_params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
    		block_3_ll.setLayoutParams(wrap_2_1_params);
    		
    		LinearLayout.LayoutParams wrap_2_2_params = (LinearLayout.LayoutParams)block_3_src.getLayoutParams();
            wrap_2_2_params.width = LinearLayout.LayoutParams.MATCH_PARENT;
            // Adds 5 dp to the height the image already has in its layout.
            wrap_2_2_params.height += DensityUtils.dip2px(activity, 5);
            block_3_src.setLayoutParams(wrap_2_2_params);
            
    		block_3_title.setText(blocks[1].getTitle().replace("\\n", "\n"));
            activity.inflateImage(blocks[1].getSrc(), block_3_src);
            activity.inflateImage(blocks[1].getIcon(), block_3_icon);
            block_3_desc.setText(blocks[1].getDesc().replace("\\n", "\n"));
            blockPopupWindow2.showAsDropDown(wrap_2, 0, -(suitHeight1+DensityUtils.dip2px(activity, 7.5f)));
		}else{
			blockPopupWindow2.showAsDropDown(wrap_2, 0, -(suitHeight1+DensityUtils.dip2px(activity, 7.5f)));
		}
	
	}
	
	
	
	/**
	 * Same pattern for the third block, filled from blocks[2] and lifted by suitHeight2 plus 7.5
	 * dp. Its inner layout is half the screen wide plus 10 dp.
	 */
	private void createWrap3() {
    	if(blockPopupWindow3 == null){
        	blockPopupWindow3 = new PopupWindow(activity);
            View wrap_view = View.inflate(activity, R.layout.popup_block_wrap3, null);
            blockPopupWindow3.setContentView(wrap_view);
            blockPopupWindow3.setWidth(block_4_ll.getWidth()+DensityUtils.dip2px(activity, 16));
            blockPopupWindow3.setHeight(block_4_ll.getHeight()+DensityUtils.dip2px(activity, 17));
            blockPopupWindow3.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            blockPopupWindow3.setFocusable(true);
            blockPopupWindow3.setOutsideTouchable(true);
            blockPopupWindow3.setAnimationStyle(0);
            
            
            TextView block_4_title = (TextView) wrap_view.findViewById(R.id.wrap_block_4_title);
            ImageView block_4_src = (ImageView) wrap_view.findViewById(R.id.wrap_block_4_iv);
            ImageView block_4_icon = (ImageView) wrap_view.findViewById(R.id.wrap_block_4_icon);
            LinearLayout wrap_3 = (LinearLayout) wrap_view.findViewById(R.id.wrap_block_4_ll);
            TextView block_4_subtitle = (TextView) wrap_view.findViewById(R.id.wrap_block_4_subtitle);
            
            RelativeLayout.LayoutParams wrap_3_params = (RelativeLayout.LayoutParams) wrap_3.getLayoutParams();
        		wrap_3_params.width = screenWidth/2 + DensityUtils.dip2px(activity, 10);
        		wrap_3_params.height = suitHeight2 + DensityUtils.dip2px(activity, 5);
        		wrap_3.setLayoutParams(wrap_3_params);
        		LinearLayout.LayoutParams wrap_3_1_params = (LinearLayout.LayoutParams)block_4_src.getLayoutParams();
    	        wrap_3_1_params.width = LinearLayout.LayoutParams.MATCH_PARENT;
    	        wrap_3_1_params.height = LinearLayout.LayoutParams.MATCH_PARENT;
    	        block_4_src.setLayoutParams(wrap_3_1_params);
            
            
            block_4_title.setText(blocks[2].getTitle().replace("\\n", "\n"));
            activity.inflateImage(blocks[2].getSrc(), block_4_src);
            activity.inflateImage(blocks[2].getIcon(), block_4_icon);
            block_4_subtitle.setText(blocks[2].getSubtitle().replace("\\n", "\n"));
            // This inner view gets the touch handler too. Its id matches no branch in onTouch, so
            // a touch on it only runs the drag check and is consumed.
            wrap_3.setOnTouchListener(this);
            blockPopupWindow3.showAsDropDown(block_4_ll, 0, -(suitHeight2+DensityUtils.dip2px(activity, 7.5f)));
		}else{
			blockPopupWindow3.showAsDropDown(block_4_ll, 0, -(suitHeight2+DensityUtils.dip2px(activity, 7.5f)));
		}
	}
	/**
	 * Same pattern for the fourth block, filled from blocks[3]. The image is set to a quarter of
	 * the screen width.
	 */
	private void createWrap4() {
    	if(blockPopupWindow4 == null){
        	blockPopupWindow4 = new PopupWindow(activity);
            View wrap_view = View.inflate(activity, R.layout.popup_block_wrap4, null);
            blockPopupWindow4.setContentView(wrap_view);
            blockPopupWindow4.setWidth(block_5_ll.getWidth()+DensityUtils.dip2px(activity, 16));
            blockPopupWindow4.setHeight(block_5_ll.getHeight()+DensityUtils.dip2px(activity, 17));
            blockPopupWindow4.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            blockPopupWindow4.setFocusable(true);
            blockPopupWindow4.setOutsideTouchable(true);
            blockPopupWindow4.setAnimationStyle(0);
            
            
            TextView block_5_title = (TextView) wrap_view.findViewById(R.id.wrap_block_5_title);
            ImageView block_5_src = (ImageView) wrap_view.findViewById(R.id.wrap_block_5_iv);
            ImageView block_5_icon = (ImageView) wrap_view.findViewById(R.id.wrap_block_5_icon);
            TextView block_5_subtitle = (TextView) wrap_view.findViewById(R.id.wrap_block_5_subtitle);
            LinearLayout wrap_4 = (LinearLayout) wrap_view.findViewById(R.id.wrap_block_5_ll);
            
            RelativeLayout.LayoutParams wrap_4_params = (RelativeLayout.LayoutParams) wrap_4.getLayoutParams();
        		wrap_4_params.width = screenWidth/2 + DensityUtils.dip2px(activity, 10);
        		wrap_4_params.height = suitHeight2 + DensityUtils.dip2px(activity, 5);
        		wrap_4.setLayoutParams(wrap_4_params);
        		LinearLayout.LayoutParams wrap_4_1_params = (LinearLayout.LayoutParams)block_5_src.getLayoutParams();
    	        wrap_4_1_params.width = screenWidth/4;
    	        wrap_4_1_params.height = LinearLayout.LayoutParams.MATCH_PARENT;
    	        block_5_src.setLayoutParams(wrap_4_1_params);
            
            
            block_5_title.setText(blocks[3].getTitle().replace("\\n", "\n"));
			ykLog.e("index", "block src = "+blocks[3].getSrc());
            activity.inflateImage(blocks[3].getSrc(), block_5_src);
            activity.inflateImage(blocks[3].getIcon(), block_5_icon);
            block_5_subtitle.setText(blocks[3].getSubtitle().replace("\\n", "\n"));
            blockPopupWindow4.showAsDropDown(block_5_ll, 0, -(suitHeight2+DensityUtils.dip2px(activity, 7.5f)));
		}else{
			blockPopupWindow4.showAsDropDown(block_5_ll, 0, -(suitHeight2+DensityUtils.dip2px(activity, 7.5f)));
		}
	}
	/**
	 * Closes any open block popup whenever the fragment is hidden or shown.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		clearPopUp();
	}
	/**
	 * Dismisses each block popup that has been built and skips those not built yet. The popups
	 * stay in their fields for reuse.
	 */
	private void clearPopUp() {
		if(blockPopupWindow != null)
		blockPopupWindow.dismiss();
		if(blockPopupWindow2 != null)
		blockPopupWindow2.dismiss();
		if(blockPopupWindow3 != null)
		blockPopupWindow3.dismiss();
		if(blockPopupWindow4 != null)
		blockPopupWindow4.dismiss();
	}

	/**
	 * On each resume, closes the popups, checks for a login change and resets the bottom bar. It
	 * repeats the first "list" request only while no "list" reply has arrived and totalPage is
	 * below 1.
	 */
	@Override
	public void onResumePage() {
		clearPopUp();
        changeUIAfterLoginStateChanged();
		activity.setBottom("indexPage", activity, contentView);
		if(!isFirstStart && totalPage<1){
			pageNum = 1;
			activity.requestNetData(new IndexListNetHelperForFragment(activity, this, "list"));
		}
	}
	
	/**
	 * Runs only when Utils.isNull returns true for type. The tip image height follows a 640-unit
	 * width: 76 units for the top tip and 96 for the bottom. Example: at 1080 px these give 128
	 * and 162 px. A missing tip hides its frame.
	 */
	private void showTopOrBottomInfo(String type,final IndexListBean.Data data){
        if(Utils.isNull(type)){
        	if(type.equals(info_type_top)){
        		if(data.getTopTip() != null){
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) top_info_iv.getLayoutParams();
                    //640*76
                    int actualwidth = ySysInfoUtils.getDisplayMetrics(activity).widthPixels;
                    params.height = 76*actualwidth/640;
                    top_info_iv.setLayoutParams(params);
            		top_info_fl.setVisibility(View.VISIBLE);
            		top_info_fl.bringToFront();
                    activity.inflateImage(data.getTopTip().getSrc(), top_info_iv);
                    adapterTopOrBottom_x(top_x, data, info_type_top);
                    
            		// Tapping the tip logs it, opens its URL and then closes it, which also sends
            		// the tip's callback request.
            		top_info_fl.setOnClickListener(new View.OnClickListener() {
            			
            			@Override
            			public void onClick(View v) {NBSEventTrace.onClickEvent(v);
            				AnalyzeEngine.analyze(activity, "index_info_top", "", "index");
            				Navigation.toUrl(data.getTopTip().getUrl(), activity);
            				closeTopInfo(data);
            			}
            		});
        		}else{
            		top_info_fl.setVisibility(View.GONE);
        		}
        	}else if(type.equals(info_type_bottom)){
        		if(data.getBottomTip() != null){
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bottom_info_iv.getLayoutParams();
                    //640*96
                    int actualwidth = ySysInfoUtils.getDisplayMetrics(activity).widthPixels;
                    params.height = 96*actualwidth/640;
                    bottom_info_iv.setLayoutParams(params);
            		bottom_info_fl.setVisibility(View.VISIBLE);
            		bottom_info_fl.bringToFront();
                    activity.inflateImage(data.getBottomTip().getSrc(), bottom_info_iv);
                    adapterTopOrBottom_x(bottom_x, data, info_type_bottom);
                    
                    bottom_info_fl.setOnClickListener(new View.OnClickListener() {
            			
            			@Override
            			public void onClick(View v) {NBSEventTrace.onClickEvent(v);
            				AnalyzeEngine.analyze(activity, "index_info_bottom", "", "index");
            				Navigation.toUrl(data.getBottomTip().getUrl(), activity);
            				closeBottomInfo(data);
            			}
            		});
        		}else{
            		bottom_info_fl.setVisibility(View.GONE);
        		}
        	
    		}
		}
	}
    /**
     * Places a 44 dp wide, full-height close target over the tip. The left margin is the tip's
     * closeX scaled from 640 units to the screen width, and the top margin stays 0. Example:
     * closeX 580 on a 1080 px screen gives 978 px. closeX must be a numeric string for parseInt.
     */
    private void adapterTopOrBottom_x(final FrameLayout x,final IndexListBean.Data data, final String type) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DensityUtils.dip2px(activity, 44), FrameLayout.LayoutParams.MATCH_PARENT);
        int leftmargin = 0,topmargin = 0;
        if(type.equals(info_type_top)){
            leftmargin = Integer.parseInt(data.getTopTip().getCloseX())*activity.mDisplayMetrics.widthPixels/640; // x的边长是 44*44，点击位置从x的左上角开始点击
        }else if(type.equals(info_type_bottom)){
            leftmargin = Integer.parseInt(data.getBottomTip().getCloseX())*activity.mDisplayMetrics.widthPixels/640;
        }
        ykLog.d("topinfo", "leftmargin  = "+leftmargin);
        ykLog.d("topinfo", "topmargin  = "+topmargin);
        params.setMargins(leftmargin, topmargin, 0, 0);
        x.setLayoutParams(params);
        x.bringToFront();
        x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                if(type.equals(info_type_top)){
                    closeTopInfo(data);
                    AnalyzeEngine.analyze(activity, "index_x_top", "", "index");
                }else if(type.equals(info_type_bottom)){
                    closeBottomInfo(data);
                    AnalyzeEngine.analyze(activity, "index_x_bottom", "", "index");
                }
            }
        });
    }
	/**
	 * Sends the bottom tip's type and key through ShareCallBackNetHelper, then hides the bottom
	 * frame.
	 */
	private void closeBottomInfo(final IndexListBean.Data data) {
		activity.requestNetData(new ShareCallBackNetHelper(activity, data.getBottomTip().getType(), data.getBottomTip().getKey()));
		bottom_info_fl.setVisibility(View.GONE);
	}
	/**
	 * Sends the top tip's type and key through ShareCallBackNetHelper, then hides the top frame.
	 */
	private void closeTopInfo(final IndexListBean.Data data) {
		activity.requestNetData(new ShareCallBackNetHelper(activity, data.getTopTip().getType(), data.getTopTip().getKey()));
		top_info_fl.setVisibility(View.GONE);
	}
    /**
     * On the first non-null fix, it stores the coordinates and city in Constant, stops the client
     * and puts the coordinates into hashMap at page 1. If the city matches one from the last list,
     * it selects that city, then requests the list again. A null location changes nothing, and the
     * client keeps reporting at its scan span.
     */
    public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if(location != null ){
				Constant.Lat = String.valueOf(location.getLatitude());
				Constant.Lon = String.valueOf(location.getLongitude());//更换常量的值
				Constant.CurrentCityName = location.getCity();
			ykLog.e("locate", "locate = " + Constant.Lat+ "---lon2:"+Constant.Lon);// 获得经纬度
			
	        // Stopping here means each client yields one usable fix. initLocation never starts it
	        // again.
	        mLocClient.stop();//停止定位
			pageNum= 1;
			hashMap.put("pageNum", String.valueOf(pageNum));
			hashMap.put("longitude", Constant.Lon);
			hashMap.put("latitude", Constant.Lat);
			ykLog.e("city", "city = "+location.getCity());
			baiduCity = location.getCity();
				// Matching runs only when Utils.isNull returns true for the located city. Every
				// city name in the array must be non-null for equals.
				if(Utils.isNull(baiduCity)){
					if(cities != null && cities.length > 0 ){
            			for (IndexDataCity city : cities) {
            				if(city.getCityName().equals(baiduCity)){
            					isChangedCity = true;
            					Constant.cityId = city.getCityId();
            					top_left_tv.setText(baiduCity);
            					break;
            				}
            			}
					}
				}
			
            // This "list" reply calls initLocation again, which returns at the null check, so no
            // second fix is requested.
            activity.requestNetData(new IndexListNetHelperForFragment(activity, IndexFragment.this, "list"));
				
			}
		
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
	/**
	 * Null until the first "list" reply calls initLocation.
	 */
	LocationClient mLocClient;
	public MyLocationListenner myListener = new MyLocationListenner();

    /**
     * Reloads page 1 when the current login state differs from the one recorded at the last "list"
     * reply. isloginState changes only when that reply arrives, so each resume before then sends
     * another request.
     */
    public void changeUIAfterLoginStateChanged() {
        if(isloginState != UserHelper.getInstance(activity).isLogin()){
            pageNum = 1;
            activity.requestNetData(new IndexListNetHelperForFragment(activity, IndexFragment.this, "list"));
        }
    }
}
