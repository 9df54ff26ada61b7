/*
 * Shows one chef's details in a ListView whose header is a swiping banner with a dot indicator,
 * and whose rows come from ChefDetailsAdapter once the "chefdetail" response arrives. process
 * reads the intent extras and sends the request. onSuccessResponse fills the title bar, the
 * favorite icon, the banner and the list, and only then registers the scroll listener. A floating
 * three-tab bar appears once the list scrolls past the banner and highlights the tab matching the
 * top row; tapping a tab jumps the list and uses the byHand and isTabN flags so the next scroll
 * callback keeps the tapped tab. The order button either starts a booking check or, when opened
 * from the order flow, returns the chosen chef to the caller.
 */
package com.telvanor.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.telvanor.R;
import com.telvanor.adapter.ChefDetailsAdapter;
import com.telvanor.adapter.IndexAdapter;
import com.telvanor.base.BaseActivity;
import com.telvanor.base.BaseBean;
import com.telvanor.bean.BannerList;
import com.telvanor.bean.CalendarChefBean;
import com.telvanor.bean.ChefDetailsBean;
import com.telvanor.common.Navigation;
import com.telvanor.common.NetHeaderHelper;
import com.telvanor.common.UserHelper;
import com.telvanor.common.Utils;
import com.telvanor.engine.AnalyzeEngine;
import com.telvanor.engine.CalendarEngine;
import com.telvanor.engine.InitBannerEngine;
import com.telvanor.nethelper.ChefDetailNetHelper;
import com.telvanor.nethelper.FavoriteNetHelper;
import com.telvanor.nethelper.OrderCheckNetHelper;
import com.telvanor.view.CustomHomeGallery;

import java.util.ArrayList;
import java.util.HashMap;

public class ChefDetailsActivity extends BaseActivity implements InitBannerEngine.OnBannerClicked,InitBannerEngine.OnItemChangeListener, View.OnClickListener,AbsListView.OnScrollListener{
	private InitBannerEngine banner;
	/**
	 * Null until the "chefdetail" response arrives; the favorite and order-flow branches of
	 * onClick check it before use.
	 */
	private ChefDetailsBean.Data data;
	private TextView title;
	private TextView bookNumber;
	private ImageView imgFavorite;
	private ListView lv;
	private FrameLayout tab;
	private LinearLayout makeorder;
	private RelativeLayout tab1, tab2, tab3;
	public String chefId;
	private View selChefInfos, selCustomerEvalue, selAttestationInfo;
	private ImageView img_chef_icon, customer_evalue_icon, attestation_icon;
	private TextView tv_attestation_info, tv_chef_infos, tv_customer_evalue;
	/**
	 * Set by a tab tap and cleared by the next onScroll callback that shows the tab bar, so that
	 * callback highlights the tapped tab instead of the one matching the top row.
	 */
	private boolean byHand = false;
	/**
	 * Records which tab was tapped; each flag is cleared only when onScroll consumes it while
	 * byHand is set, checked in tab1, tab2, tab3 order.
	 */
	private boolean isTab1 = false;
	private boolean isTab2 = false;
	private boolean isTab3 = false;
	/**
	 * Set only when the isFromMakeOrder extra equals "1"; the order button then hands the chef
	 * back to the caller instead of booking.
	 */
	private boolean isFromMakeOrder;
	/**
	 * Set only when the isUnavailable extra equals "1"; it greys the order button and blocks
	 * handing the chef back.
	 */
	private boolean isUnavailable;
	public String params;
	private RelativeLayout rightTwoBtn;
	public String isSearchPage;
	private ImageView pointView;
	/**
	 * Banner entries from the response; onItemChanged is registered only when there is at least
	 * one entry, so its modulo never divides by zero.
	 */
	private BannerList[] bannerLists;
	private TextView bannerTitle;
	/**
	 * Anchor view for the full-screen calendar popup in showCalendar.
	 */
	private View root;
	
