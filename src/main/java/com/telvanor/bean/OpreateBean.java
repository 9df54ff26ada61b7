/*
 * A BaseBean that adds nothing beyond the action code.
 */
package com.telvanor.bean;

import com.telvanor.base.BaseBean;

public class OpreateBean extends BaseBean {

	public OpreateBean(String actionCode) {
		super(actionCode);
	}
}
