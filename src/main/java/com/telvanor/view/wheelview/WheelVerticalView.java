/*
 * Vertical wheel: each item is 40dp high and the view asks for five items plus padding. Touch
 * positions are view-relative Y, so they share a frame with getCenterPosition, which is half the
 * height. onDraw draws two lines around the centre item, then the items around currentItem shifted
 * by scrollingOffset, with the centre one in black.
 */
package com.telvanor.view.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;

/**
 * 竖直滚轮：显示5项，中间一项为当前项
 *
 */
public class WheelVerticalView extends AbstractWheel {

	private static final int VISIBLE_ITEMS = 5;

	private int itemHeight;
	private Paint textPaint;
	private Paint linePaint;

	public WheelVerticalView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelVerticalView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				40, getResources().getDisplayMetrics());
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
				16, getResources().getDisplayMetrics()));
		linePaint = new Paint();
		linePaint.setColor(Color.LTGRAY);
	}

	@Override
	protected int getItemDimension() {
		return itemHeight;
	}

	@Override
	protected int getMotionEventPosition(MotionEvent event) {
		return (int) event.getY();
	}

	@Override
	protected int getCenterPosition() {
		return getHeight() / 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = resolveSize(itemHeight * VISIBLE_ITEMS + getPaddingTop()
				+ getPaddingBottom(), heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(),
				widthMeasureSpec), height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int center = getCenterPosition();
		// 中间项上下的分隔线
		canvas.drawLine(0, center - itemHeight / 2, getWidth(), center - itemHeight / 2, linePaint);
		canvas.drawLine(0, center + itemHeight / 2, getWidth(), center + itemHeight / 2, linePaint);

		// Draws three rows on either side, one more than the five shown, so a row sliding in
		// during a drag is already drawn.
		int half = VISIBLE_ITEMS / 2 + 1;
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		// This offset places the middle of the text's height on the row centre.
		float baseline = -(fm.ascent + fm.descent) / 2;
		for (int i = -half; i <= half; i++) {
			int index = getValidIndex(currentItem + i);
			// Without cycling, rows past the first or last item are left empty.
			if (index < 0) {
				continue;
			}
			textPaint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			// Row i sits i item heights from the centre: with i = -1, 80 px rows and an offset of
			// 10, the row is drawn 70 px above the centre, plus the baseline shift.
			float y = center + i * itemHeight + scrollingOffset + baseline;
			canvas.drawText(viewAdapter.getItemText(index).toString(), getWidth() / 2, y, textPaint);
		}
	}
}
