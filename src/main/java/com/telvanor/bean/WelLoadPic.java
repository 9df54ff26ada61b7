/*
 * Reply model holding one image source inside data, which stays null until setData runs.
 */
package com.telvanor.bean;

import com.telvanor.base.BaseBean;

/**
 * 启动图
 */
public class WelLoadPic extends BaseBean {

	private Data data;

	public WelLoadPic() {
	}

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public class Data {

		private String src;

		public String getSrc() {
			return src;
		}

		public void setSrc(String src) {
			this.src = src;
		}
	}
}
