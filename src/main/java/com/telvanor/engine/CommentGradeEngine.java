/*
 * Draws star ratings into LinearLayouts. showGrade fills a container with full, half and empty
 * star views for a numeric grade string. showStarToComment inflates five clickable stars whose
 * OnStarClick handlers recolor the row and report the chosen index and row to onStarClickListener.
 */
package com.telvanor.engine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.telvanor.R;
import com.telvanor.base.BaseActivity;
import com.telvanor.common.Utils;

/**
 * 评论分数相关的类,包含两个功能 (1) 在评论页面显示评论的分数（五星评分） (2) 在某一个评论完成后，显示可评分的星星，让用户选择，完成评分
 * 
 * 
 */
public class CommentGradeEngine {

	private BaseActivity activity;
	public OnStarClickListener onStarClickListener;

	public CommentGradeEngine(BaseActivity activity) {
		this.activity = activity;
	}

	/**
	 * 在评论页面展示评论的总分
	 * 
	 * @param ll
	 *            放置星星的容器
	 * @param grade
	 *            分数
	 */
	public static void showGrade(BaseActivity activity, LinearLayout ll, String grade) {
		// Any failure, such as a non-numeric grade, is swallowed and leaves the container as it
		// is.
		try {
			ll.removeAllViews();
			// Stars are drawn only when Utils.isNull(grade) returns true; otherwise the container
			// stays empty after removeAllViews.
			if (Utils.isNull(grade)) {
				double gradeDouble = Double.parseDouble(grade);
				// A grade of 0 leaves the container empty.
				if (gradeDouble != 0) {
					int max = 5;
					// Clamps to five: "7" becomes 5 and grade "5", so no half star follows.
					if(gradeDouble > 5){
						gradeDouble = max;
						grade = ""+max;
					}
					// 显示全星
					for (int i = 1; i <= gradeDouble; i++) {
						View contentView = View
								.inflate(activity, R.layout.item_grade_full, null);
						ll.addView(contentView);
					}
					// 显示半星
					if (grade.endsWith(".5")) {
						View contentView = View
								.inflate(activity, R.layout.item_grade_half, null);
						ll.addView(contentView);
					}
					// 显示空心
					int childCount = ll.getChildCount();
					// childCount is read once, so the loop pads to five: 3.5 gives 4 children and
					// 1 empty star.
					for (int i = 0; i < 5 - childCount; i++) {
						View contentView = View
								.inflate(activity, R.layout.item_grade_empty, null);
						ll.addView(contentView);
					}
				}
			}
		} catch (Exception e) {
		}
	}

	// 评论页面的评分,并实现功能
	public void showStarToComment(LinearLayout ll) {
		for (int i = 0; i < 5; i++) {
			// Inflating with ll as root attaches each star directly; a second call would append
			// five more.
			View.inflate(activity, R.layout.item_comment_star, ll);
		}
		for (int i = 0; i < ll.getChildCount(); i++) {
			View rl = ll.getChildAt(i);
			// Each listener keeps its zero-based position for recoloring.
			rl.setOnClickListener(new OnStarClick(i, ll));
		}
	}

	private class OnStarClick implements View.OnClickListener {
		private int index;
		private LinearLayout ll;

		private OnStarClick(int index, LinearLayout ll) {
			this.index = index;
			this.ll = ll;
		}

		@Override
		public void onClick(View view) {
			NBSEventTrace.onClickEvent(view);
			for (int i = 0; i < ll.getChildCount(); i++) {
				// 点亮所选位置及之前的星星，其余置灰
				ImageView iv = (ImageView) ll.getChildAt(i).findViewById(
						R.id.item_comment_star_iv);
				// Clicking index 2 paints stars 0–2 red and 3–4 white.
				if (i <= index) {
					iv.setBackgroundResource(R.drawable.redstar);
				} else {
					iv.setBackgroundResource(R.drawable.whitestar);
				}
			}
			// Stays 0 when ll matches neither star container id.
			int row = 0;
			// 在评论页面存在两个star的父容器
			if (ll.getId() == R.id.comment_star_ll_1) {
				row = 1;
			} else if (ll.getId() == R.id.comment_star_ll_2) {
				row = 2;
			}
			if (onStarClickListener != null) {
				onStarClickListener.onClick(index, row);
			}
		}
	}

	public void setOnStarClickListener(OnStarClickListener onStarClickListener) {
		this.onStarClickListener = onStarClickListener;
	}

	public interface OnStarClickListener {
		// index 为 从ll容器的第几个子view组件，row为第几个星星容器
		public void onClick(int index, int row);
	}
}
