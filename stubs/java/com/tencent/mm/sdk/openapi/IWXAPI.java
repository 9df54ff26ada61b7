// Stand-in for the WeChat SDK: the app's handle on WeChat.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

	boolean registerApp(String appId);

	/** Sends a request to WeChat; its answer comes to the app's entry activity. */
	boolean sendReq(BaseReq req);

	/** Hands WeChat's answer in the entry activity's intent to the handler; false when the intent holds none. */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
