/*
 * Shares a title, text, image and link to WeChat friends, WeChat Moments, Sina Weibo or QQ Zone
 * through the Umeng social SDK, and reports a successful post to the server. A popup board from
 * PopUpWindowEngine turns a tapped button into a share type, initShareBoard passes it to share,
 * and share dispatches to one per-platform method. Each platform method logs an analytics event,
 * puts its content on the single static controller, then shares directly if already authorised or
 * runs OAuth first and shares from the auth callback. Every finished, failed or cancelled flow
 * hides the soft keyboard.
 */
package com.telvanor.engine;

import android.os.Bundle;

import com.telvanor.R;
import com.telvanor.base.BaseActivity;
import com.telvanor.base.BaseBean;
import com.telvanor.bean.ShareBean;
import com.telvanor.common.Utils;
import com.telvanor.nethelper.ShareCallBackNetHelper;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.utils.OauthHelper;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

/**
 * 自定义分享引擎，进行分享到微信（朋友、朋友圈）、微博、QQ空间
 *
 */
public class ShareEngine {

    /**
     * Share-type keys compared with equals in share and in both board listeners; a clicked type
     * that matches none of them is ignored.
     */
    public static final String SHARE_TYPE_WEIXIN = "share_type_weixin";
    public static final String SHARE_TYPE_WEIXIN_CIRCLE = "share_type_weixin_circle";
    public static final String SHARE_TYPE_WEIBO = "share_type_weibo";
    public static final String SHARE_TYPE_QZONE = "share_type_qzone";
    /**
     * Credentials given to both WeChat handlers, so friends and Moments use the same pair.
     */
    private static String appId = "YOUR_WEIXIN_APP_ID";  //微信APPID
    private static String appSecret = "YOUR_WEIXIN_APP_SECRET";  //微信appSecret

    private static PopUpWindowEngine engine;
    /**
     * One controller shared by all four platforms: each share method overwrites its content with
     * setShareMedia or setShareContent, so directShare posts whatever was set most recently, even
     * when it runs later inside an OAuth callback.
     */
    final static UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

    /**
     * Note the argument order differs from the helpers, which take type before orderId: share(a,
     * t, s, u, SHARE_TYPE_QZONE, "42", "goods", c) reaches shareToQZone with type "goods" and
     * orderId "42".
     */
    public static void share(BaseActivity activity, String title, String src, String url,
        String shareType, String orderId, String type, String contentStr) {
        // Dispatch runs only when Utils.isNull(shareType) returns true; a value matching none of
        // the four constants falls through and nothing is shared.
        if(Utils.isNull(shareType)) {
            if(shareType.equals(SHARE_TYPE_WEIXIN)) {
                shareToWeixin(activity, title, src, url, type, orderId, contentStr);
            } else if(shareType.equals(SHARE_TYPE_WEIXIN_CIRCLE)) {
                shareToWeixinCircle(activity, title, src, url, type, orderId, contentStr);
            } else if(shareType.equals(SHARE_TYPE_WEIBO)) {
            	shareToWeibo(activity, title, src, url, type, orderId, contentStr);
            } else if(shareType.equals(SHARE_TYPE_QZONE)) {
            	shareToQZone(activity, title, src, url, type, orderId, contentStr);
            }
        }
    }

