// Stand-in for the Umeng social SDK: the sign-in (authorisation) state of the platforms. There is no QQ, Weibo or WeChat
// here, so no platform is signed in and signing in answers cancelled; only a test's own call to setSignedIn signs a
// platform in, with the uid and token that doOauthVerify then hands on.
package com.umeng.socialize.utils;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.Map;

public class OauthHelper {

	private static final Map<SHARE_MEDIA, String[]> SIGNED_IN = new EnumMap<SHARE_MEDIA, String[]>(SHARE_MEDIA.class);

	/** Test hook: signs the platform in as uid with the token; a null uid signs it out. */
	public static synchronized void setSignedIn(SHARE_MEDIA platform, String uid, String accessToken) {
		if (uid == null) {
			SIGNED_IN.remove(platform);
		} else {
			SIGNED_IN.put(platform, new String[] { uid, accessToken });
		}
	}

	/** The uid and token of a signed-in platform, else null. */
	public static synchronized String[] getSignedIn(SHARE_MEDIA platform) {
		return SIGNED_IN.get(platform);
	}

	public static boolean isAuthenticated(Context context, SHARE_MEDIA platform) {
		return getSignedIn(platform) != null;
	}
}
