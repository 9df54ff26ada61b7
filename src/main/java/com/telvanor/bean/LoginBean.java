/*
 * A BaseBean with no fields of its own beyond the action code.
 */
package com.telvanor.bean;

import com.telvanor.base.BaseBean;

/**
 * 登录 / 注册返回
 */
public class LoginBean extends BaseBean {

	public LoginBean(String actionCode) {
		super(actionCode);
	}
}
