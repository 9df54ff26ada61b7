/*
 * Reports a Umeng event with an attribute map built fresh on each call. The map holds the
 * formatted current time, the target URL and current page, the coordinates and version read from
 * Constant at that moment, and the UMENG_CHANNEL manifest meta-data as sourceId. Both the event
 * and the map are also written through ykLog.
 */
package com.telvanor.engine;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.telvanor.base.BaseActivity;
import com.telvanor.common.Constant;
import com.umeng.analytics.MobclickAgent;
import com.yeku.android.tools.ykLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class AnalyzeEngine {

	/**
	 * 
	 * eventId: 为友盟统计的id，targetUrl: 为操作用户的目标的url,
	 * currentPage：为当前页面属于哪个页面
	 * 
	 */
	public static void analyze(BaseActivity context, String eventId, String targetUrl,
			String currentPage) {
		// The same map instance goes to Umeng and is logged inside getHashMap.
		MobclickAgent
				.onEvent(context, eventId, getHashMap(context, targetUrl, currentPage));
		ykLog.e("analyze", "eventId = " + eventId + ", targetUrl = " + targetUrl
				+ ", currentPage = " + currentPage);
	}

	private static HashMap<String, String> getHashMap(BaseActivity context, String targetUrl,
			String currentPage) {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		// Gives the date with Chinese year, month and day characters, then three spaces and
		// 24-hour time; a new formatter each call avoids sharing the non-thread-safe
		// SimpleDateFormat.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日   HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String time = formatter.format(curDate);
		hashMap.put("time", time);
		hashMap.put("targetUrl", targetUrl);
		hashMap.put("location", "longitude=" + Constant.Lon + ", latitude=" + Constant.Lat);
		hashMap.put("currentPage", currentPage);
		hashMap.put("version", Constant.VER);
		try {
			// If the package lookup throws NameNotFoundException, the map is returned without a
			// sourceId key.
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA | PackageManager.GET_ACTIVITIES);
			String source = appInfo.metaData.getString("UMENG_CHANNEL");
			hashMap.put("sourceId", source);
		} catch (PackageManager.NameNotFoundException e) {
		}
		ykLog.e("analyze", "hashmap = " + hashMap.toString());
		return hashMap;
	}

}
