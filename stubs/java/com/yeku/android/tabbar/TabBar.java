// Stand-in for the maker's in-house framework (com.yeku): the bottom tab bar over a screen's tab views. Nothing in the
// app sets a tab-bar helper, so this is never built and does nothing.
package com.yeku.android.tabbar;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

public class TabBar implements ITabBar {

	public TabBar(Activity activity, View[] tabViews) {
	}

	@Override
	public void OnClickListener() {
	}

	@Override
	public void onDrawBottomLightImage() {
	}

	@Override
	public void drawShopCarNum(int[] bgs, TextView view, int num) {
	}
}
