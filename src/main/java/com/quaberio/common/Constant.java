/*
 * Holds app-wide settings as public static mutable fields that other classes read and overwrite
 * directly.
 */
package com.quaberio.common;

import android.os.Environment;

public class Constant {
	
	public static String VER = "1.9.4";
	
	public static boolean isTestPage = false;
	
	public static String API_URL = "http://service.example/";
	
	public static String CACHE_PATH = Environment.getExternalStorageDirectory() + "/weilei/";//缓存地址
	
	public static String Lon = "";
	public static String Lat = "";
	public static String LOCATION_ID = "";//地区ID
	public static String BUILD_TIME = "08211557";
	public static boolean firststart = true;
	
	
	
	/**
	 * 初始化缓存路径
	 */
	public static String initCachePath(){
		// Same path as CACHE_PATH, but computed on each call instead of once at class load.
		return Environment.getExternalStorageDirectory().getPath() + "/weilei/";
	}
	
}
