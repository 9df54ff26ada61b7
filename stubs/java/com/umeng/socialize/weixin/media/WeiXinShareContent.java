// Stand-in for the Umeng social SDK: a share to a WeChat friend.
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMImage;

public class WeiXinShareContent extends BaseShareContent {

	/** The share's picture, the same place as setShareImage. */
	public void setShareMedia(UMImage image) {
		setShareImage(image);
	}
}
