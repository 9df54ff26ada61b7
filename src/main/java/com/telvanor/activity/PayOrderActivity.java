/*
 * Runs the payment page for one order: it builds a parameter map from the order carried in the
 * intent, sends a "load" request, and then lets the user choose a pay channel, coupon, coupon
 * code, balance use and food option. The two public maps are shared with the net helpers, which
 * receive this activity. hashMap is kept current for load, refresh and check requests. submitMap
 * gets a few keys as choices are made and is filled in full only on commit. Every reply arrives in
 * onSuccessResponse and is routed by actionCode. A "submit" reply stores the order urls and then
 * starts Alipay, asks for WeChat parameters or navigates, depending on payChannel and finalPay.
 */
package com.telvanor.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.telvanor.R;
import com.telvanor.adapter.PayOrderContentAdapter;
import com.telvanor.adapter.PayOrderNetHelper;
import com.telvanor.base.BaseActivity;
import com.telvanor.base.BaseBean;
import com.telvanor.bean.CouponBean;
import com.telvanor.bean.CouponListBean;
import com.telvanor.bean.OrderContent;
import com.telvanor.bean.PayOrderBean;
import com.telvanor.bean.PayOrderNeedMoney;
import com.telvanor.bean.PayOrderPayChannel;
import com.telvanor.bean.SubmitOrderBean;
import com.telvanor.bean.WxBean;
import com.telvanor.common.Constant;
import com.telvanor.common.Navigation;
import com.telvanor.common.Utils;
import com.telvanor.engine.AlipayEngine;
import com.telvanor.engine.AlipayEngine.iOnPayedListener;
import com.telvanor.engine.AnalyzeEngine;
import com.telvanor.engine.WxpayEngine;
import com.telvanor.listener.OnShowSimpleAlertListener;
import com.telvanor.nethelper.CouponCodeNetHelper;
import com.telvanor.nethelper.SubmitOrderNetHelper;
import com.telvanor.nethelper.WxNetHelper;
import com.yeku.android.tools.ykLog;

import java.util.HashMap;

public class PayOrderActivity extends BaseActivity implements OnClickListener{

	private RelativeLayout back;
	private ListView content_lv;
	private RelativeLayout commit;
	private TextView tv1;
	private TextView tv2;
	private TextView tv3;
	private TextView tv4;
	private RelativeLayout rl;
	private RelativeLayout call;
	
	/**
	 * Request parameters for the load, refresh, balance and coupon-check requests; each user
	 * choice is written here before a refresh is requested.
	 */
	public HashMap<String,String> hashMap=new HashMap<String, String>();
	/**
	 * Parameters for the submit request; choices are copied in as they are made, and the commit
	 * click overwrites the rest from content.
	 */
	public HashMap<String,String> submitMap=new HashMap<String, String>();
	private PayOrderContentAdapter payOrderContentAdapter;
	private OrderContent content;
	public PayOrderBean bean;
	public int chosen;
	
	private RelativeLayout prompt;
	private TextView prompt_tv;
	
	@Override
	protected void initPageView() {
		
		((TextView)findViewById(R.id.title)).setText("支付");
		back=(RelativeLayout) findViewById(R.id.frame_top_back);
		call=(RelativeLayout) findViewById(R.id.frame_top_index_call_rl);
		back.setVisibility(View.VISIBLE);
		call.setVisibility(View.VISIBLE);
		content_lv=(ListView) findViewById(R.id.payorder_lv);
		commit=(RelativeLayout) findViewById(R.id.payorder_total_commit);
		tv1=(TextView) findViewById(R.id.payorder_total_tv1);
		tv2=(TextView) findViewById(R.id.payorder_total_tv2);
		tv3=(TextView) findViewById(R.id.payorder_total_tv3);
		tv4=(TextView) findViewById(R.id.payorder_total_tv4);
		rl=(RelativeLayout) findViewById(R.id.payorder_total_rl);
		prompt=(RelativeLayout) findViewById(R.id.payorder_prompt);
		prompt_tv=(TextView) findViewById(R.id.payorder_prompt_tv);
	}

