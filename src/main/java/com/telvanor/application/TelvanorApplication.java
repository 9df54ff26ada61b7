/*
 * Configures app-wide libraries at process start: it turns off debug mode for the base library,
 * Umeng analytics and JPush, enables crash capture, and starts JPush.
 */
package com.telvanor.application;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;
import com.yeku.android.base.AbsInitApplication;

public class TelvanorApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		AbsInitApplication.isDebug = false;
		MobclickAgent.setDebugMode(false);
		//捕获程序崩溃日志
		MobclickAgent.setCatchUncaughtExceptions(true);
		JPushInterface.setDebugMode(false);
		JPushInterface.init(this); 

	}
}
