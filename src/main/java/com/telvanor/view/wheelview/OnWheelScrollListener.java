package com.telvanor.view.wheelview;

/**
 * 滚轮滚动监听
 *
 */
public interface OnWheelScrollListener {

	/**
	 * 开始滚动
	 */
	void onScrollingStarted(AbstractWheel wheel);

	/**
	 * 滚动结束，当前项已停在中间
	 */
	void onScrollingFinished(AbstractWheel wheel);
}