	@Override
	protected void initPageViewListener() {
		
		back.setOnClickListener(this);
		call.setOnClickListener(this);
		commit.setOnClickListener(this);
	}

	@Override
	protected int initPageLayoutID() {
		return R.layout.activity_payorder;
	}

	/**
	 * A serialized "content" extra is used as is, with isFoodOnly defaulted to "0" and foodType to
	 * "2" when missing; otherwise the order is rebuilt from separate string extras, with no
	 * defaults applied.
	 */
	@Override
	protected void process(Bundle savedInstanceState) {
		if(getIntent()==null){
			finish();
			
		}
		content=(OrderContent) getIntent().getExtras().getSerializable("content");
		if(content!=null){
			if(content.isFoodOnly==null){
				content.isFoodOnly="0";
			}
			if(content.foodType==null){
				content.foodType="2";
			}
		}else{
			Intent intent=getIntent();
			content=new OrderContent();
			content.chef=intent.getStringExtra("chefId");
			content.comboId=intent.getStringExtra("comboId");
			content.timeStamp=intent.getStringExtra("timeStamp");
			content.addressId=intent.getStringExtra("addressId");
			content.numberOfDish=intent.getStringExtra("comboNum");
			content.foodType=intent.getStringExtra("foodType");
			content.isFoodOnly=intent.getStringExtra("isFoodOnly");
			content.request=intent.getStringExtra("info");
			content.params=intent.getStringExtra("params");
			content.foodAddressId=intent.getStringExtra("foodAddressId");
		}
		// At this point balanceMoney already holds its field initializer "0", so the first load is
		// sent with payChannel "1" and balanceMoney "0".
		hashMap.put("params", content.params);
		hashMap.put("chefId", content.chef);
		hashMap.put("comboId", content.comboId);
		hashMap.put("time", content.timeStamp);
		hashMap.put("addressId", content.addressId);
		hashMap.put("comboNum", content.numberOfDish);
		hashMap.put("addressFoodId", content.foodAddressId);
		hashMap.put("foodType", content.foodType);
		hashMap.put("isFoodOnly", content.isFoodOnly);
		hashMap.put("info", content.request);
		// Gift entries go in after the order keys, so a gift key with the same name replaces them,
		// while the two puts that follow win over any gift key.
		hashMap.putAll(content.giftsMap);
		hashMap.put("payChannel", "1");
		hashMap.put("balanceMoney", balanceMoney);
		
		payChannel="1";
		
		// The adapter exists from here on but is attached to the list only when the "load" reply
		// arrives, so the list stays empty until then.
		payOrderContentAdapter=new PayOrderContentAdapter(this);

		requestNetData(new PayOrderNetHelper(this,"load"));
		
	}

	/**
	 * Stores the second food type in both maps and redraws the list; unlike the other choices, it
	 * sends no refresh request.
	 */
	public void chosenFoodType2(String foodType2){
		this.foodType2=foodType2;
		hashMap.put("foodType2", foodType2);
		submitMap.put("foodType2", foodType2);
		payOrderContentAdapter.notifyDataSetChanged();
	}
	
	public String couponCode;
	public String couponId;
	public String couponName;
	/**
	 * Holds a picked coupon while it is being checked; it becomes couponId and couponName only
	 * after a successful "checkCoupon" reply.
	 */
	private String tempCouponName = "";
	private String tempCouponId = "";
	public String orderId = "";
	/**
	 * Toggles between "0" and "1"; the field flips only after the server answers a "balanceMoney"
	 * request.
	 */
	public String balanceMoney = "0";
	public String foodType = "1";
	
	public String payChannel;
	
