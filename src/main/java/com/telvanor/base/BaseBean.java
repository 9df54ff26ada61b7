/*
 * Base for the response beans. Each one carries the action code of its request, so a single
 * callback can tell results apart, plus the server's result, message and messageUrl.
 */
package com.telvanor.base;

/**
 * 基类 Bean：服务器返回的 result、message、messageUrl，以及请求的动作码
 */
public class BaseBean {

	/**
	 * Empty rather than null by default; the no-argument constructor leaves it that way.
	 */
	public String actionCode = "";

	private String result;

	public String message;

	private String messageUrl;

	public BaseBean() {
	}

	public BaseBean(String actionCode) {
		this.actionCode = actionCode;
	}

	public String getActionCode() {
		return actionCode;
	}

	public void setActionCode(String actionCode) {
		this.actionCode = actionCode;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getMessageUrl() {
		return messageUrl;
	}

	public void setMessageUrl(String messageUrl) {
		this.messageUrl = messageUrl;
	}

}
