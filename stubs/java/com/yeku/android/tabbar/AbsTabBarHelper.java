// Stand-in for the maker's in-house framework (com.yeku): the base of tab-bar helpers; the app uses its preference key.
package com.yeku.android.tabbar;

public abstract class AbsTabBarHelper implements ITabBarHelper {

	/** Preference key of the shop-car count. */
	public static final String SHOPCARTNUM = "shopCarNum";
}