	@Override
	protected void onSuccessResponse(BaseBean response) {
		
		if(response!=null){
			
			if(response.actionCode.equals("submit")){
				
				SubmitOrderBean bean=(SubmitOrderBean) response;
				orderDetailUrl = bean.getData().getOrderDetailUrl();
				ykLog.e("payorder", "orderId = " + orderDetailUrl);
				url = bean.getData().getUrl();
				orderId = bean.getData().getOrderId();
				
				// finalPay is compared as the exact string "0". Channel "1" pays through Alipay,
				// and channel "2" asks for WeChat parameters, which come back as a "wxPay"
				// response. A zero total opens the returned url, and any other case goes to the
				// order detail, as does a submit answered before the "load" reply set finalPay.
				if (finalPay == null) {
					finishPay();
				} else if (Utils.isNull(payChannel) && payChannel.equals("1") && !finalPay.equals("0")) {
					ykLog.d("pay", "finalPay = " + finalPay);
					AlipayEngine alipayEngine = new AlipayEngine(this, "烧饭饭订单" + bean.getData().getOrderId(), finalPay, bean.getData().getOrderId());
					alipayEngine.setListener(new OnPayed());
					alipayEngine.pay();
					Toast.makeText(this, "支付中...", Toast.LENGTH_SHORT).show();
				} else if (Utils.isNull(payChannel) && payChannel.equals("2") && !finalPay.equals("0")) {
					
					if (!finalPay.equals("0")) {
						
						// The WeChat parameters come back as a "wxPay" reply and are handled
						// further down in this method.
						requestNetData(new WxNetHelper(this));
						
					} else {
						
						finishPay();
					}
				} else if (finalPay.equals("0")) {
					Navigation.toUrl(bean.getData().getUrl(), this);
				} else {

					finishPay();
				}
				
			}else if (response.actionCode.equals("deleteCoupon")) {
				
				refreshPayInfo();
			}else {
				// The temp values are cleared after promotion, so a later check that fails leaves
				// the confirmed coupon in place.
				if (response.actionCode.equals("checkCoupon")) {
					
					couponId = tempCouponId;
					couponName = tempCouponName;
					tempCouponId = "";
					tempCouponName = "";
					
					hashMap.put("coupons", couponId);
					submitMap.put("coupons", couponId);
					refreshPayInfo();
					
				}
				
				// Every reply other than submit and deleteCoupon falls through to the totals
				// update below, which reads bean, the last load or refresh reply.
				if(response.actionCode.equals("load")){
					bean=(PayOrderBean) response;
					
					//判断prompt
					if(Utils.isNull(bean.getData().getPrompt())){
						prompt.setVisibility(View.VISIBLE);
						prompt_tv.setText(bean.getData().getPrompt());
					}else{
						prompt.setVisibility(View.GONE);
					}
					
					
					// If more than one channel is marked checked, the last one in the array wins.
					PayOrderPayChannel[] payChannels = bean.getData().getPayChannel();
					for (PayOrderPayChannel channel : payChannels) {
						if (channel.getIsChecked().equals("1")) {
							payChannel = channel.getKey();
						}
					}
					// Each load resets the balance choice to "0".
					balanceMoney = "0";
					for(PayOrderPayChannel channel : bean.getData().getPayChannel()){
						if(channel.getButton().equals("1")){
						}
					}
					
					content_lv.setAdapter(payOrderContentAdapter);
					content_lv.setDivider(null);
					// Selection logic depends on row positions computed by the adapter; see
					// OnChosenListener.
					content_lv.setOnItemClickListener(new OnChosenListener());
					
				}else if(response.actionCode.equals("refresh")){
					bean=(PayOrderBean) response;
					payOrderContentAdapter.notifyDataSetChanged();
				}
				
				// Redraws the totals and resets finalPay from bean. For a "checkCoupon" or
				// "couponCode" reply, that is still the previous PayOrderBean, until the refresh
				// that was just requested arrives.
				PayOrderNeedMoney needMoney=bean.getData().getNeedMoney();
				tv2.setText(needMoney.getValue());
				tv1.setText(needMoney.getTitle());
				finalPay = needMoney.getMoney();
				
				// Puts this activity in a shared static field and passes the static urls set by
				// the submit reply, so the WeChat flow can reach both after this call returns.
				if(response.actionCode.equals("wxPay")){
					WxBean wxBean = (WxBean) response;
					WxBean.Data data = wxBean.getData();
					if (data != null) {
						showLoadingPay("支付中......");
						Constant.wxpay_payorderactivity = this;
						WxpayEngine engine = new WxpayEngine(this);
						engine.pay(data.getAppid(), data.getNoncestr(), data.getPackage2(), data.getPartnerid(),
								data.getPrepayid(), data.getSign(), data.getTimestamp(), PayOrderActivity.url, PayOrderActivity.orderDetailUrl);
						Toast.makeText(this, "支付中...", Toast.LENGTH_LONG).show();
					}
				}else
				
				if(response.actionCode.equals("couponCode")){
					CouponBean data=(CouponBean) response;
					CouponListBean couponListBean=data.getData().list[0];
					if(Utils.isNull(couponListBean.getCouponId())&&Utils.isNull(couponListBean.getCouponName())){
						if(!Utils.isNull(couponId)&&!Utils.isNull(couponName)){
							couponId=couponListBean.getCouponId();
							couponName=couponListBean.getCouponMoney()+"元"+couponListBean.getCouponName();
							hashMap.put("coupons", couponId);
							submitMap.put("coupons", couponId);
							payOrderContentAdapter.setCouponcodeStr("");
							payOrderContentAdapter.notifyDataSetChanged();
							refreshPayInfo();
							Toast.makeText(this, "优惠码兑换成功!", Toast.LENGTH_SHORT).show();
						}else{
							AlertDialog alertDialog=createAlertDialogWhite(this);
							showAlertDialogWhite(alertDialog, new OnConfirmCouponKey(couponListBean, alertDialog), 
									"您已使用"+couponName+"，是否替换为"+couponListBean.getCouponMoney()+"元"+couponListBean.getCouponName()+"？", new OnCancelCouponKey(couponListBean, alertDialog));
						}
					}
				}else if(response.actionCode.equals("balanceMoney")){
					if(balanceMoney.equals("1")){
						balanceMoney="0";
					}else if(balanceMoney.equals("0")){
						balanceMoney="1";
					}
					payOrderContentAdapter.notifyDataSetChanged();
					hashMap.put("balanceMoney", balanceMoney);
					refreshPayInfo();
				}
			}
			
		}
	}
	
