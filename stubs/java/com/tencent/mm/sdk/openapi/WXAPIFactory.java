// Stand-in for the WeChat SDK (billing). There is no WeChat here: a payment request is answered unpaid (errCode -2, as
// when the user cancels) unless a test's own call to setPaid says paid (errCode 0). The answer goes where WeChat sends
// it, to the app's <package>.wxapi.WXPayEntryActivity, whose handleIntent hands it on as a PayResp.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {

	private static final String EXTRA_ERR_CODE = "wxapi_payresp_errcode";

	private static boolean paid = false;

	/** Test hook: whether payments are answered paid (errCode 0) instead of unpaid (errCode -2). */
	public static synchronized void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	private static synchronized boolean paid() {
		return paid;
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new Api(context);
	}

	private static class Api implements IWXAPI {

		private final Context context;

		Api(Context context) {
			this.context = context;
		}

		@Override
		public boolean registerApp(String appId) {
			return true;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			// Only a PayReq gets an answer, and none of its fields is checked; WeChat also takes
			// other kinds of request and refuses a pay request that lacks required fields.
			if (!(req instanceof PayReq)) {
				return false;
			}
			Intent intent = new Intent();
			intent.setComponent(new ComponentName(context.getPackageName(),
					context.getPackageName() + ".wxapi.WXPayEntryActivity"));
			// The answer depends only on setPaid, read now; the real answer comes from the WeChat
			// app after the user pays or backs out.
			intent.putExtra(EXTRA_ERR_CODE, paid() ? 0 : -2);
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
			return true;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
				return false;
			}
			PayResp resp = new PayResp();
			resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -2);
			handler.onResp(resp);
			return true;
		}
	}
}
