/*
 * Adds nothing to BaseBean; its constructor leaves actionCode empty.
 */
package com.telvanor.bean;

import com.telvanor.base.BaseBean;

public class BannerResultBean extends BaseBean {

	public BannerResultBean() {
	}
}
