/*
 * Runs at launch: records the launch time, requests the splash image and version info, then moves
 * on to MainActivity. The version callback decides when to move on. It does so at once when no
 * update is needed and never on a forced update. For an optional update it waits until the prompt
 * closes and this window regains focus. toMain forwards the "parsedUri" extra and finishes this
 * screen, and its isFinishing check stops a second trigger from opening MainActivity twice.
 */
package com.telvanor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ImageView;

import com.telvanor.R;
import com.telvanor.base.BaseActivity;
import com.telvanor.base.BaseBean;
import com.telvanor.bean.WelLoadPic;
import com.telvanor.bean.WelcomeApk;
import com.telvanor.common.NetHeaderHelper;
import com.telvanor.engine.EvaluateEngine;
import com.telvanor.nethelper.WelcomeApkHelper;
import com.telvanor.nethelper.WelcomePicHelper;

/**
 * 启动页：显示启动图，检查版本，然后进入首页
 */
public class WelcomeActivity extends BaseActivity {

	private ImageView imgWelcome;

	/**
	 * 已弹出可选更新的提示框，关闭后回到本页时进入首页
	 */
	private boolean isUpdateShowing = false;

	@Override
	protected void initPageView() {
		imgWelcome = (ImageView) findViewById(R.id.welcome_img);
	}

	@Override
	protected void initPageViewListener() {

	}

	@Override
	protected int initPageLayoutID() {
		return R.layout.activity_welcome;
	}

	@Override
	protected void process(Bundle savedInstanceState) {
		EvaluateEngine.setLaunchTime(this);
		requestNetData(new WelcomePicHelper(NetHeaderHelper.getInstance(), this));
		requestNetData(new WelcomeApkHelper(NetHeaderHelper.getInstance(), this,
				new WelcomeApkHelper.getBean() {

					@Override
					public void getRequest(WelcomeApk bean) {
						// The reply can arrive after the screen has closed; nothing is done in
						// that case.
						if (isFinishing()) {
							return;
						}
						if (bean != null && "0".equals(bean.getResult())
								&& bean.getUpdateInfo() != null
								&& "1".equals(bean.getUpdateInfo().getIsNeedUpdate())) {
							getApkSuccess(bean);
							// 强制更新：停在本页
							if ("1".equals(bean.getUpdateInfo().getUpdateType())) {
								return;
							}
							// 可选更新：提示框关闭后进入首页；无法下载时只有提示，直接进入首页
							if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
								isUpdateShowing = true;
								return;
							}
						}
						toMain();
					}
				}, true));
	}

	/**
	 * 显示启动图
	 */
	public void getLoadPic(WelLoadPic bean) {
		// With no data, the image view is left as it is.
		if (bean.getData() != null) {
			inflateImage(bean.getData().getSrc(), imgWelcome);
		}
	}

	/**
	 * 版本检查失败，直接进入首页
	 */
	public void checkVersionFailed() {
		toMain();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The flag is cleared first so that later focus changes do not call toMain again.
		if (hasFocus && isUpdateShowing) {
			isUpdateShowing = false;
			toMain();
		}
	}

	/**
	 * 进入首页，带上启动本页的链接
	 */
	private void toMain() {
		if (isFinishing()) {
			return;
		}
		Intent intent = new Intent();
		intent.setClass(this, MainActivity.class);
		intent.putExtra("parsedUri", getIntent().getStringExtra("parsedUri"));
		startActivity(intent);
		finish();
	}

	@Override
	protected void onSuccessResponse(BaseBean result) {

	}

}
