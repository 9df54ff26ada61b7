/*
 * Reply model that adds nothing to BaseBean except forwarding the caller's action code.
 */
package com.telvanor.bean;

import com.telvanor.base.BaseBean;

public class TicketCodeBean extends BaseBean {

	public TicketCodeBean(String actionCode) {
		super(actionCode);
	}
}
