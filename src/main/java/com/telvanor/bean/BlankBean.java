/*
 * Carries only BaseBean's fields, with the action code passed to the constructor.
 */
package com.telvanor.bean;

import com.telvanor.base.BaseBean;

public class BlankBean extends BaseBean {

	public BlankBean(String actionCode) {
		super(actionCode);
	}
}
