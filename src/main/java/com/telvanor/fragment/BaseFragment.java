/*
 * Base class for pages built as support-library fragments. onCreateView inflates the layout whose
 * id comes from initPageLayoutID, then calls initPageView, initPageViewListener and process in
 * that order, so subclasses can find their views in contentView before they wire listeners or load
 * data. isShowingPage is kept in step by onAttach, onResume, onPause and onHiddenChanged, and
 * these forward to onResumePage and onPausePage. Subclasses therefore see "shown" and "hidden"
 * events both from the lifecycle and from hide/show transactions. The class also has helpers for a
 * loading overlay, a five-tab bottom bar that navigates through Navigation, and ending the whole
 * process.
 */
package com.telvanor.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telvanor.R;
import com.telvanor.base.BaseActivity;
import com.telvanor.base.BaseBean;
import com.telvanor.common.Navigation;
import com.telvanor.common.Utils;
import com.yeku.android.tools.ActivityManagerTool;
import com.yeku.android.tools.ykLog;

public abstract class BaseFragment extends Fragment {
	public final String tag = this.getClass().getSimpleName();
	/** 布局View */
	public View contentView;// 布局的总View，findviewbyid用
	/** 初始化布局,设置布局资源id */
	public abstract int initPageLayoutID();

	/** 初始化View */
	protected abstract void initPageView();

	/** 初始化单击事件 */
	protected abstract void initPageViewListener();

	/** 处理数据 */
	protected abstract void process(Bundle savedInstanceState);
	/** 网络请求成功后，回调方法 */
	public abstract void onSuccessResponse(BaseBean bean);
	public BaseActivity activity;
	private Bundle bundle;
	/** 是否执行了OnAttach方法，如果执行了，就启动OnResume */
	private boolean isExceOnAttach = false;
	/**
	 * Set only by onHiddenChanged, so onResume can tell that a resume happened while this fragment
	 * was hidden.
	 */
	private boolean isHidePage = false;
	/** Fragment 是否处于显示状态 */
	public boolean isShowingPage = false;

