package com.telvanor.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.telvanor.R;
import com.telvanor.adapter.DishDetailsAdapter;
import com.telvanor.base.BaseActivity;
import com.telvanor.base.BaseBean;
import com.telvanor.bean.AreaListBean;
import com.telvanor.bean.AreaListItemBean;
import com.telvanor.bean.BannerList;
import com.telvanor.bean.CalendarChefBean;
import com.telvanor.bean.DishDetailsBean;
import com.telvanor.bean.OrderCheckBean;
import com.telvanor.common.Constant;
import com.telvanor.common.InitPopUpWindowEngineForArea;
import com.telvanor.common.InitPopUpWindowEngineForArea.OnItemAreaSelectListener;
import com.telvanor.common.Navigation;
import com.telvanor.common.NetHeaderHelper;
import com.telvanor.common.UserHelper;
import com.telvanor.common.Utils;
import com.telvanor.engine.AnalyzeEngine;
import com.telvanor.engine.CalendarEngine;
import com.telvanor.engine.InitBannerEngine;
import com.telvanor.engine.InitBannerEngine.OnBannerClicked;
import com.telvanor.listener.OnCalenderSuccess;
import com.telvanor.nethelper.CalendarNetHelper;
import com.telvanor.nethelper.DishAreaListNetHelper;
import com.telvanor.nethelper.DishDetailNetHelper;
import com.telvanor.nethelper.DishFavoriteNetHelper;
import com.telvanor.nethelper.OrderCheckNetHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class DishDetailsActivity extends BaseActivity implements
		OnClickListener, OnBannerClicked, OnScrollListener {
	/**
	 * Buy bar: greyed out when the intent marks the combo unavailable or the response status is
	 * "0", and hidden when the response button flag is "0".
	 */
	private LinearLayout btnBuy;
	private TextView txtBookPeople, txtPriceDetail, txtTotalPrice;
	private ImageView imgFavorite;
	/**
	 * List whose header row 0 is the banner; rows 3, 4 and 5 are the sections the three tabs jump
	 * to and highlight.
	 */
	private ListView lv;
	/**
	 * Floating tab bar: hidden in initPageView and shown by onScroll once the first visible row is
	 * 2 or more.
	 */
	private FrameLayout tab;
	private RelativeLayout tab1;
	private RelativeLayout tab2;
	private RelativeLayout tab3;
	private InitBannerEngine banner;
	// popUpWindow
	private PopupWindow popupWindow;
	/**
	 * Option rows and price labels of a popup layout; onSuccessResponse sets their visibility and
	 * prices by option, and the buy branch rebinds the two rows to a freshly inflated popup.
	 */
	private RelativeLayout foodonly;
	private RelativeLayout foodcook;
	private TextView foodonly_price;
	private TextView foodcook_price;

	/**
	 * comboId comes from the intent and keys the share button, favorite and comment requests;
	 * areaId is set when an area is picked; params holds the intent's "params" extra.
	 */
	public String comboId, cityId = "", areaId, params;
	/**
	 * Starts empty, so getStringList before any area response yields an empty name array.
	 */
	public AreaListItemBean[] areaBeanList = new AreaListItemBean[0];// 区域数据
	/**
	 * Same order as areaBeanList, so a picker position indexes both arrays.
	 */
	public String[] mAreaArr = null;// 区域String数组
	// popUpWindow的监听对象
	private PopUpIndexDishOnClickListener listener = null;
	/**
	 * Null until the "dishdetail" response arrives; the buy and favorite taps check it first.
	 */
	private DishDetailsBean.Data infoData;
	/**
	 * 是否是从我要下单开始的点餐页面
	 */
	private boolean isFromMakeOrder;
	/**
	 * True only when the intent extra "isUnavailable" is "1"; the buy tap then does nothing.
	 */
	private boolean isUnavailable;
	/**
	 * 选择【仅点餐】或者【点餐+炒菜】的状态值
	 */
	private String result;

	/**
	 * 标记是否是手动点击的tab，用作控制手动之后的tab是否是上滑动
	 */
	private boolean byHand = false;
	/**
	 * 标记是否跳到第一个tab
	 */
	private boolean isTab1 = false;
	/**
	 * 标记是否跳到第二个tab
	 */
	private boolean isTab2 = false;
	/**
	 * 标记是否跳到第三个tab
	 */
	private boolean isTab3 = false;

	/**
	 * Rebuilt on each "dishdetail" and "area" response.
	 */
	private DishDetailsAdapter dishDetailsAdapter;

	/**
	 * Icon, label and underline views of the three tabs, restyled together by scrollToTab1,
	 * scrollToTab2 and scrollToTab3.
	 */
	private ImageView imgDishInfo, imgDishSeller, imgCustomerEvalue;
	private View selDishInfo, selDishSeller, selCustomerEvalue;

	private TextView txtDishInfo, txtDishSeller, txtCustomerEvalue;

	/**
	 * Binds every view once; the adapter itself is set later, when the detail response arrives.
	 */
	@Override
	protected void initPageView() {
		setBackButton(this);

		RelativeLayout rightTwoBtn = (RelativeLayout) findViewById(R.id.rightTwoBtn);
		rightTwoBtn.setOnClickListener(this);
		imgFavorite = (ImageView) findViewById(R.id.imgFavorite);
		rightTwoBtn.setVisibility(View.VISIBLE);

		txtBookPeople = (TextView) findViewById(R.id.txtBookPeople);
		txtPriceDetail = (TextView) findViewById(R.id.txtPriceDetail);
		txtTotalPrice = (TextView) findViewById(R.id.txtTotalPrice);
		btnBuy = (LinearLayout) findViewById(R.id.btnBuy);
		btnBuy.setOnClickListener(this);

		lv = (ListView) findViewById(R.id.dishdetails_lv);
		tab = (FrameLayout) findViewById(R.id.dishdetails_tab);
		tab1 = (RelativeLayout) findViewById(R.id.dish_tab1);
		tab2 = (RelativeLayout) findViewById(R.id.dish_tab2);
		tab3 = (RelativeLayout) findViewById(R.id.dish_tab3);
		// Stays hidden while the banner and the row below it are still the first visible rows.
		tab.setVisibility(View.GONE);

		// 轮播图
		banner = new InitBannerEngine(this);
		banner.setBannerForWhichPage(2); // 设置轮播图所属的页面
		banner.setRelativeHeight(345);
		// 设置轮播图中海报的点击监听
		banner.setOnBannerClicked(this);
		// 获取轮播图外层视图
		View bannerHeaderView = banner.getBannerHeaderView();
		View viewShadow = bannerHeaderView.findViewById(R.id.viewShadow);
		// 设置banner颜色阴影view可见
		viewShadow.setVisibility(View.VISIBLE);

		// The banner is added as a header now, before any adapter is set, as older ListView
		// versions accept headers only before setAdapter.
		lv.addHeaderView(bannerHeaderView);
		lv.setOnScrollListener(this);
		// This popup layout is inflated only to reach its option rows; this method does not attach
		// it to popupWindow.
		View popupView = View.inflate(this, R.layout.popup_indexdish, null);

		ImageView imgCancel = (ImageView) popupView
				.findViewById(R.id.popup_indexdish_cancel);
		// Shared dismiss handler for the cancel icon and the cover.
		listener = new PopUpIndexDishOnClickListener();
		imgCancel.setOnClickListener(listener);

		foodonly = (RelativeLayout) popupView
				.findViewById(R.id.popup_indexdish_foodonly);
		foodcook = (RelativeLayout) popupView
				.findViewById(R.id.popup_indexdish_foodcook);
		foodonly_price = (TextView) popupView
				.findViewById(R.id.popup_indexdish_foodonly_price);
		foodcook_price = (TextView) popupView
				.findViewById(R.id.popup_indexdish_foodcook_price);
		foodcook_price = (TextView) popupView
				.findViewById(R.id.popup_indexdish_foodcook_price);

		imgDishInfo = (ImageView) findViewById(R.id.imgDishInfo);
		imgDishSeller = (ImageView) findViewById(R.id.imgDishSeller);
		imgCustomerEvalue = (ImageView) findViewById(R.id.imgCustomerEvalue);
		txtDishInfo = (TextView) findViewById(R.id.tv_chef_infos);
		txtDishSeller = (TextView) findViewById(R.id.tv_customer_evalue);
		txtCustomerEvalue = (TextView) findViewById(R.id.tv_attestation_info);
		selDishInfo = findViewById(R.id.selChefInfos);
		selDishSeller = findViewById(R.id.selCustomerEvalue);
		selCustomerEvalue = findViewById(R.id.selAttestationInfo);
	}

	@Override
	protected void initPageViewListener() {
		tab1.setOnClickListener(this);
		tab2.setOnClickListener(this);
		tab3.setOnClickListener(this);
	}

	@Override
	protected int initPageLayoutID() {
		return R.layout.activity_newdishdetails;
	}

	/**
	 * Reads the intent extras, greys out the buy bar for an unavailable combo, then requests the
	 * details.
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void process(Bundle savedInstanceState) {
		if (getIntent() != null) {
			// The same comboId keys the share button, favorites and the comment list.
			comboId = getIntent().getStringExtra("comboId");
			setShareButton(this, "combo", comboId);
			String fromMakeOrder = getIntent().getStringExtra("isFromMakeOrder");
			if (Utils.isNull(fromMakeOrder)) {
				if (fromMakeOrder.equals("1")) {
					isFromMakeOrder = true;
				}
			}
			String unavailable = getIntent().getStringExtra("isUnavailable");
			if (Utils.isNull(unavailable)) {
				if (unavailable.equals("1")) {
					isUnavailable = true;
				}
			}
			params = getIntent().getStringExtra("params");
		}
		// Applies the unavailable styling at once, before any data arrives.
		if (isUnavailable) {
			btnBuy.setBackgroundResource(R.anim.shape_rounded_unavailable);//不可预订时button的背景颜色
			txtTotalPrice.setTextColor(Color.parseColor("#c7bdb6"));
			View redline = findViewById(R.id.redline);
			redline.setBackgroundColor(Color.parseColor("#c7bdb6"));
			ImageView shopping = (ImageView) findViewById(R.id.index_dish_iv_shopping);
			shopping.setBackgroundResource(R.drawable.cantbuy);
			
			TextView makeorder = (TextView) findViewById(R.id.makeorder_tv);
			makeorder.setTextColor(Color.parseColor("#c7bdb6"));
		}

		// The caller's "paramMap" extra becomes the request parameters; the reply returns under
		// the action code "dishdetail".
		DishDetailNetHelper netHelper = new DishDetailNetHelper(this, "dishdetail",
				(HashMap<String, String>) getIntent().getSerializableExtra(
						"paramMap"));
		requestNetData(netHelper);

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("cityId", cityId);

	}

	/**
	 * Branches on the action code that was given to each request helper.
	 */
	@Override
	protected void onSuccessResponse(BaseBean baseBean) {
		if (baseBean.getActionCode().equals("dishdetail")) {
			DishDetailsBean bean = (DishDetailsBean) baseBean;
			infoData = bean.getData();
			TextView title = (TextView) findViewById(R.id.title);
			title.setText(infoData.getComboName());
			// 设置收藏
			if ("0".equals(infoData.getIsCollect())) {
				imgFavorite.setImageResource(R.drawable.icon_favorite_normal);
			} else if ("1".equals(infoData.getIsCollect())) {
				imgFavorite.setImageResource(R.drawable.icon_favorite_pressed);
			}

			txtBookPeople.setText(infoData.getCnt());
			txtPriceDetail.setText(infoData.getMoneyStr());
			txtTotalPrice.setText(infoData.getTotalMoney());
			
			TextView makeorder = (TextView) findViewById(R.id.makeorder_tv);
			makeorder.setText(infoData.getButtonName());
			// A button flag of "0" hides the buy bar entirely.
			if(infoData.getButton().equals("0")){
				btnBuy.setVisibility(View.GONE);
			}
			// Status "0" restyles the bar like the unavailable case but does not set
			// isUnavailable, which is the only flag the buy tap checks.
			if (infoData.getStatus().equals("0")) {

				btnBuy.setBackgroundResource(R.anim.shape_rounded_unavailable);//不可预订时button的背景颜色
				txtTotalPrice.setTextColor(Color.parseColor("#c7bdb6"));
				View redline = findViewById(R.id.redline);
				redline.setBackgroundColor(Color.parseColor("#c7bdb6"));
				ImageView shopping = (ImageView) findViewById(R.id.index_dish_iv_shopping);
				shopping.setBackgroundResource(R.drawable.cantbuy);
				
				makeorder.setText(infoData.getButtonName());
				makeorder.setTextColor(Color.parseColor("#c7bdb6"));//不可预订时button上的字体颜色
			}
			// 设置轮播图海报数据
			BannerList[] banners = infoData.getBanner();
			// An empty or missing banner array leaves the banner without an adapter.
			if (banners != null && banners.length > 0)
				banner.initAdapter(banners);

			lv.setDivider(null);
			// Placeholder text the adapter shows until an area is picked; areaSelectListener
			// replaces it.
			areaString = "请选择区域";
			dishDetailsAdapter = new DishDetailsAdapter(this, infoData, areaString);
			lv.setAdapter(dishDetailsAdapter);
			lv.setOnScrollListener(this);
			// Option "1" offers food only (result "1"), "2" offers food plus cooking (result "0"),
			// and "3" offers both. In each case the later setOnClickListener call replaces the
			// dismiss listener set just before it.
			if (infoData.getOption().equals("1")) {// 只点餐
				foodonly.setVisibility(View.VISIBLE);
				foodcook.setVisibility(View.GONE);
				foodonly.setOnClickListener(listener);
				foodonly_price.setText(infoData.getFoodMoney());
				foodonly.setOnClickListener(new OnDishClickListener(infoData,
						"1"));
			} else if (infoData.getOption().equals("2")) {// 只炒菜
				foodonly.setVisibility(View.GONE);
				foodcook.setVisibility(View.VISIBLE);
				foodcook.setOnClickListener(listener);
				foodcook_price.setText(infoData.getTotalMoney());
				foodcook.setOnClickListener(new OnDishClickListener(infoData,
						"0"));

			} else if (infoData.getOption().equals("3")) {// 二者都有
				foodonly.setVisibility(View.VISIBLE);
				foodcook.setVisibility(View.VISIBLE);
				foodonly.setOnClickListener(listener);
				foodonly_price.setText(infoData.getFoodMoney());
				foodonly.setOnClickListener(new OnDishClickListener(infoData,
						"1"));
				foodcook.setOnClickListener(listener);
				foodcook_price.setText(infoData.getTotalMoney());
				foodcook.setOnClickListener(new OnDishClickListener(infoData,
						"0"));
			}

		} else if (baseBean.getActionCode().equals("areaList")) {
			AreaListBean listBean = (AreaListBean) baseBean;
			areaBeanList = listBean.getData().getList();
			getStringList();
			/* 初始化区域弹出框 */
			InitPopUpWindowEngineForArea engine = new InitPopUpWindowEngineForArea(
					this, R.layout.popup_makeorder_area, mAreaArr,
					areaSelectListener);
			engine.show();
			engine.initAreaWheel();
		} else if (baseBean.getActionCode().equals("area")) {
			DishDetailsBean bean = (DishDetailsBean) baseBean;
			infoData = bean.getData();
			dishDetailsAdapter = new DishDetailsAdapter(this, infoData, areaString);
			lv.setAdapter(dishDetailsAdapter);
		}
	}
	/**
	 * 添加转换区域数组的方法
	 */
	public void  getStringList(){
		// 初始化mAreaArr
		mAreaArr = new String[areaBeanList.length];
		// 将区域名加入mAreaArr中
		for (int i = 0; i < areaBeanList.length; i++) {
			// Index i here matches index i in areaBeanList, so a wheel position maps back to its
			// area id.
			mAreaArr[i] = areaBeanList[i].getAreaName();
		}
	}


	/**
	 * Reports the click to the tracing library, then branches on the tapped view's id.
	 */
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.btnBuy:
			// For an unavailable combo, or before the details have come, the buy tap does nothing
			// at all.
			if (!isUnavailable && infoData != null) {// 套餐可以被预订
				// Opened from the make-order screen: the combo's id, picture, name, food price and
				// number go back as RESULT_OK and the page closes.
				if (isFromMakeOrder) {// 如果是从我要下单进来的，就把菜品信息返回了
					if (!isUnavailable) {
						Intent data = new Intent();
						data.putExtra("comboId", infoData.getComboId());
						data.putExtra("dishAvatar", infoData.getBigImg());
						data.putExtra("comboName", infoData.getComboName());
						data.putExtra("comboMoney", infoData.getFoodMoney());
						data.putExtra("comboNum", infoData.getComboNum());
						setResult(RESULT_OK, data);
						finish();
					}

				} else {// 不是从我要下单进来的，就会考虑到跳转H5下单
					// Options "1" and "2" skip the choice popup; "3" or any other value shows it.
					if (UserHelper.getInstance(this).isLogin()) {
						if (infoData.getOption().equals("1")) {// 只点餐
							// popupWindow may still be null here or refer to an earlier popup;
							// afterChooseCombo dismisses it only if it is showing.
							afterChooseCombo("1", popupWindow);
						} else if (infoData.getOption().equals("2")) {// 只炒菜
							afterChooseCombo("0", popupWindow);
						} else {
							// 弹出选择菜式页面
							popupWindow = new PopupWindow(this);
							View popupView = View.inflate(this,
									R.layout.popup_indexdish, null);
							popupWindow.setContentView(popupView);
							popupWindow
									.setWidth(android.view.ViewGroup.LayoutParams.FILL_PARENT);
							popupWindow
									.setHeight(android.view.ViewGroup.LayoutParams.FILL_PARENT);
							popupWindow.setBackgroundDrawable(new ColorDrawable(
									Color.TRANSPARENT));
							popupWindow.setOutsideTouchable(true);
							popupWindow
									.showAtLocation((View) findViewById(R.id.title),
											Gravity.CENTER, 0, 0);

							ImageView cancel = (ImageView) popupView
									.findViewById(R.id.popup_indexdish_cancel);
							PopUpIndexDishOnClickListener listener = new PopUpIndexDishOnClickListener();
							// Reassigns the foodonly and foodcook fields to this new popup's rows.
							foodonly = (RelativeLayout) popupView
									.findViewById(R.id.popup_indexdish_foodonly);
							foodcook = (RelativeLayout) popupView
									.findViewById(R.id.popup_indexdish_foodcook);
							foodonly.setVisibility(View.VISIBLE);
							foodcook.setVisibility(View.VISIBLE);

							foodonly.setOnClickListener(listener);
							TextView foodonly_price = (TextView) popupView
									.findViewById(R.id.popup_indexdish_foodonly_price);
							foodonly_price.setText(infoData.getFoodMoney());
							// Replaces the dismiss listener, so a tap on either row passes "1" or
							// "0" to afterChooseCombo.
							foodonly.setOnClickListener(new OnDishDetailsDishClickListener(
									"1", popupWindow));

							TextView foodcook_price = (TextView) popupView
									.findViewById(R.id.popup_indexdish_foodcook_price);
							foodcook.setOnClickListener(listener);
							foodcook_price.setText(infoData.getTotalMoney());
							foodcook.setOnClickListener(new OnDishDetailsDishClickListener(
									"0", popupWindow));

							// Cover and cancel taps dismiss through the field popupWindow, which
							// now holds this popup.
							View cover = popupView
									.findViewById(R.id.popup_indexdish_cover);
							cover.setOnClickListener(listener);
							cancel.setOnClickListener(listener);

						}
					} else {
						// A logged-out user goes to the login screen without animation, and must
						// tap buy again after logging in.
						Intent intent = new Intent();
						intent.setClass(DishDetailsActivity.this,
								LoginActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						startActivity(intent);
					}
				}
			}
			break;

		// Fetches the area list; the "areaList" reply opens the picker.
		case R.id.linDeliveryArea:// 用作监听区域的选择框
			requestNetData(new DishAreaListNetHelper(this, "areaList"));

			break;
			
		case R.id.txtMoreComment://添加更多评论的监听
			AnalyzeEngine.analyze(this, "comboDetail_comment", "", "comboDetail");
			Intent intent = new Intent();
			intent.putExtra("comboId", comboId);
			intent.setClass(this, CommentListActivity.class);
			startActivity(intent);
			break;
		// Optimistic toggle: the icon and infoData's flag flip before the add or delete request is
		// sent, and the flag decides which request goes out.
		case R.id.rightTwoBtn:
			if (infoData != null) {
				if (UserHelper.getInstance(this).isLogin()) {
					if ("0".equals(infoData.getIsCollect())) {// 收藏时的点击事件
						AnalyzeEngine.analyze(this, "comboDetail_favorite", "", "comboDetail");
						imgFavorite
								.setImageResource(R.drawable.icon_favorite_pressed);
						infoData.setIsCollect("1");
						DishFavoriteNetHelper request = new DishFavoriteNetHelper(
								NetHeaderHelper.getInstance(), comboId,
								getString(R.string.collectAdd), this);
						requestNetData(request);
					} else if ("1".equals(infoData.getIsCollect())) {// 取消收藏时的点击事件
						AnalyzeEngine.analyze(this, "comboDetail_cancelfavorite", "", "comboDetail");
						MobclickAgent.onEvent(this, "comboDetailClickUnFavorite");
						imgFavorite
								.setImageResource(R.drawable.icon_favorite_normal);
						infoData.setIsCollect("0");
						DishFavoriteNetHelper request = new DishFavoriteNetHelper(
								NetHeaderHelper.getInstance(), comboId,
								getString(R.string.collectDel), this);
						requestNetData(request);
					}
				} else {
					Intent loginIntent = new Intent();
					loginIntent.setClass(DishDetailsActivity.this,
							LoginActivity.class);
					loginIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					startActivity(loginIntent);
				}
			}
			break;
		// Each tab jumps to its list row (3, 4 or 5, with the banner counted as 0). byHand and the
		// tab flag make the next onScroll apply that tab's style once instead of deriving it from
		// the position.
		case R.id.dish_tab1:
			byHand = true;
			isTab1 = true;
			lv.setSelection(3);
			scrollToTab1();
			break;
		case R.id.dish_tab2:
			byHand = true;
			isTab2 = true;
			lv.setSelection(4);
			scrollToTab2();
			break;
		case R.id.dish_tab3:
			byHand = true;
			isTab3 = true;
			lv.setSelection(5);
			scrollToTab3();
			break;
		}
	}

	/**
	 * Highlights the third tab and greys the other two; it also makes the bar visible.
	 */
	private void scrollToTab3() {
		tab.setVisibility(View.VISIBLE);
		imgDishInfo.setImageResource(R.drawable.icon_dish_off);
		imgDishSeller.setImageResource(R.drawable.icon_dish_shoper_off);
		imgCustomerEvalue
				.setImageResource(R.drawable.icon_chef_comment_on);
		txtDishInfo.setTextColor(getResources().getColor(R.color.txtDetailGray));
		txtDishSeller.setTextColor(getResources()
				.getColor(R.color.txtDetailGray));
		txtCustomerEvalue.setTextColor(getResources().getColor(
				R.color.txtDetailBlack));
		selCustomerEvalue.setVisibility(View.VISIBLE);
		selDishInfo.setVisibility(View.GONE);
		selDishSeller.setVisibility(View.GONE);
		
	}

	/**
	 * Highlights the second tab and greys the other two; it also makes the bar visible.
	 */
	private void scrollToTab2() {
		tab.setVisibility(View.VISIBLE);
		imgDishInfo.setImageResource(R.drawable.icon_dish_off);
		imgDishSeller.setImageResource(R.drawable.icon_dish_shoper_on);
		imgCustomerEvalue
				.setImageResource(R.drawable.icon_chef_comment_off);
		txtDishInfo
				.setTextColor(getResources().getColor(R.color.txtDetailGray));
		txtDishSeller.setTextColor(getResources().getColor(
				R.color.txtDetailBlack));
		txtCustomerEvalue.setTextColor(getResources().getColor(
				R.color.txtDetailGray));
		selCustomerEvalue.setVisibility(View.GONE);
		selDishInfo.setVisibility(View.GONE);
		selDishSeller.setVisibility(View.VISIBLE);
	}

	/**
	 * Highlights the first tab and greys the other two; it also makes the bar visible.
	 */
	private void scrollToTab1() {
		tab.setVisibility(View.VISIBLE);
		imgDishInfo.setImageResource(R.drawable.icon_dish_on);
		imgDishSeller.setImageResource(R.drawable.icon_dish_shoper_off);
		imgCustomerEvalue
				.setImageResource(R.drawable.icon_chef_comment_off);
		txtDishInfo.setTextColor(getResources().getColor(
				R.color.txtDetailBlack));
		txtDishSeller.setTextColor(getResources()
				.getColor(R.color.txtDetailGray));
		txtCustomerEvalue.setTextColor(getResources().getColor(
				R.color.txtDetailGray));
		selCustomerEvalue.setVisibility(View.GONE);
		selDishInfo.setVisibility(View.VISIBLE);
		selDishSeller.setVisibility(View.GONE);
	}

	// 实现接口方法
	@Override
	public void onClicked(int position) {

	}

	/**
	 * Name of the chosen area, passed to every adapter rebuilt after the choice.
	 */
	private String areaString;//保存所选区域名
	
	/**
	 * The wheel position indexes both mAreaArr and areaBeanList. The detail request is sent again
	 * with a null parameter map, and its reply comes back as "area".
	 */
	private OnItemAreaSelectListener areaSelectListener = new OnItemAreaSelectListener() {

		@Override
		public void onItemAreaSelectListener(int position) {
			areaString = mAreaArr[position];
			areaId = areaBeanList[position].getAreaId();
			requestNetData(new DishDetailNetHelper(DishDetailsActivity.this, "area", null));
		}
	};

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * Example: scrolling until row 4 is first, with no tab tapped, styles tab two. Rows 2 and 6
	 * onward show the bar but keep the current highlight. After a tab tap, the first call with a
	 * position of 2 or more applies the tapped tab and clears the flags.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		/**
		 * firstVisibleItem表示当前第一条可见视图的索引；
		 * 前两条分别是轮播图和占位用的View，所以不显示tab，将tab隐藏
		 */
		if (firstVisibleItem >= 2) {
			// bringToFront keeps the bar drawn above the list rows.
			tab.setVisibility(View.VISIBLE);
			tab.bringToFront();
			if (byHand) {// 手动点击tab之后的滑动
				if (isTab1) {
					scrollToTab1();
					isTab1 = false;
				} else if (isTab2) {
					scrollToTab2();
					isTab2 = false;
				} else if (isTab3) {
					scrollToTab3();
					isTab3 = false;
				}
				byHand = false;
			} else {// 以下是正常滑动
				if (firstVisibleItem == 3) {
					scrollToTab1();
				} else if (firstVisibleItem == 4) {
					scrollToTab2();
				} else if (firstVisibleItem == 5) {
					scrollToTab3();
				}
			}

		} else {
			tab.setVisibility(View.GONE);
		}
	}

	/**
	 * popupWindow 监听对象
	 */
	private class PopUpIndexDishOnClickListener implements OnClickListener {

		/**
		 * Dismisses whichever popup the field currently refers to; the field is null before the
		 * first buy popup.
		 */
		@Override
		public void onClick(View v) {
			NBSEventTrace.onClickEvent(v);
			switch (v.getId()) {
			case R.id.popup_indexdish_cancel:
			case R.id.popup_indexdish_cover:
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
				break;

			}

		}
	}

	/**
	 * Goes straight to the make-order URL and skips the calendar step; it keeps the infoData it
	 * was bound with.
	 */
	private class OnDishClickListener implements OnClickListener {

		private String result;
		private DishDetailsBean.Data infoData;

		private OnDishClickListener(DishDetailsBean.Data infoData, String result) {
			this.infoData = infoData;
			this.result = result;
		}

		@Override
		public void onClick(View v) {
			NBSEventTrace.onClickEvent(v);
			// Closes any open choice popup before leaving the page.
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			AnalyzeEngine.analyze(DishDetailsActivity.this, "comboDetail_makeorder_" + result, "", "comboDetail");
			// result is "1" for food only and "0" for food plus cooking, and is also appended to
			// the event name. Name, picture and title are encoded, as Navigation decodes each value.
			String url = "app:///makeOrder?comboId=" + comboId + "&foodType=2";
			// Money and comboNum go into the query as they are; only the name, picture and title
			// are encoded.
			url = Utils.addUrl(url, "isFromDishList=1&isFoodOnly="
					+ result
					+ "&comboMoney="
					+ infoData.getFoodMoney()
					+ "&comboName="
					+ Uri.encode(infoData.getComboName())
					+ "&dishAvatar="
					+ Uri.encode(infoData.getBigImg())
					+ "&comboNum="
					+ infoData.getComboNum()
					+ "&comboNumName="
					+ Uri.encode(infoData.getBigImgTitle()) + "&needLogin=1");
			Navigation.toUrl(url, DishDetailsActivity.this);
		}

	}

	/**
	 * 弹出的popUpWindow中监听点击事件
	 * 
	 */
	private class OnDishDetailsDishClickListener implements OnClickListener {

		/**
		 * The popup created on the tap that built this listener; it is the one dismissed on
		 * selection.
		 */
		private PopupWindow popupWindow;
		private String isFoodOnly;

		private OnDishDetailsDishClickListener(String isFoodOnly,
				PopupWindow popupWindow) {

			this.popupWindow = popupWindow;
			this.isFoodOnly = isFoodOnly;
		}

		@Override
		public void onClick(View v) {
			NBSEventTrace.onClickEvent(v);
			// Hands the choice to the same path that options "1" and "2" use directly.
			afterChooseCombo(isFoodOnly, popupWindow);

		}

	}

	/**
	 * Stores the choice in result, which onPreCalendarForCombo and the calendar's make-order tap
	 * read later, so this must run first; infoData must be non-null, which the buy tap checks.
	 */
	private void afterChooseCombo(String isFoodOnly, PopupWindow popupWindow) {
		result = isFoodOnly;
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		// The order check is keyed by comboId, and its reply comes back as "preCalendarForCombo".
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("comboId", infoData.getComboId());
		OrderCheckNetHelper request = new OrderCheckNetHelper(this,
				"preCalendarForCombo", parameters, infoData.getComboId());
		requestNetData(request);
	}

	/**
	 * Builds a combo calendar from the calendar reply. The engine's popup opens full screen over
	 * this window, and its make-order tap opens the order URL.
	 */
	private OnCalenderSuccess onCalenderSuccess = new OnCalenderSuccess() {

		@Override
		public void OnSuccess(Object bean) {
			CalendarEngine calendarEngine = new CalendarEngine(
					DishDetailsActivity.this, (CalendarChefBean) bean,
					((CalendarChefBean) bean).id);
			// 设置菜品
			calendarEngine.setTypeChefCombo(CalendarEngine.TYPE_COMBO);
			calendarEngine
					.setOnShowLocation(new CalendarEngine.OnShowLocation() {

						@Override
						public void showLocation(PopupWindow popupWindow) {
							popupWindow
									.setWidth(android.view.ViewGroup.LayoutParams.FILL_PARENT);
							popupWindow
									.setHeight(android.view.ViewGroup.LayoutParams.FILL_PARENT);
							// The popup anchors on this window's decor view.
							popupWindow.showAtLocation(getWindow()
									.getDecorView(), Gravity.CENTER, 0, 0);
						}
					});

			calendarEngine
					.setOnMakeOrderClick(new CalendarEngine.OnMakeOrderClick() {

						@Override
						public void OnClick(String extraParams) {
							// The event name ends with result, for example "_makeorder_1" for food
							// only.
							AnalyzeEngine.analyze(DishDetailsActivity.this, Constant.analyze_currentPage + "_makeorder_" + result, "", Constant.analyze_currentPage);
							
							// Same query as OnDishClickListener, except that comboId comes from
							// infoData and the calendar's extraParams are appended as they are
							// after needLogin=1.
							String url = "app:///makeOrder?comboId="
									+ infoData.getComboId() + "&foodType=2";
							url = Utils.addUrl(url, "isFromDishList=1&isFoodOnly="
									+ result + "&comboMoney="
									+ infoData.getFoodMoney() + "&comboName="
									+ Uri.encode(infoData.getComboName()) + "&dishAvatar="
									+ Uri.encode(infoData.getBigImg()) + "&comboNum="
									+ infoData.getComboNum() + "&comboNumName="
									+ Uri.encode(infoData.getBigImgTitle())
									+ "&needLogin=1" + extraParams);
							Navigation.toUrl(url, DishDetailsActivity.this);
						}
					});
			// Runs after both callbacks are set, so the popup they configure can use them.
			calendarEngine.initCalendarPopupWindow();
		}
	};

	/**
	 * Takes chefId from the order check, then requests that chef's calendar as a combo with this
	 * comboNum, the stored food-only choice and food type "2", which matches foodType=2 in the
	 * order URL.
	 */
	public void onPreCalendarForCombo(Object bean) {
		OrderCheckBean checkBean = (OrderCheckBean) bean;
		CalendarNetHelper request = new CalendarNetHelper(this,
				checkBean.chefId, onCalenderSuccess);
		// 设置参数
		request.setCombo(true);
		request.setComboNum(infoData.getComboNum());
		request.setIsFoodOnly(result);
		request.setFoodType("2");
		requestNetData(request);
	}


}
