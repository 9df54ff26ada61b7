// Stand-in for the Umeng social SDK: gives the share and sign-in service. Signing in answers cancelled unless a test
// signed the platform in (OauthHelper.setSignedIn); a share answers with the code of setShareResult (200, shared, until
// a test sets another). Answers come on the main thread.
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMediaObject;
import com.umeng.socialize.utils.OauthHelper;

import java.util.HashMap;
import java.util.Map;

public class UMServiceFactory {

	private static final Map<String, UMSocialService> SERVICES = new HashMap<String, UMSocialService>();

	private static int shareResult = 200;

	/** Test hook: the eCode every share answers with (200 means shared). */
	public static synchronized void setShareResult(int eCode) {
		shareResult = eCode;
	}

	public static synchronized UMSocialService getUMSocialService(String descriptor) {
		UMSocialService service = SERVICES.get(descriptor);
		if (service == null) {
			service = new Service(descriptor);
			SERVICES.put(descriptor, service);
		}
		return service;
	}

	private static synchronized int shareResult() {
		return shareResult;
	}

	private static class Service implements UMSocialService {

		private final String descriptor;

		private final Handler main = new Handler(Looper.getMainLooper());

		private String shareContent;

		private UMediaObject shareMedia;

		Service(String descriptor) {
			this.descriptor = descriptor;
		}

		@Override
		public void setShareMedia(UMediaObject media) {
			// Kept but never read: directShare here answers without the set media or text, where
			// the real service posts them to the platform.
			this.shareMedia = media;
		}

		@Override
		public void setShareContent(String content) {
			this.shareContent = content;
		}

		@Override
		public void doOauthVerify(Context context, final SHARE_MEDIA platform,
				final SocializeListeners.UMAuthListener listener) {
			final String[] signedIn = OauthHelper.getSignedIn(platform);
			main.post(new Runnable() {
				@Override
				public void run() {
					listener.onStart(platform);
					// No sign-in screen opens; a platform that is not signed in answers onCancel
					// at once, where the real service shows the platform's sign-in and waits for
					// the user.
					if (signedIn == null) {
						listener.onCancel(platform);
					} else {
						Bundle value = new Bundle();
						value.putString("uid", signedIn[0]);
						value.putString("access_token", signedIn[1]);
						listener.onComplete(value, platform);
					}
				}
			});
		}

		@Override
		public void directShare(Context context, final SHARE_MEDIA platform,
				final SocializeListeners.SnsPostListener listener) {
			final int eCode = shareResult();
			main.post(new Runnable() {
				@Override
				public void run() {
					listener.onStart();
					listener.onComplete(platform, eCode, new SocializeEntity(descriptor));
				}
			});
		}
	}
}
