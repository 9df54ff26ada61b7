/*
 * Banner gallery view that forwards the platform's selection and click callbacks to two optional
 * listeners, and builds a bitmap of indicator dots. A selection passes the raw adapter position to
 * ItemChange, while a click passes the item id narrowed to int to OnItemClick, so the adapter
 * decides which index a click reports.
 */
package com.telvanor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;

/**
 * 首页Banner画廊：位置可以超过Banner个数（无限循环），由使用者对个数取模
 *
 */
@SuppressWarnings("deprecation")
public class CustomHomeGallery extends Gallery {

	private ItemChange itemChange;
	private OnItemClick itemClick;

	public CustomHomeGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The null check lets the gallery run with no listener set, and because the field
				// is read on every event, the setter can be called at any time.
				if (itemChange != null) {
					itemChange.change(position);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// id为该位置对应的Banner下标
				if (itemClick != null) {
					itemClick.click((int) id);
				}
			}
		});
	}

	public void setOnItemChanged(ItemChange itemChange) {
		this.itemChange = itemChange;
	}

	public void setOnItemClick(OnItemClick itemClick) {
		this.itemClick = itemClick;
	}

	/**
	 * 画一排指示点
	 * 
	 * @param count
	 *            点的个数
	 * @param selected
	 *            选中点的下标
	 * @param normalId
	 *            普通点图片
	 * @param selectedId
	 *            选中点图片
	 * @param size
	 *            点的直径（像素），点之间间隔同样大小
	 */
	public static Bitmap drawPoint(int count, int selected, Context context,
			int normalId, int selectedId, int size) {
		// Width holds count dots and count - 1 gaps of the same size: count 3 and size 10 give 50
		// px, with dots at x 0, 20 and 40. count must be at least 1, because Bitmap.createBitmap
		// rejects a width of zero or less.
		Bitmap bitmap = Bitmap.createBitmap(size * (2 * count - 1), size,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		for (int i = 0; i < count; i++) {
			// A selected index outside 0..count-1 draws every dot with normalId.
			Drawable point = context.getResources().getDrawable(
					i == selected ? selectedId : normalId);
			point.setBounds(2 * i * size, 0, 2 * i * size + size, size);
			point.draw(canvas);
		}
		return bitmap;
	}

	/**
	 * 当前项改变
	 */
	public interface ItemChange {
		void change(int position);
	}

	/**
	 * 点击某个Banner
	 */
	public interface OnItemClick {
		void click(int position);
	}
}
