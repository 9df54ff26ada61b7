/*
 * Builds a quoted key=value order string from the product name, price and order ID, signs it with
 * the merchant private key through SignUtils, and appends the URL-encoded signature and sign type.
 * pay() hands that string to the Alipay PayTask on a new background thread, because the SDK call
 * blocks. The raw result string is posted back through mHandler, which parses it with Result,
 * shows a toast and notifies the listener. check() follows the same thread-then-handler path for
 * the account lookup. getSDKVersion() runs on the caller's thread.
 */
package com.telvanor.engine;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.telvanor.R;
import com.telvanor.base.BaseActivity;
import com.telvanor.common.Constant;
import com.telvanor.common.alipay.Result;
import com.telvanor.common.alipay.SignUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 此类用来实现打开支付
 * 
 */
public class AlipayEngine {
	/**
	 * 商户PID
	 */
	public static final String PARTNER = "YOUR_PARTNER_ID";

	/**
	 * 商户收款账号
	 */
	public static final String SELLER = "YOUR_SELLER_ID";

	/**
	 * pkcs8 格式的商户私钥。
	 */
	public static final String RSA_PRIVATE = "YOUR_RSA_PRIVATE_KEY";

	public static final String RSA_PUBLIC = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCnxj/9qwVfgoUh/y2W89L6BkRAFljhNhgPdyPuBV64bfQNN1PjbCzkIM6qRdKBoLPXmKKMiFYnkd6rAoprih3/PrQEB/VsW8OoM8fxn67UDYuyBTqA23MML9q1+ilIZwBC2AQ2UBVOrFXfFl75p6/B5KsiNG9zpgmLCUYuLkxpLQIDAQAB";

	private String productName;
	private String productPrice;
	private BaseActivity activity;
	private String orderID;
	/**
	 * May stay null; every callback is guarded, so payment still runs and only toasts appear.
	 */
	private iOnPayedListener listener;

	/**
	 * Message codes: with SDK_PAY_FLAG, obj is the SDK result String; with SDK_CHECK_FLAG, obj is
	 * the Boolean from checkAccountIfExist.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;

	/**
	 * new Handler() binds to the Looper of the thread that constructs the engine, so build it on
	 * the UI thread; toasts and listener callbacks then run there.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				// Only resultStatus from the parsed result is used to pick the outcome.
				Result resultObj = new Result((String) msg.obj);
				String resultStatus = resultObj.resultStatus;

				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
					if (listener != null) {
						listener.onPaySuccess();
					}
				} else {
					// 判断resultStatus 为非"9000"则代表可能支付失败
					// "8000"代表支付结果还在等待确认
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(activity, "支付结果确认中", Toast.LENGTH_SHORT)
								.show();

					} else {
						// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
						Toast.makeText(activity, "支付未完成", Toast.LENGTH_SHORT)
								.show();
					}
					// Both "8000" (still confirming) and every other non-"9000" status reach
					// onPayFailed, so the listener cannot tell a pending payment from a failed
					// one.
					if (listener != null) {
						listener.onPayFailed();
					}
				}
				// Runs after either branch, so each result gives exactly one of onPaySuccess or
				// onPayFailed, then onPayComplete.
				if (listener != null) {
					listener.onPayComplete();
				}
				break;
			}
			case SDK_CHECK_FLAG: {
				// The Boolean in obj is concatenated as "true" or "false".
				Toast.makeText(activity, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT)
						.show();
				break;
			}
			default:
				break;
			}
		};
	};

	/**
	 * Only stores the values; orderID is later sent unchanged as out_trade_no.
	 */
	public AlipayEngine(BaseActivity activity, String productName,
			String productPrice, String orderID) {
		this.activity = activity;
		this.productName = productName;
		this.productPrice = productPrice;
		this.orderID = orderID;
	}

	public void setListener(iOnPayedListener listener) {
		this.listener = listener;
	}