	public BaseFragment() {
	}
	public View baseMainView;// 主界面
	/** 等待框和背景 */
	public LinearLayout progressBarLayout;
	public ProgressBar progressBar;
	public ImageView imgProgressBarIcon;
	/** 空页面 */
	public LinearLayout linEmpty;
	public ImageView imgEmpty;
	public TextView textEmpty;
	 
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		isExceOnAttach = true;
		// The host activity must be a BaseActivity, or this cast throws ClassCastException.
		this.activity = (BaseActivity) activity;
		ykLog.i(tag, tag + ":onAttach");
		// Because this is set here, the first onResume after attaching calls onResumePage.
		isShowingPage = true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ykLog.i(tag, tag + ":onCreateView");
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		contentView = inflater.inflate(this.initPageLayoutID(), container, false);
		initPageView();
		initPageViewListener();
		process(savedInstanceState);
		return contentView;
	}
	@Override
	public void onResume() {
		super.onResume();
		ykLog.i(tag, tag + ":onResume");
		 
		// After onPause clears both flags, a later resume counts as shown only when the page is
		// not hidden. For example, after onHiddenChanged(true) then pause and resume, isHidePage
		// is true, so onResumePage is skipped.
		if (!isExceOnAttach && !isHidePage) isShowingPage = true; 
		if (isShowingPage) onResumePage();

	}

	@Override
	public void onPause() {
		super.onPause();
		isExceOnAttach = false;
		isShowingPage = false;
		// This passes one argument, while onHiddenChanged passes none. An override can read
		// params.length to tell a lifecycle pause (1) from a hide (0).
		onPausePage(1);
		ykLog.i(tag, tag + ":onPause");
	}

	// 判断fragment是否被hide，若因hide方法运行，则isShow==Fasle
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		ykLog.i(tag, hidden + ":hidden:");
		isHidePage = hidden;
		isShowingPage = (!hidden);
		if(!hidden)onResumePage();
		else onPausePage();
	}

	/** 如果 Fragment 为显示状态则回调此方法 */
	public abstract void onResumePage();

	/** 如果Fragment 为隐藏状态则回调此方法 */
	public void onPausePage(Object... params) {
	};

	public boolean onBack() {
		return false;
	}

	/**
	 * The bundle is kept only in this field, not in the fragment arguments, so it is not restored
	 * if the system recreates the fragment.
	 */
	public void setBundle(Bundle bundle) {
		this.bundle = bundle;
	}
	public Bundle getBundle() {
		return this.bundle;
	}

	/**
	 * progressBarLayout and imgProgressBarIcon must already be assigned, or these helpers throw
	 * NullPointerException. Resource 0 clears any background left by showProgressBarAndBackGround.
	 */
	public void showProgressBar() { 
		progressBarLayout.setBackgroundResource(0);   
		imgProgressBarIcon.setVisibility(View.GONE);
		progressBarLayout.setVisibility(View.VISIBLE); 
	}

	public void showProgressBarAndBackGround(int resId ,int color) {
		progressBarLayout.setVisibility(View.VISIBLE);   
		imgProgressBarIcon.setVisibility(View.VISIBLE); 
		// 是否存在背景图片
		if(resId!=0)progressBarLayout.setBackgroundResource(resId);
		else if(color!=0)progressBarLayout.setBackgroundColor(color);
		else progressBarLayout.setBackgroundColor(Color.WHITE);
		 
	}

	public void hideProgressBar() {
		// The background is cleared so that the next showProgressBar starts without an old image
		// or color.
		progressBarLayout.setBackgroundResource(0);   
		progressBarLayout.setVisibility(View.GONE); 
	}
	
    protected void setBottom(String bottomState,View contentView){ 
    	if(!Utils.isNull(bottomState))return;
    	LinearLayout frame_bottom=(LinearLayout) contentView.findViewById(R.id.frame_bottom);
    	// The layout must include frame_bottom. Without it the method fails at once instead of
    	// failing on the first tab lookup.
    	if(frame_bottom==null){
    		throw new NullPointerException("请在布局文件中添加@layout/frame_bottom");
    	}
    	LinearLayout bottom_index_ll = (LinearLayout) contentView.findViewById(R.id.bottom_index_ll);
		LinearLayout bottom_chef_ll = (LinearLayout) contentView.findViewById(R.id.bottom_chef_ll);
		LinearLayout bottom_order_ll = (LinearLayout) contentView.findViewById(R.id.bottom_order_ll);
		LinearLayout bottom_dish_ll = (LinearLayout) contentView.findViewById(R.id.bottom_dish_ll);
		LinearLayout bottom_personal_ll = (LinearLayout) contentView.findViewById(R.id.bottom_personal_ll);
		TextView bottom_index_tv = (TextView) contentView.findViewById(R.id.bottom_index_tv);
		TextView bottom_chef_tv = (TextView) contentView.findViewById(R.id.bottom_chef_tv);
		TextView bottom_order_tv = (TextView) contentView.findViewById(R.id.bottom_order_tv);
		TextView bottom_dish_tv = (TextView) contentView.findViewById(R.id.bottom_dish_tv);
		TextView bottom_personal_tv = (TextView) contentView.findViewById(R.id.bottom_personal_tv);
		ImageView bottom_index_iv = (ImageView) contentView.findViewById(R.id.bottom_index_iv);
		ImageView bottom_chef_iv = (ImageView) contentView.findViewById(R.id.bottom_chef_iv);
		ImageView bottom_order_iv = (ImageView) contentView.findViewById(R.id.bottom_order_iv);
		ImageView bottom_dish_iv = (ImageView) contentView.findViewById(R.id.bottom_dish_iv);
		ImageView bottom_personal_iv = (ImageView) contentView.findViewById(R.id.bottom_personal_iv);
		// Every tab is first reset to gray text and its "off" icon, then only the tab that matches
		// bottomState is turned orange and "on". A string that matches none leaves all five tabs
		// off.
		frame_bottom.setVisibility(View.VISIBLE);
		bottom_index_tv.setTextColor(getResources().getColor(R.color.txtBottomGray));
		bottom_chef_tv.setTextColor(getResources().getColor(R.color.txtBottomGray));
		bottom_order_tv.setTextColor(getResources().getColor(R.color.txtBottomGray));
		bottom_dish_tv.setTextColor(getResources().getColor(R.color.txtBottomGray));
		bottom_personal_tv.setTextColor(getResources().getColor(R.color.txtBottomGray));
		bottom_index_iv.setImageDrawable(getResources().getDrawable(R.drawable.index_off));
		bottom_chef_iv.setImageDrawable(getResources().getDrawable(R.drawable.cheflist_off));
		bottom_order_iv.setImageDrawable(getResources().getDrawable(R.drawable.makeorder_off));
		bottom_dish_iv.setImageDrawable(getResources().getDrawable(R.drawable.dishlist_off));
		bottom_personal_iv.setImageDrawable(getResources().getDrawable(R.drawable.personal_off));
		if(bottomState.equals("indexPage")){
			bottom_index_tv.setTextColor(getResources().getColor(R.color.txtBottomOrange));
			bottom_index_iv.setImageDrawable(getResources().getDrawable(R.drawable.index_on));
		}else if(bottomState.equals("chefPage")){
			bottom_chef_tv.setTextColor(getResources().getColor(R.color.txtBottomOrange));
			bottom_chef_iv.setImageDrawable(getResources().getDrawable(R.drawable.cheflist_on));
			
		}else if(bottomState.equals("orderPage")){
			bottom_order_tv.setTextColor(getResources().getColor(R.color.txtBottomOrange));
			bottom_order_iv.setImageDrawable(getResources().getDrawable(R.drawable.makeorder_on));
			
		}else if(bottomState.equals("dishPage")){
			bottom_dish_tv.setTextColor(getResources().getColor(R.color.txtBottomOrange));
			bottom_dish_iv.setImageDrawable(getResources().getDrawable(R.drawable.dishlist_on));
			 
		}else if(bottomState.equals("personalPage")){
			bottom_personal_tv.setTextColor(getResources().getColor(R.color.txtBottomOrange));
			bottom_personal_iv.setImageDrawable(getResources().getDrawable(R.drawable.personal_on));
	 
		}
		// One listener serves all five tabs and picks the target by view id. It captures the
		// activity field as it is now, so it needs onAttach to have run already.
		mOnClickListener listener = new mOnClickListener(activity);
		bottom_index_ll.setOnClickListener(listener);
		bottom_chef_ll.setOnClickListener(listener);
		bottom_order_ll.setOnClickListener(listener);
		bottom_dish_ll.setOnClickListener(listener);
		bottom_personal_ll.setOnClickListener(listener);
		
    }
	/** 自定义单击事件监听 */
	private class mOnClickListener implements View.OnClickListener {

		private BaseActivity activity;
		private mOnClickListener(BaseActivity activity) {
		    this.activity = activity;
		}
		@Override
		public void onClick(View view) {
			// Any view id not listed is ignored.
			switch (view.getId()) {
				case R.id.bottom_index_ll:
					//首页
					Navigation.toUrl(Navigation.PROTOCAL_INDEX,activity); 
					break;
				case R.id.bottom_chef_ll:
					//厨师
					Navigation.toUrl(Navigation.PROTOCAL_CHEF,activity); 
					break;
				case R.id.bottom_order_ll:
					//我要订餐
					Navigation.toUrl(Navigation.PROTOCAL_ORDERLIST,activity); 
					break;
				case R.id.bottom_dish_ll:
					//菜式
					Navigation.toUrl(Navigation.PROTOCAL_DISH,activity); 
					break;
				case R.id.bottom_personal_ll:
					//个人中心
					Navigation.toUrl(Navigation.PROTOCAL_PERSONAL,activity); 
					break;
			}
		}
	}
	/** 退出应用 */
	public void exitApp() {
		// The tracked activities are closed first, then the process is killed. System.exit runs
		// only if killProcess has not already ended the process.
		ActivityManagerTool.getActivityManager().exit();
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}
}
