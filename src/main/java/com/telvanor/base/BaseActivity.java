/*
 * Base activity that every screen extends, tying page setup, network requests, dialogs, the bottom
 * tab bar and app-wide exit together. onCreate prepares the window and image loader, then init
 * calls the subclass hooks in a fixed order: layout, views, listeners, tab bar, process.
 * requestNetData shows the loading dialog, sends a Volley request (or reads simulation data from
 * assets) and hands the text to processRespons, which parses it and reports to the
 * ConnectNetHelper. mIsActive, toggled by the lifecycle callbacks, gates every dialog. A local
 * broadcast receiver registered in onCreate and removed in onDestroy turns push messages into
 * dialogs.
 */
package com.telvanor.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.loopj.android.http.AsyncHttpClient;
import com.telvanor.R;
import com.telvanor.activity.ChefListActivity;
import com.telvanor.activity.DishListActivity;
import com.telvanor.activity.IndexActivity;
import com.telvanor.activity.JPushNotifActivity;
import com.telvanor.activity.LoginActivity;
import com.telvanor.activity.PersonalActivity;
import com.telvanor.activity.SoftwareService;
import com.telvanor.bean.JPushMessage;
import com.telvanor.bean.NavigationBarBean;
import com.telvanor.bean.WelcomeApk;
import com.telvanor.common.Navigation;
import com.telvanor.common.NetHeaderHelper;
import com.telvanor.common.UserHelper;
import com.telvanor.common.Utils;
import com.telvanor.engine.AnalyzeEngine;
import com.telvanor.nethelper.NavigationBarNetHelper;
import com.telvanor.nethelper.ShareNetHelper;
import com.telvanor.nethelper.WelcomeApkHelper;
import com.umeng.analytics.MobclickAgent;
import com.yeku.android.base.AbsInitApplication;
import com.yeku.android.net.ConnectNetHelper;
import com.yeku.android.net.ErrorInfo;
import com.yeku.android.net.YkuRequest;
import com.yeku.android.parse.ParserFactory;
import com.yeku.android.parse.ParserFactoryInterface;
import com.yeku.android.parse.ParserInterface;
import com.yeku.android.tabbar.AbsTabBarHelper;
import com.yeku.android.tabbar.ITabBar;
import com.yeku.android.tabbar.ITabBarHelper;
import com.yeku.android.tabbar.TabBar;
import com.yeku.android.tools.ActivityManagerTool;
import com.yeku.android.tools.FileUtil;
import com.yeku.android.tools.GetPhoneState;
import com.yeku.android.tools.MyTask;
import com.yeku.android.tools.Tools;
import com.yeku.android.tools.ykLog;
import com.yeku.common.bitmap.BitmapDisplayConfig;
import com.yeku.common.bitmap.YKuBitmapUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Timer;

/**
 * activity基类
 * 
 */
public abstract class BaseActivity extends FragmentActivity {

	private AlertDialog alertDialog;

	/**
	 * Global switch for the loading dialog: requestNetData shows it only when this and the
	 * helper's isShowDialog() are both true.
	 */
	public boolean isShowLoading = true;

	/**
	 * Read once at the end of onCreate, after init, so a subclass must set it in a field
	 * initializer or inside its init hooks to be recorded as a bottom activity.
	 */
	public boolean mIsTop = false;
	/**
	 * True from onCreate, onResume and onActivityResult until onStop; the show dialog methods do
	 * nothing while it is false.
	 */
	public boolean mIsActive = false;

	/**
	 * Filled in onCreate before init runs, so subclass hooks can already read the screen size.
	 */
	public DisplayMetrics mDisplayMetrics = null;

	protected Dialog mLoadingDialog = null;
	protected AlertDialog mSimpleAlertDialog = null;

	protected ITabBarHelper barHelper = null;
	protected ITabBar iTabBar;

	/**
	 * Assigned in onCreate, so every inflateImage overload must be called after super.onCreate has
	 * run.
	 */
	public YKuBitmapUtils bitmapUtils;

	//*****************************初始化图片******************************************

	/**
	 * 加载网络图片到view
	 * 
	 * @param imgUrl
	 * @param view
	 */
	public void inflateImage(String imgUrl, View view) {
		// Delegates loading and display of the URL to the shared bitmapUtils, whose disk cache
		// points at AbsInitApplication.CACHE_PATH.
		bitmapUtils.display(view, imgUrl);
	}

	public void inflateImage(String imgUrl, View view, int error_bg_Id) {
		bitmapUtils.display(view, imgUrl);
		// The failure image is set through bitmapUtils itself, so the setting stays in effect for
		// later loads as well as this one.
		bitmapUtils.configLoadfailImage(error_bg_Id);
	}

	public void inflateImage(String imgUrl, View view,
			int requestFailImgId, int loaddingImgId) {
		bitmapUtils.display(view, imgUrl);
		bitmapUtils.configLoadfailImage(requestFailImgId);
		bitmapUtils.configLoadingImage(loaddingImgId);
	}

	public void inflateImage(String imgUrl, View view, int requestFailImgId,
			int loaddingImgId, BitmapDisplayConfig config) {
		bitmapUtils.display(view, imgUrl, config);
		bitmapUtils.configLoadfailImage(requestFailImgId);
		bitmapUtils.configLoadingImage(loaddingImgId);

	}

	public void inflateImage(String imgUrl, View view, int error_bg_Id,
			BitmapDisplayConfig config) {
		bitmapUtils.display(view, imgUrl, config);
		bitmapUtils.configLoadfailImage(error_bg_Id);
	}

