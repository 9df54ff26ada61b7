// Stand-in for the Umeng social SDK: the WeChat platform's settings (app id and secret, friend or Moments). The stand-in
// has no WeChat to hand them to.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

public class UMWXHandler {

	public UMWXHandler(Context context, String appId, String appSecret) {
	}

	public void setToCircle(boolean toCircle) {
	}

	public void addToSocialSDK() {
	}
}
