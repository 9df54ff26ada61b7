/*
 * A BaseBean built with the caller's action code for order details. Its inner Data has url, type,
 * img, title and grade Strings, the isRedEnvelope flag as text, a list of OrderDetailsListItemBean
 * rows and an array of OrderDetailsButtonBean buttons. Values are stored exactly as set, with no
 * parsing.
 */
package com.telvanor.bean;

import com.telvanor.base.BaseBean;

/**
 * 订单详情
 */
public class OrderDetailsBean extends BaseBean {

	private Data data;

	public OrderDetailsBean(String actionCode) {
		super(actionCode);
	}

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public class Data {

		private String url;
		/**
		 * A String rather than a boolean, so readers compare its text and must expect null.
		 */
		private String isRedEnvelope;
		private OrderDetailsListItemBean[] list = new OrderDetailsListItemBean[0];
		private String type;
		private String img;
		private String title;
		private String grade;
		/**
		 * Both arrays start empty so screens can loop over them without a null check.
		 */
		private OrderDetailsButtonBean[] orderButton = new OrderDetailsButtonBean[0];

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getIsRedEnvelope() {
			return isRedEnvelope;
		}

		public void setIsRedEnvelope(String isRedEnvelope) {
			this.isRedEnvelope = isRedEnvelope;
		}

		public OrderDetailsListItemBean[] getList() {
			return list;
		}

		public void setList(OrderDetailsListItemBean[] list) {
			this.list = list;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getImg() {
			return img;
		}

		public void setImg(String img) {
			this.img = img;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getGrade() {
			return grade;
		}

		public void setGrade(String grade) {
			this.grade = grade;
		}

		public OrderDetailsButtonBean[] getOrderButton() {
			return orderButton;
		}

		public void setOrderButton(OrderDetailsButtonBean[] orderButton) {
			this.orderButton = orderButton;
		}
	}
}
