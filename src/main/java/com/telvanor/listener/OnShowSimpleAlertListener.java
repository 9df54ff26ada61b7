package com.telvanor.listener;

public interface OnShowSimpleAlertListener {
	/**
	 * Called when a simple alert is shown, with no arguments.
	 */
	void OnShow();
}
