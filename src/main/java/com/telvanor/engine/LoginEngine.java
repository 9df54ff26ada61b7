/*
 * Signs a user in through the Umeng social SDK. wxLogin and qqLogin first register that platform's
 * handler with its app id and secret or key; weiboLogin goes straight on. All three then call
 * login, which starts OAuth and turns each callback into either onSuccess with uid, access token
 * and the caller's provider string, or onFailure. setAfterLogin must be called before any login,
 * since every callback uses afterLogin directly.
 */
package com.telvanor.engine;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

/**
 * 第三方登录引擎：通过友盟社会化组件进行微信、微博、QQ授权，授权成功后把uid、token和登录方式交给iAfterLogin
 *
 */
public class LoginEngine {

	private static String wxAppId = "YOUR_WEIXIN_APP_ID"; //微信APPID
	private static String wxAppSecret = "YOUR_WEIXIN_APP_SECRET"; //微信appSecret
	private static String qqAppId = "YOUR_QQ_APP_ID"; //QQ APPID
	private static String qqAppKey = "YOUR_QQ_APP_KEY"; //QQ APPKEY

	/**
	 * One service per engine, obtained under the descriptor "com.umeng.login".
	 */
	private UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.login");

	/**
	 * Receives every outcome; it must be set before a login starts.
	 */
	private iAfterLogin afterLogin;

	public void setAfterLogin(iAfterLogin afterLogin) {
		this.afterLogin = afterLogin;
	}

	/**
	 * 微信登录
	 */
	public void wxLogin(Activity activity, String provider) {
		// A new handler is registered on each call before authorization begins.
		UMWXHandler wxHandler = new UMWXHandler(activity, wxAppId, wxAppSecret);
		wxHandler.addToSocialSDK();
		login(activity, SHARE_MEDIA.WEIXIN, provider);
	}

	/**
	 * 微博登录
	 */
	public void weiboLogin(Activity activity, String provider) {
		login(activity, SHARE_MEDIA.SINA, provider);
	}

	/**
	 * QQ登录
	 */
	public void qqLogin(Activity activity, String provider) {
		// Registers a QZone SSO handler with the QQ app id and key.
		QZoneSsoHandler qqHandler = new QZoneSsoHandler(activity, qqAppId, qqAppKey);
		qqHandler.addToSocialSDK();
		login(activity, SHARE_MEDIA.QZONE, provider);
	}

	/**
	 * 授权，成功后回调onSuccess，出错或取消回调onFailure
	 */
	private void login(Activity activity, SHARE_MEDIA platform, final String provider) {
		// Returns at once; the result arrives later through the listener.
		mController.doOauthVerify(activity, platform, new SocializeListeners.UMAuthListener() {
			@Override
			public void onStart(SHARE_MEDIA platform) {}

			@Override
			public void onError(SocializeException e, SHARE_MEDIA platform) {
				// An SDK error reports the same onFailure as a cancel or a missing uid, so the
				// receiver cannot tell them apart.
				afterLogin.onFailure();
			}

			@Override
			public void onComplete(Bundle value, SHARE_MEDIA platform) {
				// 授权结果中没有uid视为授权失败
				if (value != null && !TextUtils.isEmpty(value.getString("uid"))) {
					// The provider string is passed through unchanged; access_token may be null if
					// the bundle lacks it.
					afterLogin.onSuccess(value.getString("uid"),
							value.getString("access_token"), provider);
				} else {
					afterLogin.onFailure();
				}
			}

			@Override
			public void onCancel(SHARE_MEDIA platform) {
				// A user cancel counts as a failure.
				afterLogin.onFailure();
			}
		});
	}

	/**
	 * Callback for the outcome of a login: exactly one method runs per authorization attempt.
	 */
	public interface iAfterLogin {
		void onSuccess(String uid, String accessToken, String provider);

		void onFailure();
	}
}
