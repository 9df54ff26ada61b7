/*
 * Runs the order-placing screen: it collects time, address, people count, chef, food type and
 * optional gifts, then submits the order and opens payment. startProcess seeds the shared hashMap
 * of request parameters and the OrderContent from the launching intent, then issues the
 * default-address and "load" requests. onSuccessResponse dispatches each reply by its actionCode.
 * onClick and onActivityResult update hashMap and content as the user picks values, then reload.
 * checkPrepare decides whether submission is allowed, and it drives both the buy-button styling
 * and the commit path.
 */
package com.telvanor.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.telvanor.R;
import com.telvanor.adapter.MakeOrderAdapter;
import com.telvanor.base.BaseActivity;
import com.telvanor.base.BaseBean;
import com.telvanor.bean.AddressListBean;
import com.telvanor.bean.AddressListItemBean;
import com.telvanor.bean.CalendarChefBean;
import com.telvanor.bean.MakeOrderBean;
import com.telvanor.bean.MakeOrderDate;
import com.telvanor.bean.MakeOrderOrderStep;
import com.telvanor.bean.MakeOrderPeopleSelect;
import com.telvanor.bean.OrderContent;
import com.telvanor.common.Constant;
import com.telvanor.common.InitPopUpWindowEngineForMakeOrderFragment;
import com.telvanor.common.Navigation;
import com.telvanor.common.UserHelper;
import com.telvanor.common.Utils;
import com.telvanor.engine.AnalyzeEngine;
import com.telvanor.engine.CalendarEngine;
import com.telvanor.nethelper.CalendarNetHelper;
import com.telvanor.nethelper.GetDefaultAddressNetHelper;
import com.telvanor.nethelper.MakeOrderNetHelper;
import com.yeku.android.tools.ykLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class MakeOrderActivity extends BaseActivity implements View.OnClickListener{
	
	
	/**
	 * Filled only by the time popup's confirm button, under keys "date" and "time"; checkPrepare
	 * reads it when no time came from elsewhere.
	 */
	public HashMap<String, String> timeMap = new HashMap<String, String>();
	/**
	 * Gift selections keyed by order-step index, the numeric tag of the grid item; each entry is
	 * sent back to MakeOrderGiftActivity when that step is opened again.
	 */
	public HashMap<Integer, HashMap<Integer, ArrayList<Integer>>> resultAllMap = new HashMap<Integer, HashMap<Integer,ArrayList<Integer>>>();
	/**
	 * Name map returned by the gift screen for each order-step index, stored next to resultAllMap
	 * under the same index.
	 */
	public HashMap<Integer, HashMap<String,String>> nameAllMap = new HashMap<Integer, HashMap<String,String>>();
	/**
	 * Id map returned by the gift screen for each step index; its entries are also merged into
	 * hashMap and content.giftsMap.
	 */
	public HashMap<Integer, HashMap<String,String>> idAllMap = new HashMap<Integer, HashMap<String,String>>();
	/**
	 * Request parameters shared by every flow in this screen, created in startProcess; it is also
	 * passed whole to the chef and dish list screens.
	 */
	public HashMap<String, String> hashMap;
	private GridView gv;
	private MakeOrderAdapter makeOrderAdapter;

	// 上一个activity传过来的值
	private boolean isTimeChosen;
	private String chefId;
	private String comboId;
	public boolean chefSelectedMode;
	public boolean comboSelectedMode;
	public boolean isFoodOnly;
	public String chefName;
	public String comboName;
	public String chefAvatar;
	public String chefMoney;
	public String dishAvatar;
	private String timeString;
	public OrderContent content = new OrderContent();
	public String foodType;
	private String comboNum;
	private String comboNumName;
	private boolean useLbs;
	
	/**
	 * Set by setRedText from the time, address and dish-count fields of content.
	 */
	public boolean isMustChoose; // 是否应该标红
	/**
	 * Rebuilt from peopleSelects each time a list of people-count options arrives or
	 * changeComboNumName runs.
	 */
	private ArrayList<MakeOrderPeopleSelect> peopleSelectsArray;
	
	/**
	 * Request code 100 for the gift screen; its result is stored per step in resultAllMap,
	 * nameAllMap and idAllMap.
	 */
	private static int REQUEST_CODE_TO_GIFT = 100;// 回传到赠品界面
	public int orderStepIndex;
	/**
	 * Built from the "load" response; the gift branch of onClick reads it by the grid tag, so a
	 * tag must be a valid index here.
	 */
	public ArrayList<MakeOrderOrderStep> orderStepArray;
	private TextView time_tv;
	private TextView address_tv;
	private TextView doortime;

	/**
	 * Popup for choosing the food type; its three rows send their clicks back to onClick.
	 */
	private InitPopUpWindowEngineForMakeOrderFragment engine;
	/**
	 * Popup with the two chef choices, pick from a list or have one assigned; dismissed before
	 * either choice is handled.
	 */
	private InitPopUpWindowEngineForMakeOrderFragment chefEngine;
	private InitPopUpWindowEngineForMakeOrderFragment popup;
	private TextView dish_tv;

	/**
	 * Created lazily on the first failed submit and reused afterwards.
	 */
	private PopupWindow alertWindow;
	private TextView time_title;
	
	// 让用户选菜品数量
	private MakeOrderPeopleSelect[] peopleSelects = {};
	
	private View hide;
	private RelativeLayout hideRl;
	private RelativeLayout foodaddress_rl;
	private TextView foodaddress_tv;
	// 配送地址
	private int REQUEST_FOODADDRESS = 8;
	
	private TextView price;
	private TextView price_left;
	
	
	private RelativeLayout top_right_rl;
	private RelativeLayout top_back;
	private String foodOnly;
	private String isFromDishList;
	/**
	 * Anchor view for the full-screen alert shown by unableToClick.
	 */
	public View rootView;
	private boolean hasCombo;

	private RelativeLayout time, address, commit, dish;

	/**
	 * Options chosen on the request screen, passed to it as "chosenArray" and replaced by the list
	 * it returns.
	 */
	private ArrayList<Integer> requestChosen = new ArrayList<Integer>();
	
	/**
	 * Looks up every view this screen uses. time_title and the hidden dish rows are relabelled or
	 * hidden later in startProcess when the order is food-only.
	 */
	@Override
	protected void initPageView() {
		// 头部
		((TextView)findViewById(R.id.title)).setText("下单");
		top_right_rl = (RelativeLayout) findViewById(R.id.frame_top_index_call_rl);
		top_right_rl.setVisibility(View.VISIBLE);

		top_back = (RelativeLayout) findViewById(R.id.frame_top_back);
		top_back.setVisibility(View.VISIBLE);

		time = (RelativeLayout) findViewById(R.id.makeorder_time);
		address = (RelativeLayout) findViewById(R.id.makeorder_address_rl);
		commit = (RelativeLayout) findViewById(R.id.makeorder_total_commit);
		gv = (GridView) findViewById(R.id.makeorder_gv);
		time_tv = (TextView) findViewById(R.id.makeorder_time_tv);
		address_tv = (TextView) findViewById(R.id.makeorder_address_tv);
		doortime = (TextView) findViewById(R.id.makeorder_doortime);
		
		price = (TextView) findViewById(R.id.makeorder_total_price);
		price_left = (TextView) findViewById(R.id.makeorder_total_tv);
		
		hide = findViewById(R.id.makeorder_dish_hide_view);
		hideRl = (RelativeLayout) findViewById(R.id.makeorder_dish);
		
		time_title = (TextView)findViewById(R.id.makeorder_time_title);
		
		rootView = findViewById(R.id.frame_top);
		address_tv.setVisibility(View.VISIBLE);
		
		foodaddress_rl = (RelativeLayout) findViewById(R.id.makeorder_foodaddress_rl);
		foodaddress_tv = (TextView) findViewById(R.id.makeorder_foodaddress_tv);
		
		
		
		dish = (RelativeLayout) findViewById(R.id.makeorder_dish);
		dish_tv = (TextView) findViewById(R.id.makeorder_dish_tv);
	}
	
	/**
	 * The dish row gets no listener here; it is registered only once a "load" response carries
	 * people-count options.
	 */
	@Override
	protected void initPageViewListener() {
		top_right_rl.setOnClickListener(this);
		top_back.setOnClickListener(this);
		time.setOnClickListener(this);
		address.setOnClickListener(this);
		commit.setOnClickListener(this);
		foodaddress_rl.setOnClickListener(this);
	}
	
	@Override
	protected int initPageLayoutID() {
		return R.layout.fragment_makeorder;
	}
	
	/**
	 * An unlogged user is sent to login instead; onActivityResult starts the screen once login
	 * returns, or closes it if the user still isn't logged in.
	 */
	@Override
	protected void process(Bundle savedInstanceState) {
		// 请登录
		if(!UserHelper.getInstance(this).isLogin()){
			Navigation.toUrl(Navigation.PROTOCAL_LOGIN, this);
		}else{
			startProcess();
		}
	}
	
	/**
	 * Reads the launching intent into fields, content and hashMap, then requests the default
	 * address and the first "load". Field values set here decide later modes, for example
	 * isFoodOnly when "isFoodOnly" is "1".
	 */
	private void startProcess(){
		hashMap = new HashMap<String, String>();
		Intent intent = getIntent();
		if(intent == null){

		}else{
			// 厨师Id
			chefId = intent.getStringExtra("chefId");
			// 菜品Id
			comboId = intent.getStringExtra("comboId");
			// 菜的类型
			foodType = intent.getStringExtra("foodType");
			
			foodOnly = intent.getStringExtra("isFoodOnly");
			
			isFromDishList = intent.getStringExtra("isFromDishList");
			
			chefAvatar = intent.getStringExtra("chefAvatar");
			
			chefName = intent.getStringExtra("chefName");
			
			chefMoney = intent.getStringExtra("chefMoney");
			
			comboName = intent.getStringExtra("comboName");
			
			dishAvatar = intent.getStringExtra("dishAvatar");
			
			comboNum = intent.getStringExtra("comboNum");
			
			comboNumName = intent.getStringExtra("comboNumName");
			
			timeString = intent.getStringExtra("timeString");
			
			params = intent.getStringExtra("params");
			
			// The meaning of the "time" extra depends on timeString: when Utils.isNull(timeString)
			// holds it is stored as the timestamp; otherwise it is the display time, and the
			// timestamp comes from its own extra.
			if(Utils.isNull(timeString)){
				content.timeStamp = intent.getStringExtra("time");
			}else{
				content.time = intent.getStringExtra("time");
				content.timeStamp = intent.getStringExtra("timeStamp");
			}
			// 时间
			if(Utils.isNull(content.time) && Utils.isNull(content.timeStamp)){
				isTimeChosen = true;
				hashMap.put("time", content.timeStamp);
				setRedText();
			}else if(Utils.isNull(timeString) && Utils.isNull(content.timeStamp)){
				isTimeChosen = true;
				hashMap.put("time", content.timeStamp);
				setRedText();
			}
				
		}
					
		// 有指定厨师
		if(Utils.isNull(chefId)){
			chefSelectedMode = true;
			hashMap.put("chefId", chefId);
			content.chef = chefId;
		}
		
		// 有指定套餐
		if(Utils.isNull(comboId)){
			comboSelectedMode = true;
			hashMap.put("comboId", comboId);
			content.dishSelect = comboId;
			content.comboId = comboId;
		}
		
		if(Utils.isNull(foodOnly)){
			// Only the value "1" switches on food-only mode, but any value passing the check is
			// still sent as "isFoodOnly".
			if(foodOnly.equals("1")){
				isFoodOnly = true;
			}
			
			hashMap.put("isFoodOnly", foodOnly);
			content.isFoodOnly = foodOnly;
		}
		
		if(Utils.isNull(foodType)){
			hashMap.put("foodType", foodType);
			content.foodType = foodType;
		}
		
		// "mode" starts empty; checkOrderInfoForSubmit alone sets it to "submit".
		hashMap.put("mode", "");
		
		// Food-only orders relabel the time and address rows and hide the dish-count row; the dish
		// row then never gets a click listener from this branch.
		if(isFoodOnly){
			time_title.setText("配送日期");
			hide.setVisibility(View.GONE);
			hideRl.setVisibility(View.GONE);
			
			TextView tv = (TextView)findViewById(R.id.makeorder_address_tv_title);
			tv.setText("配送地址");
		}
		
		if(Utils.isNull(comboNum)){
			content.numberOfDish = comboNum;
			hashMap.put("comboNum", content.numberOfDish);
		}
		
		if(Utils.isNull(params)){
			hashMap.put("params", params);
		}
		
		// The button is styled before any reply arrives. Both requests reuse hashMap as it stands
		// after the steps above.
		changeBuyButtonState();
		requestNetData(new GetDefaultAddressNetHelper(this, "defaultAddress"));
		requestNetData(new MakeOrderNetHelper(this, "load"));

	}
	
	/**
	 * Replies are told apart by actionCode. "defaultAddress" and "defaultDishNum" are handled
	 * first; every other reply is read as a MakeOrderBean whose order money updates the price
	 * before its own branch runs.
	 */
	@Override
	protected void onSuccessResponse(BaseBean bean) {
		// 数据访问成功
		if(bean != null){
			if(bean.actionCode.equals("defaultAddress")){// 获取数据OK
				AddressListBean data = (AddressListBean)bean;
				if (data != null) {
					// useLbs is set only by a "load" reply, so this branch sees whatever value the
					// flag holds when the address reply arrives.
					AddressListItemBean[] list = data.getData()
							.getList();
					AddressListItemBean item = null;
					if (list != null && list.length != 0) {
						// 不使用lbs
						if (!useLbs) {
							// The loop does not break, so when several addresses have def "0" the
							// last one is used.
							for (AddressListItemBean address : list) {
								if ("0".equals(address.getDef())) {
									item = address;
								}
							}
						} else {// 使用lbs，取第一个地址
							item = list[0];
						}
						
						if (item != null) {
							// The address label is name, space, phone, newline, area name, space,
							// street address; the same text is later sent to payment inside
							// content.
							content.address = item.getUsername()
									+ " "
									+ item.getTel()
									+ "\n"
									+ item.getAreaName() + " "
									+ item.getAddress();
							content.addressId = item
									.getAddressId();
							hashMap.put("addressId", content.addressId);
							address_tv.setText(content.address);
							
							address_tv.setVisibility(View.VISIBLE);
							
							// 判断是否显示配送的地址
							showFoodAddress();
							
							setRedText();
							changeBuyButtonState();
						}
						
					}
				}
			}else if(bean.actionCode.equals("defaultDishNum")){
				// People-count options are applied only when the comboNum check holds.
				// changeComboNumName then turns content.numberOfDish into its display name.
				if(Utils.isNull(comboNum)){
					MakeOrderBean mb = (MakeOrderBean)bean;
					// 选择菜品数量
					peopleSelects = mb.getData().getPeopleSelect();
					changeComboNumName();
					changeBuyButtonState();
				}
			}else{
				String orderMoney = ((MakeOrderBean)bean).getData().getOrderMoney();
				// The price label and its caption are shown only when the money string passes
				// Utils.isNull.
				if(Utils.isNull(orderMoney)){
					price_left.setVisibility(View.VISIBLE);
					price.setText(orderMoney);
				}else{
					price_left.setVisibility(View.GONE);
				}
				
				
				// 下单页
				if(bean.actionCode.equals("load")){
					MakeOrderBean mb = (MakeOrderBean)bean;
					
					String location = mb.getData().getLocation();
					if(Utils.isNull(location)){
						// A location of "1" turns on useLbs, which makes the next default-address
						// reply take the first address in the list.
						if(mb.getData().getLocation().equals("1")){
							// 1为使用lbs
							useLbs = true;
						}
					}
					
					TextView tv2 =(TextView)findViewById(R.id.makeorder_total_tv2);
					TextView price2 =(TextView)findViewById(R.id.makeorder_total_price2);
					
					String chefDistanceStr = mb.getData().getChefDistanceStr();
					if(!Utils.isNull(chefDistanceStr)){
						tv2.setVisibility(View.GONE);
						price2.setVisibility(View.GONE);
					}else{
						// The distance text is split on "/": for "a/b", tv2 shows "a" and price2
						// shows "b". Without a second part, price2 keeps its previous state.
						if(chefDistanceStr.contains("/")){
							String[] split = chefDistanceStr.split("/");
							tv2.setVisibility(View.VISIBLE);
							tv2.setText(split[0]);
							if(split.length > 1){
								price2.setVisibility(View.VISIBLE);
								price2.setText(split[1]);
							}
						}
					}
					
					// 选择菜品数量
					peopleSelects = mb.getData().getPeopleSelect();
					// Arrays.asList runs before the null check below it. The dish row only becomes
					// clickable when options exist.
					peopleSelectsArray =  new ArrayList<MakeOrderPeopleSelect>(Arrays.asList(peopleSelects));
					if(peopleSelects != null) dish.setOnClickListener(this);
					
					MakeOrderOrderStep[] orderStep = mb.getData().getOrderStep();
					orderStepArray = new ArrayList<MakeOrderOrderStep>(Arrays.asList(orderStep));
					
					// A new adapter is built on every "load" reply, so the grid is rebuilt from
					// the current orderStepArray and the fields of this activity.
					makeOrderAdapter = new MakeOrderAdapter(this);
					gv.setAdapter(makeOrderAdapter);
					
					// dateBean gates the time and dish rows in onClick: they do nothing until a
					// reply has carried at least one date.
					dateBean = mb.getData().getDate();
					
					// The server's time string replaces content.time only when a time was already
					// chosen.
					if(isTimeChosen && Utils.isNull(mb.getData().getTimeStr())){
						time_tv.setVisibility(View.VISIBLE);
						time_tv.setText(mb.getData().getTimeStr());
						content.time = mb.getData().getTimeStr();
					}
					
					
					String dateStr = mb.getData().getDateStr();
					// The literal text "null" is treated the same as a missing date and hides the
					// row; food-only orders always hide it below.
					if(dateStr == null || dateStr.equals("") || dateStr.equals("null")){
						doortime.setVisibility(View.GONE);
					}else{
						doortime.setVisibility(View.VISIBLE);
						doortime.setText(mb.getData().getDateStr());
					}
					
					if(isFoodOnly){
						doortime.setVisibility(View.GONE);
					}
					
					// The dish count is asked for in a separate "defaultDishNum" request, handled
					// in its own branch above.
					if(Utils.isNull(comboNum)){
						requestNetData(new MakeOrderNetHelper(this, "defaultDishNum"));
					}
					
					changeBuyButtonState();
					
				}else if(bean.actionCode.equals("doorTime")){
					
				}else if(bean.actionCode.equals("submit")){
					// Payment needs the chef and combo names inside content, and Constant keeps a
					// reference to this activity for the payment flow.
					AnalyzeEngine.analyze(this, "makeorder_submit", "", "makeorder");
					
					Intent i = new Intent();
					i.setClass(this, PayOrderActivity.class);
					Bundle b = new Bundle();
					content.chefName = chefName;
					content.comboName = comboName;
					b.putSerializable("content", content );
					i.putExtras(b);
					Constant.wxpay_makeOrderActivity = this;
					startActivity(i);
				}
			}
		}
	}
	
	public MakeOrderDate[] dateBean;
	public String params;
	/**
	 * Every click first restyles the buy button from checkPrepare, so after any interaction its
	 * color reflects the current selections. Clicks from the popups and grid items also land here
	 * and are told apart by view id, and grid items further by their tag.
	 */
	@Override
	public void onClick(View v) {
		
		
		NBSEventTrace.onClickEvent(v);
		
		changeBuyButtonState();
		
		switch (v.getId()) {
		// 地址
		case R.id.makeorder_address_rl:
			AnalyzeEngine.analyze(this,"makeorder_address", "","makeorder");	
			
			// Both address rows open the same list screen. The request code decides which address
			// the result fills: the main one here, the food delivery one below.
			Intent i = new Intent();
			i.setClass(MakeOrderActivity.this, AddressListActivity.class);
			i.putExtra("is_select_address", true);
			startActivityForResult(i, Navigation.REQUEST_CODE_MAKEORDER_TO_ADDRESS);
			
			break;
		// 猜你想把食物送到哪
		case R.id.makeorder_foodaddress_rl:
			AnalyzeEngine.analyze(this,"makeorder_foodaddress", "","makeorder");
			Intent foodAddressIntent = new Intent();
			foodAddressIntent.setClass(MakeOrderActivity.this, AddressListActivity.class);
			foodAddressIntent.putExtra("is_select_address", true);
			startActivityForResult(foodAddressIntent, REQUEST_FOODADDRESS);
			break;
		case R.id.makeorder_time:
		case R.id.makeorder_dish:
			// The calendar request carries the current chef, combo, timestamp, food-only flag as
			// "1" or "0", and dish count. Without a non-empty dateBean the click does nothing.
			if(dateBean != null){
				if(dateBean != null && dateBean.length > 0){
					CalendarNetHelper calendarNetHelper = new CalendarNetHelper(this, chefId, "1", foodType);
					// 厨师Id
					calendarNetHelper.setChefId(chefId);
					// 套餐Id
					calendarNetHelper.setComboId(comboId);
					// 时间戳
					calendarNetHelper.setTime(content.timeStamp);
					// 是否单点
					calendarNetHelper.setIsFoodOnly(isFoodOnly ? "1" : "0");
					// 套餐数量
					calendarNetHelper.setComboNum(content.numberOfDish);
					requestNetData(calendarNetHelper);
				}
			}
			break;
			// 订单（下单）
		case R.id.makeorder_total_commit:

			// checkPrepare guards submission. On failure unableToClick tells the user what is
			// missing instead of sending the request.
			if(checkPrepare()){
				checkOrderInfoForSubmit();
			}else{
				unableToClick();
			}
			
			
			break;
			// 拨打电话
		case R.id.frame_top_index_call_rl:
			AnalyzeEngine.analyze(this,"makeorder_call", "","makeorder");
			Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
			startActivity(dialIntent);
			break;
		case R.id.frame_top_back:
			finish();
			break;
		case R.id.makeorder_grid_cook_rl:
			// The grid tag is "chef", "dish" or "request", or otherwise a step index. A
			// non-numeric tag outside the first three makes Integer.parseInt throw.
			String tag = (String)v.getTag();
			
			if(tag.equals("chef")){
				AnalyzeEngine.analyze(this,"makeorder_chef", "","makeorder");
				chefEngine = new InitPopUpWindowEngineForMakeOrderFragment(this,R.layout.popup_makeorder_chef);
				chefEngine.show();
				chefEngine.initChef();
			}else if(tag.equals("dish")){
				AnalyzeEngine.analyze(this,"makeorder_combo", "","makeorder");
				// When launched from a dish list, the type popup is skipped and the dish list
				// opens directly. content.foodType becomes "2", while hashMap receives the current
				// foodType field.
				if(isFromDishList != null && isFromDishList.equals("1")){
					content.foodType = "2";
					hashMap.put("foodType", foodType);
					Intent dishListIntent = new Intent();
					dishListIntent.setClass(this, DishListActivity.class);
					dishListIntent.putExtra("hashmap", hashMap);
					startActivityForResult(dishListIntent, Navigation.REQUEST_CODE_MAKEORDER_TO_DISH_LIST);
				}else{
					engine = new InitPopUpWindowEngineForMakeOrderFragment(this,R.layout.popup_makeorder_foodtype);
					engine.show();
					engine.initFoodType();
				}
				
			}else if(tag.equals("request")){
				AnalyzeEngine.analyze(this,"makeorder_note", "","makeorder");
				Intent requestIntent = new Intent();
				requestIntent.setClass(this, MakeOrderRequestActivity.class);
				if(Utils.isNull(content.request)){
					requestIntent.putExtra("request", content.request);
				}
				
				// The request screen's title depends on content.isFoodOnly being "1".
				if(Utils.isNull(content.isFoodOnly) && content.isFoodOnly.equals("1")){
					requestIntent.putExtra("title", "备注");
				}else{
					requestIntent.putExtra("title", "个性需求");
				}
				
				// 是否单点
				requestIntent.putExtra("isFoodOnly",isFoodOnly ? "1" : "0");
				// 选择的内容数组
				requestIntent.putExtra("chosenArray", requestChosen);
				
				startActivityForResult(requestIntent, Navigation.REQUEST_CODE_MAKEORDER_TO_REQUEST);
			}else{ // 送礼
				AnalyzeEngine.analyze(this,"makeorder_orderstep", tag,"makeorder");
				Intent giftIntent = new Intent();
				giftIntent.setClass(this, MakeOrderGiftActivity.class);
				giftIntent.putExtra("index", tag);
				
				Bundle b = new Bundle();
				// The step object at index tag and any earlier gift result for that step are
				// handed over. The tag is also sent as an int, and the gift result handler reads
				// it back.
				b.putSerializable("orderStep", orderStepArray.get(Integer.parseInt(tag)));
				giftIntent.putExtras(b);
				giftIntent.putExtra("tag", Integer.parseInt(tag));
				if(resultAllMap != null && resultAllMap.get(Integer.parseInt(tag)) != null) giftIntent.putExtra("result", resultAllMap.get(Integer.parseInt(tag)));
				startActivityForResult(giftIntent, REQUEST_CODE_TO_GIFT);
			}
			break;
		case R.id.popup_makeorder_confirm:
			// The picked date and time are shown on two lines, and the timestamp goes into both
			// content and hashMap under "time".
			time_tv.setVisibility(View.VISIBLE);
			timeMap.put("date", popup.getLocalTimeDate());
			timeMap.put("time", popup.getLocalTimeTime());
			time_tv.setText(timeMap.get("date") + "\n" + timeMap.get("time"));
			
			content.timeStamp = popup.getLocalTimeTimeStamp();
			hashMap.put("time", content.timeStamp);
			
			popup.dismiss();
			
			setRedText();
			checkOrderInfo();
			break;
		case R.id.popup_makeorder_chef_ll_1:
			if(chefEngine != null) chefEngine.dismiss();
			
			// 去挑选大厨
			Intent chefListIntent = new Intent();
			chefListIntent.setClass(this, ChefListActivity.class);
			// 指定挑选大厨，isSearchPage设置为false
			chefListIntent.putExtra("hashmap", hashMap);
			// "0" is passed as isSearchPage so the list opens in pick mode; the chosen chef comes
			// back through onActivityResult.
			chefListIntent.putExtra("isSearchPage", "0");
			startActivityForResult(chefListIntent, Navigation.REQUEST_CODE_MAKEORDER_TO_CHEF_LIST);
			break;
		case R.id.popup_makeorder_chef_ll_2:
			if(chefEngine != null) chefEngine.dismiss();
			
			// 由烧饭饭指定厨师
			chooseDefinateChef();
			break;
		case R.id.popup_makeorder_ll_0:
		case R.id.popup_makeorder_ll_1:
		case R.id.popup_makeorder_ll_2:
			AnalyzeEngine.analyze(this,"makeorder_combo", "","makeorder");
			if(engine != null) engine.dismiss();
			
			// Each popup row maps to a food type: ll_0 to "0", ll_1 to "1", ll_2 to "2". "2" opens
			// the dish list, while "0" and "1" clear any combo and reload at once.
			if(v.getId() == R.id.popup_makeorder_ll_0) foodType = "0";
			if(v.getId() == R.id.popup_makeorder_ll_1) foodType = "1";
			if(v.getId() == R.id.popup_makeorder_ll_2) foodType = "2";
			
			if(foodType != null){// 套餐类型(0自备食材，1让大厨代买，2选择定制套餐类型,选套餐可不填)
				hashMap.put("foodType", foodType);
				content.foodType = foodType;
				
				if(foodType.equals("2")){
					hashMap.put("foodType", foodType);
					Intent dishListIntent = new Intent();
					dishListIntent.setClass(this, DishListActivity.class);
					dishListIntent.putExtra("hashmap", hashMap);
					startActivityForResult(dishListIntent, Navigation.REQUEST_CODE_MAKEORDER_TO_DISH_LIST);
				}else if(foodType.equals("1")){
					// 如果选择代买模式
					content.dishSelect = "让厨师代买";
					// Clearing comboId makes showFoodAddress hide the food address row for these
					// two types.
					dishAvatar = null;
					content.comboId = null;
					hashMap.put("comboId", "");
					hashMap.put("foodType", "1");
					makeOrderAdapter.notifyDataSetChanged();
					
					checkOrderInfo();
					showFoodAddress();
				}else if(foodType.equals("0")){
					// 如果选择自备食材
					content.dishSelect = "自备食材";
					dishAvatar = null;
					content.comboId = null;
					hashMap.put("comboId", "");
					hashMap.put("foodType", "0");
					makeOrderAdapter.notifyDataSetChanged();
					
					checkOrderInfo();
					
					showFoodAddress();
				}
				
				

			}
			break;
		default:
			break;
		}
	}

	/**
	 * Each request code updates content and hashMap from the returned extras, and most branches
	 * then reload through checkOrderInfo. The food-address and request results refresh only
	 * locally, and the gift result refreshes only the adapter.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if (requestCode == Navigation.REQUEST_CODE_MAKEORDER) {
			if (resultCode == Navigation.RESULT_CODE_MAKEORDER) {
				ykLog.e("makeorder", "result = " + data.getStringExtra("result"));
				// 选择就餐人数的返回信息
				dish_tv.setVisibility(View.VISIBLE);
				dish_tv.setText(data.getStringExtra("comboName"));
				content.numberOfDishName = data.getStringExtra("comboName");
				content.numberOfDish = data.getStringExtra("result");
				hashMap.put("comboNum", content.numberOfDish);
				setRedText();
				checkOrderInfo();
			}
		}else if(requestCode == Navigation.REQUEST_CODE_MAKEORDER_TO_CHEF_LIST){
			if (resultCode == Navigation.RESULT_CODE_MAKEORDER_TO_CHEF_LIST) {
				ykLog.e("makeorder", "chefid = " + data.getStringExtra("chefId"));
				// The chef is written to both the fields and content, so later calendar requests
				// and the payment screen use the new choice.
				content.chefName = data.getStringExtra("chefName");
				// 反馈给调用界面
				chefName = content.chefName; 
				// 反馈给调用界面
				chefMoney = data.getStringExtra("chefMoney");
				// 厨师Id
				content.chef = data.getStringExtra("chefId");
				// 反馈给调用界面
				chefId = data.getStringExtra("chefId");
				hashMap.put("chefId", content.chef);
				
				chefAvatar = data.getStringExtra("chefAvatar");
				
				makeOrderAdapter.notifyDataSetChanged();
				checkOrderInfo();
				showFoodAddress();
			}
		}else if(requestCode == Navigation.REQUEST_CODE_MAKEORDER_TO_DISH_LIST){
			if (resultCode == Navigation.RESULT_CODE_MAKEORDER_TO_DISH_LIST) {
				ykLog.e("makeorder", "dishId = " + data.getStringExtra("comboId"));
				// 套餐ID
				content.dishSelect = data.getStringExtra("comboId");
				content.comboId = data.getStringExtra("comboId");
				comboId = content.comboId;
				hashMap.put("comboId", content.dishSelect);
				hashMap.put("foodType", "2");
				content.foodType = "2";
				foodType = content.foodType;
				
				comboName = data.getStringExtra("comboName");
				content.comboName = comboName;
				dishAvatar = data.getStringExtra("dishAvatar");
				content.numberOfDish = data.getStringExtra("comboNum");
				comboNum = content.numberOfDish;
				hashMap.put("comboNum", content.numberOfDish);
				
				changeComboNumName();
				
				makeOrderAdapter.notifyDataSetChanged();
				checkOrderInfo();
				showFoodAddress();
			}
		}else if(requestCode == Navigation.REQUEST_CODE_MAKEORDER_TO_ADDRESS){
			if (resultCode == Navigation.REQUEST_CODE_MAKEORDER_TO_ADDRESS) {
				ykLog.e("makeorder", "name = " + data.getStringExtra("name"));
				// A usable name and address build the label as name, space, mobile, newline,
				// address. Otherwise address, addressId and the "addressId" parameter are all
				// cleared, which makes checkPrepare fail.
				if(Utils.isNull(data.getStringExtra("name")) && Utils.isNull(data.getStringExtra("address"))){
					content.address = data.getStringExtra("name")
							+ " "
							+ data.getStringExtra("mobile")
							+ "\n"
							+ data.getStringExtra("address"); 
					content.addressId = data.getStringExtra("addressId");
					hashMap.put("addressId", content.addressId);
					address_tv.setText(content.address);
					
					address_tv.setVisibility(View.VISIBLE);
				}else{
					content.address = "";
					content.addressId = "";
					hashMap.put("addressId", "");
					address_tv.setText("");
				}
				
				setRedText();
				checkOrderInfo();
				showFoodAddress();
			}
		}else if(requestCode == this.REQUEST_FOODADDRESS){
			if (resultCode == Navigation.REQUEST_CODE_MAKEORDER_TO_ADDRESS) {
				// Only the food delivery address and "addressFoodId" change here; no reload is
				// sent. showFoodAddress overwrites this choice with the main address the next time
				// it finds one.
				content.foodAddress = data.getStringExtra("name")
						+ " "
						+ data.getStringExtra("mobile")
						+ "\n"
						+ data.getStringExtra("address"); 
				
				content.foodAddressId = data.getStringExtra("addressId");
				hashMap.put("addressFoodId", content.foodAddressId);
				
				foodaddress_tv.setText(content.foodAddress);
			}
		}else if(requestCode == Navigation.REQUEST_CODE_MAKEORDER_TO_REQUEST){
			if (resultCode == Navigation.RESULT_CODE_MAKEORDER_TO_REQUEST) {
				ykLog.e("makeorder", "result = " + data.getStringExtra("result"));
				requestChosen = (ArrayList<Integer>)data.getSerializableExtra("chosenArray");
				
				content.request = data.getStringExtra("result");
				
				// "info" is always written, either as the request text or as an empty string.
				if(Utils.isNull(content.request)){
					hashMap.put("info", content.request);
				}else{
					hashMap.put("info", "");
				}
				
				makeOrderAdapter.notifyDataSetChanged();
			}
		}else if(requestCode == Navigation.REQUEST_CODE_TO_LOGIN){
			// 请登录
			if(UserHelper.getInstance(this).isLogin()){
				startProcess();
			}else{
				finish();
			}
		}else if(requestCode == REQUEST_CODE_TO_GIFT){
			if(resultCode == RESULT_OK){
				HashMap<Integer, ArrayList<Integer>> resultMap = (HashMap<Integer, ArrayList<Integer>>)data.getSerializableExtra("result");
				// The tag defaults to 0 when missing, so the result is then filed under the first
				// step.
				int tagInt = data.getIntExtra("tag", 0);
				
				resultAllMap.put(tagInt, resultMap);
				
				HashMap<String, String> nameMap = (HashMap<String, String>)data.getSerializableExtra("nameMap");
				nameAllMap.put(tagInt, nameMap);
				
				HashMap<String, String> idMap = (HashMap<String, String>)data.getSerializableExtra("idMap");
				idAllMap.put(tagInt, idMap);
				
				// Gift ids are merged as request parameters. The step's earlier ids go first, so a
				// gift dropped there is no longer sent.
				String giftType = orderStepArray.get(tagInt).getType();
				// Only the key equal to the step's type is removed before the new id map is
				// merged. Keys from earlier id maps that the new map lacks stay in hashMap and
				// giftsMap.
				hashMap.remove(giftType);
				content.giftsMap.remove(giftType);
				hashMap.putAll(idMap);
				content.giftsMap.putAll(idMap);
				
				makeOrderAdapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * isMustChoose becomes true only when all three checks hold, and only then is the adapter
	 * refreshed; otherwise the flag is just cleared.
	 */
	private void setRedText() {  
		if (Utils.isNull(content.timeStamp)&&Utils.isNull(content.addressId)&&Utils.isNull(content.numberOfDish)) {  
			isMustChoose = true;  
			if(makeOrderAdapter != null) makeOrderAdapter.notifyDataSetChanged();
		} else {  
			isMustChoose = false;  
		}  
	}  
	
	/**
	 * Resets "mode" to empty so the "load" request cannot be read as a submit after one was
	 * attempted.
	 */
	private void checkOrderInfo(){
		
		hashMap.put("mode", "");
		requestNetData(new MakeOrderNetHelper(this, "load"));
	}
	
	
	/**
	 * Sets "mode" to "submit" before the request; its reply opens PayOrderActivity.
	 */
	private void checkOrderInfoForSubmit(){
		hashMap.put("mode", "submit");
		requestNetData(new MakeOrderNetHelper(this, "submit"));
	}
	
	/**
	 * The food address row is shown only for a non-food-only order when both the comboId and
	 * addressId checks hold. Each call then resets the food address to the main addressId.
	 */
	private void showFoodAddress() {
		// 有套餐&&不是单点
		if(Utils.isNull(content.comboId) && !isFoodOnly){
			// 地址不为空
			if(Utils.isNull(content.addressId)){
				foodaddress_rl.setVisibility(View.VISIBLE);
				content.foodAddressId = content.addressId;
				hashMap.put("addressFoodId", content.addressId);
			}else{
				
				foodaddress_rl.setVisibility(View.GONE);
			}
		}else{
			foodaddress_rl.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示时间
	 * @param obj
	 */
	public void showCalendar(Object obj){
		// The engine is given the current chef, combo, timestamp, food-only flag and dish count.
		// Its popup is placed full screen over the decor view through the OnShowLocation callback.
		CalendarEngine engine = new CalendarEngine(this, (CalendarChefBean)obj, chefId);
		engine.setMakeOrder(true);
		// 厨师Id
		engine.setChefId(content.chef);
		// 套餐Id
		engine.setComboId(content.comboId);
		// 时间戳
		engine.setTimeStamp(content.timeStamp);
		// 是否单点
		engine.setIsFoodOnly(isFoodOnly ? "1" : "0");
		// 套餐数量
		engine.setComboNum(content.numberOfDish);
		engine.setOnShowLocation(new CalendarEngine.OnShowLocation() {
			@Override
			public void showLocation(PopupWindow popupWindow) {
				// Full screen, anchored to the window's decor view.
				popupWindow.setWidth(LayoutParams.MATCH_PARENT);
				popupWindow.setHeight(LayoutParams.MATCH_PARENT);
				popupWindow.showAtLocation(MakeOrderActivity.this.getWindow()
						.getDecorView(), Gravity.CENTER, 0, 0);
			}
		});
		engine.initCalendarPopupWindow();
	}
	
	/**
	 * 选择了时间和数量之后
	 * @param timeStamp
	 * @param comboNum
	 */
	public void afterChosenTimeAndComboNum(String timeStamp, String comboNum){
		// Once this runs, isTimeChosen stays true, so checkPrepare no longer needs timeMap. A new
		// dish count triggers "defaultDishNum", and a "load" always follows.
		isTimeChosen = true;
		// 时间戳
		content.timeStamp = timeStamp;
		hashMap.put("time", content.timeStamp);
		// 有就餐人数时，更新并请求服务器重新获取
		if(Utils.isNull(comboNum)){
			this.comboNum = comboNum;
			content.numberOfDish = this.comboNum;
			hashMap.put("comboNum", content.numberOfDish);
			
			requestNetData(new MakeOrderNetHelper(this, "defaultDishNum"));
		}
		
		setRedText();
		requestNetData(new MakeOrderNetHelper(this, "load"));
	}
	
	/**
	 * Chef id "0" with an empty fee stands for a chef assigned for the user. The adapter refresh
	 * and reload then show and price that choice.
	 */
	public void chooseDefinateChef() {
		// 由烧饭饭指定厨师
		content.chefName = "由烧饭饭指定";
		// 反馈给调用界面
		chefName = content.chefName; 
		// 反馈给调用界面
		chefMoney = "";
		content.chef = "0";
		chefId = "0";
		hashMap.put("chefId", content.chef);
		
		content.chefName = chefName;

		makeOrderAdapter.notifyDataSetChanged();
		checkOrderInfo();
		showFoodAddress();
	}
	
	
	/**
	 * Red text on the chosen frame when checkPrepare passes, gray text on the normal frame
	 * otherwise. Because checkPrepare may rewrite content.time, this styling call has that side
	 * effect too.
	 */
	private void changeBuyButtonState() {
		View buybutton = findViewById(R.id.makeorder_total_commit);
		TextView tv = (TextView) findViewById(R.id.makeorder_total_tv3);
		
		// 可以提交
		if(checkPrepare()){
			buybutton.setBackgroundResource(R.anim.shape_selection_frame_choosed);
			tv.setTextColor(getResources().getColor(R.color.reduser));
		}else{// 不可以提交
			buybutton.setBackgroundResource(R.anim.shape_selection_frame_normal);
			tv.setTextColor(getResources().getColor(R.color.txtDetailGray));
		}
	}
	
	/**
	 * Finds the option whose comboNum equals content.numberOfDish and shows its name. The loop
	 * does not break, so with duplicates the last match wins. Nothing changes when no option
	 * matches or peopleSelects is null.
	 */
	private void changeComboNumName() {
		// 判断是不是应该选择菜品数量
		if(peopleSelects != null){
			peopleSelectsArray =  new ArrayList<MakeOrderPeopleSelect>(Arrays.asList(peopleSelects));
			for (MakeOrderPeopleSelect item : peopleSelectsArray) {
				if(item.getComboNum().equals(content.numberOfDish)){
					comboNumName = item.getComboName();
					dish_tv.setVisibility(View.VISIBLE);
					dish_tv.setText(comboNumName);
					content.numberOfDishName = comboNumName;
					
					setRedText();
				}
			}
		}
	}
	
	/**
	 * Checks run in this order: time, address, dish count and chef (unless food-only), dish choice
	 * (unless foodType is "0" or "1"), then foodType. For example, foodType "1" with an empty
	 * dishSelect still passes. Without an earlier chosen time it also rebuilds content.time as
	 * date, newline, time from timeMap.
	 */
	private boolean checkPrepare(){
		if(isTimeChosen){
			
		}else{
			if(timeMap==null || timeMap.isEmpty() || content.timeStamp==null || content.timeStamp.equals("")){
				return false;
			}
			content.time = timeMap.get("date") + "\n" + timeMap.get("time");
		}
		
		
		if(!Utils.isNull(content.address)){
			return false;
		}
		
		if(!isFoodOnly && !Utils.isNull(content.numberOfDish)){
			return false;
		}
		
		if(!isFoodOnly && !Utils.isNull(content.chef)){
			return false;
		}
		
		if(!"0".equals(foodType) && !"1".equals(foodType) && !Utils.isNull(content.dishSelect)){
			return false;
		}
		
		if(!Utils.isNull(foodType)){
			return false;
		}
		
		return true;
	}

	/**
	 * Repeats the first checks of checkPrepare to pick a message. Missing time, address or dish
	 * count shows the full-screen alert, a missing chef shows a toast, and anything else gets the
	 * "what to eat" toast.
	 */
	public void unableToClick() {
		if((!isTimeChosen && (timeMap==null || timeMap.isEmpty() || content.timeStamp==null || content.timeStamp.equals("")))
				|| !Utils.isNull(content.address) || (!isFoodOnly && !Utils.isNull(content.numberOfDish))){
			if(alertWindow == null){
				alertWindow = new PopupWindow(this);
				View alert = View.inflate(this, R.layout.popup_makeorder_alert, null);
				alertWindow.setContentView(alert);
				alertWindow.setWidth(LayoutParams.MATCH_PARENT);
				alertWindow.setHeight(LayoutParams.MATCH_PARENT);
				// A background drawable is needed for the PopupWindow to close on outside touches.
				alertWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				alertWindow.setFocusable(true);
				alertWindow.setOutsideTouchable(true);
				
				// Tapping anywhere on the alert's content closes it.
				alert.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						NBSEventTrace.onClickEvent(v);
						if(alertWindow != null){
							alertWindow.dismiss();
						}
					}
				});
				
				alertWindow.showAtLocation(rootView, Gravity.LEFT|Gravity.TOP,0, 0);
			}else{
				alertWindow.showAtLocation(rootView, Gravity.LEFT|Gravity.TOP,0, 0);
			}
		}else if(!isFoodOnly && !Utils.isNull(content.chef)){
			Toast.makeText(this, "请选择厨师", Toast.LENGTH_SHORT).show();
		}else{
			Toast.makeText(this, "请选择想吃什么", Toast.LENGTH_SHORT).show();
		}
	}
}
