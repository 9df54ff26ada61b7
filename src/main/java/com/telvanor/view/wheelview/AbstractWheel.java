/*
 * Base wheel picker that keeps the current item, a pixel offset smaller than one item, and the
 * scroll listeners; subclasses supply the item size, the touch coordinate and the centre position
 * for their axis. Drags feed deltas into doScroll, which turns the accumulated offset into
 * whole-item steps of currentItem and keeps the remainder. Release snaps to the nearest item, and
 * a tap without dragging brings the tapped item to the centre. Listeners hear start and finish
 * around both.
 */
package com.telvanor.view.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.telvanor.view.wheelview.adapter.ArrayWheelAdapter;

import java.util.ArrayList;

/**
 * 滚轮控件基类：保存当前项、偏移和监听，处理拖动和点击；方向相关的尺寸与绘制由子类实现
 *
 */
public abstract class AbstractWheel extends View {

	protected ArrayWheelAdapter<?> viewAdapter;
	protected int currentItem = 0;
	/**
	 * 拖动中当前项离开中间位置的偏移（像素）
	 */
	protected int scrollingOffset = 0;
	protected boolean isCyclic = false;

	private boolean isScrolling = false;
	private int lastTouchPosition;
	private int downTouchPosition;
	private ArrayList<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	public AbstractWheel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 每一项在滚动方向上的尺寸（像素）
	 */
	protected abstract int getItemDimension();

	/**
	 * 触摸点在滚动方向上的坐标
	 */
	protected abstract int getMotionEventPosition(MotionEvent event);

	/**
	 * 中间项在滚动方向上的中心坐标
	 */
	protected abstract int getCenterPosition();

	public void setViewAdapter(ArrayWheelAdapter<?> viewAdapter) {
		this.viewAdapter = viewAdapter;
		// A new adapter always starts at item 0 with no offset.
		currentItem = 0;
		scrollingOffset = 0;
		invalidate();
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	protected int getItemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	/**
	 * 把index换算成有效项，循环时取模，否则超出范围返回-1
	 */
	protected int getValidIndex(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return -1;
		}
		if (isCyclic) {
			// The double modulo handles negative indexes: with count 5, index -1 gives 4 and index
			// 7 gives 2.
			return ((index % count) + count) % count;
		}
		return index >= 0 && index < count ? index : -1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0) {
			return true;
		}
		int position = getMotionEventPosition(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchPosition = position;
			downTouchPosition = position;
			if (getParent() != null) {
				// Stops parents such as a ScrollView from taking the drag once it starts on the
				// wheel.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (!isScrolling) {
				isScrolling = true;
				notifyScrollingStarted();
			}
			doScroll(position - lastTouchPosition);
			lastTouchPosition = position;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (isScrolling) {
				// 停到最近的一项
				int itemSize = getItemDimension();
				// Snap example with 80 px items: an offset of 50 is past half, so doScroll(30)
				// brings it to 80, which is one full step back. An offset of 30 stays on the
				// current item. Any remainder is then dropped.
				if (scrollingOffset > itemSize / 2) {
					doScroll(itemSize - scrollingOffset);
				} else if (scrollingOffset < -itemSize / 2) {
					doScroll(-itemSize - scrollingOffset);
				}
				scrollingOffset = 0;
				isScrolling = false;
				invalidate();
				notifyScrollingFinished();
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				// 点击某一项，将其滚到中间
				int distance = downTouchPosition - getCenterPosition();
				// Rounds the distance to the nearest whole number of items: with 80 px items, a
				// touch 110 px below the centre gives (110 + 40) / 80 = 1, so the next item is
				// selected if it exists.
				int items = (distance + (distance > 0 ? 1 : -1) * getItemDimension() / 2)
						/ getItemDimension();
				if (items != 0 && getValidIndex(currentItem + items) >= 0) {
					notifyScrollingStarted();
					currentItem = getValidIndex(currentItem + items);
					invalidate();
					notifyScrollingFinished();
				}
			}
			break;
		}
		return true;
	}

	/**
	 * 按拖动距离移动；正数为向前一项方向（手指向下/向右）
	 */
	private void doScroll(int delta) {
		int itemSize = getItemDimension();
		scrollingOffset += delta;
		// Integer division truncates toward zero. A positive offset of 170 with 80 px items gives
		// 2 steps back and leaves 10; negative offsets step forward the same way.
		int count = scrollingOffset / itemSize;
		int pos = currentItem - count;
		int itemsCount = getItemsCount();
		if (isCyclic) {
			pos = getValidIndex(pos);
		} else if (pos < 0) {
			// Without cycling, the steps are clamped so the index stays in range, and only the
			// steps actually taken are removed from the offset.
			count = currentItem;
			pos = 0;
		} else if (pos >= itemsCount) {
			count = currentItem - itemsCount + 1;
			pos = itemsCount - 1;
		}
		scrollingOffset -= count * itemSize;
		// This also zeroes any pull beyond the first or last item.
		if (!isCyclic && ((pos == 0 && scrollingOffset > 0)
				|| (pos == itemsCount - 1 && scrollingOffset < 0))) {
			// 不能越过首尾项
			scrollingOffset = 0;
		}
		currentItem = pos;
		invalidate();
	}

	private void notifyScrollingStarted() {
		for (OnWheelScrollListener listener : scrollingListeners) {
			listener.onScrollingStarted(this);
		}
	}

	private void notifyScrollingFinished() {
		for (OnWheelScrollListener listener : scrollingListeners) {
			listener.onScrollingFinished(this);
		}
	}
}
