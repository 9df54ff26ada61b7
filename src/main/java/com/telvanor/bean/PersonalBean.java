/*
 * Reply model for an action code chosen by the caller and handed to BaseBean. The data holds the
 * user id, list sections, new-style lists, an optional pop-up, a login flag and a phone number.
 * Data and PopUp are inner, non-static classes, so each instance needs an enclosing PersonalBean
 * to be created. Array fields start empty, so they read as zero-length rather than null until a
 * setter stores something else.
 */
package com.telvanor.bean;

import com.telvanor.base.BaseBean;

/**
 * 个人中心
 */
public class PersonalBean extends BaseBean {

	/**
	 * Null until setData runs, so readers check it before reaching into the lists.
	 */
	private Data data;

	public PersonalBean(String actionCode) {
		super(actionCode);
	}

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public class Data {

		/**
		 * The user id arrives under the key userId; getUser_id reads the same value.
		 */
		private String userId;
		private PersonalListSection[] list = new PersonalListSection[0];
		private PersonalNewStyleList[] newStyleList = new PersonalNewStyleList[0];
		/**
		 * Null unless setPopUp is called, so callers test it before showing anything.
		 */
		private PopUp popUp;
		/**
		 * Kept as text, so the login state is compared as a string, not as a boolean.
		 */
		private String isLogin;
		private String tel;

		public String getUserId() {
			return userId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

		public String getUser_id() {
			return userId;
		}

		public PersonalListSection[] getList() {
			return list;
		}

		public void setList(PersonalListSection[] list) {
			this.list = list;
		}

		public PersonalNewStyleList[] getNewStyleList() {
			return newStyleList;
		}

		public void setNewStyleList(PersonalNewStyleList[] newStyleList) {
			this.newStyleList = newStyleList;
		}

		public PopUp getPopUp() {
			return popUp;
		}

		public void setPopUp(PopUp popUp) {
			this.popUp = popUp;
		}

		public String getIsLogin() {
			return isLogin;
		}

		public void setIsLogin(String isLogin) {
			this.isLogin = isLogin;
		}

		public String getTel() {
			return tel;
		}

		public void setTel(String tel) {
			this.tel = tel;
		}
	}

	/**
	 * Pairs a url with a message; both are plain strings and default to null.
	 */
	public class PopUp {

		private String url;
		private String message;

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getMessage() {
			return message;
		}

		public void setMessage(String message) {
			this.message = message;
		}
	}
}