	public void inflateImage(String imgUrl, View view, int loadding_bg_id,
			int error_bg_Id, boolean isCache) {
		bitmapUtils.display(view, imgUrl);
		bitmapUtils.configLoadfailImage(error_bg_Id);
		bitmapUtils.configLoadingImage(loadding_bg_id);
		// isCache is also applied to the shared bitmapUtils, so it stays in effect for later loads
		// from this activity.
		bitmapUtils.configIsCache(isCache);
	}

	public void inflateImage(String imgUrl, View view, Bitmap loadingBitmap,
			Bitmap laodfailBitmap) {
		bitmapUtils.display(view, imgUrl);
		bitmapUtils.configLoadfailImage(laodfailBitmap);
		bitmapUtils.configLoadingImage(loadingBitmap);
	}

	/**
	 * Created lazily by the first requestNetData call and reused for every later request;
	 * onDestroy cancels requests tagged with this activity.
	 */
	public RequestQueue mQueue;// 网络请求队列

	protected AsyncHttpClient mClient = new AsyncHttpClient();// loopj网络请求，用于上传图片等

	/**
	 * Each Volley error with a listener set uses up one retry: with failCount 2, the first two
	 * errors call onFail and later ones do not.
	 */
	public int failCount = 0;// 网络请求失败后还可重试的次数
	private OnNetFail onNetFail;

	/**
	 * 网络请求失败后的重试，最多failCount次
	 */
	public interface OnNetFail {
		void onFail();
	}

	/**
	 * The listener is kept in one field, so the last one set receives every retry callback from
	 * this activity.
	 */
	public void setOnNetFail(OnNetFail onNetFail) {
		this.onNetFail = onNetFail;
	}