	/**
	 * call alipay sdk pay. 调用SDK支付
	 * 
	 */
	public void pay() {
		// 费用支付
		String orderInfo = getOrderInfo(productName, productName, productPrice);
		// 对订单做RSA 签名
		String sign = sign(orderInfo);
		// Only the signature is URL-encoded; orderInfo goes out as built.
		try {
			// 仅需对sign 做URL编码
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// 完整的符合支付宝参数规范的订单信息
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
				+ getSignType();
		// The signature covers orderInfo alone; "&sign=..." and the sign type are appended after
		// signing and are not part of the signed content.
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(activity);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo);

				// The blocking pay call ran on this worker thread, so the result is posted to
				// mHandler instead of touching the UI here.
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		// 在子线程中调用支付
		Thread payThread = new Thread(payRunnable);
		// Each call starts its own thread, so two pay() calls run two payments at once.
		payThread.start();
	}

	/**
	 * check whether the device has authentication alipay account.
	 * 
	 */
	public void check() {
		Runnable checkRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask payTask = new PayTask(activity);
				// 调用查询接口，获取查询结果
				boolean isExist = payTask.checkAccountIfExist();

				Message msg = new Message();
				msg.what = SDK_CHECK_FLAG;
				msg.obj = isExist;
				mHandler.sendMessage(msg);
			}
		};

		Thread checkThread = new Thread(checkRunnable);
		checkThread.start();

	}

	/**
	 * get the sdk version. 获取SDK版本号
	 * 
	 */
	public void getSDKVersion() {
		// Shows a toast directly, so call this from the UI thread.
		PayTask payTask = new PayTask(activity);
		String version = payTask.getVersion();
		Toast.makeText(activity, version, Toast.LENGTH_SHORT).show();
	}

	/**
	 * create the order info. 创建订单信息
	 * 
	 */
	public String getOrderInfo(String subject, String body, String price) {

		// callBackString already ends with the closing quote, which is why the notify_url line
		// adds only the opening one.
		String callBackString = Constant.API_URL
				+ activity.getString(R.string.alipayCallback) + "\"";
		// 签约合作者身份ID
		String orderInfo = "partner=" + "\"" + PARTNER + "\"";

		// 签约卖家支付宝账号
		orderInfo += "&seller_id=" + "\"" + SELLER + "\"";

		// 商户网站唯一订单号
		orderInfo += "&out_trade_no=" + "\"" + getOutTradeNo() + "\"";

		// 商品名称
		orderInfo += "&subject=" + "\"" + subject + "\"";

		// 商品详情
		orderInfo += "&body=" + "\"" + body + "\"";

		// 商品金额
		orderInfo += "&total_fee=" + "\"" + price + "\"";

		// 服务器异步通知页面路径
		orderInfo += "&notify_url=" + "\"" + callBackString;

		// 服务接口名称， 固定值
		orderInfo += "&service=\"mobile.securitypay.pay\"";

		// 支付类型， 固定值
		orderInfo += "&payment_type=\"1\"";

		// 参数编码， 固定值
		orderInfo += "&_input_charset=\"utf-8\"";

		// 设置未付款交易的超时时间为30分钟
		orderInfo += "&it_b_pay=\"30m\"";

		// 支付宝处理完请求后，当前页面跳转到商户指定页面的路径
		orderInfo += "&return_url=\"m.alipay.com\"";

		// Example with orderID "42", subject "Book" and price "9.90":
		// partner="…"&seller_id="…"&out_trade_no="42"&subject="Book"&body="Book"&total_fee="9.90"&notify_url="…",
		// then the fixed fields.
		return orderInfo;
	}

	/**
	 * get the out_trade_no for an order. 获取外部订单号
	 * 
	 */
	public String getOutTradeNo() {

		// Returns the constructor's orderID, so repeated pay() calls reuse the same trade number.
		return orderID;
	}

	/**
	 * sign the order info. 对订单信息进行签名
	 * 
	 * @param content
	 *            待签名订单信息
	 */
	public String sign(String content) {
		// Signs with the pkcs8 private key constant; pay() URL-encodes the returned signature.
		return SignUtils.sign(content, RSA_PRIVATE);
	}

	/**
	 * get the sign type we use. 获取签名方式
	 * 
	 */
	public String getSignType() {
		// Appended after the signature, so it stays outside the signed text.
		return "sign_type=\"RSA\"";
	}

	/**
	 * Called on mHandler's thread after each pay() result.
	 */
	public interface iOnPayedListener {
		public void onPaySuccess();

		public void onPayFailed();

		public void onPayComplete();
	}

}
