// Stand-in for the Umeng social SDK: the sign-in (authorisation) state of the platforms. There is no QQ, Weibo or WeChat
// here, so no platform is signed in and signing in answers cancelled; only a test's own call to setSignedIn signs a
// platform in, with the uid and token that doOauthVerify then hands on. Sharing is a grant of its own: the platforms
// hold it (isAuthenticated, so a share goes straight to directShare) until a test's call to setShareAuthorised(false).
package com.umeng.socialize.utils;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.Map;

public class OauthHelper {

	private static final Map<SHARE_MEDIA, String[]> SIGNED_IN = new EnumMap<SHARE_MEDIA, String[]>(SHARE_MEDIA.class);

	private static boolean shareAuthorised = true;

	/** Test hook: whether the platforms hold the grant to share (true until set otherwise). */
	public static synchronized void setShareAuthorised(boolean authorised) {
		shareAuthorised = authorised;
	}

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

	/** Whether the platform may be shared to without signing in first: the share grant, or a sign-in. */
	public static synchronized boolean isAuthenticated(Context context, SHARE_MEDIA platform) {
		// With the default grant, every platform counts as authenticated, even one never signed
		// in; the real helper checks for a stored token of that platform.
		return shareAuthorised || getSignedIn(platform) != null;
	}
}
