/*
 * Response bean whose data holds two QR code strings, one for Android and one for iOS. data stays
 * null until it is set.
 */
package com.telvanor.bean;

import com.telvanor.base.BaseBean;

public class AboutBean extends BaseBean {

	private Data data;

	public AboutBean(String actionCode) {
		super(actionCode);
	}

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	/**
	 * Non-static, so every Data belongs to an enclosing AboutBean instance.
	 */
	public class Data {

		private String androidQrcode;
		private String iosQrcode;

		public String getAndroidQrcode() {
			return androidQrcode;
		}

		public void setAndroidQrcode(String androidQrcode) {
			this.androidQrcode = androidQrcode;
		}

		public String getIosQrcode() {
			return iosQrcode;
		}

		public void setIosQrcode(String iosQrcode) {
			this.iosQrcode = iosQrcode;
		}
	}
}
