/*
 * Receives WeChat Pay results. process creates the API with the app id and finishes at once if the
 * SDK does not handle the intent; onNewIntent passes later intents through as well. onResp records
 * errCode as text in Constant.errcode, opens the success page or the order-detail page, closes the
 * stored pay activity, then finishes.
 */
package com.telvanor.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.telvanor.R;
import com.telvanor.base.BaseActivity;
import com.telvanor.base.BaseBean;
import com.telvanor.common.Constant;
import com.telvanor.common.Navigation;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付结果：成功打开 Constant.wxpay_url，否则打开订单详情 Constant.wxpay_orderDetailUrl
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

	private IWXAPI api;

	@Override
	protected void initPageView() {

	}

	@Override
	protected void initPageViewListener() {

	}

	@Override
	protected int initPageLayoutID() {
		return R.layout.activity_wxpay_entry;
	}

	@Override
	protected void process(Bundle savedInstanceState) {
		api = WXAPIFactory.createWXAPI(this, Constant.wxpay_appId);
		if (!api.handleIntent(getIntent(), this)) {
			finish();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent in step with the latest intent.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onResp(BaseResp resp) {
		Constant.errcode = String.valueOf(resp.errCode);
		// In the WeChat SDK, errCode 0 means the payment succeeded.
		if (resp.errCode == 0) {
			Navigation.toUrl(Constant.wxpay_url, this);
		} else {
			Navigation.toUrl(Constant.wxpay_orderDetailUrl, this);
		}
		// 关闭支付页面
		if (Constant.wxpay_payorderactivity != null) {
			Constant.wxpay_payorderactivity.finish();
			// Cleared so that a later result does not finish the same activity again.
			Constant.wxpay_payorderactivity = null;
		}
		finish();
	}

	@Override
	protected void onSuccessResponse(BaseBean result) {

	}

}