	@Override
	protected void initPageView() {
		title = (TextView) findViewById(R.id.title);
		lv = (ListView) findViewById(R.id.chefdetails_lv);
		
		banner=new InitBannerEngine(this);
		banner.setBannerForWhichPage(1);
		banner.setRelativeHeight(345);
		banner.setOnBannerClicked(this);
		View bannerHeaderView=banner.getBannerHeaderView();
		
		View bannerMainContainer=View.inflate(this, R.layout.item_chef_banner, null);
		RelativeLayout bannerContainer=(RelativeLayout) bannerMainContainer.findViewById(R.id.chef_banner_container);
		pointView=(ImageView) bannerMainContainer.findViewById(R.id.chef_banner_pointview);
		bannerTitle=(TextView) bannerMainContainer.findViewById(R.id.chef_banner_title);
		bannerContainer.addView(bannerHeaderView);
		// The header is added before any adapter is set, which happens in onSuccessResponse, so
		// the banner is list row 0 and the row numbers in onScroll and the tab taps count it.
		lv.addHeaderView(bannerMainContainer);

		imgFavorite = (ImageView) findViewById(R.id.imgFavorite);

		rightTwoBtn = (RelativeLayout) findViewById(R.id.rightTwoBtn);
		rightTwoBtn.setVisibility(View.VISIBLE);

		tab = (FrameLayout) findViewById(R.id.chefdetails_tab);
		// Hidden until onScroll sees firstVisibleItem of 2 or more; INVISIBLE keeps its layout
		// space, while onScroll later switches between VISIBLE and GONE.
		tab.setVisibility(View.INVISIBLE);
		tab1 = (RelativeLayout) findViewById(R.id.chef_tab1);
		tab2 = (RelativeLayout) findViewById(R.id.chef_tab2);
		tab3 = (RelativeLayout) findViewById(R.id.chef_tab3);

		makeorder = (LinearLayout) findViewById(R.id.chefdetails_makeorder_ll);
		bookNumber = (TextView) findViewById(R.id.chefdetails_booknumber);

		selChefInfos = findViewById(R.id.selChefInfos);
		selCustomerEvalue = findViewById(R.id.selCustomerEvalue);
		selAttestationInfo = findViewById(R.id.selAttestationInfo);
		
		img_chef_icon = (ImageView) findViewById(R.id.img_chef_icon);
		customer_evalue_icon = (ImageView) findViewById(R.id.customer_evalue_icon);
		attestation_icon = (ImageView) findViewById(R.id.attestation_icon);

		tv_chef_infos = (TextView) findViewById(R.id.tv_chef_infos);
		tv_customer_evalue = (TextView) findViewById(R.id.tv_customer_evalue);
		tv_attestation_info = (TextView) findViewById(R.id.tv_attestation_info);
		
		root=findViewById(R.id.root);
		
		setBackButton(this);
	}

	@Override
	protected void initPageViewListener() {
		rightTwoBtn.setOnClickListener(this);
		tab1.setOnClickListener(this);
		tab2.setOnClickListener(this);
		tab3.setOnClickListener(this);
		makeorder.setOnClickListener(this);
	}

	@Override
	protected int initPageLayoutID() {
		return R.layout.activity_newchefdetails;
	}

