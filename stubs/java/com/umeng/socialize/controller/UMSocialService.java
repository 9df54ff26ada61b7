// Stand-in for the Umeng social SDK: the share and sign-in service.
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMediaObject;

public interface UMSocialService {

	/** The media of the next share. */
	void setShareMedia(UMediaObject media);

	/** The text of the next share. */
	void setShareContent(String content);

	/** Signs in with (authorises) the platform. */
	void doOauthVerify(Context context, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener);

	/** Shares the set text and media to the platform without a share board. */
	void directShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener);
}
