/*
 * Dismiss listener that, each time its popup closes, hands the filter popup, the sort popup, the
 * filter bar layout and the activity captured at construction to the static
 * ChefListFragment.setPopUpWindowState.
 */
package com.telvanor.listener;

import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;

import com.telvanor.base.BaseActivity;
import com.telvanor.fragment.ChefListFragment;

public class OnFilterPopupDismissListener implements OnDismissListener {

	/**
	 * This listener never opens or closes either popup itself; it only passes them on.
	 */
	private PopupWindow popupWindow;
	private PopupWindow sortWindow;
	private LinearLayout list_filter;
	private BaseActivity activity;

	public OnFilterPopupDismissListener(PopupWindow popupWindow,
			PopupWindow sortWindow, LinearLayout list_filter,
			BaseActivity activity) {
		this.popupWindow = popupWindow;
		this.sortWindow = sortWindow;
		this.list_filter = list_filter;
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		ChefListFragment.setPopUpWindowState(popupWindow, sortWindow,
				list_filter, activity);
	}
}