	@Override
	protected void process(Bundle savedInstanceState) {
		if (getIntent() != null) {
			chefId = getIntent().getStringExtra("chefId");
			if (!Utils.isNull(chefId)) {
				finish();
			}

			String isFromMakeOrderStr = getIntent().getStringExtra(
					"isFromMakeOrder");
			if (Utils.isNull(isFromMakeOrderStr)) {
				if (isFromMakeOrderStr.equals("1")) {
					isFromMakeOrder = true;
				}
			}

			String isUnavailableStr = getIntent()
					.getStringExtra("isUnavailable");
			if (Utils.isNull(isUnavailableStr)) {
				if (isUnavailableStr.equals("1")) {
					isUnavailable = true;
				}
			}
			isSearchPage = getIntent().getStringExtra("isSearchPage");
			params = getIntent().getStringExtra("params");
			
		}

		// Greys the order button at once, before the details arrive.
		if (isUnavailable) {
			makeorder
					.setBackgroundResource(R.anim.shape_rounded_unavailable);
			TextView tv = (TextView) findViewById(R.id.makeorder_tv);
			tv.setTextColor(Color.parseColor("#c7bdb6"));
			ImageView iv = (ImageView) findViewById(R.id.chefdetails_makeorder_buybutton);
			iv.setBackgroundResource(R.drawable.cantbuy);
		}
		
		// The request parameters are the caller's paramMap extra as given; the chefId extra is not
		// added to them here.
		requestNetData(new ChefDetailNetHelper(
				this, "chefdetail", (HashMap<String, String>) getIntent()
						.getSerializableExtra("paramMap")));
	}

	@Override
	protected void onSuccessResponse(BaseBean baseBean) {
		
		if (baseBean == null || !Utils.isNull(baseBean.getActionCode())) {
			return;
		}
		if (baseBean.getActionCode().equals("chefdetail")) {
			data = ((ChefDetailsBean) baseBean).getData();
			title.setText(data.getChefName());
			bookNumber.setText(data.getCnt());
			setShareButton(this,"chef",data.getChefId());
			// Only "0" and "1" change the icon; any other isCollect value leaves it as it is, and
			// the favorite button then does nothing.
			if ("0".equals(data.getIsCollect())) {
				imgFavorite
						.setImageResource(R.drawable.icon_favorite_normal);
			} else if ("1".equals(data.getIsCollect())) {
				imgFavorite
						.setImageResource(R.drawable.icon_favorite_pressed);
			}
			bannerLists = data.getBanner();
			
			if(bannerLists!=null&&bannerLists.length>0){
				banner.setOnItemChangeListener(this);
				banner.initAdapter(bannerLists);
				// Dots are drawn for the first page (0 % length is 0); the last argument is 10 dp
				// in pixels, e.g. 20 at density 2.0.
				Bitmap bitmap=CustomHomeGallery.drawPoint(bannerLists.length, 
						0%bannerLists.length, this, R.drawable.graycircle, R.drawable.redcircrl, 
						(int)(10*mDisplayMetrics.density));
				pointView.setImageBitmap(bitmap);
			}
			
			TextView tv = (TextView) findViewById(R.id.makeorder_tv);
			ImageView iv = (ImageView) findViewById(R.id.chefdetails_makeorder_buybutton);
			IndexAdapter.changeBuyButtonStatus(this, makeorder, iv, tv, data, this);

			lv.setDivider(null);
			// A new adapter is made for each response, and the scroll listener is set after it, so
			// onScroll runs only once the rows exist.
			lv.setAdapter(new ChefDetailsAdapter(this,
					(ChefDetailsBean) baseBean));
			lv.setOnScrollListener(this);
			
		}
	}

	@Override
	public void onClicked(int position) {
		// Uses position as a direct index, unlike onItemChanged, so the banner engine must report
		// it within 0..length-1.
		Navigation.toUrl(bannerLists[position].getUrl(), this);
	}

