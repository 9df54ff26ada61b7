/*
 * Lazily creates one PopupWindow per engine and lets the caller decide where to show it through
 * IShowLocation. The first initPopupWindow call builds a wrap-content, focusable window around the
 * given view. Every call, first or later, passes the same window to the registered IShowLocation.
 */
package com.telvanor.engine;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.telvanor.base.BaseActivity;

/**
 * 初始化PopupWindow的操作
 * 
 */
public class InitPopupWindowEngine {

	/**
	 * 展示Pop窗口对应的应该显示的位置
	 * 
	 */
	public interface IShowLocation {
		/**
		 * 展示PopupWindow的位置
		 * 
		 * @param popupWindow
		 */
		public void showLocation(PopupWindow popupWindow);
	}

	private IShowLocation iShowLocation;
	private PopupWindow popupWindow;

	public void setiShowLocation(IShowLocation iShowLocation) {
		this.iShowLocation = iShowLocation;
	}

	public InitPopupWindowEngine() {
	}

	/**
	 * 初始化PopupWindow实体，提供一个IShowLocation实体，由用户自己设定PopupWindow的显示
	 * 
	 * @param activity
	 * @param inflate
	 * @return
	 */
	public PopupWindow initPopupWindow(BaseActivity activity, View inflate) {

		// Only the first call uses the inflate argument. Later calls reuse the existing window and
		// ignore the view passed in.
		if (popupWindow == null) {
			popupWindow = new PopupWindow(activity);
			popupWindow.setContentView(inflate);
			popupWindow.setWidth(LayoutParams.WRAP_CONTENT);
			popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
			// A non-null background together with focusable and outside-touchable lets touches
			// outside the window and the back key dismiss it.
			popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			// The window is only shown if a location callback was registered before this call;
			// otherwise it is just built and returned.
			if (iShowLocation != null) {
				iShowLocation.showLocation(popupWindow);
			}
		} else {
			if (iShowLocation != null) {
				iShowLocation.showLocation(popupWindow);
			}
		}
		return popupWindow;
	}
}