	/**
	 * Confirm handler of the replace dialog; it applies the offered coupon the same way as the
	 * direct path and then closes the dialog.
	 */
	private class OnConfirmCouponKey implements OnClickListener{

		private CouponListBean couponListBean;
		private AlertDialog alertDialog;
		
		private OnConfirmCouponKey(CouponListBean couponListBean,AlertDialog alertDialog){
			this.couponListBean=couponListBean;
			this.alertDialog=alertDialog;
		}
		
		@Override
		public void onClick(View v) {
			NBSEventTrace.onClickEvent(v);
			couponId=couponListBean.getCouponId();
			couponName=couponListBean.getCouponMoney()+"元"+couponListBean.getCouponName();
			hashMap.put("coupons", couponId);
			submitMap.put("coupons", couponId);
			payOrderContentAdapter.setCouponcodeStr("");
			payOrderContentAdapter.notifyDataSetChanged();
			refreshPayInfo();
			alertDialog.cancel();
			Toast.makeText(PayOrderActivity.this, "优惠码兑换成功!", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Cancel handler of the replace dialog; the current coupon stays, and only the typed code is
	 * cleared.
	 */
	private class OnCancelCouponKey implements OnClickListener{

		private CouponListBean couponListBean;
		private AlertDialog alertDialog;
		
		private OnCancelCouponKey(CouponListBean couponListBean,AlertDialog alertDialog){
			this.couponListBean=couponListBean;
			this.alertDialog=alertDialog;
		}
		
		@Override
		public void onClick(View v) {
			NBSEventTrace.onClickEvent(v);
			alertDialog.cancel();
			payOrderContentAdapter.setCouponcodeStr("");
			payOrderContentAdapter.notifyDataSetChanged();
		}
	}
	
	private void cancelCouponKey(){
		
	}
	
	
	/**
	 * Rows are laid out as numberOfOrderContent content rows, two more rows, one row per pay
	 * channel, one further row, then the coupon row. With 2 content rows and 3 channels, positions
	 * 4 to 6 map to channels 0 to 2, and position 8 opens the ticket picker.
	 */
	private class OnChosenListener implements
			android.widget.AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
			if(position>=payOrderContentAdapter.numberOfOrderContent+2&&position<=payOrderContentAdapter.numberOfOrderContent+1+payOrderContentAdapter.payChannels.length){
				// Only a channel whose button value is "0" can be chosen; taps on other channel
				// rows are ignored.
				if(payOrderContentAdapter.payChannels[position-(payOrderContentAdapter.numberOfOrderContent+2)].getButton().equals("0")){
					payChannel=payOrderContentAdapter.payChannels[position-(payOrderContentAdapter.numberOfOrderContent+2)].getKey();
					// Logs the previous channel, because the put comes after.
					ykLog.e("payorder", "payChannel = "+hashMap.get("payChannel"));
					hashMap.put("payChannel", payChannel);
					submitMap.put("payChannel", payChannel);
					payOrderContentAdapter.notifyDataSetChanged();
					refreshPayInfo();
				}
			}else if (position == payOrderContentAdapter.numberOfOrderContent + 3 + payOrderContentAdapter.payChannels.length) {
				tempCouponId = "";
				tempCouponName = "";
				Intent intent = new Intent();
				intent.putExtra("isOrder", "1");
				intent.setClass(PayOrderActivity.this, TicketActivity.class);
				intent.putExtra("comboId", content.comboId);
				// TicketActivity is expected to answer with result code 700, which
				// onActivityResult checks along with this request code.
				startActivityForResult(intent, 701);
			}
			
		}
		
	}
	
	
	@Override
	protected void onStop() {
		super.onStop();
		// Closes the pay dialog when the page leaves the screen.
		dismissPayDialog();
	}
	
