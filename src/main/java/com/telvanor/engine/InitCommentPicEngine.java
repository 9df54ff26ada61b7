/*
 * Fills a LinearLayout with thumbnail views for the images attached to a comment. Each overload
 * inflates one item_eval_pic per image URL into the container and then loads each URL into the
 * matching child's pic_iv. It tags each image with an int pair {comment index, image index} and
 * sets an OnPicClickListener. The container is hidden when there are no images.
 */
package com.telvanor.engine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.telvanor.R;
import com.telvanor.activity.ChefDetailsActivity;
import com.telvanor.activity.DishDetailsActivity;
import com.telvanor.base.BaseActivity;
import com.telvanor.bean.CommentList;
import com.telvanor.bean.OrderDetailsListItemBean;
import com.telvanor.listener.OnPicClickListener;
import com.yeku.android.tools.ykLog;

/**
 * 初始化评论的图片
 * 
 */
public class InitCommentPicEngine {

	/**
	 * 初始化第j条评论的图片
	 * 
	 * @param list
	 * @param pic_ll
	 * @param activity
	 * @param j
	 */
	public static void initCommentPic(CommentList[] list, LinearLayout pic_ll,
			BaseActivity activity, final int j) {
		final CommentList commentBean = list[j];
		if (commentBean.getImg() != null && commentBean.getImg().length >= 1) {
			pic_ll.setVisibility(View.VISIBLE);
			// Children are appended, and the loop below walks all children of pic_ll. Child i only
			// lines up with image i when pic_ll starts out empty.
			for (int i = 0; i < commentBean.getImg().length; i++) {
				View.inflate(activity, R.layout.item_eval_pic, pic_ll);
			}
			for (int i = 0; i < pic_ll.getChildCount(); i++) {
				ImageView pic = (ImageView) ((RelativeLayout) pic_ll
						.getChildAt(i)).findViewById(R.id.pic_iv);
				activity.bitmapUtils.display(pic, commentBean.getImg()[i]);
				// The {j, i} pair records which comment and which of its images this view shows.
				pic.setTag(new int[] { j, i });
				ykLog.d("pic", "small " + j + " = "
						+ commentBean.getImg()[i]);
				// Tapping opens nothing on other activities, because only these two get a
				// listener.
				if (activity instanceof ChefDetailsActivity
						|| activity instanceof DishDetailsActivity) {
					pic.setOnClickListener(new OnPicClickListener(activity,
							list));
				}
			}
		} else {
			pic_ll.setVisibility(View.GONE);
		}
	}

	/**
	 * 初始化订单详情中评论上传的图片
	 * 
	 * @param list
	 * @param pic_ll
	 * @param activity
	 */
	public static void initCommentPic(OrderDetailsListItemBean[] list,
			LinearLayout pic_ll, BaseActivity activity) {
		OrderDetailsListItemBean commentBean = null;
		// The loop does not stop at a match, so the last item that has images is the one
		// displayed.
		for (OrderDetailsListItemBean listBean : list) {
			if (listBean.getImg() != null && listBean.getImg().length > 0) {
				commentBean = listBean;
			}
		}
		if (commentBean != null && commentBean.getImg() != null
				&& commentBean.getImg().length >= 1) {
			pic_ll.setVisibility(View.VISIBLE);
			for (int i = 0; i < commentBean.getImg().length; i++) {
				View.inflate(activity, R.layout.item_eval_pic, pic_ll);
			}
			for (int i = 0; i < pic_ll.getChildCount(); i++) {
				ImageView pic = (ImageView) ((RelativeLayout) pic_ll
						.getChildAt(i)).findViewById(R.id.pic_iv);
				activity.bitmapUtils.display(pic, commentBean.getImg()[i]);
				// The comment index is always 0 here because only the one chosen item's images are
				// shown.
				pic.setTag(new int[] { 0, i });
				pic.setOnClickListener(new OnPicClickListener(activity,
						commentBean));
			}
		} else {
			pic_ll.setVisibility(View.GONE);
		}
	}

	private static void adapterRectangle(BaseActivity activity,
			RelativeLayout rl, int height) {
		// The cast requires rl's parent to be a LinearLayout; the height is in pixels.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rl
				.getLayoutParams();
		layoutParams.height = height;
		rl.setLayoutParams(layoutParams);
	}
}
