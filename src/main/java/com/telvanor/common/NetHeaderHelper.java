/*
 * Assembles the common header map sent with network requests, held by one shared instance.
 * initHeader refills the same map on every call. It takes screen size from SharePreferenceHelper,
 * the session and push ids from UserHelper, device details from GetPhoneState, and version and
 * location fields from Constant, then adds the current time and a value derived from it.
 */
package com.telvanor.common;

import android.app.Activity;

import com.telvanor.engine.MD5Engine;
import com.yeku.android.net.HeaderInterface;
import com.yeku.android.tools.GetPhoneState;
import com.yeku.android.tools.Tools;
import com.yeku.android.tools.ykLog;

import java.util.HashMap;

/**
 * 网络通讯Header头部信息参数设计
 */
public final class NetHeaderHelper implements HeaderInterface {
	
	
	private static NetHeaderHelper instance = null;
	/**
	 * One map is shared by all callers: each initHeader call overwrites its keys and returns this
	 * same object.
	 */
	protected HashMap<String, String> headers = new HashMap<String, String>();
	
	public static synchronized NetHeaderHelper getInstance(){
		if(instance==null){
			instance = new NetHeaderHelper();
		}
		return instance;
	}
	
	@Override
	public HashMap<String, String> initHeader(Activity context) {
		headers.put("screenSize", SharePreferenceHelper.getScreenSize(context));
		headers.put("platform", "android");
		headers.put("udid", GetPhoneState.getUdid(context));
		headers.put("clientVersion", Constant.VER);
		headers.put("protocolVersion", Constant.PROTOCOlVER);
		headers.put("model",GetPhoneState.getManufecture()+":"+GetPhoneState.getModel());
		headers.put("carrier","");
		headers.put("sid", UserHelper.getInstance(context).getWeblogId());
		headers.put("mac", GetPhoneState.getLocalMacAddress(context));
		headers.put("cityId", Constant.cityId);
		headers.put("longitude", Constant.Lon);
		headers.put("latitude", Constant.Lat);
		headers.put("registerId", UserHelper.getInstance(context)
				.getRegisterId());
		// time and sign are built from the same string, so the sign always matches the time sent
		// with it.
		Long timeStamp = Tools.getNowTimeStamp();
		String timeStr = String.valueOf(timeStamp);
		headers.put("time", timeStr);
		headers.put("sign", MD5Engine.encode(timeStr));
		ykLog.e("headers", "headers: " + headers);
		return headers;
	}
	
	
}