	public String foodType2;

	/**
	 * The payable amount as a string; it stays null until the first load or refresh reply.
	 */
	public String finalPay;

	/**
	 * Handles both the page's own views and views inside list rows. After the switch, any clicked
	 * view whose tag is a String also opens that url.
	 */
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		//提交订单
		case R.id.payorder_total_commit:
			
			// Filled again from content and the current choices on each commit. Keys set earlier
			// and not overwritten, such as foodType2, stay in the map.
			submitMap.put("comboId", content.comboId);
			submitMap.put("chefId", content.chef);
			submitMap.put("time", content.timeStamp);
			submitMap.put("addressId", content.addressId);
			submitMap.put("comboNum", content.numberOfDish);
			submitMap.put("count", "1");
			submitMap.put("foodType", content.foodType);
			submitMap.put("isFoodOnly", content.isFoodOnly);
			submitMap.putAll(content.giftsMap);
			submitMap.put("params", content.params);
			submitMap.put("info", content.request);
			submitMap.put("payChannel", payChannel);
			submitMap.put("addressFoodId", content.foodAddressId);
			submitMap.put("balanceMoney", balanceMoney);
			// couponId is null here if no coupon was ever chosen or cleared.
			submitMap.put("coupons", couponId);
			
			AnalyzeEngine.analyze(this, "payorder_commit", "", "payorder");
			
