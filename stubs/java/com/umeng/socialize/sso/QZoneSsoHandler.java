// Stand-in for the Umeng social SDK: the QQ/QZone platform's settings (app id and key). The stand-in has no QQ to hand
// them to.
package com.umeng.socialize.sso;

import android.app.Activity;

public class QZoneSsoHandler {

	public QZoneSsoHandler(Activity activity, String appId, String appKey) {
	}

	public void addToSocialSDK() {
	}
}
