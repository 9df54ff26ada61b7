/*
 * Holds app-wide values: version strings, service base URLs, the cache path, the current location
 * and city, and object references shared between screens, including the wxpay_ fields. Almost
 * every field is public static and not final, so any class can overwrite them and every reader
 * sees the change.
 */
package com.telvanor.common;

import android.os.Environment;
import android.view.View;

import com.telvanor.activity.MakeOrderActivity;
import com.telvanor.activity.PayOrderActivity;
import com.telvanor.base.BaseActivity;
import com.telvanor.bean.NavigationBarBean;

public class Constant {
	
	public static String VER = "1.9.2";
	public static String PROTOCOlVER = "1.9.2";
	
	
	public static String API_URL = "http://api.mealservice.example/";
	
	/** 地址搜索（地图地点搜索）服务的地址 */
	public static String MAP_API_URL = "http://apis.map.qq.com/";
	
	
	/**
	 * Computed once when the class loads. initCachePath rebuilds the same path on each call, so
	 * its result reflects the storage directory at the time of the call.
	 */
	public static String CACHE_PATH = Environment.getExternalStorageDirectory()+"/telvanor/";
	
	/**
	 * These start as empty strings, not null, until other code assigns them.
	 */
	public static String Lon = "";
	public static String Lat = "";
	public static String CurrentCityName = "";
	public static String source = "";
	public static String cityId = "";
	
	public static BaseActivity tempActivity;
	public static View tempContentView;
	
	public static String BUILD_TIME = "07301443";
	
	public static NavigationBarBean navigationBarBean;
	
	
	public static String tab;
	
	public static String targetFragment = "";
	
	
	public static String wxpay_orderDetailUrl = "";
	public static String wxpay_url = "";
	public static String wxpay_appId;
	public static MakeOrderActivity wxpay_makeOrderActivity;
	public static PayOrderActivity wxpay_payorderactivity;
	public static String errcode;
	
	
	/**
	 * 数据分析当前所在页面
	 */
	public static String analyze_currentPage = "index";
	
	
	
	public static String initCachePath() {
		return Environment.getExternalStorageDirectory().getPath()+"/telvanor/";
	}
	
	/**
	 * Activity 消息相关常量类
	 */
	public static class ShowMsgActivity {
		public static final String STitle = "showmsg_title";
		public static final String SMessage = "showmsg_message";
		public static final String BAThumbData = "showmsg_thumb_data";
	}
	
	
}
