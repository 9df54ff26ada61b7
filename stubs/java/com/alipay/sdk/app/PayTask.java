// Stand-in for the Alipay SDK (billing). There is no Alipay here: a payment answers unpaid (resultStatus 6001, as when
// the user cancels) unless a test's own call to setPaid says paid (resultStatus 9000).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	private static boolean paid = false;

	/** Test hook: whether payments are answered paid (9000) instead of unpaid (6001). */
	public static synchronized void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public PayTask(Activity activity) {
	}

	/** Pays the order; the result text is resultStatus={..};memo={..};result={..}. */
	public String pay(String orderInfo) {
		boolean isPaid;
		synchronized (PayTask.class) {
			isPaid = paid;
		}
		if (isPaid) {
			// This returns at once on any thread; the real pay blocks until the user finishes in
			// Alipay, so apps call it off the main thread.
			return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
		}
		return "resultStatus={6001};memo={操作已经取消。};result={}";
	}

	/** Whether an Alipay account is signed in on this device: none is. */
	public boolean checkAccountIfExist() {
		return false;
	}

	public String getVersion() {
		return "stand-in";
	}
}