	@Override
	public void onItemChanged(int position) {
		// The modulo maps any non-negative gallery position to a dot, e.g. position 7 with 3
		// banners highlights dot 1.
		Bitmap bitmap=CustomHomeGallery.drawPoint(bannerLists.length, 
				position%bannerLists.length, this, R.drawable.graycircle, R.drawable.redcircrl, 
				(int)(10*mDisplayMetrics.density));
		pointView.setImageBitmap(bitmap);
	}
	
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.chefdetails_makeorder_ll:
			// Outside the order flow, a logged-in tap sends a "preCalendar" check for this chef,
			// and a logged-out tap only opens LoginActivity without animation.
			if (!isFromMakeOrder) {
				if (UserHelper.getInstance(this).isLogin()) {
					AnalyzeEngine.analyze(this, "chefDetail_makeorder", "",
							"chefDetail");
					HashMap<String, String> hashMap = new HashMap<String, String>();
					hashMap.put("chefId", chefId);
					requestNetData(new OrderCheckNetHelper(
							this, "preCalendar", hashMap, chefId));
				} else {
					Intent loginIntent = new Intent();
					loginIntent.setClass(this, LoginActivity.class);
					loginIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					startActivity(loginIntent);
				}
			} else {
				// Opened from the order flow, the id, avatar and name go back as RESULT_OK and the
				// page closes. Nothing happens when the chef is unavailable or before the details
				// have come.
				if (!isUnavailable && data != null) {
					Intent resultIntent = new Intent();
					resultIntent.putExtra("chefId", data.getChefId());
					resultIntent.putExtra("chefAvatar", data.getChefImg());
					resultIntent.putExtra("chefName", data.getChefName());
					setResult(Activity.RESULT_OK, resultIntent);
					finish();
				}
			}
			break;
		case R.id.txtMoreComment:
			AnalyzeEngine.analyze(this, "chefDetail_comment", "",
					"chefDetail");
			Intent intent = new Intent();
			intent.putExtra("chefId", chefId);
			intent.setClass(this, CommentListActivity.class);
			startActivity(intent);
			break;
		case R.id.rightTwoBtn:
			if (data != null) {
				if (UserHelper.getInstance(this).isLogin()) {
					// The icon and isCollect flip before the request is sent, so the page shows
					// the new state without waiting; collectAdd or collectDel is chosen from the
					// old state.
					if ("0".equals(data.getIsCollect())) {
						AnalyzeEngine.analyze(this, "chefDetail_favorite",
								"", "chefDetail");
						imgFavorite
								.setImageResource(R.drawable.icon_favorite_pressed);
						data.setIsCollect("1");
						requestNetData(new FavoriteNetHelper(
								NetHeaderHelper.getInstance(), chefId,
								getString(R.string.collectAdd), this));
					} else if ("1".equals(data.getIsCollect())) {
						AnalyzeEngine.analyze(this,
								"chefDetail_cancelfavorite", "",
								"chefDetail");
						imgFavorite
								.setImageResource(R.drawable.icon_favorite_normal);
						data.setIsCollect("0");
						requestNetData(new FavoriteNetHelper(
								NetHeaderHelper.getInstance(), chefId,
								getString(R.string.collectDel), this));
					}

				} else {
					Intent loginIntent = new Intent();
					loginIntent.setClass(this, LoginActivity.class);
					loginIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					startActivity(loginIntent);
				}
			}
			break;

		case R.id.chefhead_avatar:
			Intent pictureIntent = new Intent(this, LargenPictureActivity.class);
			ArrayList<String> paths = new ArrayList<String>();
			// Needs data loaded; the single large-image path goes in a one-item list, with
			// needDelete false.
			paths.add(data.getChefbImg());
			pictureIntent.putExtra("path", paths);
			pictureIntent.putExtra("needDelete", false);
			startActivity(pictureIntent);
			break;

		case R.id.chef_tab1:
			// setSelection puts list row 3, 4 or 5 at the top for tab 1, 2 or 3. The scrollToTab
			// call highlights the tab now, and byHand makes the next onScroll keep this tab even
			// if the list could not bring that row to the top.
			byHand = true;
			isTab1 = true;
			lv.setSelection(3);
			scrollToTab1();
			break;

		case R.id.chef_tab2:
			byHand = true;
			isTab2 = true;
			lv.setSelection(4);
			scrollToTab2();
			break;

