/*
 * Response bean for the navigation bar. It is built with a bottom state and an Android View, and
 * it always passes the action name "navigationBar" to BaseBean. The result, message, message URL
 * and a Data payload are then filled through setters. Data holds five numbered tab slots, each
 * with the same five string fields. Callers read the bottom state and the view back unchanged,
 * since neither has a setter.
 */
package com.telvanor.bean;

import android.view.View;

import com.telvanor.base.BaseBean;

/**
 * 导航栏bean
 */
public class NavigationBarBean extends BaseBean{

	/**
	 * Stays null until setData is called; getData never creates one.
	 */
	private Data data;
	private String result;
	private String message;
	private String messageUrl;
	/**
	 * Set only in the constructor; with no setter, it is fixed for the object's life.
	 */
	private String bottomState;
	/**
	 * Holds a reference to a live Android View, so the view, and through it its Context, stays
	 * reachable for as long as this bean is.
	 */
	private View contentView;

	/**
	 * Both arguments are stored as given, with no null checks.
	 */
	public NavigationBarBean(String bottomState,View contentView) {
		super("navigationBar");
		this.bottomState=bottomState;
		this.contentView=contentView;
	}

	/**
	 * Backed by this class's own field, which stays null until setResult is called.
	 */
	@Override
	public String getResult() {
		return result;
	}

	@Override
	public void setResult(String result) {
		this.result=result;
	}

	@Override
	public String getMessage() {
		return message;
	}

	@Override
	public void setMessage(String message) {
		this.message=message;
	}

	/**
	 * Returns null until setMessageUrl is called.
	 */
	@Override
	public String getMessageUrl() {

		return messageUrl;
	}

	@Override
	public void setMessageUrl(String messageUrl) {
		this.messageUrl=messageUrl;
	}

	/**
	 * Returns the constructor argument unchanged.
	 */
	public String getBottomState() {
		return bottomState;
	}

	public View getContentView() {
		return contentView;
	}

	public Data getData() {
		return this.data;
	}
	public void setData(Data data) {
		this.data = data;
	}

	/**
	 * Non-static inner class, so each instance is tied to an outer NavigationBarBean and must be
	 * created through one, for example bean.new Data(). Its 25 string fields form five slots
	 * numbered 1 to 5, and all of them start null.
	 */
	public class Data {

		/**
		 * Slot 1 group. Every slot has these same five fields, and the number suffix is the only
		 * thing that ties a field to its slot, so adding a sixth slot takes five new fields plus
		 * their accessors.
		 */
		private String navigationBarSrc1;
		private String navigationBarSrcCheck1;
		private String navigationBarTitle1;
		private String navigationBarUrl1;
		/**
		 * Kept as a string, not a boolean, so the caller decides how to read it; it is null when
		 * not set.
		 */
		private String navigationBarRedPoint1;


		/**
		 * Slot 2 group, with the same layout as slot 1.
		 */
		private String navigationBarSrc2;
		private String navigationBarSrcCheck2;
		private String navigationBarTitle2;
		private String navigationBarUrl2;
		private String navigationBarRedPoint2;


		/**
		 * Slot 3 group, with the same layout as slot 1.
		 */
		private String navigationBarSrc3;
		private String navigationBarSrcCheck3;
		private String navigationBarTitle3;
		private String navigationBarUrl3;
		private String navigationBarRedPoint3;


		/**
		 * Slot 4 group, with the same layout as slot 1.
		 */
		private String navigationBarSrc4;
		private String navigationBarSrcCheck4;
		private String navigationBarTitle4;
		private String navigationBarUrl4;
		private String navigationBarRedPoint4;


		/**
		 * Slot 5 group, with the same layout as slot 1.
		 */
		private String navigationBarSrc5;
		private String navigationBarSrcCheck5;
		private String navigationBarTitle5;
		private String navigationBarUrl5;
		private String navigationBarRedPoint5;


		/**
		 * Accessors are plain reads and writes with no checks; null or empty strings pass straight
		 * through.
		 */
		public String getNavigationBarSrc1() {
			return navigationBarSrc1;
		}


		public void setNavigationBarSrc1(String navigationBarSrc1) {
			this.navigationBarSrc1 = navigationBarSrc1;
		}

		public String getNavigationBarSrcCheck1() {
			return navigationBarSrcCheck1;
		}

		public void setNavigationBarSrcCheck1(String navigationBarSrcCheck1) {
			this.navigationBarSrcCheck1 = navigationBarSrcCheck1;
		}

		public String getNavigationBarTitle1() {
			return navigationBarTitle1;
		}

		public void setNavigationBarTitle1(String navigationBarTitle1) {
			this.navigationBarTitle1 = navigationBarTitle1;
		}

		public String getNavigationBarUrl1() {
			return navigationBarUrl1;
		}

		public void setNavigationBarUrl1(String navigationBarUrl1) {
			this.navigationBarUrl1 = navigationBarUrl1;
		}

		public String getNavigationBarSrc2() {
			return navigationBarSrc2;
		}

