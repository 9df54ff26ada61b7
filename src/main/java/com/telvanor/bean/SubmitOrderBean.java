/*
 * Reply model for the fixed action code "submit", passed to BaseBean by the no-argument
 * constructor. The data carries an order detail url, a url and an order id, all strings, and stays
 * null until setData runs.
 */
package com.telvanor.bean;

import com.telvanor.base.BaseBean;

/**
 * 提交订单
 */
public class SubmitOrderBean extends BaseBean {

	private Data data;

	public SubmitOrderBean() {
		super("submit");
	}

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	/**
	 * Inner class, so a Data can only be made through an enclosing SubmitOrderBean.
	 */
	public class Data {

		private String orderDetailUrl;
		private String url;
		private String orderId;

		public String getOrderDetailUrl() {
			return orderDetailUrl;
		}

		public void setOrderDetailUrl(String orderDetailUrl) {
			this.orderDetailUrl = orderDetailUrl;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getOrderId() {
			return orderId;
		}

		public void setOrderId(String orderId) {
			this.orderId = orderId;
		}
	}
}
