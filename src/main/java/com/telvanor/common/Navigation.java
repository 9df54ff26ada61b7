package com.telvanor.common;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.telvanor.activity.AboutActivity;
import com.telvanor.activity.AddressListActivity;
import com.telvanor.activity.ChefDetailsActivity;
import com.telvanor.activity.ChefListActivity;
import com.telvanor.activity.CommentActivity;
import com.telvanor.activity.DishDetailsActivity;
import com.telvanor.activity.DishListActivity;
import com.telvanor.activity.FavoriteListActivity;
import com.telvanor.activity.FeedBackActivity;
import com.telvanor.activity.FindPasswordActivity;
import com.telvanor.activity.HelpActivity;
import com.telvanor.activity.LoginActivity;
import com.telvanor.activity.MainActivity;
import com.telvanor.activity.MakeOrderActivity;
import com.telvanor.activity.MoreActivity;
import com.telvanor.activity.OrderActivity;
import com.telvanor.activity.OrderDetailsActivity;
import com.telvanor.activity.OrderQuestionActivity;
import com.telvanor.activity.PayOrderActivity;
import com.telvanor.activity.SearchActivity;
import com.telvanor.activity.TicketActivity;
import com.telvanor.activity.WebViewActivity;
import com.telvanor.base.BaseActivity;
import com.telvanor.engine.AlipayEngine;
import com.telvanor.engine.AnalyzeEngine;
import com.telvanor.engine.CommentAppEngine;
import com.telvanor.engine.CustomerServiceEngine;
import com.telvanor.engine.ShareEngine;
import com.telvanor.engine.WxpayEngine;
import com.telvanor.nethelper.OrderCheckNetHelper;
import com.telvanor.nethelper.OrderOptNetHelper;
import com.yeku.android.tools.ykLog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * 路由
 */