    /**
     *  title：分享标题，
     *  src：分享内容图片，
     *  url：分享内容url链接
     * @param activity
     * @param title
     * @param src
     * @param url
     * @param type
     */
    private static void shareToWeixin(final BaseActivity activity, final String title, String src,
            final String url, final String type, final String orderId, String contentStr) {
        // The analytics event is sent before any SDK work, so it is counted even when
        // authorisation later fails or is cancelled.
        AnalyzeEngine.analyze(activity, "shareToWx", "", "");
        // A fresh handler is created and added to the SDK on each share, before any content or
        // auth call targets WEIXIN.
        UMWXHandler wxHandler = new UMWXHandler(activity, appId, appSecret); //微信分享
        wxHandler.addToSocialSDK();
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setTitle(title);
        weixinContent.setShareContent(contentStr);
        weixinContent.setTargetUrl(url);
        weixinContent.setShareMedia(new UMImage(activity, url));
        weixinContent.setShareImage(new UMImage(activity, src));
        // Title, text, link and images are all set before the object is handed to the shared
        // controller.
        mController.setShareMedia(weixinContent);

        // 判断是否授权
        if (!OauthHelper.isAuthenticated(activity, SHARE_MEDIA.WEIXIN)) {
            mController.doOauthVerify(activity, SHARE_MEDIA.WEIXIN, new SocializeListeners.UMAuthListener() {
                @Override
                public void onStart(SHARE_MEDIA platform) {}

                @Override
                public void onError(SocializeException e, SHARE_MEDIA platform) {
                    // Errors and cancellations only hide the keyboard: no post is attempted and
                    // the server is not told.
                    Utils.hideSoftKeyboard(activity, null);
                }

                @Override
                public void onComplete(Bundle value, SHARE_MEDIA platform) {  // 授权成功后分享
                    mController.directShare(activity, SHARE_MEDIA.WEIXIN, new SocializeListeners.SnsPostListener() {

                        @Override
                        public void onStart() {}

                        @Override
                        public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                            // Only status 200 counts as success and triggers the server report
                            // with type and orderId, which are final so these anonymous listeners
                            // can capture them; any other code skips the report, yet the keyboard
                            // is still hidden.
                            if (eCode == 200) {
                                // 分享成功获取当前分享的订单信息
                                activity.requestNetData(new ShareCallBackNetHelper(activity, type, orderId));
                            }
                            Utils.hideSoftKeyboard(activity, null);
                        }
                    });
                }

                @Override
                public void onCancel(SHARE_MEDIA platform) {
                    Utils.hideSoftKeyboard(activity, null);
                }
            });
        } else {  // 已授权，直接分享
            // Already authorised: the same post-and-report sequence as the OAuth branch, without
            // the auth round trip.
            mController.directShare(activity, SHARE_MEDIA.WEIXIN, new SocializeListeners.SnsPostListener() {

                @Override
                public void onStart() {}

                @Override
                public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                    if (eCode == 200) {
                        // 分享成功获取当前分享的订单信息
                        activity.requestNetData(new ShareCallBackNetHelper(activity, type, orderId));
                    }
                    Utils.hideSoftKeyboard(activity, null);
                }
            });
        }
    }

    /**
     * Same flow as shareToWeixin but aimed at WEIXIN_CIRCLE with a CircleShareContent, which gets
     * only an image from src and no separate share media.
     */
    private static void shareToWeixinCircle(final BaseActivity activity, final String title,
            String src, final String url, final String type, final String orderId, String contentStr) {
        AnalyzeEngine.analyze(activity, "shareToWxCircle", "", "");
        UMWXHandler wxCircleHandler = new UMWXHandler(activity, appId, appSecret);
        // Switched to Moments before the handler is added to the SDK.
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setShareContent(contentStr);
        circleMedia.setTitle(title);
        circleMedia.setShareImage(new UMImage(activity, src));
        circleMedia.setTargetUrl(url);
        mController.setShareMedia(circleMedia);

        // The authorisation check is keyed on WEIXIN_CIRCLE, not WEIXIN.
        if (!OauthHelper.isAuthenticated(activity, SHARE_MEDIA.WEIXIN_CIRCLE)) {
            mController.doOauthVerify(activity, SHARE_MEDIA.WEIXIN_CIRCLE, new SocializeListeners.UMAuthListener() {
                @Override
                public void onStart(SHARE_MEDIA platform) {}

                @Override
                public void onError(SocializeException e, SHARE_MEDIA platform) {
                    Utils.hideSoftKeyboard(activity, null);
                }

                @Override
                public void onComplete(Bundle value, SHARE_MEDIA platform) {
                    mController.directShare(activity, SHARE_MEDIA.WEIXIN_CIRCLE,
                        new SocializeListeners.SnsPostListener() {

                            @Override
                            public void onStart() {}

                            @Override
                            public void onComplete(SHARE_MEDIA platform, int eCode,
                                    SocializeEntity entity) {
                                // Code 200 is the only result reported to the server with type and
                                // orderId.
                                if (eCode == 200) {
                                    // 分享成功获取当前分享的订单信息
                                    activity.requestNetData(new ShareCallBackNetHelper(activity, type, orderId));
                                }
                                Utils.hideSoftKeyboard(activity, null);
                            }
                        });
                }

                @Override
                public void onCancel(SHARE_MEDIA platform) {
                    Utils.hideSoftKeyboard(activity, null);
                }
            });
        } else {
            mController.directShare(activity, SHARE_MEDIA.WEIXIN_CIRCLE, new SocializeListeners.SnsPostListener() {

                @Override
                public void onStart() {}

                @Override
                public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                    if (eCode == 200) {
                        // 分享成功获取当前分享的订单信息
                        activity.requestNetData(new ShareCallBackNetHelper(activity, type, orderId));
                    }
                    Utils.hideSoftKeyboard(activity, null);
                }
            });
        }
    }
    
    /**
     * Same authorise-then-post flow for QQ Zone; its SSO handler is registered with its own id and
     * key strings rather than the WeChat credentials.
     */
    private static void shareToQZone(final BaseActivity activity, final String title,
            String src, final String url, final String type, final String orderId, String contentStr) {
        AnalyzeEngine.analyze(activity, "shareToQZone", "", "");
        QZoneSsoHandler qZoneSsoHandle = new QZoneSsoHandler(activity, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        qZoneSsoHandle.addToSocialSDK();
        QZoneShareContent qzone = new QZoneShareContent();
        qzone.setShareContent(contentStr);
        qzone.setTargetUrl(url);
        qzone.setTitle(title);
        qzone.setShareImage(new UMImage(activity, src));
        // Content goes onto the shared controller before the auth check, as on the other
        // platforms.
        mController.setShareMedia(qzone);

        if (!OauthHelper.isAuthenticated(activity, SHARE_MEDIA.QZONE)) {
            mController.doOauthVerify(activity, SHARE_MEDIA.QZONE, new SocializeListeners.UMAuthListener() {
                @Override
                public void onStart(SHARE_MEDIA platform) {}

                @Override
                public void onError(SocializeException e, SHARE_MEDIA platform) {
                    Utils.hideSoftKeyboard(activity, null);
                }

                @Override
                public void onComplete(Bundle value, SHARE_MEDIA platform) {
                    mController.directShare(activity, SHARE_MEDIA.QZONE, new SocializeListeners.SnsPostListener() {

                        @Override
                        public void onStart() {}

                        @Override
                        public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                            // Report to the server only on code 200.
                            if (eCode == 200) {
                                // 分享成功获取当前分享的订单信息
                                activity.requestNetData(new ShareCallBackNetHelper(activity, type, orderId));
                            }
                            Utils.hideSoftKeyboard(activity, null);
                        }
                    });
                }

                @Override
                public void onCancel(SHARE_MEDIA platform) {
                    Utils.hideSoftKeyboard(activity, null);
                }
            });
        } else {
            mController.directShare(activity, SHARE_MEDIA.QZONE, new SocializeListeners.SnsPostListener() {

                @Override
                public void onStart() {}

                @Override
                public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                    if (eCode == 200) {
                        // 分享成功获取当前分享的订单信息
                        activity.requestNetData(new ShareCallBackNetHelper(activity, type, orderId));
                    }
                    Utils.hideSoftKeyboard(activity, null);
                }
            });
        }
    }
    
    /**
     * Weibo takes a different content path: no platform handler is registered, and text and image
     * are set directly on the controller instead of through a content object, with the link
     * appended to the text.
     */
    private static void shareToWeibo(final BaseActivity activity, final String title, String src,
            final String url, final String type, final String orderId, String contentStr) {
        AnalyzeEngine.analyze(activity, "shareToWeibo", "", "");
        // The url is joined with no separator, so contentStr "Hi" and url "/p/7" become the text
        // "Hi/p/7"; a caller wanting a space must end contentStr with one.
        mController.setShareContent(contentStr + url);
        mController.setShareMedia(new UMImage(activity, src));
        // Weibo is keyed as SHARE_MEDIA.SINA for both the auth check and the post.
        if (!OauthHelper.isAuthenticated(activity, SHARE_MEDIA.SINA)) {
            mController.doOauthVerify(activity, SHARE_MEDIA.SINA, new SocializeListeners.UMAuthListener() {
                @Override
                public void onStart(SHARE_MEDIA platform) {}

                @Override
                public void onError(SocializeException e, SHARE_MEDIA platform) {
                    Utils.hideSoftKeyboard(activity, null);
                }

                @Override
                public void onComplete(Bundle value, SHARE_MEDIA platform) {
                    mController.directShare(activity, SHARE_MEDIA.SINA, new SocializeListeners.SnsPostListener() {

                        @Override
                        public void onStart() {}

                        @Override
                        public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                            if (eCode == 200) {
                                // 分享成功获取当前分享的订单信息
                                activity.requestNetData(new ShareCallBackNetHelper(activity, type, orderId));
                            }
                            Utils.hideSoftKeyboard(activity, null);
                        }
                    });
                }

                @Override
                public void onCancel(SHARE_MEDIA platform) {
                    Utils.hideSoftKeyboard(activity, null);
                }
            });
        } else {
            mController.directShare(activity, SHARE_MEDIA.SINA, new SocializeListeners.SnsPostListener() {

                @Override
                public void onStart() {}

                @Override
                public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                    // As elsewhere, only 200 triggers the server report.
                    if (eCode == 200) {
                        // 分享成功获取当前分享的订单信息
                        activity.requestNetData(new ShareCallBackNetHelper(activity, type, orderId));
                    }
                    Utils.hideSoftKeyboard(activity, null);
                }
            });
        }
    }

    /**
     * 根据分享数据弹出分享面板
     * @param baseBean
     * @param activity
     */
    public static void initShareBoard(BaseBean baseBean, final BaseActivity activity) {
        // The cast expects a ShareBean; any other BaseBean subtype throws ClassCastException here.
        ShareBean bean = (ShareBean) baseBean;
        // data is final so the click listener can read it later; its getters run at tap time, not
        // when the board is built.
        final ShareBean.Data data = bean.getData();

        // A new popup from layout popup_shareboard is created on each call and shown only after
        // its listener is attached.
        PopUpWindowEngine engine = new PopUpWindowEngine(activity, R.layout.popup_shareboard);
        engine.setOnShareButtonClicked(new PopUpWindowEngine.OnShareButtonClicked() {
            @Override
            public void onClick(String type) {
                // The clicked type is passed straight on as shareType; getId feeds orderId and
                // getType feeds the helpers' type, matching share's parameter order.
                if(type.equals(SHARE_TYPE_WEIXIN)) {
                    ShareEngine.share(activity, data.getTitle(), data.getSrc(), data.getUrl(),
                        SHARE_TYPE_WEIXIN, data.getId(), data.getType(), data.getContent());
                } else if(type.equals(SHARE_TYPE_WEIXIN_CIRCLE)) {
                    ShareEngine.share(activity, data.getTitle(), data.getSrc(), data.getUrl(),
                        SHARE_TYPE_WEIXIN_CIRCLE, data.getId(), data.getType(), data.getContent());
                } else if(type.equals(SHARE_TYPE_WEIBO)) {
                    ShareEngine.share(activity, data.getTitle(), data.getSrc(), data.getUrl(),
                            SHARE_TYPE_WEIBO, data.getId(), data.getType(), data.getContent());
                } else if(type.equals(SHARE_TYPE_QZONE)) {
                    ShareEngine.share(activity, data.getTitle(), data.getSrc(), data.getUrl(),
                            SHARE_TYPE_QZONE, data.getId(), data.getType(), data.getContent());
                }
            }
        });
        // Shown last so the listener is already in place when a button can be tapped.
        engine.initShareBoard();
    }


    /**
     * Same board as the bean overload, fed with values supplied directly; typeParam carries the
     * share's type so it does not clash with the type argument of onClick.
     */
    public static void initShareBoard(final String contentUrl, final String title, final String src,
                                      final BaseActivity activity, final String id, final String typeParam, final String contentStr) {

        PopUpWindowEngine engine = new PopUpWindowEngine(activity, R.layout.popup_shareboard);
        engine.setOnShareButtonClicked(new PopUpWindowEngine.OnShareButtonClicked() {
            @Override
            public void onClick(String type) {
                // Unrecognised button types are ignored; otherwise the clicked type becomes
                // shareType and id becomes orderId.
                if (type.equals(SHARE_TYPE_WEIXIN)) {
                    ShareEngine.share(activity, title, src, contentUrl, SHARE_TYPE_WEIXIN, id, typeParam, contentStr);
                } else if (type.equals(SHARE_TYPE_WEIXIN_CIRCLE)) {
                    ShareEngine.share(activity, title, src, contentUrl, SHARE_TYPE_WEIXIN_CIRCLE, id, typeParam, contentStr);
                } else if (type.equals(SHARE_TYPE_WEIBO)) {
                    ShareEngine.share(activity, title, src, contentUrl, SHARE_TYPE_WEIBO, id, typeParam, contentStr);
                } else if (type.equals(SHARE_TYPE_QZONE)) {
                    ShareEngine.share(activity, title, src, contentUrl, SHARE_TYPE_QZONE, id, typeParam, contentStr);
                }
            }
        });
        // Show the board only after the listener is set.
        engine.initShareBoard();
    }
}
