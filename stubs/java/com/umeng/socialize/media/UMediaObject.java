// Stand-in for the Umeng social SDK: what can be set as the media of a share (a picture or a platform's share content).
package com.umeng.socialize.media;

public interface UMediaObject {
}
