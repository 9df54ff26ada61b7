/*
 * Binds a list of IndexListList entries to rows that show either a chef card or a combo card, and
 * starts ordering flows from their buttons. getView reuses rows through a ViewHolder kept in the
 * view tag, then fills one half of the row chosen by getType. Tapping a row or its "more" link
 * opens the entry's URL through Navigation. Combo ordering is a chain of asynchronous steps linked
 * by the shared fields chosenItem and chosenFoodOnly: afterChooseCombo sends a
 * "preCalendarForCombo" check, onPreCalendarForCombo then requests the calendar, and
 * onCalenderSuccess builds a CalendarEngine whose order click navigates to the make-order page.
 */
package com.telvanor.adapter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.telvanor.R;
import com.telvanor.base.BaseActivity;
import com.telvanor.bean.CalendarChefBean;
import com.telvanor.bean.ChefDetailsBean;
import com.telvanor.bean.IndexListList;
import com.telvanor.bean.OrderCheckBean;
import com.telvanor.common.Constant;
import com.telvanor.common.Navigation;
import com.telvanor.common.Utils;
import com.telvanor.engine.AnalyzeEngine;
import com.telvanor.engine.CalendarEngine;
import com.telvanor.engine.CommentGradeEngine;
import com.telvanor.listener.OnCalenderSuccess;
import com.telvanor.nethelper.CalendarNetHelper;
import com.telvanor.nethelper.OrderCheckNetHelper;
import com.yeku.android.tools.ykLog;
import com.yeku.db.utils.ySysInfoUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Keeps the list passed in as it is; getCount, getView and every listener index into it by
 * position, so positions must stay valid while rows and listeners exist.
 */
public class IndexAdapter extends BaseAdapter {
	private ArrayList<IndexListList> datas;
	private BaseActivity activity;
	/**
	 * Reassigned on every getView call, so it only refers to the row currently being bound; no
	 * listener reads it.
	 */
	ViewHolder holder;
	
	public IndexAdapter(BaseActivity activity, ArrayList<IndexListList> datas) {
		this.activity = activity;
		this.datas = datas;
	}
	
	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed, rather than the IndexListList at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	long time=0;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated and its child views looked up once; a recycled row gets them
		// back from its tag in the else branch.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(activity, R.layout.item_index_listview, null);
			
			holder.chef_name = (TextView) convertView.findViewById(R.id.index_chef_name);
			holder.chef_rl = (RelativeLayout) convertView.findViewById(R.id.index_chef_rl);
			holder.dish_rl = (RelativeLayout) convertView.findViewById(R.id.index_dish_rl);
			
			holder.image = (ImageView) convertView.findViewById(R.id.index_image);
			holder.transparent = convertView.findViewById(R.id.index_transparentline);
			holder.transparent_tv = (TextView) convertView.findViewById(R.id.index_transparent_tv);
			
			holder.chef_avatar = (ImageView) convertView.findViewById(R.id.index_chef_avatar);
			holder.chef_grade_ll = (LinearLayout) convertView.findViewById(R.id.index_chef_grade_ll_2);
			holder.chef_dis_tv = (TextView) convertView.findViewById(R.id.index_chef_dis_tv);
			holder.chef_dis_iv = (ImageView) convertView.findViewById(R.id.index_chef_dis_iv);
			holder.chef_desc = (TextView) convertView.findViewById(R.id.index_chef_desc);
			holder.chef_more = (TextView) convertView.findViewById(R.id.index_chef_more);
			holder.chef_makeorder = (TextView) convertView.findViewById(R.id.index_chef_makeorder);
			holder.chef_cantbuy = (ImageView) convertView.findViewById(R.id.index_chef_makeorder_buybutton);
			holder.chef_ordercount = (TextView) convertView.findViewById(R.id.index_chef_ordercount);
			holder.chef_makeorder_rl = (RelativeLayout) convertView.findViewById(R.id.index_chef_makeorder_rl);
			holder.chef_ue_tv =  (TextView) convertView.findViewById(R.id.index_chef_ue_tv);
			holder.chef_dis_str_tv = (TextView) convertView.findViewById(R.id.index_chef_dis_str_tv);
			
