// Stand-in for the maker's in-house framework (com.yeku): the failure handed to ConnectNetHelper.requestNetDataFail.
package com.yeku.android.net;

public class ErrorInfo {

	/** 3: no network; 5: the request or its parse failed. */
	public final int code;

	/** Text to show, may be empty. */
	public final String message;

	public ErrorInfo(int code) {
		this(code, "");
	}

	public ErrorInfo(int code, String message) {
		this.code = code;
		this.message = message;
	}
}
