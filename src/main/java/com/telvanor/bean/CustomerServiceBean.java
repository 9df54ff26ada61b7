/*
 * Joins a BaseBean for a service list with a View supplied by the caller. The inner Data holds
 * CustomerService entries, each a src, title and url. The constructor stores the View in a public
 * field, so it can be read without a getter, alongside the data.
 */
package com.telvanor.bean;

import android.view.View;
import com.telvanor.base.BaseActivity;
import com.telvanor.base.BaseBean;

/**
 * 客服
 */
public class CustomerServiceBean extends BaseBean {

	/**
	 * The view the service buttons are put in; not from the server.
	 */
	public View contentView;
	private Data data;

	public CustomerServiceBean(String actionCode, View contentView, BaseActivity activity) {
		super(actionCode);
		this.contentView = contentView;
	}

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public class Data {

		/**
		 * Empty by default, so a bean whose list is never set still yields a zero-length array.
		 */
		private CustomerService[] customerService = new CustomerService[0];

		public CustomerService[] getCustomerService() {
			return customerService;
		}

		public void setCustomerService(CustomerService[] customerService) {
			this.customerService = customerService;
		}
	}

	public class CustomerService {

		private String src;
		private String title;
		private String url;

		public String getSrc() {
			return src;
		}

		public void setSrc(String src) {
			this.src = src;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}
}
