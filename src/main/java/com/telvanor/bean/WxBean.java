/*
 * Reply model for the fixed action code "wxPay", set by the no-argument constructor. The data
 * holds the payment parameters: app id, nonce string, package2, partner id, prepay id, sign and
 * timestamp. All are strings and stay null until set, and data itself is null until setData runs.
 */
package com.telvanor.bean;

import com.telvanor.base.BaseBean;

/**
 * 微信支付参数
 */
public class WxBean extends BaseBean {

	private Data data;

	public WxBean() {
		super("wxPay");
	}

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public class Data {

		private String appid;
		private String noncestr;
		/**
		 * A field cannot be named package, a Java keyword, so this value is held as package2.
		 */
		private String package2;
		private String partnerid;
		private String prepayid;
		/**
		 * The signature string is stored as received; nothing here computes or checks it.
		 */
		private String sign;
		/**
		 * Kept as text, so it is passed on exactly as received, without number formatting.
		 */
		private String timestamp;

		public String getAppid() {
			return appid;
		}

		public void setAppid(String appid) {
			this.appid = appid;
		}

		public String getNoncestr() {
			return noncestr;
		}

		public void setNoncestr(String noncestr) {
			this.noncestr = noncestr;
		}

		public String getPackage2() {
			return package2;
		}

		public void setPackage2(String package2) {
			this.package2 = package2;
		}

		public String getPartnerid() {
			return partnerid;
		}

		public void setPartnerid(String partnerid) {
			this.partnerid = partnerid;
		}

		public String getPrepayid() {
			return prepayid;
		}

		public void setPrepayid(String prepayid) {
			this.prepayid = prepayid;
		}

		public String getSign() {
			return sign;
		}

		public void setSign(String sign) {
			this.sign = sign;
		}

		public String getTimestamp() {
			return timestamp;
		}

		public void setTimestamp(String timestamp) {
			this.timestamp = timestamp;
		}
	}
}
