/*
 * Starts a WeChat Pay request: pay builds a WeChat API client for the given app id, closes the
 * order-making screen, and saves the app id and both urls in static Constant fields. It then fills
 * a PayReq with the supplied fields, logs them and sends it to WeChat.
 */
package com.telvanor.engine;

import com.telvanor.base.BaseActivity;
import com.telvanor.common.Constant;
import com.telvanor.common.Utils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.yeku.android.tools.ykLog;

public class WxpayEngine {
    private BaseActivity activity;
    private IWXAPI api;
    private String TAG = "wxpay";

    public WxpayEngine(BaseActivity activity) {
        this.activity = activity;
    }

    public void pay(String appId, String noncestr, String packageValue, String partnerId,
            String prepayId, String sign, String timestamp, String url, String orderDetailUrl) {
        // Each call creates a new client that replaces api and is registered under appId before
        // sendReq.
        api = WXAPIFactory.createWXAPI(activity, appId);
        api.registerApp(appId);

        Utils.closeMakeOrderActivity();

        // Written before sendReq, so these fields already hold this order's values once the
        // request goes out.
        Constant.wxpay_appId = appId;
        Constant.wxpay_orderDetailUrl = orderDetailUrl;
        Constant.wxpay_url = url;

        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.nonceStr = noncestr;
        req.timeStamp = timestamp;
        req.packageValue = packageValue;
        req.sign = sign;

        ykLog.e(TAG, "appId = " + appId);
        ykLog.e(TAG, "partnerId = " + partnerId);
        ykLog.e(TAG, "prepayId = " + prepayId);
        ykLog.e(TAG, "nonceStr = " + noncestr);
        ykLog.e(TAG, "timeStamp = " + timestamp);
        ykLog.e(TAG, "packageValue = " + packageValue);
        ykLog.e(TAG, "sign = " + sign);

        api.sendReq(req);
    }

}
