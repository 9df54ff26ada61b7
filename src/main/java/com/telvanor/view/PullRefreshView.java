/*
 * Pull-to-refresh container: a header TextView is added as child 0 with a negative top margin
 * equal to its height, which hides it above the content in child 1. onInterceptTouchEvent takes
 * over a downward drag only while the content is at its top, and onTouchEvent then moves the
 * header margin and switches between the pull and release texts. Releasing with the header fully
 * shown enters the refreshing state and calls the listener. The header stays open until
 * onHeaderRefreshComplete hides it and resets to pull. While refreshing, drags are neither
 * intercepted nor applied.
 */
package com.telvanor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新：竖直的LinearLayout，包住一个列表；列表在顶部时下拉露出头部，松开后回调OnHeaderRefreshListener
 *
 */
public class PullRefreshView extends LinearLayout {

	private static final int STATE_PULL = 0; // 下拉刷新
	private static final int STATE_RELEASE = 1; // 松开刷新
	private static final int STATE_REFRESHING = 2; // 正在刷新

	private TextView headerView;
	private int headerHeight;
	private int headerState = STATE_PULL;
	private int lastY;
	private int touchSlop;
	private OnHeaderRefreshListener onHeaderRefreshListener;

	public PullRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		// Header height is 50dp converted to pixels, for example 100 px at density 2; its negative
		// is the fully hidden margin.
		headerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				50, getResources().getDisplayMetrics());
		headerView = new TextView(getContext());
		headerView.setGravity(Gravity.CENTER);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
		params.topMargin = -headerHeight;
		addView(headerView, 0, params);
		setHeaderState(STATE_PULL);
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		this.onHeaderRefreshListener = listener;
	}

	/**
	 * 刷新完成，收起头部
	 */
	public void onHeaderRefreshComplete() {
		setHeaderTopMargin(-headerHeight);
		setHeaderState(STATE_PULL);
	}

	/**
	 * 上拉完成。本控件只有下拉刷新（应用中没有上拉加载的监听），上拉没有要复位的状态
	 */
	public void onFooterRefreshComplete() {
	}

	/**
	 * 关闭上拉。本控件只有下拉刷新，上拉始终是关闭的
	 */
	public void closeFootRefresh() {
	}

	private void setHeaderState(int state) {
		headerState = state;
		if (state == STATE_PULL) {
			headerView.setText("下拉刷新");
		} else if (state == STATE_RELEASE) {
			headerView.setText("松开刷新");
		} else {
			headerView.setText("正在刷新...");
		}
	}

	private int getHeaderTopMargin() {
		return ((LayoutParams) headerView.getLayoutParams()).topMargin;
	}

	private void setHeaderTopMargin(int topMargin) {
		LayoutParams params = (LayoutParams) headerView.getLayoutParams();
		params.topMargin = topMargin;
		headerView.setLayoutParams(params);
	}

	/**
	 * 被包住的列表是否已在最顶部
	 */
	private boolean isContentAtTop() {
		// Child 0 is the header, so the wrapped list is child 1.
		View content = getChildCount() > 1 ? getChildAt(1) : null;
		if (content instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) content;
			if (list.getChildCount() == 0) {
				return true;
			}
			// At top means the first item is visible and its top edge has not scrolled above the
			// list's top padding.
			return list.getFirstVisiblePosition() == 0
					&& list.getChildAt(0).getTop() >= list.getPaddingTop();
		}
		// Content that is not a list counts as at top when it is not scrolled, and no content at
		// all also counts as at top.
		return content == null || content.getScrollY() == 0;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int y = (int) ev.getRawY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			// 列表在顶部时向下拖动由本控件处理
			if (headerState != STATE_REFRESHING && y - lastY > touchSlop
					&& isContentAtTop()) {
				// Resetting lastY makes the first move handled by onTouchEvent measure from the
				// point where the drag was taken over, not from the down event.
				lastY = y;
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int y = (int) event.getRawY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = y;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (headerState == STATE_REFRESHING) {
				break;
			}
			// 拖动距离减半，拉起来有阻力感
			int topMargin = Math.max(-headerHeight, getHeaderTopMargin() + (y - lastY) / 2);
			lastY = y;
			setHeaderTopMargin(topMargin);
			// A margin of 0 or more means the whole header is visible.
			setHeaderState(topMargin >= 0 ? STATE_RELEASE : STATE_PULL);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (headerState == STATE_RELEASE) {
				setHeaderTopMargin(0);
				setHeaderState(STATE_REFRESHING);
				if (onHeaderRefreshListener != null) {
					onHeaderRefreshListener.onHeaderRefresh(this);
				}
			} else if (headerState == STATE_PULL) {
				// Released before the header was fully shown, so the header snaps back out of
				// sight.
				setHeaderTopMargin(-headerHeight);
			}
			return true;
		}
		return super.onTouchEvent(event);
	}

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullRefreshView view);
	}
}
