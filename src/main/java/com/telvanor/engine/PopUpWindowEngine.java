/*
 * Shows a full-screen popup built from a given layout and turns taps on its share rows into
 * callback strings. The constructor shows it at once. show creates the PopupWindow and inflates
 * the layout only on its first call, centred over the activity's R.id.title view. initShareBoard
 * must follow show, since it looks up rows in the inflated view. The listener is read at click
 * time, so it can be set before or after wiring.
 */
package com.telvanor.engine;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.telvanor.R;
import com.telvanor.base.BaseActivity;

public class PopUpWindowEngine {
	private BaseActivity activity;
	private int layoutId;
	private View inflate;
	private PopupWindow popupWindow;
	private OnShareButtonClicked onShareButtonClicked;

	public void setOnShareButtonClicked(
			OnShareButtonClicked onShareButtonClicked) {
		this.onShareButtonClicked = onShareButtonClicked;
	}

	public PopUpWindowEngine(BaseActivity activity, int layoutId) {
		this.activity = activity;
		this.layoutId = layoutId;
		// Showing from the constructor means inflate is already set before initShareBoard can run;
		// the activity must already hold a view with R.id.title.
		show();
	}

	public void show() {
		if (popupWindow == null) {
			popupWindow = new PopupWindow(activity);
			inflate = View.inflate(activity, layoutId, null);
			popupWindow.setContentView(inflate);
			popupWindow.setWidth(WindowManager.LayoutParams.FILL_PARENT);
			popupWindow.setHeight(WindowManager.LayoutParams.FILL_PARENT);
			// 这里设置显示PopuWindow之后在外面模拟点击事件会消失。
			popupWindow.setBackgroundDrawable(new ColorDrawable(
					Color.TRANSPARENT));
			// 设置消失的点击事件，
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.showAtLocation((View) activity.findViewById(R.id.title),
					Gravity.CENTER, 0, 0);

		} else {
			// Later calls keep the first inflated content and settings and only display the window
			// again.
			popupWindow.showAtLocation((View) activity.findViewById(R.id.title),
					Gravity.CENTER, 0, 0);
		}
	}

	/**
	 * 分享界面点击事件
	 */
	public void initShareBoard() {
		// Every id looked up here must exist in the layout passed to the constructor, otherwise a
		// lookup returns null and setOnClickListener below throws.
		LinearLayout wx_ll = (LinearLayout) inflate
				.findViewById(R.id.popup_shareboard_wx);
		LinearLayout wxcircle_ll = (LinearLayout) inflate
				.findViewById(R.id.popup_shareboard_wxcircle);
		LinearLayout weibo_ll = (LinearLayout) inflate
				.findViewById(R.id.popup_shareboard_wb);
		LinearLayout qzone_ll = (LinearLayout) inflate
				.findViewById(R.id.popup_shareboard_qzone);
		RelativeLayout cancel = (RelativeLayout) inflate
				.findViewById(R.id.popup_shareboard_cancel);
		wx_ll.setOnClickListener(new OnClickListener() {// 点击微信好友

					@Override
					public void onClick(View v) {
						// Each click is reported to NBSEventTrace before it is handled; with no
						// listener set, a share tap does nothing more.
						NBSEventTrace.onClickEvent(v);
						// 分享到微信好友
						if (onShareButtonClicked != null) {
							onShareButtonClicked
									.onClick("share_type_weixin");
						}
					}
				});

		wxcircle_ll.setOnClickListener(new OnClickListener() {// 点击朋友圈

					@Override
					public void onClick(View v) {
						NBSEventTrace.onClickEvent(v);
						// 分享到朋友圈
						if (onShareButtonClicked != null) {
							onShareButtonClicked
									.onClick("share_type_weixin_circle");
						}

					}
				});
		weibo_ll.setOnClickListener(new OnClickListener() {// 点击微博

					@Override
					public void onClick(View v) {
						NBSEventTrace.onClickEvent(v);
						// 分享到新浪微博
						if (onShareButtonClicked != null) {
							onShareButtonClicked
									.onClick("share_type_weibo");
						}
					}
				});

		qzone_ll.setOnClickListener(new OnClickListener() {// 点击QQ空间

					@Override
					public void onClick(View v) {
						NBSEventTrace.onClickEvent(v);
						// 分享到QQ空间
						if (onShareButtonClicked != null) {
							onShareButtonClicked
									.onClick("share_type_qzone");
						}
					}
				});

		// Cancel only dismisses the popup and sends no callback.
		cancel.setOnClickListener(new OnClickListener() {// 点击取消

					@Override
					public void onClick(View v) {
						NBSEventTrace.onClickEvent(v);
						// 对话框消失
						popupWindow.dismiss();
					}
				});
	}

	/**
	 * Receives one of the four fixed strings sent from initShareBoard: share_type_weixin,
	 * share_type_weixin_circle, share_type_weibo or share_type_qzone.
	 */
	public interface OnShareButtonClicked {
		/**
		 * @param type
		 *            Wxin/Wixin_Circle/Weibo/QZone
		 */
		void onClick(String type);
	}
}
