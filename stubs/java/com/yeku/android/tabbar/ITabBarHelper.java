// Stand-in for the maker's in-house framework (com.yeku): what a screen with a bottom tab bar gives the tab bar. Nothing
// in the app sets a tab-bar helper.
package com.yeku.android.tabbar;

import android.view.View;
import android.widget.TextView;

public interface ITabBarHelper {

	/** The tab views, in order. */
	View[] getTabViews();

	/** The view showing the shop-car count. */
	TextView initShopCarNumView();

	/** Backgrounds of the shop-car count. */
	int[] initShopCarNumBgs();
}
