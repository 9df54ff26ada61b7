/*
 * Model for the user's details: a phone number, a login flag, a user name and a coupon status, all
 * strings. It can be built with or without an action code. Unlike most sibling beans, its data is
 * created up front, so getData never returns null unless setData stores null.
 */
package com.telvanor.bean;

import com.telvanor.base.BaseBean;

/**
 * 用户信息
 */
public class UserInfoBean extends BaseBean {

	/**
	 * Starts as an empty Data, so a bean built here can take values before any reply fills it.
	 */
	private Data data = new Data();

	/**
	 * Uses BaseBean's no-argument constructor, so no action code is set, unlike the constructor
	 * below.
	 */
	public UserInfoBean() {
	}

	public UserInfoBean(String actionCode) {
		super(actionCode);
	}

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	/**
	 * Inner class; the field initializer above can create it because it runs inside a UserInfoBean
	 * instance.
	 */
	public class Data {

		private String tel;
		private String isLogin;
		private String userName;
		private String newCouponStatus;

		public String getTel() {
			return tel;
		}

		public void setTel(String tel) {
			this.tel = tel;
		}

		public String getIsLogin() {
			return isLogin;
		}

		public void setIsLogin(String isLogin) {
			this.isLogin = isLogin;
		}

		public String getUserName() {
			return userName;
		}

		public void setUserName(String userName) {
			this.userName = userName;
		}

		public String getNewCouponStatus() {
			return newCouponStatus;
		}

		public void setNewCouponStatus(String newCouponStatus) {
			this.newCouponStatus = newCouponStatus;
		}
	}
}