		case R.id.chef_tab3:
			byHand = true;
			isTab3 = true;
			lv.setSelection(5);
			scrollToTab3();
			break;
		}
	}
	
	/**
	 * Builds a CalendarEngine for this chef; its OnShowLocation callback sizes the given
	 * PopupWindow to fill the parent and shows it centered over root.
	 */
	private void showCalendar(CalendarChefBean bean) {
		CalendarEngine calendarEngine=new CalendarEngine(this, bean, chefId);
		calendarEngine.setOnShowLocation(new CalendarEngine.OnShowLocation() {
			@Override
			public void showLocation(PopupWindow pw) {
				pw.setWidth(LayoutParams.MATCH_PARENT);
				pw.setHeight(LayoutParams.MATCH_PARENT);
				pw.showAtLocation(root, Gravity.CENTER, 0, 0);//show as a full-screen dialog. 
			}
		});
		calendarEngine.initCalendarPopupWindow();
	}

	/**
	 * Each scrollToTab method shows only its own selection marker, sets its own icon to on and its
	 * label to black, and turns the other two off and gray, so the three states exclude each
	 * other.
	 */
	private void scrollToTab3() {
		selChefInfos.setVisibility(View.GONE);
		selAttestationInfo.setVisibility(View.VISIBLE);
		selCustomerEvalue.setVisibility(View.GONE);
		img_chef_icon
				.setImageResource(R.drawable.icon_chef_off);
		customer_evalue_icon
				.setImageResource(R.drawable.icon_chef_comment_off);
		attestation_icon
				.setImageResource(R.drawable.icon_chef_auth_on);
		tv_chef_infos.setTextColor(getResources()
				.getColor(R.color.txtDetailGray));
		tv_customer_evalue.setTextColor(getResources().getColor(
				R.color.txtDetailGray));
		tv_attestation_info.setTextColor(getResources().getColor(
				R.color.txtDetailBlack));
	}

	private void scrollToTab2() {
		selChefInfos.setVisibility(View.GONE);
		selAttestationInfo.setVisibility(View.GONE);
		selCustomerEvalue.setVisibility(View.VISIBLE);
		img_chef_icon
				.setImageResource(R.drawable.icon_chef_off);
		customer_evalue_icon
				.setImageResource(R.drawable.icon_chef_comment_on);
		attestation_icon
				.setImageResource(R.drawable.icon_chef_auth_off);
		tv_chef_infos.setTextColor(getResources()
				.getColor(R.color.txtDetailGray));
		tv_customer_evalue.setTextColor(getResources().getColor(
				R.color.txtDetailBlack));
		tv_attestation_info.setTextColor(getResources().getColor(
				R.color.txtDetailGray));
	}

	private void scrollToTab1() {
		selChefInfos.setVisibility(View.VISIBLE);
		selAttestationInfo.setVisibility(View.GONE);
		selCustomerEvalue.setVisibility(View.GONE);
		img_chef_icon.setImageResource(R.drawable.icon_chef_on);
		customer_evalue_icon
				.setImageResource(R.drawable.icon_chef_comment_off);
		attestation_icon.setImageResource(R.drawable.icon_chef_auth_off);
		tv_chef_infos.setTextColor(getResources()
				.getColor(R.color.txtDetailBlack));
		tv_customer_evalue.setTextColor(getResources().getColor(
				R.color.txtDetailGray));
		tv_attestation_info.setTextColor(getResources().getColor(
				R.color.txtDetailGray));
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Row 0 is the banner header; from row 2 on, the floating tab bar shows above the list.
		if (firstVisibleItem >= 2) {
			tab.setVisibility(View.VISIBLE);
			tab.bringToFront();
			// After a tab tap, the first callback applies the tapped tab and clears byHand. A
			// short list that stops with, say, row 4 on top after tab3 was tapped still highlights
			// tab3.
			if (byHand) {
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
			}else {
				// Top rows 3, 4 and 5 map to tabs 1, 2 and 3; with row 2 or any row from 6 on top,
				// the last highlighted tab stays.
				if (firstVisibleItem == 3) {
					scrollToTab1();
				} else if (firstVisibleItem == 4) {
					scrollToTab2();
				} else if (firstVisibleItem == 5) {
					scrollToTab3();
				}
			}
		}else {
			// Uses GONE above row 2, so the bar hides again when the user scrolls back to the
			// banner.
			tab.setVisibility(View.GONE);
		}
		
	}

}