public class Navigation {
	private static HashMap<String, String> paramMap = null;
	/**
	 * Cancel handler for the second-confirmation dialog of orderUpdate; it only closes the dialog.
	 */
	private static class OnDialogCancel implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}
	/**
	 * Confirm handler for the orderUpdate dialog. Its constructor is private, so only Navigation
	 * creates it, and it sends the same "order_opt" request that toUrl sends when no confirmation
	 * is needed.
	 */
	public static class OnDialogConfirm implements DialogInterface.OnClickListener {
		private String orderStatus;
		private String orderId;
		private BaseActivity activity;
		/**
		 * Keeps the activity so the network request runs through that activity's requestNetData
		 * once the user confirms.
		 */
		private OnDialogConfirm(BaseActivity activity, String orderId, String orderStatus) {
			this.orderStatus = orderStatus;
			this.orderId = orderId;
			this.activity = activity;
		}
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			// The two empty strings fill the name and avatar slots, which only the
			// updateAndCommentOrder route fills.
			OrderOptNetHelper orderOptNetHelper = new OrderOptNetHelper(activity, orderId, orderStatus, "order_opt", "", "");
			activity.requestNetData(orderOptNetHelper);
		}
	}
	/**
	 * Alipay callback bridge that turns a payment result back into navigation, so the
	 * server-supplied success and failure URLs go through toUrl like any other link.
	 */
	private static class OnPayedListener implements AlipayEngine.iOnPayedListener {
		private String successUrl;
		private String failureUrl;
		private BaseActivity activity;
		private OnPayedListener(String successUrl, String failureUrl, BaseActivity activity) {
			this.successUrl = successUrl;
			this.failureUrl = failureUrl;
			this.activity = activity;
		}
		/**
		 * A null or empty successUrl reaches toUrl's empty check, which logs and returns, so no
		 * screen opens.
		 */
		@Override
		public void onPaySuccess() {
			toUrl(successUrl, activity);
		}
		@Override
		public void onPayFailed() {
			toUrl(failureUrl, activity);
		}
		/**
		 * Runs apart from success and failure; it refreshes the order only when payment was
		 * started from an order details screen.
		 */
		@Override
		public void onPayComplete() {
			if (activity instanceof OrderDetailsActivity) {
				((OrderDetailsActivity)activity).refreshOrder();
			}
		}
	}
	/**
	 * Prefix that marks an in-app route; everything after it up to an optional '?' is the route
	 * name.
	 */
	public static final String INNER_PROTOCAL = "app:///";
	private static String INNER_PROTOCAL_INDEX = "index";
	private static String INNER_PROTOCAL_WEBVIEW = "webview";
	private static String INNER_PROTOCAL_MAKEORDER = "makeOrder";
	private static String INNER_PROTOCAL_CHEF = "chefList";
	private static String INNER_PROTOCAL_CHEFDETAIL = "chefDetail"; 
	private static String INNER_PROTOCAL_DISHDETAIL = "comboDetail"; 
	private static String INNER_PROTOCAL_DISH = "comboList";
	private static String INNER_PROTOCAL_PERSONAL = "personal";
	private static String INNER_PROTOCAL_PERSONALCOUPON = "personalCoupon";
	private static String INNER_PROTOCAL_PERSONALADDRESS = "personalAddress";
	private static String INNER_PROTOCAL_PERSONALORDER = "personalOrder"; 
	private static String INNER_PROTOCAL_PAYDIRECT = "payDirect";
	private static String INNER_PROTOCAL_LOGIN = "login"; 
	private static String INNER_PROTOCAL_ORDERLIST = "orderList";
	private static String INNER_PROTOCAL_ORDERDETAIL = "orderDetail";  
	private static String INNER_PROTOCAL_ORDERUPDATE = "orderUpdate"; 
	private static String INNER_PROTOCAL_ORDERCOMMENT = "orderComment"; 
	private static String INNER_PROTOCAL_UPDATEANDCOMMENTORDER = "updateAndCommentOrder"; 
	private static String INNER_PROTOCAL_TELEPHONE = "telephone"; 
	private static String INNER_PROTOCAL_PARAMSCHEFLIST = "paramsChefList";
	private static String INNER_PROTOCAL_PARAMSCOMBOLIST = "paramsComboList"; 
	private static String INNER_PROTOCAL_PARAMSORDERLIST = "paramsOrderList"; 
	private static String INNER_PROTOCAL_SHARE = "share"; 
	private static String INNER_PROTOCAL_COMMENTAPP = "commentApp";
	private static String INNER_PROTOCAL_FAVORITE = "favorite"; 
	private static String INNER_PROTOCAL_HELP = "help"; 
	private static String INNER_PROTOCAL_FEEDBACK = "feedBack"; 
	private static String INNER_PROTOCAL_CHANGEPWD = "changePwd"; 
	private static String INNER_PROTOCAL_CHECKVERSION = "checkVersion";
	private static String INNER_PROTOCAL_GM = "gm";
	private static String INNER_PROTOCAL_ABOUT = "about";
	private static String INNER_PROTOCAL_PAYORDER = "payOrder";
	private static String INNER_PROTOCAL_SEARCH = "search";
	private static String INNER_PROTOCAL_MORE = "more";
	private static String INNER_PROTOCAL_IM = "im";
	private static String INNER_PROTOCAL_BACK = "back";
	private static String INNER_PROTOCAL_ORDER_QUESTION = "orderQuestion";
	private static String INNER_PROTOCAL_NEW_WEBVIEW = "newWebView";
	public static final String PROTOCAL_INDEX = INNER_PROTOCAL+INNER_PROTOCAL_INDEX;
	public static final String PROTOCAL_CHEF = INNER_PROTOCAL+INNER_PROTOCAL_CHEF;
	public static final String PROTOCAL_MAKEORDER = INNER_PROTOCAL+INNER_PROTOCAL_MAKEORDER;
	public static final String PROTOCAL_DISH = INNER_PROTOCAL+INNER_PROTOCAL_DISH;
	public static final String PROTOCAL_PERSONAL = INNER_PROTOCAL+INNER_PROTOCAL_PERSONAL;
	public static final String PROTOCAL_PERSONAL_COUPON = INNER_PROTOCAL+INNER_PROTOCAL_PERSONALCOUPON;
	public static final String PROTOCAL_PERSONAL_ORDER = INNER_PROTOCAL+INNER_PROTOCAL_PERSONALORDER;
	public static final String PROTOCAL_PERSONAL_ADDRESS = INNER_PROTOCAL+INNER_PROTOCAL_PERSONALADDRESS;
	public static final String PROTOCAL_PAYDIRECT = INNER_PROTOCAL+INNER_PROTOCAL_PAYDIRECT;
	public static final String PROTOCAL_LOGIN = INNER_PROTOCAL+INNER_PROTOCAL_LOGIN;
	public static final String PROTOCAL_DISHDETAIL = INNER_PROTOCAL+INNER_PROTOCAL_DISHDETAIL;
	public static final String PROTOCAL_CHEFDETAIL = INNER_PROTOCAL+INNER_PROTOCAL_CHEFDETAIL;
	public static final String PROTOCAL_ORDERLIST = INNER_PROTOCAL+INNER_PROTOCAL_ORDERLIST;
	public static final String PROTOCAL_ORDERDETAIL = INNER_PROTOCAL+INNER_PROTOCAL_ORDERDETAIL;
	public static final String PROTOCAL_ORDERUPDATE = INNER_PROTOCAL+INNER_PROTOCAL_ORDERUPDATE;
	public static final String PROTOCAL_ORDERCOMMENT = INNER_PROTOCAL+INNER_PROTOCAL_ORDERCOMMENT;
	public static final String PROTOCAL_UPDATEANDCOMMENTORDER = INNER_PROTOCAL+INNER_PROTOCAL_UPDATEANDCOMMENTORDER;
	public static final String PROTOCAL_TELEPHONE = INNER_PROTOCAL+INNER_PROTOCAL_TELEPHONE;
	public static final String PROTOCAL_PARAMSCHEFLIST = INNER_PROTOCAL+INNER_PROTOCAL_PARAMSCHEFLIST;
	public static final String PROTOCAL_PARAMSCOMBOLIST = INNER_PROTOCAL+INNER_PROTOCAL_PARAMSCOMBOLIST;
	public static final String PROTOCAL_PARAMSORDERLIST = INNER_PROTOCAL+INNER_PROTOCAL_PARAMSORDERLIST;
	public static final String PROTOCAL_SHARE = INNER_PROTOCAL+INNER_PROTOCAL_SHARE;
	public static final String PROTOCAL_COMMENTAPP = INNER_PROTOCAL+INNER_PROTOCAL_COMMENTAPP;
	public static final String PROTOCAL_FAVORITE = INNER_PROTOCAL+INNER_PROTOCAL_FAVORITE;
	public static final String PROTOCAL_HELP = INNER_PROTOCAL+INNER_PROTOCAL_HELP;
	public static final String PROTOCAL_FEEDBACK = INNER_PROTOCAL+INNER_PROTOCAL_FEEDBACK;
	public static final String PROTOCAL_CHANGEPWD = INNER_PROTOCAL+INNER_PROTOCAL_CHANGEPWD;
	public static final String PROTOCAL_CHECKVERSION = INNER_PROTOCAL+INNER_PROTOCAL_CHECKVERSION;
	public static final String PROTOCAL_GM = INNER_PROTOCAL+INNER_PROTOCAL_GM;
	public static final String PROTOCAL_ABOUT = INNER_PROTOCAL+INNER_PROTOCAL_ABOUT;
	public static final String PROTOCAL_PAYORDER = INNER_PROTOCAL+INNER_PROTOCAL_PAYORDER;
	public static final String PROTOCAL_SEARCH = INNER_PROTOCAL+INNER_PROTOCAL_SEARCH;
	public static final String PROTOCAL_MORE = INNER_PROTOCAL+INNER_PROTOCAL_MORE;
	public static final String PROTOCAL_IM = INNER_PROTOCAL+INNER_PROTOCAL_IM; 
	public static final String PROTOCAL_BACK = INNER_PROTOCAL+INNER_PROTOCAL_BACK;
	public static final String PROTOCAL_ORDER_QUESTION = INNER_PROTOCAL+INNER_PROTOCAL_ORDER_QUESTION;
	public static final String PROTOCAL_NEW_WEBVIEW = INNER_PROTOCAL+INNER_PROTOCAL_NEW_WEBVIEW;
	
	public static final String BOTTOM_CHEF = "chefPage";
	public static final String BOTTOM_INDEX = "indexPage";
	public static final String BOTTOM_DISH =  "dishPage";
	public static final String BOTTOM_PERSONAL =  "personalPage";
	public static final String BOTTOM_ORDER =  "orderPage";
	//requestCode
	public static int REQUEST_CODE_MAKEORDER = 200;
	/**
	 * Request codes passed to startActivityForResult come back in the launching activity's
	 * onActivityResult. In this file, chef detail uses 800, dish detail 801, address list 500 and
	 * login 1001.
	 */
	public static int REQUEST_CODE_MAKEORDER_TO_CHEF_DETAIL = 800;
	public static int REQUEST_CODE_MAKEORDER_TO_DISH_DETAIL = 801;
	public static int REQUEST_CODE_MAKEORDER_TO_CHEF_LIST = 300;
	public static int REQUEST_CODE_MAKEORDER_TO_DISH_LIST = 400;
	public static int REQUEST_CODE_MAKEORDER_TO_ADDRESS = 500;
	public static int REQUEST_CODE_MAKEORDER_TO_REQUEST = 600;
	public static int REQUEST_CODE_TO_LOGIN = 1001;
	public static int REQUEST_CODE_WXPAYENTRY_TO_PAYORDER = 900;
	//resultCode
	public static int RESULT_CODE_MAKEORDER = 201;
	public static int RESULT_CODE_MAKEORDER_TO_CHEF_LIST = 301;
	public static int RESULT_CODE_MAKEORDER_TO_DISH_LIST = 401;
	public static int RESULT_CODE_MAKEORDER_TO_ADDRESS = 501;
	public static int RESULT_CODE_MAKEORDER_TO_REQUEST = 601;
	
	/**
	 * Route name to activity class for the routes that open a screen through this table. Other
	 * routes name their class directly or do not start an activity. Both personalOrder and
	 * paramsOrderList map to OrderActivity.
	 */
	private static HashMap<String, Class<? extends BaseActivity>> classMap = new HashMap<String, Class<?extends BaseActivity>>() {
		// Needed because the double-brace initializer creates an anonymous subclass of the
		// Serializable HashMap.
		private static final long serialVersionUID = 1L;
		{
			put(INNER_PROTOCAL_WEBVIEW, WebViewActivity.class);
			put(INNER_PROTOCAL_MAKEORDER, MakeOrderActivity.class);
			put(INNER_PROTOCAL_PERSONALADDRESS, AddressListActivity.class);
			put(INNER_PROTOCAL_PERSONALORDER, OrderActivity.class);
			put(INNER_PROTOCAL_PERSONALCOUPON, TicketActivity.class);
			put(INNER_PROTOCAL_ORDERDETAIL, OrderDetailsActivity.class);
			put(INNER_PROTOCAL_DISHDETAIL, DishDetailsActivity.class);
			put(INNER_PROTOCAL_CHEFDETAIL, ChefDetailsActivity.class);
			put(INNER_PROTOCAL_LOGIN, LoginActivity.class);
			put(INNER_PROTOCAL_PARAMSCHEFLIST, ChefListActivity.class);
			put(INNER_PROTOCAL_PARAMSCOMBOLIST, DishListActivity.class);
			put(INNER_PROTOCAL_PAYORDER, PayOrderActivity.class);
			put(INNER_PROTOCAL_PARAMSORDERLIST, OrderActivity.class);
			put(INNER_PROTOCAL_SEARCH, SearchActivity.class);
			put(INNER_PROTOCAL_MORE, MoreActivity.class);
			put(INNER_PROTOCAL_ORDER_QUESTION, OrderQuestionActivity.class);
			
		}
	};
	
	public static void toUrl(String navUrl, BaseActivity activity) {
		// A whitespace-only URL passes this check, becomes empty after trim, matches no prefix and
		// does nothing.
		if(navUrl==null||navUrl.length()==0) {
			ykLog.e("nav", "target url is null !");
			return;
		}
		Intent intent = new Intent();
		ykLog.e("nav", "navUrl = " + navUrl);
		navUrl = navUrl.trim();
		if (navUrl.endsWith("&")) {
			navUrl = navUrl.substring(0, navUrl.length()-1);
		}
		// The full URL, not the part after the scheme, is what goes to the web view and the login
		// screen.
		if (navUrl.startsWith("http://")) {
			String preUrl = navUrl.split("http://")[1];
			// In this file, a true result from Utils.isNull is treated as "has content" at every
			// call site, so the web view opens only when the call returns true.
			if (!Utils.isNull(preUrl)) {
				ykLog.e("nav", "target preUrl is null !");
			} else {
				// Plain substring test on the whole remainder, so "needLogin=1" anywhere matches,
				// including a value such as "needLogin=10".
				if (preUrl.contains("needLogin=1")) {
					//检查是否当前已经登录，如果没有则跳到登陆界面
					if (!UserHelper.getInstance(activity).isLogin()) {
						Intent loginIntent = new Intent();
						loginIntent.putExtra("isNavigation", true);
						loginIntent.putExtra("url", navUrl);
						// Remembers the caller so the navigation that follows login launches from
						// this activity rather than from the login screen.
						Constant.tempActivity = activity;
						loginIntent.setClass(activity, classMap.get(INNER_PROTOCAL_LOGIN));
						activity.startActivity(loginIntent);
						return;
					}
				}
				// Uses the activity saved by an earlier login redirect, if any, as the context for
				// the web view intent; startActivity is still called on the current activity.
				BaseActivity startActivity = Constant.tempActivity;
				if (startActivity==null) {
					//默认用自己的
					intent.setClass(activity, classMap.get(INNER_PROTOCAL_WEBVIEW));
				} else {
					intent.setClass(startActivity, classMap.get(INNER_PROTOCAL_WEBVIEW));
				}
				intent.putExtra("url", navUrl);
				activity.startActivity(intent);
				// Cleared only after the web view is started, so a pending login context is used
				// at most once.
				Constant.tempActivity = null;
			}
		} else if (navUrl.startsWith(INNER_PROTOCAL)) {
			String targetActivityString;
			/**
			 * eg:
			 * {"link": "app:///index?key1=v1&key2=v2"}
			 * 
			 */
			if (navUrl.endsWith("?")) {
				navUrl = navUrl.substring(0, navUrl.length()-1);
			}
			if (navUrl.contains("?")) {
				// Only the part after the first '?' is parsed. Text after a second '?' lands in a
				// later array element and is ignored.
				String[] paramStrings = navUrl.split("[?]");
				String paramString = paramStrings[1];
				targetActivityString = paramStrings[0];
				targetActivityString = targetActivityString.replace(INNER_PROTOCAL, "");
				ykLog.e("nav", "paramString = " + paramString);
				// String.split drops trailing empty pieces, so "a=1&&b=2" yields "a=1", "", "b=2",
				// and the empty piece is skipped later because it has no '='.
				String[] preParams = paramString.split("&");
				ArrayList<String> paramArray = new ArrayList<String>(Arrays.asList(preParams));
				for (String param : paramArray) {
					param = param.replaceAll("&", "");
					param = param.replaceAll("[?]", "");
				}
				// A new map on every parse, so parameters from an earlier URL never leak into this
				// one.
				paramMap = new HashMap<String, String>();
				for (String param : paramArray) {
					// A key with no '=' or an empty value ("key=") splits to one piece and is
					// dropped. A repeated key keeps its last value.
					String[] keyValue = param.split("=");
					// Two pieces are a plain pair. Three pieces allow one '=' inside the value.
					// For example, "params=a=b" gives ["params","a","b"], which is stored as
					// params -> "a=b". Four or more pieces drop the pair. Because split discards
					// trailing empties, "k=abc=" stores "abc" and loses its final '='.
					if (keyValue.length==2||keyValue.length==3) {
						try {
							String value = new String();
							if (keyValue.length==2) {
								value = URLDecoder.decode(keyValue[1], "UTF-8");
							} else {
								// The pieces are joined back before decoding, so an encoded "%3D"
								// and a literal '=' both end up as '=' in the value.
								value = URLDecoder.decode(keyValue[1]+"="+keyValue[2], "UTF-8");
							}
							paramMap.put(keyValue[0], value);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
				}
			} else {
				int lenth = INNER_PROTOCAL.length();
				targetActivityString = navUrl.substring(lenth, navUrl.length());
				paramMap = new HashMap<String, String>();
			}
			ykLog.e("nav", "targetActivityString = " + targetActivityString);
			//检查是否需要登录
			String needLoginStr = paramMap.get("needLogin");
			// Only an exact "1" demands login. The same Utils.isNull convention as above guards
			// equals, so an absent needLogin skips the check.
			if (Utils.isNull(needLoginStr)&&needLoginStr.equals("1")) {
				//检查是否当前已经登录，如果没有则跳到登陆界面
				if (!UserHelper.getInstance(activity).isLogin()) {
					Intent loginIntent = new Intent();
					loginIntent.putExtra("isNavigation", true);
					loginIntent.putExtra("url", navUrl);
					Constant.tempActivity = activity;
					loginIntent.setClass(activity, classMap.get(INNER_PROTOCAL_LOGIN));
					activity.startActivity(loginIntent);
					return;
				}
			}
			//如果tempactivity不为空，就用tempactivity
			BaseActivity startActivity = Constant.tempActivity;
			// After a login detour, the saved activity becomes the context for every branch below,
			// including instanceof tests and finish for "back".
			if (startActivity!=null) {
				activity = startActivity;
			} 
			// Tab routes switch the fragment in place when already in MainActivity. Otherwise they
			// record the tab in Constant.targetFragment and start MainActivity.
			if (targetActivityString.equals(INNER_PROTOCAL_INDEX)) {
				if (activity instanceof MainActivity) {
					((MainActivity)activity).toFragment(PROTOCAL_INDEX);
				} else {
					intent.setClass(activity, MainActivity.class);
					Constant.targetFragment = PROTOCAL_INDEX;
					activity.startActivity(intent);
				}
			} else if (targetActivityString.equals(INNER_PROTOCAL_CHEF)) {
				if (activity instanceof MainActivity) {
					((MainActivity)activity).toFragment(PROTOCAL_CHEF);
				} else {
					intent.setClass(activity, MainActivity.class);
					Constant.targetFragment = PROTOCAL_CHEF;
					activity.startActivity(intent);
				}
			} else if (targetActivityString.equals(INNER_PROTOCAL_MAKEORDER)) {
				// makeOrder opens no screen here. It sends an order-check request with all URL
				// parameters through the current activity.
				OrderCheckNetHelper orderCheckNetHelper = new OrderCheckNetHelper(activity, paramMap);
				activity.requestNetData(orderCheckNetHelper);
			} else if (targetActivityString.equals(INNER_PROTOCAL_PAYORDER)) {
				if (paramMap!=null) {
					String chefId = paramMap.get("chefId");
					String comboId = paramMap.get("comboId");
					String timeStamp = paramMap.get("time");
					String addressId = paramMap.get("addressId");
					String comboNum = paramMap.get("comboNum");
					String foodType = paramMap.get("foodType");
					String isFoodOnly = paramMap.get("isFoodOnly");
					String info = paramMap.get("info");
					String params = paramMap.get("params");
					intent.putExtra("chefId", chefId);
					intent.putExtra("comboId", comboId);
					intent.putExtra("timeStamp", timeStamp);
					intent.putExtra("addressId", addressId);
					intent.putExtra("comboNum", comboNum);
					intent.putExtra("foodType", foodType);
					intent.putExtra("isFoodOnly", isFoodOnly);
					intent.putExtra("info", info);
					intent.putExtra("params", params);
					intent.setClass(activity, classMap.get(INNER_PROTOCAL_PAYORDER));
					activity.startActivity(intent);
				}
			} else if (targetActivityString.equals(INNER_PROTOCAL_DISH)) {
				if (activity instanceof MainActivity) {
					((MainActivity)activity).toFragment(PROTOCAL_DISH);
				} else {
					intent.setClass(activity, MainActivity.class);
					Constant.targetFragment = PROTOCAL_DISH;
					activity.startActivity(intent);
				}
			} else if (targetActivityString.equals(INNER_PROTOCAL_PERSONAL)) {
				if (activity instanceof MainActivity) {
					((MainActivity)activity).toFragment(PROTOCAL_PERSONAL);
				} else {
					intent.setClass(activity, MainActivity.class);
					Constant.targetFragment = PROTOCAL_PERSONAL;
					// NO_ANIMATION is set only on this personal tab path, not on the index, chef
					// or dish tabs.
					intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					activity.startActivity(intent);
				}
			} else if (targetActivityString.equals(INNER_PROTOCAL_PERSONALORDER)) {
				intent.setClass(activity, classMap.get(INNER_PROTOCAL_PERSONALORDER));
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				activity.startActivity(intent);
			} else if (targetActivityString.equals(INNER_PROTOCAL_PERSONALCOUPON)) {
				intent.setClass(activity, classMap.get(INNER_PROTOCAL_PERSONALCOUPON));
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				activity.startActivity(intent);
			} else if (targetActivityString.equals(INNER_PROTOCAL_PERSONALADDRESS)) {
				intent.setClass(activity, classMap.get(INNER_PROTOCAL_PERSONALADDRESS));
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				intent.putExtra("is_select_address", false);
				// The address list starts for a result with the make-order address request code,
				// even though is_select_address is false.
				activity.startActivityForResult(intent, REQUEST_CODE_MAKEORDER_TO_ADDRESS);
			} else if (targetActivityString.equals(INNER_PROTOCAL_PAYDIRECT)) {
				/**
				 * channel=alipay: orderId, name, price, successUrl, failureUrl
				 * channel=wxpay: appid, noncestr, package2, partnerid, prepayid, sign, timestamp, successUrl, failureUrl
				 */
				if (paramMap!=null) {
					// The route handles a channel of exactly "alipay" or "wxpay", and the loading
					// dialog is shown before the channel is checked.
					String channel = paramMap.get("channel");
					activity.showLoadingDialog();
					if (channel.equals("alipay")) {
						String orderId = paramMap.get("orderId");
						String name = paramMap.get("name"); 
						String price = paramMap.get("price"); 
						String successUrl = paramMap.get("successUrl"); 
						String failureUrl = paramMap.get("failureUrl"); 
						AlipayEngine alipayEngine = new AlipayEngine(activity, name, price, orderId);
						// Success and failure URLs are routed back through toUrl by
						// OnPayedListener once Alipay reports a result.
						alipayEngine.setListener(new OnPayedListener(successUrl, failureUrl, activity));
						alipayEngine.pay();
					} else if (channel.equals("wxpay")) {
						Toast.makeText(activity, "支付中...", Toast.LENGTH_LONG).show();
						String appid = paramMap.get("appid"); 
						String noncestr = paramMap.get("noncestr"); 
						String package2 = paramMap.get("package2"); 
						String partnerid = paramMap.get("partnerid"); 
						String prepayid = paramMap.get("prepayid"); 
						String sign = paramMap.get("sign"); 
						String timestamp = paramMap.get("timestamp"); 
						String successUrl = paramMap.get("successUrl"); 
						String failureUrl = paramMap.get("failureUrl"); 
						WxpayEngine wxpayEngine = new WxpayEngine(activity);
						// For WeChat, both result URLs are handed to WxpayEngine instead of a
						// listener.
						wxpayEngine.pay(appid, noncestr, package2, partnerid, prepayid, sign, timestamp, successUrl, failureUrl);
					}
				}
			} else if (targetActivityString.equals(INNER_PROTOCAL_LOGIN)) {
				intent.setClass(activity, classMap.get(INNER_PROTOCAL_LOGIN));
				activity.startActivityForResult(intent, REQUEST_CODE_TO_LOGIN);
			} else if (targetActivityString.equals(INNER_PROTOCAL_CHEFDETAIL)) {
				if (paramMap!=null) {
					String chefId = paramMap.get("chefId");
					String params = paramMap.get("params");
					intent.putExtra("params", params);
					String isFromMakeOrder = paramMap.get("isFromMakeOrder");
					String isUnavailable = paramMap.get("isUnavailable");
					String isSearchPage = paramMap.get("isSearchPage");
					intent.putExtra("isSearchPage", isSearchPage);
					if (Utils.isNull(isFromMakeOrder)) {
						intent.putExtra("isFromMakeOrder", isFromMakeOrder);
					}
					if (Utils.isNull(isUnavailable)) {
						intent.putExtra("isUnavailable", isUnavailable);
					}
					// The chef detail screen opens only when chefId has content. It receives the
					// whole parameter map as a Serializable extra alongside the individual values.
					if (Utils.isNull(chefId)) {
						intent.putExtra("chefId", chefId);
						intent.putExtra("paramMap", paramMap);
						intent.setClass(activity, classMap.get(INNER_PROTOCAL_CHEFDETAIL));
						activity.startActivityForResult(intent, REQUEST_CODE_MAKEORDER_TO_CHEF_DETAIL);
					}
				}
			} else if (targetActivityString.equals(INNER_PROTOCAL_DISHDETAIL)) {
				if (paramMap!=null) {
					String comboId = paramMap.get("comboId");
					String isFromMakeOrder = paramMap.get("isFromMakeOrder");
					if (Utils.isNull(isFromMakeOrder)) {
						intent.putExtra("isFromMakeOrder", isFromMakeOrder);
					}
					String isUnavailbleStr = paramMap.get("isUnavailable");
					if (Utils.isNull(isUnavailbleStr)) {
						intent.putExtra("isUnavailable", isUnavailbleStr);
					}
					intent.putExtra("comboId", comboId);
					String params = paramMap.get("params");
					intent.putExtra("params", params);
					// comboId is always put in the intent, but the screen opens only when it has
					// content, with request code 801.
					if (Utils.isNull(comboId)) {
						intent.putExtra("paramMap", paramMap);
						intent.setClass(activity, classMap.get(INNER_PROTOCAL_DISHDETAIL));
						activity.startActivityForResult(intent, REQUEST_CODE_MAKEORDER_TO_DISH_DETAIL);
					}
				}
			} else if (targetActivityString.equals(INNER_PROTOCAL_ORDERLIST)) {
				if (activity instanceof MainActivity) {
					// The requested order tab is stored in Constant.tab only on the MainActivity
					// path. The OrderActivity path ignores "tab".
					Constant.tab = paramMap.get("tab");
					((MainActivity)activity).toFragment(PROTOCAL_ORDERLIST);
				} else {
					intent.setClass(activity, classMap.get(INNER_PROTOCAL_PERSONALORDER));
					activity.startActivity(intent);
				}
			} else if (targetActivityString.equals(INNER_PROTOCAL_PARAMSORDERLIST)) {
				if (paramMap!=null) {
					String orderStatus = paramMap.get("orderStatus");
					intent.putExtra("orderStatus", orderStatus);
				}
				intent.setClass(activity, classMap.get(INNER_PROTOCAL_PARAMSORDERLIST));
				activity.startActivity(intent);
			} else if (targetActivityString.equals(INNER_PROTOCAL_ORDERDETAIL)) {
				if (paramMap!=null) {
					String orderId = paramMap.get("orderId");
					intent.putExtra("orderId", orderId);
					intent.setClass(activity, classMap.get(INNER_PROTOCAL_ORDERDETAIL));
					activity.startActivity(intent);
				}
			} else if (targetActivityString.equals(INNER_PROTOCAL_ORDERUPDATE)) {
				if (paramMap!=null) {
					String orderStatus = paramMap.get("orderStatus");
					String needSecConfirm = paramMap.get("needSecConfirm");
					String orderId = paramMap.get("orderId");
					String secConfirmMsg = paramMap.get("secConfirmMsg");
					// Null-safe comparison: an absent needSecConfirm sends the status change at
					// once, and "1" asks for confirmation first.
					if ("1".equals(needSecConfirm)) {
						OnDialogConfirm onConfirm = new OnDialogConfirm(activity, orderId, orderStatus);
						OnDialogCancel onCancle = new OnDialogCancel();
						Utils.showDialogNoClick(activity, secConfirmMsg, onConfirm, onCancle);
					} else {
						OrderOptNetHelper orderOptNetHelper = new OrderOptNetHelper(activity, orderId, orderStatus, "order_opt", "", "");
						activity.requestNetData(orderOptNetHelper);	
					}
				}
			} else if (targetActivityString.equals(INNER_PROTOCAL_ORDERCOMMENT)) {
				if (paramMap!=null) {
					String orderId = paramMap.get("orderId");
					// Outside an order details screen, a comment screen opens with the name and
					// src parameters as chef name and avatar. Inside one, that screen handles the
					// comment itself.
					if (!(activity instanceof OrderDetailsActivity)) {
						intent.putExtra("orderId", orderId);
						intent.putExtra("chefName", paramMap.get("name"));
						intent.putExtra("chefAvater", paramMap.get("src"));
						intent.setClass(activity, CommentActivity.class);
						activity.startActivity(intent);
					} else {
						((OrderDetailsActivity)activity).commentOrder(orderId);
					}
				}
			} else if (targetActivityString.equals(INNER_PROTOCAL_UPDATEANDCOMMENTORDER)) {
				if (paramMap!=null) {
					String orderId = paramMap.get("orderId");
					String orderStatus = paramMap.get("orderStatus");
					String chefName = paramMap.get("name");
					String chefAvatar = paramMap.get("src");
					// Uses the "order_opt_comment" operation, and unlike orderUpdate it passes the
					// chef name and avatar along with the status change.
					OrderOptNetHelper orderOptNetHelper = new OrderOptNetHelper(activity, orderId, orderStatus, "order_opt_comment", chefName, chefAvatar);
					activity.requestNetData(orderOptNetHelper);	
				}
			} else if (targetActivityString.equals(INNER_PROTOCAL_TELEPHONE)) {
				if (paramMap!=null) {
					String number = paramMap.get("number");
					String orderStatus = paramMap.get("orderStatus");
					String orderId = paramMap.get("orderId");
					String secConfirmMsg = paramMap.get("secConfirmMsg");
					// With a confirmation message on an order details screen, that screen shows
					// its own dialog with the order data. Every other case opens the dialer
					// directly.
					if (Utils.isNull(secConfirmMsg)) {
						if (activity instanceof OrderDetailsActivity) {
							((OrderDetailsActivity)activity).showConfirmDialog(orderId, orderStatus, secConfirmMsg, number);
						} else {
							// ACTION_DIAL only fills in the dialer; the user still has to place
							// the call.
							intent.setAction(Intent.ACTION_DIAL);
							intent.setData(Uri.parse("tel:"+number));
							activity.startActivity(intent);
						}
					} else {
						intent.setAction(Intent.ACTION_DIAL);
						intent.setData(Uri.parse("tel:"+number));
						activity.startActivity(intent);
					}
				}
			} else if (targetActivityString.equals(INNER_PROTOCAL_PARAMSCHEFLIST)) {
				if (paramMap!=null) {
					String params = paramMap.get("params");
					intent.putExtra("params", params);
					String isSearchPage = paramMap.get("isSearchPage");
					intent.putExtra("isSearchPage", isSearchPage);
				}
				// Marks list screens opened by URL, as opposed to the tab route chefList or
				// comboList, which switch MainActivity's fragment.
				intent.putExtra("isFromProtocal", true);
				intent.setClass(activity, classMap.get(INNER_PROTOCAL_PARAMSCHEFLIST));
				activity.startActivity(intent);
			} else if (targetActivityString.equals(INNER_PROTOCAL_PARAMSCOMBOLIST)) {
				if (paramMap!=null) {
					String params = paramMap.get("params");
					intent.putExtra("params", params);
				}
				intent.putExtra("isFromProtocal", true);
				intent.setClass(activity, classMap.get(INNER_PROTOCAL_PARAMSCOMBOLIST));
				activity.startActivity(intent);
			} else if (targetActivityString.equals(INNER_PROTOCAL_SHARE)) {
				// An order details screen handles sharing itself and gets no shareType. Elsewhere,
				// an absent shareType opens the share board, and only wechat, circle, weibo or
				// qzone share directly; any other shareType does nothing.
				if (activity instanceof OrderDetailsActivity) {
					if (paramMap!=null) {
						String src = paramMap.get("src");
						String url = paramMap.get("url");
						String title = paramMap.get("title");
						String type = paramMap.get("type");
						String idString = paramMap.get("id");
						String content = paramMap.get("content");
						((OrderDetailsActivity)activity).share(url, title, src, idString, type, content);
					}
				} else {
					if (paramMap!=null) {
						String src = paramMap.get("src");
						String url = paramMap.get("url");
						String title = paramMap.get("title");
						String type = paramMap.get("type");
						String shareType = paramMap.get("shareType");
						String idString = paramMap.get("id");
						String content = paramMap.get("content");
						if (!Utils.isNull(shareType)) {
							ShareEngine.initShareBoard(url, title, src, activity, idString, type, content);
						} else {
							if (shareType.equals("wechat")) {
								ShareEngine.share(activity, title, src, url, "share_type_weixin", idString, type, content);
							} else if (shareType.equals("circle")) {
								ShareEngine.share(activity, title, src, url, "share_type_weixin_circle", idString, type, content);
							} else if (shareType.equals("weibo")) {
								ShareEngine.share(activity, title, src, url, "share_type_weibo", idString, type, content);
							} else if (shareType.equals("qzone")) {
								ShareEngine.share(activity, title, src, url, "share_type_qzone", idString, type, content);
							}
						}
					}
				}
			} else if (targetActivityString.equals(INNER_PROTOCAL_COMMENTAPP)) {
				CommentAppEngine.comment(activity);
			} else if (targetActivityString.equals(INNER_PROTOCAL_FAVORITE)) {
				AnalyzeEngine.analyze(activity, "personal_favorite", "", "personal");
				intent.setClass(activity, FavoriteListActivity.class);
				activity.startActivity(intent);
			} else if (targetActivityString.equals(INNER_PROTOCAL_HELP)) {
				intent.setClass(activity, HelpActivity.class);
				activity.startActivity(intent);
			} else if (targetActivityString.equals(INNER_PROTOCAL_FEEDBACK)) {
				intent.setClass(activity, FeedBackActivity.class);
				activity.startActivity(intent);
			} else if (targetActivityString.equals(INNER_PROTOCAL_CHANGEPWD)) {
				intent.putExtra("title", "修改密码");
				intent.setClass(activity, FindPasswordActivity.class);
				activity.startActivity(intent);
			} else if (targetActivityString.equals(INNER_PROTOCAL_CHECKVERSION)) {
				activity.checkVersion();
			} else if (targetActivityString.equals(INNER_PROTOCAL_GM)) {
				// Opens the dialer with a fixed number; no URL parameters are used.
				Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
				activity.startActivity(dialIntent);
			} else if (targetActivityString.equals(INNER_PROTOCAL_ABOUT)) {
				intent.setClass(activity, AboutActivity.class);
				activity.startActivity(intent);
			} else if (targetActivityString.equals(INNER_PROTOCAL_SEARCH)) {
				intent.setClass(activity, classMap.get(INNER_PROTOCAL_SEARCH));
				intent.putExtra("paramMap", paramMap);
				activity.startActivity(intent);
			} else if (targetActivityString.equals(INNER_PROTOCAL_MORE)) {
				intent.setClass(activity, classMap.get(INNER_PROTOCAL_MORE));
				activity.startActivity(intent);
			} else if (targetActivityString.equals(INNER_PROTOCAL_IM)) {
				CustomerServiceEngine.startCustomerService(activity);
			} else if (targetActivityString.equals(INNER_PROTOCAL_BACK)) {
				// "back" never finishes MainActivity, so this route cannot close the root screen.
				if (!(activity instanceof MainActivity)) {
					activity.finish();
				}
			} else if (targetActivityString.equals(INNER_PROTOCAL_ORDER_QUESTION)) {
				intent.setClass(activity, classMap.get(INNER_PROTOCAL_ORDER_QUESTION));
				intent.putExtra("orderId", paramMap.get("orderId"));
				activity.startActivity(intent);
			}else if (targetActivityString.equals(INNER_PROTOCAL_WEBVIEW)) {
				
				intent.setClass(activity, classMap.get(INNER_PROTOCAL_WEBVIEW));
				intent.putExtra("url", paramMap.get("url"));
				activity.startActivity(intent);
			} 
			Constant.tempActivity = null;
		}
	}
	
	/**
	 * Returns the URL with sid and platform=android parameters added by Utils.addUrl. The sid
	 * comes from the current user's getWeblogId.
	 */
	public static String parseUrlForHTML5(String url, BaseActivity activity) {
		String urlString;
		// Null or empty input returns null rather than a URL that carries only the added
		// parameters.
		if(url==null||url.length()==0) return null;
		urlString = Utils.addUrl(url, "sid="+UserHelper.getInstance(activity).getWeblogId()+"&platform="+"android");
		ykLog.e("main", "urlString = " + urlString);
		return urlString;
	}
	/**
	 * 是否是应用内部协议
	 * @param url
	 * @return
	 */
	public static boolean isAppInnerProtocal(String url) {
		// A plain prefix test with no trimming, so leading spaces make it false; url must not be
		// null because startsWith is called on it directly.
		return url.startsWith(INNER_PROTOCAL);
	}
}