		public void setNavigationBarSrc2(String navigationBarSrc2) {
			this.navigationBarSrc2 = navigationBarSrc2;
		}

		public String getNavigationBarSrcCheck2() {
			return navigationBarSrcCheck2;
		}

		public void setNavigationBarSrcCheck2(String navigationBarSrcCheck2) {
			this.navigationBarSrcCheck2 = navigationBarSrcCheck2;
		}

		public String getNavigationBarTitle2() {
			return navigationBarTitle2;
		}

		public void setNavigationBarTitle2(String navigationBarTitle2) {
			this.navigationBarTitle2 = navigationBarTitle2;
		}

		public String getNavigationBarUrl2() {
			return navigationBarUrl2;
		}

		public void setNavigationBarUrl2(String navigationBarUrl2) {
			this.navigationBarUrl2 = navigationBarUrl2;
		}

		public String getNavigationBarSrc3() {
			return navigationBarSrc3;
		}

		public void setNavigationBarSrc3(String navigationBarSrc3) {
			this.navigationBarSrc3 = navigationBarSrc3;
		}

		public String getNavigationBarSrcCheck3() {
			return navigationBarSrcCheck3;
		}

		public void setNavigationBarSrcCheck3(String navigationBarSrcCheck3) {
			this.navigationBarSrcCheck3 = navigationBarSrcCheck3;
		}

		public String getNavigationBarTitle3() {
			return navigationBarTitle3;
		}

		public void setNavigationBarTitle3(String navigationBarTitle3) {
			this.navigationBarTitle3 = navigationBarTitle3;
		}

		public String getNavigationBarUrl3() {
			return navigationBarUrl3;
		}

		public void setNavigationBarUrl3(String navigationBarUrl3) {
			this.navigationBarUrl3 = navigationBarUrl3;
		}

		public String getNavigationBarSrc4() {
			return navigationBarSrc4;
		}

		public void setNavigationBarSrc4(String navigationBarSrc4) {
			this.navigationBarSrc4 = navigationBarSrc4;
		}

		public String getNavigationBarSrcCheck4() {
			return navigationBarSrcCheck4;
		}

		public void setNavigationBarSrcCheck4(String navigationBarSrcCheck4) {
			this.navigationBarSrcCheck4 = navigationBarSrcCheck4;
		}

		public String getNavigationBarTitle4() {
			return navigationBarTitle4;
		}

		public void setNavigationBarTitle4(String navigationBarTitle4) {
			this.navigationBarTitle4 = navigationBarTitle4;
		}

		public String getNavigationBarUrl4() {
			return navigationBarUrl4;
		}

		public void setNavigationBarUrl4(String navigationBarUrl4) {
			this.navigationBarUrl4 = navigationBarUrl4;
		}

		public String getNavigationBarSrc5() {
			return navigationBarSrc5;
		}

		public void setNavigationBarSrc5(String navigationBarSrc5) {
			this.navigationBarSrc5 = navigationBarSrc5;
		}

		public String getNavigationBarSrcCheck5() {
			return navigationBarSrcCheck5;
		}

		public void setNavigationBarSrcCheck5(String navigationBarSrcCheck5) {
			this.navigationBarSrcCheck5 = navigationBarSrcCheck5;
		}

		public String getNavigationBarTitle5() {
			return navigationBarTitle5;
		}

		public void setNavigationBarTitle5(String navigationBarTitle5) {
			this.navigationBarTitle5 = navigationBarTitle5;
		}

		public String getNavigationBarUrl5() {
			return navigationBarUrl5;
		}

		public void setNavigationBarUrl5(String navigationBarUrl5) {
			this.navigationBarUrl5 = navigationBarUrl5;
		}

		/**
		 * The red-point accessors for all five slots sit together here, after the other accessors,
		 * instead of inside each slot's group.
		 */
		public String getNavigationBarRedPoint1() {
			return navigationBarRedPoint1;
		}

		public void setNavigationBarRedPoint1(String navigationBarRedPoint1) {
			this.navigationBarRedPoint1 = navigationBarRedPoint1;
		}

		public String getNavigationBarRedPoint2() {
			return navigationBarRedPoint2;
		}

		public void setNavigationBarRedPoint2(String navigationBarRedPoint2) {
			this.navigationBarRedPoint2 = navigationBarRedPoint2;
		}

		public String getNavigationBarRedPoint3() {
			return navigationBarRedPoint3;
		}

		public void setNavigationBarRedPoint3(String navigationBarRedPoint3) {
			this.navigationBarRedPoint3 = navigationBarRedPoint3;
		}

		public String getNavigationBarRedPoint4() {
			return navigationBarRedPoint4;
		}

		public void setNavigationBarRedPoint4(String navigationBarRedPoint4) {
			this.navigationBarRedPoint4 = navigationBarRedPoint4;
		}

		public String getNavigationBarRedPoint5() {
			return navigationBarRedPoint5;
		}

		public void setNavigationBarRedPoint5(String navigationBarRedPoint5) {
			this.navigationBarRedPoint5 = navigationBarRedPoint5;
		}
	}

}