	/**
	 * 统一的网络请求入口
	 * 
	 * @param helper
	 *            请求帮助类
	 */
	public void requestNetData(final ConnectNetHelper helper) {
		if (helper != null) {
			// Without a connection the helper is told of failure at once; no dialog is shown and
			// no queue is created.
			if (!GetPhoneState.isNetworkAvailable(this)) {
				//获取不到网络
				helper.requestNetDataFail(new ErrorInfo(3));// 不要进行下面的方法
			} else {
				// 连网
				{
					ykLog.e("url", helper.initServerUrl());
				}

				// Debug builds log the parameters as "?key:value&key:value&" for inspection; the
				// text is only logged, not sent.
				if (AbsInitApplication.isDebug
						&& helper.getParameters() != null) {
					StringBuffer sb = new StringBuffer();
					sb.append("?");
					for (String key : helper.getParameters().keySet()) {
						sb.append(key
								+ ":"
								+ helper.getParameters().get(key)
								+ "&");
					}
					Log.e("parameters", sb.toString());

				}

				// Volley.newRequestQueue is given the application context so the queue does not
				// hold on to this activity.
				if (mQueue == null)
					mQueue = Volley.newRequestQueue(getApplicationContext());

				if (helper.isShowDialog() && isShowLoading)// 加载框
					showLoadingDialog("努力加载中...");

				// The SAMULATION flag selects between a real server request and JSON read from an
				// asset file named by the helper.
				if (!AbsInitApplication.SAMULATION) {// 连接服务器进行数据请求
					YkuRequest request = new YkuRequest(helper,
							new Response.Listener<String>() {

								@Override
								public void onResponse(String response) {
									ykLog.e("response", response);
									processRespons(helper, response);// 解析数据
								}

								@Override
								public void onHeaders(
										Map<String, String> headers) {
									// Headers are passed back to the helper only when at least one
									// is present; an empty or null map leaves the helper
									// untouched.
									if (headers != null
											&& headers.keySet() != null
											&& headers.keySet().size() > 0) {
										StringBuffer sb = new StringBuffer();
										sb.append("{");
										for (String key : headers.keySet()) {
											sb.append(key + ":"
													+ headers.get(key) + ";");
										}
										sb.append("}");
										ykLog.e("headers", sb.toString());
										helper.setResponseHeader(headers);// 回填请求返回的header头
									}
								}
							}, new Response.ErrorListener() {

								@Override
								public void onErrorResponse(VolleyError error) {
									// Any Volley error becomes the same ErrorInfo code; the dialog
									// is dismissed before the helper is told so its failure
									// handler can show its own UI.
									ErrorInfo errorInfo = new ErrorInfo(5, "");

									dismissLoadingDialog();
									helper.requestNetDataFail(errorInfo);
									if (onNetFail != null && failCount > 0) {
										failCount--;
										onNetFail.onFail();
									}
								}
							});
					// 发起请求
					mQueue.add(request);
					mQueue.start();
				} else {// 模拟数据
					// When simulation is on but the helper does not opt in, no request is made and
					// no callback reaches the helper.
					if (helper.useSimulationData()) {
						try {
							// The asset is read synchronously on the calling thread and goes
							// through the same parsing path as a live response.
							InputStream input = getAssets().open(
									helper.simulationData());
							String json = Tools
									.InputStreamToString(input);// JSON字符串
							processRespons(helper, json);// 进行解析
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}

	/**
	 * 服务器返回数据处理，根据解析类型或model解析xml或json，返回对应的javabean
	 * 
	 * @param helper
	 *            网络请求帮助类
	 * @param response
	 *            返回的数据，xml或json
	 */
	public void processRespons(ConnectNetHelper helper, String response) {
		// Runs for live responses on Volley's main-thread listener and directly for simulation
		// data; it always ends by dismissing the loading dialog.
		Log.i("response----------->", response);
		ParserFactoryInterface factory = new ParserFactory();

		ParserInterface parser;
		Object result = null;
		// A helper with a model is parsed by parser type 102 against that model; otherwise the
		// helper chooses both the parser type and the parser object.
		if (helper.getModel() != null) {
			parser = factory.createParser(102);
			result = parser.parse(response, helper.getModel());
		} else {
			parser = factory.createParser(helper.getParseType());
			result = parser.parse(response, helper.initParser());
		}

		// When requested, the raw response text is also written to AbsInitApplication.CACHE_PATH
		// joined with helper.path, whatever the parse result.
		if (helper.isSaveXmlOrJson) {
			// 保存数据
			ByteArrayInputStream bais = new ByteArrayInputStream(
					response.getBytes());
			FileUtil.saveStreamAsFile(bais,
					new File(AbsInitApplication.CACHE_PATH + helper.path));
		}

		// A parse that yields null is reported as a failure with the same ErrorInfo code used for
		// network errors, so the helper cannot tell the two apart.
		if (result == null) {
			ErrorInfo errorInfo = new ErrorInfo(5, "");

			helper.requestNetDataFail(errorInfo);
		} else {
			helper.requestSuccess(result);
		}

		dismissLoadingDialog();
	}

	/**
	 * 数据返回成功
	 * 
	 */
	protected abstract void onSuccessResponse(BaseBean result);

	/**
	 * 初始化布局view id
	 * 
	 * @return 布局文件id
	 */
	protected abstract int initPageLayoutID();

	/**
	 * 初始化布局的控件
	 */
	protected abstract void initPageView();

	/**
	 * 初始化监听事件
	 */
	protected abstract void initPageViewListener();

	/**
	 * 处理其他事情（例如监听等）
	 */
	protected abstract void process(Bundle savedInstanceState);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The receiver is registered before anything else so push messages reach the page even
		// while its layout is still being built.
		super.onCreate(savedInstanceState);

		registerReceiver();

		bitmapUtils = YKuBitmapUtils.create(this);
		bitmapUtils.configDiskCachePath(AbsInitApplication.CACHE_PATH);
		
		mIsActive = true;
		
		// Only release builds install the handler that exits the app on an uncaught exception;
		// debug builds keep the normal crash.
		if(!AbsInitApplication.isDebug)
		{
			errorProcess();
		}
		
		// Window features must be requested before setContentView, which is why this runs ahead of
		// init.
		if (IsNoActivityTitle()) {
			// 去掉Activity的标题栏
			requestWindowFeature(Window.FEATURE_NO_TITLE);   
		}
		
		if (setIsFullScreen()) {
			//设置全屏幕  
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
					WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		}

		// 适用于屏幕尺寸
		mDisplayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);

		init(savedInstanceState);
		
		// The activity is added to ActivityManagerTool only after init, so exit and backIndex see
		// it once its layout exists.
		ActivityManagerTool.getActivityManager().add(this);
		if (mIsTop) {
			ActivityManagerTool.bottomActivities.add(this.getClass());
		}
	}

	/**
	 * Order matters: views must exist before listeners, and initTableBar only builds a tab bar if
	 * a subclass called setTabBarHelper in one of the earlier hooks.
	 */
	public void init(Bundle savedInstanceState) {
		setContentView(initPageLayoutID());

		initPageView();
		initPageViewListener();

		initTableBar();

		process(savedInstanceState);
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		// The resume and pause calls to MobclickAgent are paired in onResume and onPause so each
		// visit to the page is recorded.
		MobclickAgent.onResume(this);
		mIsActive = true;

		//在每次onResume的时候重新要绘制shopCar中商品的数量
		if (iTabBar != null) {
			// The tab highlight and cart count are redrawn on every resume because another page
			// may have changed the stored count.
			iTabBar.onDrawBottomLightImage();
		}
		
		drawShopCarNum();
	
	}
	
	@Override
	protected void onPause() {
		super.onPause();

		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
		mIsActive = false;
		// Dialogs are closed when the page stops so none stays attached to a hidden window;
		// mIsActive false then blocks new ones until resume.
		dismissLoadingDialog();
		dismissSimpleAlertDialog();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

		ActivityManagerTool.getActivityManager().removeActivity(this);
		
		if (mQueue!=null)
			mQueue.cancelAll(this);
		
		// Removes the receiver registered in onCreate; each instance registers its own, so every
		// living BaseActivity gets the broadcast until destroyed.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);	
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Set before super so dialogs shown from result handlers, which run before onResume, are
		// not blocked by mIsActive.
		mIsActive = true;
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Subclasses override to return true for a full-screen window; read once in onCreate.
	 */
	public boolean setIsFullScreen()
	{
		return false;
	}
	
	/**
	 * Defaults to hiding the title bar; override to keep it.
	 */
	public boolean IsNoActivityTitle()
	{
		return true;
	}

	// 错误处理
	public final void errorProcess() {
		// The handler is set on the thread that calls this, which from onCreate is the main
		// thread; any uncaught throwable there exits the whole app.
		Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

			@Override
			public void uncaughtException(Thread thread, Throwable ex) {
				exitApp();
			}
		});
	}
	
	/**
	 * 显示加载框 此处有 拦截监听逻辑
	 */
	public void showLoadingDialog() {
		this.showLoadingDialog("努力加载中...");
	}
	
	/**
	 * 显示加载框 此处有拦截监听逻辑
	 */
	public void showLoadingDialog(String msg) {
		// A new dialog is built only when none is showing, so back-to-back requests share one
		// dialog instead of stacking several.
		if (mIsActive && (mLoadingDialog == null || !mLoadingDialog.isShowing())) {
			mLoadingDialog = customLoadingDialog(msg);
			mLoadingDialog.setCanceledOnTouchOutside(false);
			mLoadingDialog.show();
		}
	}

	/**
	 * 关闭加载框
	 */
	public void dismissLoadingDialog() {
		// Only dismisses; the reference is kept, and showLoadingDialog replaces it on the next
		// call.
		if (mLoadingDialog != null)
			mLoadingDialog.dismiss();
	}

	/**
	 * 显示支付中的加载框
	 */
	public void showLoadingPay(String msg) {
		showLoadingDialog(msg);
	}

	/**
	 * 关闭支付中的加载框
	 */
	public void dismissPayDialog() {
		dismissLoadingDialog();
	}

	/*
	 * 因各个子类对于加载框的加载样式不一致，采用方法重写，来达到多样化
	 */
	public Dialog customLoadingDialog(String msg) {
		// Default loading style; subclasses override this to return their own Dialog, and
		// showLoadingDialog still applies setCanceledOnTouchOutside(false) to it.
		ProgressDialog dialog = new ProgressDialog(this);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setMessage(msg);
		return dialog;
	}

	/**
	 * 显示只有一个确定按钮的dialog,拦截监听逻辑
	 */
	public void showSimpleAlertDialog(String msg) {
		if (mIsActive) {
			// Each call creates a new dialog and stores it in mSimpleAlertDialog, so
			// dismissSimpleAlertDialog only closes the most recent one.
			mSimpleAlertDialog = new AlertDialog.Builder(this).setTitle("温馨提示")
					.setMessage(msg).setPositiveButton("确定", null).create();
			
			mSimpleAlertDialog.setCanceledOnTouchOutside(false);
			mSimpleAlertDialog.show();
		}
	}
	
	/**
	 * 显示只有一个确定按钮的dialog,拦截监听逻辑
	 */
	public void showSimpleAlertDialog(String title,String msg) {
		if (mIsActive) {
			mSimpleAlertDialog = new AlertDialog.Builder(this).setTitle(title).setMessage(msg)
					.setPositiveButton("确定", null).create();
			mSimpleAlertDialog.setCanceledOnTouchOutside(false);
			mSimpleAlertDialog.show();
		}
	}
	
	/**
	 * 显示只有一个确定按钮的dialog
	 */
	public void showSimpleAlertDialog(String title,String msg,String btnName) {
		if (mIsActive) {
			mSimpleAlertDialog = new AlertDialog.Builder(this).setTitle(title).setMessage(msg)
					.setPositiveButton(btnName, null).create();
			mSimpleAlertDialog.setCanceledOnTouchOutside(false);
			mSimpleAlertDialog.show();
		}
	}

	/**
	 * 关闭只有一个确定按钮的dialog
	 */
	public void dismissSimpleAlertDialog() {
		if (mSimpleAlertDialog != null)
			mSimpleAlertDialog.dismiss();
	}

	// *************************************处理底部tab***********************************
	/**
	 * 设置底部TabBar事件响应帮助类
	 * 
	 * @param barHelper
	 *            tabbar帮助类，目前的tabbar处理
	 */

	public void setTabBarHelper(ITabBarHelper barHelper) {
		this.barHelper = barHelper;
	}

	/**
	 * 获取底部tabbar组件帮助类
	 * 
	 * @return ITabBarHelper,帮助类对象
	 */
	public ITabBarHelper getTabBarHelper() {
		return barHelper;
	}

	public void initTableBar() {
		if (barHelper != null) {
			// A helper with no tab views only logs a warning, and iTabBar stays null, which the
			// later tab-bar drawing calls check for.
			if (barHelper.getTabViews() == null) {
				ykLog.e("如果没底部导航tabbar栏请先配置hastTabBar变量为false，如果有底部导航栏请先设置底部导航view，调用方法getTabBarViews()");
			} else {
				// The TabBar gets this activity and the helper's views, then binds click handling
				// and draws the highlight for the current page.
				iTabBar = new TabBar(this, barHelper.getTabViews());

				iTabBar.OnClickListener();

				iTabBar.onDrawBottomLightImage();
			}
		}
	}

	// ************************购物车，展示*******************************************

	// 获取共享参数中保存的购物车中的数量
	public int getShopCarNum() {
		// The count is kept in SharedPreferences so every activity reads the same value; 0 is
		// returned before anything has been stored.
		SharedPreferences pref = getSharedPreferences("shopcarNumTable", Context.MODE_PRIVATE);
		return pref.getInt(AbsTabBarHelper.SHOPCARTNUM, 0);
	}

	// 存储购物车中的商品的数量
	public void setShopCarNum(int num) {
		SharedPreferences pref = getSharedPreferences("shopcarNumTable", Context.MODE_PRIVATE);
		// commit() writes synchronously, so a following getShopCarNum on any page sees the new
		// count.
		pref.edit().putInt(AbsTabBarHelper.SHOPCARTNUM, num).commit();
	}

	// 绘制购物车中商品的数量
	public void drawShopCarNum() {
		if (barHelper != null) {
			int num = getShopCarNum();
			// Drawing needs the tab bar and both the badge view and its backgrounds from the
			// helper; if any is missing only a log line is written.
			if (iTabBar != null && barHelper.initShopCarNumView() != null
					&& barHelper.initShopCarNumBgs() != null) {
				iTabBar.drawShopCarNum(barHelper.initShopCarNumBgs(),
						barHelper.initShopCarNumView(), num);
			} else {
				ykLog.e("请初始化购物车数量背景图片以及显示购物车数量控件");
			}
		}
	}

	// 退出程序的时候，back按键的判断事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the first back event of a press is handled; held-key repeats fall through to return
		// false.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			
			// With a loading dialog up, back only closes the dialog and leaves the page open.
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				this.dismissLoadingDialog();
			} else {
				if (this.getClass() != ActivityManagerTool.indexActivity) {
					// A bottom-tab page returns to the index page on back; other non-index pages
					// get the default back handling from super.
					if (ActivityManagerTool.getActivityManager().isBottomActivity(
							this)) {
						//底部导航页点击返回键时回到首页
						ActivityManagerTool.getActivityManager().backIndex(this);
					} else {
						return super.onKeyDown(keyCode, event);
					}

				} else if (this.getClass() == ActivityManagerTool.indexActivity) {
					// On the index page the first press increments BackKeyCount to 1 and shows a
					// hint; a second press, count 2, exits all activities.
					AbsInitApplication.BackKeyCount++;

					if (AbsInitApplication.BackKeyCount >= 2) {
						ActivityManagerTool.getActivityManager().exit();
						this.finish();
					} else {
						Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
						// MyTask is scheduled on a Timer to run 1000 ms later; the extra thread
						// only starts that Timer.
						new Thread(new Runnable() {
							public void run() {

								Timer timer = new Timer();
								timer.schedule(new MyTask(), 1000);
							}
						}).start();
					}
				}
			}
		}
		// Every branch except the super call returns false without calling super, so the default
		// back handling does not run from here.
		return false;
	}

	// 退出程序,所有activity
	public void exitApp() {
		// Analytics is told of the shutdown before the process is killed, because code after
		// killProcess may never run.
		MobclickAgent.onKillProcess(this);
		ActivityManagerTool.getActivityManager().exit();

		android.os.Process.killProcess(android.os.Process.myPid());
		this.finish();
		System.exit(0);
	}

	// 显示退出提示框
	public void showExitDialog() {

		new AlertDialog.Builder(this).setTitle("温馨提示").setMessage("是否退出应用？")
				.setPositiveButton("退出", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						BaseActivity.this.exitApp();
					}
				}).setNegativeButton("取消", null).show();
	}

	public void relogin(BaseBean data) {
		// The user is logged out before the dialog is built, so the session is cleared even when
		// no dialog is shown for an empty message.
		UserHelper.getInstance(this.getApplicationContext()).loginOut();

		AlertDialog.Builder adb = new AlertDialog.Builder(this);

		adb.setTitle("温馨提示：");
		adb.setMessage(data.getMessage());

		adb.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent();
				intent.setClass(BaseActivity.this, LoginActivity.class);
				// The login page is started for a result with REQUEST_CODE_TO_LOGIN so the calling
				// page can react when login finishes.
				startActivityForResult(intent, Navigation.REQUEST_CODE_TO_LOGIN);
			}
		});

		if (!data.getMessage().equals(""))
			adb.create().show();
	}

	// 注册自定义广播接收器去接收极光推送的消息，并处理
	private void registerReceiver() {
		// The receiver listens on the app-local broadcast action "msg", so only broadcasts sent
		// inside the app reach it.
		receiver = new JPushMsgReciver();

		IntentFilter filter = new IntentFilter();
		filter.addAction("msg");
		LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
	}

	private JPushMessage mJPushMsg;
	private JPushMsgReciver receiver;

	private class JPushMsgReciver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("msg")) {

				NotificationManager noticeManager = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);

				// The system notification with id 1 is cancelled because the same content is about
				// to be shown as a dialog.
				noticeManager.cancel(1);

				// Kept in a field rather than a local so the button handler opens the message
				// received most recently.
				mJPushMsg = (JPushMessage) intent.getSerializableExtra("push_msg");

				AlertDialog.Builder builder = new AlertDialog.Builder(
						BaseActivity.this);
				builder.setTitle("消息");
				builder.setMessage(mJPushMsg.content);

				// A message with a non-empty url gets view and cancel buttons, each logging its
				// own analytics event; otherwise one acknowledge button is shown.
				if (!mJPushMsg.url.equals("")) {
					builder.setPositiveButton("点击查看",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									MobclickAgent.onEvent(BaseActivity.this,
											"clickPushOpen");

									Intent intent = new Intent();
									// The whole message is passed on under "push_msg" so
									// JPushNotifActivity can open its url.
									intent.putExtra("push_msg", mJPushMsg);
									intent.setClass(BaseActivity.this,
											JPushNotifActivity.class);
									BaseActivity.this.startActivity(intent);
									dialog.dismiss();
								}
							});
					builder.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									MobclickAgent.onEvent(BaseActivity.this,
											"pushClickCancel");
								}
							});
				} else {
					builder.setNegativeButton("知道了",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									MobclickAgent.onEvent(BaseActivity.this,
											"pushClickOk");
								}
							});
				}

				builder.create().show();
			}
		}
	}

	/**
	 * 提示
	 * 
	 * @param msg
	 */
	public void showToast(String msg) {
		// Passes 1000 as the duration; Toast only defines LENGTH_SHORT and LENGTH_LONG.
		Toast.makeText(this, msg, 1000).show();
	}

	public String formatTime(String time) {
		// time is in seconds and is scaled to milliseconds: "60" becomes 60000 ms, printed as
		// 1970-01-01 00:01:00 in UTC and shifted to the device time zone; a non-numeric string
		// throws NumberFormatException.
		long timestamp = Long.parseLong(time);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(new Date(timestamp * 1000));
	}

	/**
	 * 更新
	 */
	public void checkVersion() {
		requestNetData(new WelcomeApkHelper(NetHeaderHelper.getInstance(),
				this, new WelcomeApkHelper.getBean() {

					@Override
					public void getRequest(WelcomeApk apk) {

						// A result of "0" means the version info is usable; any other value just
						// shows the server's message, and a finishing page ignores the reply.
						if (apk != null && !isFinishing()) {
							if ("0".equals(apk.getResult()))
								getApkSuccess(apk);
							else
								showToast(apk.getMessage());
						}

					}

				}, true));
	}

	/**
	 * 更新提示处理
	 */
	public void getApkSuccess(final WelcomeApk bean) {
		if (bean != null) {
			// 首选判断是否需要更新
			if ("1".equals(bean.getUpdateInfo().getIsNeedUpdate())) {
				// 判断是否强制更新
				if ("1".equals(bean.getUpdateInfo().getUpdateType())) {
					// 判断是否装载SD卡
					if ("mounted".equals(Environment.getExternalStorageState())) {

						Utils.showDialogNoConfirmClick(this, bean
								.getUpdateInfo().getUpdateMessage(),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										toStartService(bean);
									}
								});

					} else {
						Utils.showDialogFinish(this, "SDCard不存在，无法下载新版本");
					}

				} else {
					if ("mounted".equals(Environment.getExternalStorageState())) {
						Utils.showDialogNoClick(this, bean.getUpdateInfo()
								.getUpdateMessage(),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										toStartService(bean);
									}
								}, new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
									}
								});
					} else {
						showToast("当前无法完成升级");
					}
				}

			} else {
				showToast("当前已是最新版本");
			}
		}
	}

	/**
	 * 跳转到下载Service
	 */
	private void toStartService(final WelcomeApk bean) {
		// URLUtil.isNetworkUrl accepts only http or https URLs; anything else shows an error
		// dialog instead of starting the download.
		if (URLUtil.isNetworkUrl(bean.getUpdateInfo().getUpdateUrl())) {
			Intent intent = new Intent();
			intent.setClass(this, SoftwareService.class);
			// SoftwareService receives the download address under the "url" extra.
			intent.putExtra("url", bean.getUpdateInfo().getUpdateUrl());
			startService(intent);

		} else {
			Utils.showDialogNoConfirmClick(this, "网络路径不正确",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					});
		}
	}

	// 设置底部提示条
	@SuppressWarnings({ "rawtypes", "unchecked" })
	protected void setBottom(String bottomState, BaseActivity activity) {
		if (Utils.isNull(bottomState)) {
			// Looks up the bottom-bar views through the given activity, which need not be this
			// one.
			TextView bottom_index_tv, bottom_chef_tv, bottom_order_tv, bottom_dish_tv, bottom_personal_tv;
			ImageView bottom_index_iv, bottom_chef_iv, bottom_order_iv, bottom_dish_iv, bottom_personal_iv;
			LinearLayout frame_bottom;
			LinearLayout bottom_index_ll, bottom_chef_ll, bottom_order_ll, bottom_dish_ll, bottom_personal_ll;

			frame_bottom = (LinearLayout) activity.findViewById(R.id.frame_bottom);
			// Fails fast with a message naming the layout to include when the page has no bottom
			// frame.
			if (frame_bottom == null)
				throw new NullPointerException("请在布局文件中添加@layout/frame_bottom");

			bottom_index_ll = (LinearLayout) activity
					.findViewById(R.id.bottom_index_ll);
			bottom_chef_ll = (LinearLayout) activity
					.findViewById(R.id.bottom_chef_ll);
			bottom_order_ll = (LinearLayout) activity
					.findViewById(R.id.bottom_order_ll);
			bottom_dish_ll = (LinearLayout) activity
					.findViewById(R.id.bottom_dish_ll);
			bottom_personal_ll = (LinearLayout) activity
					.findViewById(R.id.bottom_personal_ll);

			bottom_index_tv = (TextView) activity.findViewById(R.id.bottom_index_tv);
			bottom_chef_tv = (TextView) activity.findViewById(R.id.bottom_chef_tv);
			bottom_order_tv = (TextView) activity.findViewById(R.id.bottom_order_tv);
			bottom_dish_tv = (TextView) activity.findViewById(R.id.bottom_dish_tv);
			bottom_personal_tv = (TextView) activity
					.findViewById(R.id.bottom_personal_tv);

			bottom_index_iv = (ImageView) activity
					.findViewById(R.id.bottom_index_iv);
			bottom_chef_iv = (ImageView) activity
					.findViewById(R.id.bottom_chef_iv);
			bottom_order_iv = (ImageView) activity
					.findViewById(R.id.bottom_order_iv);
			bottom_dish_iv = (ImageView) activity
					.findViewById(R.id.bottom_dish_iv);
			bottom_personal_iv = (ImageView) activity
					.findViewById(R.id.bottom_personal_iv);

			// All five tabs are first reset to gray text and off icons, then only the one matching
			// bottomState is switched on; an unmatched state leaves every tab off.
			frame_bottom.setVisibility(View.VISIBLE);

			bottom_index_tv.setTextColor(getResources().getColor(
					R.color.txtBottomGray));
			bottom_chef_tv.setTextColor(getResources().getColor(
					R.color.txtBottomGray));
			bottom_order_tv.setTextColor(getResources().getColor(
					R.color.txtBottomGray));
			bottom_dish_tv.setTextColor(getResources().getColor(
					R.color.txtBottomGray));
			bottom_personal_tv.setTextColor(getResources().getColor(
					R.color.txtBottomGray));

			bottom_index_iv.setImageDrawable(getResources().getDrawable(
					R.drawable.index_off));
			bottom_chef_iv.setImageDrawable(getResources().getDrawable(
					R.drawable.cheflist_off));
			bottom_order_iv.setImageDrawable(getResources().getDrawable(
					R.drawable.makeorder_off));
			bottom_dish_iv.setImageDrawable(getResources().getDrawable(
					R.drawable.dishlist_off));
			bottom_personal_iv.setImageDrawable(getResources().getDrawable(
					R.drawable.personal_off));

			if (bottomState.equals("indexPage")) {
				bottom_index_tv.setTextColor(getResources().getColor(
						R.color.txtBottomOrange));
				bottom_index_iv.setImageDrawable(getResources().getDrawable(
						R.drawable.index_on));
			} else if (bottomState.equals("chefPage")) {
				bottom_chef_tv.setTextColor(getResources().getColor(
						R.color.txtBottomOrange));
				bottom_chef_iv.setImageDrawable(getResources().getDrawable(
						R.drawable.cheflist_on));
			} else if (bottomState.equals("orderPage")) {
				bottom_order_tv.setTextColor(getResources().getColor(
						R.color.txtBottomOrange));
				bottom_order_iv.setImageDrawable(getResources().getDrawable(
						R.drawable.makeorder_on));
			} else if (bottomState.equals("dishPage")) {
				bottom_dish_tv.setTextColor(getResources().getColor(
						R.color.txtBottomOrange));
				bottom_dish_iv.setImageDrawable(getResources().getDrawable(
						R.drawable.dishlist_on));
			} else if (bottomState.equals("personalPage")) {
				bottom_personal_tv.setTextColor(getResources().getColor(
						R.color.txtBottomOrange));
				bottom_personal_iv.setImageDrawable(getResources().getDrawable(
						R.drawable.personal_on));
			}

			// One listener serves all five tabs and tells them apart by view id in its switch.
			mOnClickListener listener = new mOnClickListener(activity);

			bottom_index_ll.setOnClickListener(listener);
			bottom_chef_ll.setOnClickListener(listener);
			bottom_order_ll.setOnClickListener(listener);
			bottom_dish_ll.setOnClickListener(listener);
			bottom_personal_ll.setOnClickListener(listener);
		}
	}

	/**
	 * 设置底部导航栏：请求导航栏数据，返回后由responseSetBottom绘制到contentView（为null时为本页面）
	 */
	public void setBottom(String bottomState, BaseActivity activity, View contentView) {
		// Sends a request for the bar's content instead of drawing at once; the bar appears only
		// after the response arrives.
		activity.requestNetData(new NavigationBarNetHelper(activity, bottomState, contentView));
	}

	/**
	 * 按导航栏数据绘制底部导航：五个tab的标题、图标（bottomState对应的tab用选中图标和选中颜色）和点击跳转
	 */
	public void responseSetBottom(String bottomState, final BaseActivity activity, NavigationBarBean bean) {
		// Without a content view the whole window's decor view is searched, so ids are looked up
		// anywhere on this page.
		View root = bean.getContentView() != null ? bean.getContentView() : activity.getWindow().getDecorView();
		NavigationBarBean.Data data = bean.getData();
		// The arrays are parallel and indexed by tab position, for example index 3 pairs
		// BOTTOM_DISH with bottom_dish_ll and the fourth title, icons and url.
		String[] states = { Navigation.BOTTOM_INDEX, Navigation.BOTTOM_CHEF, Navigation.BOTTOM_ORDER, Navigation.BOTTOM_DISH, Navigation.BOTTOM_PERSONAL };
		int[] lls = { R.id.bottom_index_ll, R.id.bottom_chef_ll, R.id.bottom_order_ll, R.id.bottom_dish_ll, R.id.bottom_personal_ll };
		int[] tvs = { R.id.bottom_index_tv, R.id.bottom_chef_tv, R.id.bottom_order_tv, R.id.bottom_dish_tv, R.id.bottom_personal_tv };
		int[] ivs = { R.id.bottom_index_iv, R.id.bottom_chef_iv, R.id.bottom_order_iv, R.id.bottom_dish_iv, R.id.bottom_personal_iv };
		String[] titles = { data.getNavigationBarTitle1(), data.getNavigationBarTitle2(), data.getNavigationBarTitle3(), data.getNavigationBarTitle4(), data.getNavigationBarTitle5() };
		String[] srcs = { data.getNavigationBarSrc1(), data.getNavigationBarSrc2(), data.getNavigationBarSrc3(), data.getNavigationBarSrc4(), data.getNavigationBarSrc5() };
		String[] srcChecks = { data.getNavigationBarSrcCheck1(), data.getNavigationBarSrcCheck2(), data.getNavigationBarSrcCheck3(), data.getNavigationBarSrcCheck4(), data.getNavigationBarSrcCheck5() };
		String[] urls = { data.getNavigationBarUrl1(), data.getNavigationBarUrl2(), data.getNavigationBarUrl3(), data.getNavigationBarUrl4(), data.getNavigationBarUrl5() };

		root.findViewById(R.id.frame_bottom).setVisibility(View.VISIBLE);
		for (int i = 0; i < states.length; i++) {
			// For example, a bottomState equal to Navigation.BOTTOM_DISH checks only i = 3, which
			// gets the fourth checked icon URL and orange text.
			boolean checked = states[i].equals(bottomState);
			TextView tv = (TextView) root.findViewById(tvs[i]);
			tv.setText(titles[i]);
			tv.setTextColor(getResources().getColor(checked ? R.color.txtBottomOrange : R.color.txtBottomGray));
			inflateImage(checked ? srcChecks[i] : srcs[i], root.findViewById(ivs[i]));
			// Copied into a final local so each tab's listener keeps its own url rather than the
			// loop's last one.
			final String url = urls[i];
			root.findViewById(lls[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Navigation.toUrl(url, activity);
				}
			});
		}
	}

	/**
	 * 显示右上角客服按钮，点击拨打客服电话（contentView为null时为本页面）
	 */
	public void setGMButton(final BaseActivity activity, View contentView) {
		// Looks up the customer-service button inside contentView when given, or anywhere on the
		// page; nothing checks that it exists.
		View root = contentView != null ? contentView : activity.getWindow().getDecorView();
		RelativeLayout gm = (RelativeLayout) root.findViewById(R.id.frame_top_index_call_rl);
		gm.setVisibility(View.VISIBLE);
		gm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Navigation.toUrl(Navigation.PROTOCAL_GM, activity);
			}
		});
	}

	/**
	 * 显示右上角搜索按钮，点击进入搜索页（contentView为null时为本页面）
	 */
	public void setSearchButton(final BaseActivity activity, View contentView) {
		// Looks up the right-hand button and its label inside contentView when given, or anywhere
		// on the page, and relabels it before showing it.
		View root = contentView != null ? contentView : activity.getWindow().getDecorView();
		View search = root.findViewById(R.id.rightBtn);
		((TextView) root.findViewById(R.id.right_text)).setText("搜索");
		search.setVisibility(View.VISIBLE);
		search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Navigation.toUrl(Navigation.PROTOCAL_SEARCH, activity);
			}
		});
	}

	/**
	 * 底部提示条点击事件
	 */
	private class mOnClickListener implements View.OnClickListener {
		private BaseActivity activity;

		private mOnClickListener(BaseActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.bottom_index_ll:
				// Tabs skip navigation when the page is already of that tab's type; the order tab
				// has no such check and always navigates.
				if (!(activity instanceof IndexActivity))
					Navigation.toUrl(Navigation.PROTOCAL_INDEX, activity);

				break;
			case R.id.bottom_chef_ll:
				if (!(activity instanceof ChefListActivity)) {
					Navigation.toUrl(Navigation.PROTOCAL_CHEF, activity);
				}
				break;
			case R.id.bottom_order_ll:
				Navigation.toUrl(Navigation.PROTOCAL_MAKEORDER, activity);

				break;
			case R.id.bottom_dish_ll:
				if (!(activity instanceof DishListActivity)) {
					Navigation.toUrl(Navigation.PROTOCAL_DISH, activity);
				}
				break;
			case R.id.bottom_personal_ll:
				if (!(activity instanceof PersonalActivity)) {
					Navigation.toUrl(Navigation.PROTOCAL_PERSONAL, activity);
				}
				break;

			default:
				break;
			}
		}
	}

	/**
	 * 拨打电话的点击事件
	 * 
	 * @param activity
	 */
	public void setCallAndBackButton(final BaseActivity activity) {
		RelativeLayout back;
		RelativeLayout call;

		back = (RelativeLayout) activity.findViewById(R.id.frame_top_back);
		call = (RelativeLayout) activity
				.findViewById(R.id.frame_top_index_call_rl);// 首页右边"客服"按钮

		// Both views come from the same top frame, so a missing one means that frame was not
		// included.
		if (back == null || call == null)
			throw new NullPointerException("布局文件中没有引用@layout/frame_top");

		call.setVisibility(View.VISIBLE);
		back.setVisibility(View.VISIBLE);

		call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// ACTION_DIAL only opens the dialer with the number filled in; the user still
				// places the call.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
				AnalyzeEngine.analyze(activity, "call",
						"", "");

				startActivity(intent);
			}
		});

		// The back listener finishes the activity passed in, which is not necessarily this one.
		back.setOnClickListener(new OnBackPressedListener(activity));
	};

	/**
	 * 点击返回按钮的监听事件
	 * 
	 */
	private class OnBackPressedListener implements View.OnClickListener {
		private BaseActivity activity;

		private OnBackPressedListener(BaseActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.finish();
		}
	};
	
	/**
	 * 仅仅显示返回按钮
	 * 
	 * @param activity
	 */
	public void setBackButton(final BaseActivity activity) {
		RelativeLayout back;
		// Unlike setCallAndBackButton, a missing back view is not checked and fails when it is
		// shown.
		back = (RelativeLayout) activity.findViewById(R.id.frame_top_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new OnBackPressedListener(activity));
	};
	
	/**
	 * @param alertDialog:
	 * 需要加载布局的Dialog
	 * @param onConfirm:
	 * 确定修改按钮的点击事件
	 * @param txt:
	 * 提示文字
	 * @param onCancel:
	 * 取消按钮的点击事件
	 */
	public void showAlertDialogWhite(AlertDialog alertDialog,
			View.OnClickListener onConfirm, String txt, View.OnClickListener onCancel) {
		// show() comes first so the dialog's window exists and its own layout is built before
		// setContentView replaces it with dialog_white.
		alertDialog.show();
		// With cancel disabled, back cannot close the dialog; the caller's onConfirm and onCancel
		// listeners must dismiss it themselves.
		alertDialog.setCancelable(false);
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.dialog_white);
		TextView tv = (TextView) window.findViewById(R.id.dialog_white_txt);
		RelativeLayout cancel = (RelativeLayout) window.findViewById(R.id.dialog_white_cancel);
		RelativeLayout confirm = (RelativeLayout) window.findViewById(R.id.dialog_white_confirm);
		tv.setText(txt);
		cancel.setOnClickListener(onCancel);
		confirm.setOnClickListener(onConfirm);
	}
	
	public AlertDialog createAlertDialogWhite(BaseActivity activity) {
		// Returns a plain, unshown dialog meant to be passed to showAlertDialogWhite, which
		// supplies the layout.
		return new AlertDialog.Builder(activity).create();
	}
	
	public void setShareButton(final BaseActivity activity, 
			final String type, final String id) {
		
		RelativeLayout share;
		share = (RelativeLayout) activity.findViewById(R.id.frame_share);
		if (share == null)
			throw new NullPointerException("布局文件中没有分享按钮, 或没有引用@layout/frame_top");
		share.setVisibility(View.VISIBLE);
		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap sends a new share request through requestNetData, carrying the type and
				// id given when the button was set up.
				requestNetData(new ShareNetHelper(activity, type, id));
			}
		});
	};

}