			holder.dish_title = (TextView) convertView.findViewById(R.id.index_dish_title);
			holder.dish_partner = (TextView) convertView.findViewById(R.id.index_dish_partner);
			holder.dish_desc = (TextView) convertView.findViewById(R.id.index_dish_desc);
			holder.dish_more = (TextView) convertView.findViewById(R.id.index_dish_more);
			holder.dish_pricedesc = (TextView) convertView.findViewById(R.id.index_dish_pricedesc);
			holder.dish_price_double = (TextView) convertView.findViewById(R.id.index_dish_price_double);
			holder.dish_ordercount = (TextView) convertView.findViewById(R.id.index_dish_ordercount);
			holder.dish_makeorder_ll = (LinearLayout) convertView.findViewById(R.id.index_dish_makeorder_ll);
			holder.dish_support = (TextView) convertView.findViewById(R.id.index_dish_support);
			holder.dish_shopping_tv = (TextView) convertView.findViewById(R.id.index_dish_tv_shopping);
			holder.dish_cantbuy = (ImageView) convertView.findViewById(R.id.index_dish_iv_shopping);
			holder.dish_verticalline=convertView.findViewById(R.id.index_dish_verticalline);
			
			RelativeLayout imageRl = (RelativeLayout) convertView.findViewById(R.id.index_imagerl);
			// The height passed here is replaced before use. The final height keeps a 640:346
			// ratio to screen width: on a 1080-pixel-wide screen, scale is 1080/640 = 1.6875 and
			// the height becomes (int)(1.6875 * 346) = 583.
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
					(int) Math.ceil(activity.mDisplayMetrics.widthPixels*200/320));
			 int Wpixels = ySysInfoUtils.getDisplayMetrics(activity).widthPixels;
				float scale = (float)Wpixels / 640;
				params.height = (int) (scale * 346);
				imageRl.setLayoutParams(params);
			// Storing the holder in the tag is what lets the else branch skip every findViewById
			// call on recycled rows.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Only "chef" and "combo" are handled; any other type leaves a recycled row showing
		// whatever it was last bound to.
		if (datas.get(position).getType().equals("chef")) {
			holder.chef_rl.setVisibility(View.VISIBLE);
			holder.dish_rl.setVisibility(View.GONE);
			IndexListList indexListList = datas.get(position);
			activity.inflateImage(indexListList.getBigImg(), holder.image);
			// CommentGradeEngine draws the chef's grade into the star container.
			CommentGradeEngine.showGrade(activity, holder.chef_grade_ll, indexListList.getChefGrade());
			// The buy area is styled by status; only when status is "1" does a tap start the chef
			// order check through OnMakeOrderClickListener.
			changeBuyButtonStatus(activity, holder.chef_makeorder_rl, holder.chef_cantbuy,
					holder.chef_makeorder, indexListList, 
					new OnMakeOrderClickListener(indexListList));
			// The "more" link and the whole row share the same navigation behaviour.
			holder.chef_more.setOnClickListener(new MyOnClickListener(position));
			activity.inflateImage(indexListList.getChefImg(), holder.chef_avatar);
			holder.chef_name.setText(indexListList.getChefName());
			holder.chef_ue_tv.setText(indexListList.getUeStr());
			holder.chef_dis_tv.setText(indexListList.getChefDistance());
			holder.chef_desc.setText(indexListList.getDescription());
			holder.chef_ordercount.setText(indexListList.getCnt());
			// The title overlay is hidden explicitly because a recycled row may have shown it for
			// a combo entry.
			holder.transparent.setVisibility(View.GONE);
			holder.transparent_tv.setVisibility(View.GONE);
			holder.chef_dis_str_tv.setText(indexListList.getChefDistanceStr());
			convertView.setOnClickListener(new MyOnClickListener(position));
		} else if (datas.get(position).getType().equals("combo")) {
			IndexListList indexListList = datas.get(position);
			// Switches the row to its combo half; every combo view below is reset each time, since
			// the row may be recycled from a chef entry.
			holder.chef_rl.setVisibility(View.GONE);
			holder.dish_rl.setVisibility(View.VISIBLE);
			// The order button area shows only when getButton is "1"; its styling and listener
			// below are still set either way.
			if(indexListList.getButton().equals("1")){
				holder.dish_makeorder_ll.setVisibility(View.VISIBLE);
			}else{
				holder.dish_makeorder_ll.setVisibility(View.GONE);
			}
			// Status "1" gives the available style and opens the option popup on tap; any other
			// status gives the unavailable style.
			if (indexListList.getStatus().equals("1")) {
				holder.dish_makeorder_ll
						.setBackgroundResource(R.anim.shape_rounded_makeorder);
				holder.dish_shopping_tv.setTextColor(activity.getResources().getColor(
						R.color.reduser));
				holder.dish_shopping_tv.setText(indexListList.getButtonName());
				holder.dish_price_double.setTextColor(activity.getResources().getColor(
						R.color.reduser));
				holder.dish_cantbuy.setBackgroundResource(R.drawable.shoppingcarticon);
				holder.dish_verticalline.setBackgroundColor(activity.getResources().getColor(
						R.color.reduser));
				holder.dish_makeorder_ll.setOnClickListener(new PopUpListener(position,
						indexListList));
			} else {
				holder.dish_price_double.setTextColor(Color.parseColor("#c7bdb6"));
				holder.dish_verticalline.setBackgroundColor(Color.parseColor("#c7bdb6"));
				holder.dish_makeorder_ll
						.setBackgroundResource(R.anim.shape_rounded_unavailable);
				holder.dish_shopping_tv.setTextColor(Color.parseColor("#c7bdb6"));
				holder.dish_shopping_tv.setText(indexListList.getButtonName());
				holder.dish_cantbuy.setBackgroundResource(R.drawable.cantbuy);
				// Replaces any PopUpListener left on a recycled row, so an unavailable combo's
				// button only reports the click and does nothing else.
				holder.dish_makeorder_ll.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSEventTrace.onClickEvent(v);
					}
				});
			}
			holder.dish_more.setOnClickListener(new MyOnClickListener(position));
			activity.inflateImage(indexListList.getBigImg(), holder.image);
			// The overlay and its title are shown together when Utils.isNull returns true for the
			// title, and both are hidden otherwise.
			if(Utils.isNull(indexListList.getBigImgTitle())){
				holder.transparent.setVisibility(View.VISIBLE);
				holder.transparent_tv.setVisibility(View.VISIBLE);
				holder.transparent_tv.setText(indexListList.getBigImgTitle());
			}else{
				holder.transparent_tv.setVisibility(View.GONE);
				holder.transparent.setVisibility(View.GONE);
			}
			holder.dish_title.setText(indexListList.getComboName());
			holder.dish_desc.setText(indexListList.getDescription());
			// Partner name and its support label are shown or hidden as a pair, on the same
			// Utils.isNull test.
			if(Utils.isNull(indexListList.getPartnerName())){
				holder.dish_partner.setVisibility(View.VISIBLE);
				holder.dish_partner.setText(indexListList.getPartnerName());
				holder.dish_support.setVisibility(View.VISIBLE);
			}else{
				holder.dish_partner.setVisibility(View.GONE);
				holder.dish_support.setVisibility(View.GONE);
			}
			holder.dish_ordercount.setText(indexListList.getCnt());
			holder.dish_pricedesc.setText(indexListList.getMoneyStr());
			holder.dish_price_double.setText(indexListList.getTotalMoney());
			convertView.setOnClickListener(new MyOnClickListener(position));
		}
		// Logs the CPU time of the current thread in milliseconds after each bind.
		ykLog.d("mtime", "c time = " + SystemClock.currentThreadTimeMillis());
		return convertView;
	}

	/**
	 * Caches the row's child views so a recycled row needs no further lookups; the chef and dish
	 * fields live in one holder because every row contains both halves.
	 */
	class ViewHolder {
		TextView dish_title, dish_partner, dish_desc, dish_more, dish_pricedesc, transparent_tv,
				dish_price_double, dish_ordercount,dish_support,dish_shopping_tv,chef_name, 
				chef_dis_tv, chef_desc, chef_more, chef_makeorder, chef_ordercount,
				chef_ue_tv, chef_dis_str_tv;
		ImageView image,chef_avatar,chef_dis_iv,chef_cantbuy,dish_cantbuy;
		View transparent,dish_verticalline;
		LinearLayout chef_grade_ll,dish_makeorder_ll;
		RelativeLayout chef_rl,dish_rl,chef_makeorder_rl;
	}

	/**
	 * 设置几星级评分
	 */
	public static void alterGrade(BaseActivity activity, View rl, ImageView[] iv,
			String grade) {
		// Null or empty grade hides the container; parsing below then fails for null and the catch
		// hides it again.
		if (grade == null || grade == "") {
			rl.setVisibility(View.GONE);
		}
		try {
			// A non-numeric grade throws here and the catch hides the whole container, so no stars
			// are shown.
			int star = Integer.parseInt(grade);
			rl.setVisibility(View.VISIBLE);
			// Every star is reset to white first, so stars left red from an earlier grade do not
			// remain.
			for (ImageView image : iv) {
				image.setImageBitmap(NBSBitmapFactoryInstrumentation.decodeResource(activity.getResources(),
						R.drawable.whitestar));
			}
			// The cases have no breaks above case 1, so each falls through: grade "3" enters case
			// 3 and colours iv[2], iv[1] and iv[0] red, leaving iv[3] and iv[4] white. Values
			// outside 1 to 5 leave all stars white but visible. iv needs at least as many elements
			// as the grade.
			switch (star) {
			case 5:
				iv[4].setImageBitmap(NBSBitmapFactoryInstrumentation.decodeResource(activity.getResources(),
						R.drawable.redstar));
			case 4:
				iv[3].setImageBitmap(NBSBitmapFactoryInstrumentation.decodeResource(activity.getResources(),
						R.drawable.redstar));
			case 3:
				iv[2].setImageBitmap(NBSBitmapFactoryInstrumentation.decodeResource(activity.getResources(),
						R.drawable.redstar));
			case 2:
				iv[1].setImageBitmap(NBSBitmapFactoryInstrumentation.decodeResource(activity.getResources(),
						R.drawable.redstar));
			case 1:
				iv[0].setImageBitmap(NBSBitmapFactoryInstrumentation.decodeResource(activity.getResources(),
						R.drawable.redstar));
				break;
			}
		} catch (Exception e) {
			rl.setVisibility(View.GONE);
		}
	}

	/**
	 * Captures the row position and opens that entry's URL on tap, after reporting an analytics
	 * event.
	 */
	class MyOnClickListener implements OnClickListener {
		private int position;

		MyOnClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			NBSEventTrace.onClickEvent(v);
			// The event name joins the current page constant with the entry type, for example the
			// page name followed by "_chef".
			AnalyzeEngine.analyze(activity, Constant.analyze_currentPage+"_"+datas.get(position).getType(),datas.get(position).getUrl(),Constant.analyze_currentPage);
			String isUnavaliable = datas.get(position).getStatus();
			if(Utils.isNull(isUnavaliable)&&isUnavaliable.equals("0")){
				Navigation.toUrl(datas.get(position).getUrl()+"&isUnavailable=1", activity);
			}else{
				Navigation.toUrl(datas.get(position).getUrl(), activity);
			}
			ykLog.e("index", "detail url = "
					+ datas.get(position).getUrl());
		}
	}

	/**
	 * Handles the combo order button. The entry's option value either picks the food-only choice
	 * directly or shows a popup to choose between the two.
	 */
	private class PopUpListener implements OnClickListener {

		private RelativeLayout foodonly, foodcook;
		private ImageView foodonly_check, foodcook_check;
		/**
		 * Assigned only when the popup is built; the direct option paths pass whatever it holds,
		 * possibly null, and afterChooseCombo dismisses it only if it is showing.
		 */
		private PopupWindow popupWindow;
		private IndexListList indexListList;
		private int position;

		private PopUpListener(int position,
				IndexListList indexListList) {
			this.position = position;
			this.indexListList = indexListList;

		}

		@Override
		public void onClick(View v) {
			NBSEventTrace.onClickEvent(v);
			ykLog.e("adapter", "popup");
			// Option "1" means food only ("1"), option "2" means food with cooking ("0"); any
			// other value asks the user.
			if (indexListList.getOption().equals("1")) {
				afterChooseCombo(indexListList, "1", popupWindow);
			} else if (indexListList.getOption().equals("2")) {
				afterChooseCombo(indexListList, "0", popupWindow);
			} else {
				// The popup fills the screen with a transparent background, so its cover view can
				// catch taps outside the choice panel.
				popupWindow = new PopupWindow(activity);
				View v_popupwindow = View.inflate(activity,
						R.layout.popup_indexdish, null);
				popupWindow.setContentView(v_popupwindow);
				popupWindow.setWidth(LayoutParams.MATCH_PARENT);
				popupWindow.setHeight(LayoutParams.MATCH_PARENT);
				popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				popupWindow.setOutsideTouchable(true);
				// Anchored to the activity's title view, so the activity layout must contain a
				// view with that id.
				popupWindow.showAtLocation(
						(View) activity.findViewById(R.id.title), Gravity.CENTER,
						0, 0);
				ImageView cancel = (ImageView) v_popupwindow
						.findViewById(R.id.popup_indexdish_cancel);
				PopUpIndexDishOnClickListener popUpIndexDishOnClickListener = new PopUpIndexDishOnClickListener();
				foodonly = (RelativeLayout) v_popupwindow
						.findViewById(R.id.popup_indexdish_foodonly);
				foodcook = (RelativeLayout) v_popupwindow
						.findViewById(R.id.popup_indexdish_foodcook);
				foodonly.setVisibility(View.VISIBLE);
				foodcook.setVisibility(View.VISIBLE);
				foodonly.setOnClickListener(popUpIndexDishOnClickListener);
				TextView foodonly_price = (TextView) v_popupwindow
						.findViewById(R.id.popup_indexdish_foodonly_price);
				TextView foodonly_desc = (TextView) v_popupwindow
						.findViewById(R.id.popup_indexdish_foodonly_desc);
				foodonly_check = (ImageView) v_popupwindow
						.findViewById(R.id.popup_indexdish_foodonly_check);

				foodonly_price.setText(indexListList
						.getFoodMoney());
				// A view keeps only its last click listener, so taps on this row reach
				// OnDishClickListener with isFoodOnly "1" and the popup to close.
				foodonly.setOnClickListener(new OnDishClickListener(
						position, indexListList, "1", popupWindow));
				TextView foodcook_price = (TextView) v_popupwindow
						.findViewById(R.id.popup_indexdish_foodcook_price );
				TextView foodcook_desc = (TextView) v_popupwindow
						.findViewById(R.id.popup_indexdish_foodcook_desc);
				foodcook_check = (ImageView) v_popupwindow
						.findViewById(R.id.popup_indexdish_foodcook_check);
				foodcook.setOnClickListener(popUpIndexDishOnClickListener);
				foodcook_price.setText(indexListList
						.getTotalMoney());
				// Likewise, the food-with-cooking row ends up calling afterChooseCombo with
				// isFoodOnly "0".
				foodcook.setOnClickListener(new OnDishClickListener(
						position, indexListList, "0",popupWindow));
				// Taps on the cover area or the cancel icon only close the popup.
				View v_cover = v_popupwindow
						.findViewById(R.id.popup_indexdish_cover);
				v_cover.setOnClickListener(popUpIndexDishOnClickListener);
				cancel.setOnClickListener(popUpIndexDishOnClickListener);
			}
		}
		/**
		 * Closes the enclosing listener's popup for the cover and cancel ids; taps from any other
		 * view fall to default and do nothing.
		 */
		private class PopUpIndexDishOnClickListener implements
				OnClickListener {


				@Override
				public void onClick(View v) {
					NBSEventTrace.onClickEvent(v);
					switch (v.getId()) {
					case R.id.popup_indexdish_cover:
					case R.id.popup_indexdish_cancel: {
						if (popupWindow != null && popupWindow.isShowing()) {
							popupWindow.dismiss();
						}
						break;
					}
					default:
						break;
					}
				}

			}

		}


	/**
	 * Starts the chef order check for one entry, keyed by its chefId.
	 */
	private class OnMakeOrderClickListener implements OnClickListener {
		private IndexListList indexListList;
		
		private OnMakeOrderClickListener(IndexListList indexListList) {
			this.indexListList = indexListList;
		}

		@Override
		public void onClick(View v) {
			NBSEventTrace.onClickEvent(v);
			// chosenItem is read later by onCalenderSuccess when it builds the order URL.
			chosenItem = indexListList;
			// The request carries only the chef id, sent as "chefId"; chosenFoodOnly is left as
			// the last combo choice stored it.
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("chefId", indexListList.getChefId());
			activity.requestNetData(
					new OrderCheckNetHelper(activity, "preCalendar", params, 
							indexListList.getChefId()));
		}
	}
	/**
	 * Last step of the combo flow, called with the calendar data requested by
	 * onPreCalendarForCombo; it reads chosenItem and chosenFoodOnly as the earlier steps left
	 * them.
	 */
	private OnCalenderSuccess onCalenderSuccess = new OnCalenderSuccess(){
		@Override
		public void OnSuccess(Object mObject) {
			// mObject must be a CalendarChefBean; its id is passed to the engine alongside the
			// bean.
			CalendarEngine calendarEngine = new CalendarEngine(activity, 
					(CalendarChefBean) mObject, ((CalendarChefBean) mObject).id);
			// The engine is set up for a combo with the same combo number and food-only flag that
			// were sent in the calendar request.
			calendarEngine.setTypeChefCombo(CalendarEngine.TYPE_COMBO);
			calendarEngine.setComboNum(chosenItem.getComboNum());
			calendarEngine.setIsFoodOnly(chosenFoodOnly);
			// Shows the engine's popup full screen and centred.
			calendarEngine.setOnShowLocation(new CalendarEngine.OnShowLocation() {
				@Override
				public void showLocation(PopupWindow popupWindow) {
					popupWindow.setWidth(LayoutParams.MATCH_PARENT);
					popupWindow.setHeight(LayoutParams.MATCH_PARENT);
					// The calendar popup is anchored to the activity window's decor view.
					popupWindow.showAtLocation(
							activity.getWindow().getDecorView(),
							Gravity.CENTER, 0, 0);
				}
			});
			// When the user confirms a date, the engine supplies extra URL parameters and this
			// builds the make-order URL from the chosen combo.
			calendarEngine.setOnMakeOrderClick(new CalendarEngine.OnMakeOrderClick() {
				@Override
				public void OnClick(String url) {
					AnalyzeEngine.analyze(activity, Constant.analyze_currentPage+"_makeorder_"+chosenFoodOnly,"",Constant.analyze_currentPage);
					// The URL from the calendar is appended directly after needLogin=1, so it must
					// begin with "&" to form a separate parameter. foodType is always 2 on this
					// path. Name, picture and title are encoded, as Navigation decodes each value.
					url = Utils.addUrl("app:///makeOrder?comboId="
							+ chosenItem.getComboId() + "&foodType=2",
							"isFromDishList=1"
									+ "&isFoodOnly=" + chosenFoodOnly
									+ "&comboMoney=" + chosenItem.getFoodMoney()
									+ "&comboName=" + Uri.encode(chosenItem.getComboName())
									+ "&dishAvatar=" + Uri.encode(chosenItem.getBigImg())
									+ "&comboNum=" + chosenItem.getComboNum()
									+ "&comboNumName=" + Uri.encode(chosenItem.getBigImgTitle())
									+ "&needLogin=1" + url);
					Navigation.toUrl(url, activity);
				}
			});
			// Must run after both callbacks are set, since it builds and shows the calendar popup.
			calendarEngine.initCalendarPopupWindow();
		}
	};
	/**
	 * Shared between the click listeners and the later network callbacks; it holds the most
	 * recently chosen entry.
	 */
	private IndexListList chosenItem;
	/**
	 * "1" for food only, "0" for food with cooking, as passed to afterChooseCombo.
	 */
	private String chosenFoodOnly;
	/**
	 * Second step, reached after the "preCalendarForCombo" check succeeds. mObject must be an
	 * OrderCheckBean, and chosenItem must already be set by afterChooseCombo.
	 */
	public void onPreCalendarForCombo(Object mObject) {
		// The check reply supplies the chef id used to load that chef's calendar.
		OrderCheckBean orderCheckBean = (OrderCheckBean) mObject;
		CalendarNetHelper calendarNetHelper = new CalendarNetHelper(
				activity, orderCheckBean.chefId, onCalenderSuccess);
		// Marks the calendar request as a combo request, with foodType always "2" on this path.
		calendarNetHelper.setCombo(true);
		calendarNetHelper.setComboNum(chosenItem.getComboNum());
		calendarNetHelper.setIsFoodOnly(chosenFoodOnly);
		calendarNetHelper.setFoodType("2");
		activity.requestNetData(calendarNetHelper);
	}
	/**
	 * Carries one popup choice; on tap it passes the entry, its food-only flag and the popup to
	 * afterChooseCombo.
	 */
	private class OnDishClickListener implements OnClickListener {
		private IndexListList indexListList;
		private String isFoodOnly;
		private PopupWindow popupWindow;
		private int position;
		private OnDishClickListener(int position, IndexListList indexListList, String isFoodOnly, PopupWindow popupWindow) {
			this.position = position;
			this.indexListList = indexListList;
			this.popupWindow = popupWindow;
			this.isFoodOnly = isFoodOnly;
		}

		@Override
		public void onClick(View v) {
			NBSEventTrace.onClickEvent(v);
			afterChooseCombo(indexListList, isFoodOnly, popupWindow);
		}
	}

	/**
	 * First step of the combo ordering flow. chosenFoodOnly and chosenItem are stored before the request because
	 * both later callbacks read them. The adapter passes itself so that onPreCalendarForCombo
	 * receives the reply.
	 */
	private void afterChooseCombo(IndexListList indexListList, String isFoodOnly,
			PopupWindow popupWindow) {
		chosenFoodOnly = isFoodOnly;
		chosenItem = indexListList;
		// Closing the popup first means the chooser is gone before the check request is sent.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		// The check is keyed by comboId, which is also passed separately to the helper.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("comboId", indexListList.getComboId());
		activity.requestNetData(new OrderCheckNetHelper(activity,
				"preCalendarForCombo", params, indexListList.getComboId(), this));
	}

	
	/**
	 * Styles a buy button from an IndexListList entry. Status "1" gives the available background,
	 * colour and cart icon and attaches the given listener; any other status gives the unavailable
	 * look.
	 */
	public static void changeBuyButtonStatus(BaseActivity activity, 
			View makeorder, ImageView buybutton, TextView makeorder_text,
			IndexListList indexListList, OnClickListener onClickListener) {
		if (indexListList.getStatus().equals("1")) {
			makeorder.setBackgroundResource(R.anim.shape_rounded_makeorder);
			makeorder_text.setTextColor(activity.getResources().getColor(
					R.color.reduser));
			makeorder_text.setText(indexListList.getButtonName());
			buybutton.setBackgroundResource(R.drawable.shoppingcarticon);
			makeorder.setOnClickListener(onClickListener);
		} else {
			makeorder
					.setBackgroundResource(R.anim.shape_rounded_unavailable);
			makeorder_text.setTextColor(Color.parseColor("#c7bdb6"));
			makeorder_text.setText(indexListList.getButtonName());
			buybutton.setBackgroundResource(R.drawable.cantbuy);
			// A listener that only reports the click replaces any earlier one, so a reused view
			// that was once available no longer starts an order.
			makeorder.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTrace.onClickEvent(v);
				}
			});
		}
	}
	/**
	 * Same styling and listener rules as the overload above, reading status and button name from a
	 * ChefDetailsBean.Data instead.
	 */
	public static void changeBuyButtonStatus(BaseActivity activity, 
			View makeorder, ImageView buybutton, TextView makeorder_text,
			ChefDetailsBean.Data data, OnClickListener onClickListener) {
		if (data.getStatus().equals("1")) {
			makeorder.setBackgroundResource(R.anim.shape_rounded_makeorder);
			makeorder_text.setTextColor(activity.getResources().getColor(
					R.color.reduser));
			makeorder_text.setText(data.getButtonName());
			buybutton.setBackgroundResource(R.drawable.shoppingcarticon);
			makeorder.setOnClickListener(onClickListener);
		} else {
			makeorder
					.setBackgroundResource(R.anim.shape_rounded_unavailable);
			makeorder_text.setTextColor(Color.parseColor("#c7bdb6"));
			makeorder_text.setText(data.getButtonName());
			buybutton.setBackgroundResource(R.drawable.cantbuy);
			makeorder.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTrace.onClickEvent(v);
				}
			});
		}
	}
}