			requestNetData(new SubmitOrderNetHelper(this));
			ykLog.d("payorder", "submitmap = " + submitMap.toString());
			break;
		case R.id.frame_top_index_call_rl:
			AnalyzeEngine.analyze(this, "payorder_call", "", "payorder");
			Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
			startActivity(dialIntent);
			break;
		//返回
		case R.id.frame_top_back:
			this.finish();
			break;
		// Only hashMap gets the flipped value for this request. If the helper shows an alert,
		// OnShow puts the unchanged field back, so a rejected toggle leaves the next refresh
		// consistent.
		case R.id.payorder_coupon_switch:
			PayOrderNetHelper balanceMoneyNetHelper = new PayOrderNetHelper(this, "balanceMoney");
			balanceMoneyNetHelper.setOnShowSimpleAlertListener(new OnShowSimpleAlertListener() {
				
				@Override
				public void OnShow() {
					hashMap.put("balanceMoney", balanceMoney);
				}
			});
			if(balanceMoney.equals("1")){
				hashMap.put("balanceMoney", "0");
			}else if(balanceMoney.equals("0")){
				hashMap.put("balanceMoney", "1");
			}
			requestNetData(balanceMoneyNetHelper);
			break;
		//添加优惠码
		case R.id.payorder_couponcode_add:
			ykLog.e("payorder", "couponcodeStr = "+payOrderContentAdapter.getCouponcodeStr());
			// The code is read from the adapter's input text, and a request is sent only when
			// Utils.isNull accepts it.
			couponCode=payOrderContentAdapter.getCouponcodeStr();
			if(Utils.isNull(couponCode)){
				requestNetData(new CouponCodeNetHelper(this));
			}
			break;
		case R.id.payorder_head_foodtype_chef_rl:
			chosenFoodType2("1");
			break;
		case R.id.payorder_head_foodtype_self_rl:
			chosenFoodType2("0");
			break;
		}
		if (v.getTag() instanceof String) {
			String url = (String) v.getTag();
			Navigation.toUrl(url, this);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// With "notuse" set, the coupon is cleared in both maps and the totals are refreshed;
		// otherwise the picked ticket is only staged and checked.
		if (requestCode == 701 && resultCode == 700) {
			if (data.getBooleanExtra("notuse", false)) {
				couponId = "";
				couponName = "";
				hashMap.put("coupons", couponId);
				submitMap.put("coupons", couponId);
				payOrderContentAdapter.setCouponcodeStr("");
				payOrderContentAdapter.notifyDataSetChanged();
				refreshPayInfo();
			} else {
				/*
				 * 检查所选优惠券能否使用
				 */
				tempCouponId = data.getStringExtra("id");
				tempCouponName = data.getStringExtra("money") + "元" + data.getStringExtra("name");
				// The check uses a copy, so hashMap keeps the confirmed coupon until the server
				// accepts the new one.
				HashMap<String, String> tempCheck = new HashMap<String, String>();
				tempCheck.putAll(hashMap);
				tempCheck.put("coupons", tempCouponId);
				requestNetData(new PayOrderNetHelper(this, "checkCoupon", tempCheck));
			}
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		ykLog.e("wxpay", "payOrderActivity onNewIntent");
		
		
	}
	
	/**
	 * Asks for new totals; the reply updates bean, redraws the list and resets finalPay.
	 */
	public void refreshPayInfo() {
		requestNetData(new PayOrderNetHelper(this, "refresh"));
	}

	
	/**
	 * Static, so one value is shared by all instances. They are set by each submit reply and read
	 * later by the Alipay listener and the WeChat call.
	 */
	public static String orderDetailUrl = "";
	public static String url = "";

	/**
	 * Opens the order detail, closes the order-making page and ends this one.
	 */
	private void finishPay() {
		Navigation.toUrl(orderDetailUrl, this);
		Utils.closeMakeOrderActivity();
		finish();
	}
	
	/*
	 * 支付宝支付
	 */
	private class OnPayed implements iOnPayedListener {
		/**
		 * A successful Alipay payment opens the url from the submit reply; a failure opens the
		 * order detail instead. Both then close the order pages in the same way.
		 */
		@Override
		public void onPaySuccess() {
			Navigation.toUrl(url, PayOrderActivity.this);
			Utils.closeMakeOrderActivity();
			finish();
		}

		@Override
		public void onPayFailed() {
			Navigation.toUrl(orderDetailUrl, PayOrderActivity.this);
			Utils.closeMakeOrderActivity();
			finish();

		}

		@Override
		public void onPayComplete() {

		}
	}
}
