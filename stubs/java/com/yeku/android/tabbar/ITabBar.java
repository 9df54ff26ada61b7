// Stand-in for the maker's in-house framework (com.yeku): a bottom tab bar. Nothing in the app sets one going.
package com.yeku.android.tabbar;

import android.widget.TextView;

public interface ITabBar {

	/** Sets the tabs' click handling. */
	void OnClickListener();

	/** Marks the current tab. */
	void onDrawBottomLightImage();

	/** Shows the shop-car count. */
	void drawShopCarNum(int[] bgs, TextView view, int num);
}
