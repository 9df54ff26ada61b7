/*
 * Click handler for items in a horizontal strip. Each click is first reported to NBSEventTrace,
 * then HorizontalScrollViewEngine.setChoosen marks the tapped view within the parent layout, and
 * only after that is the optional OnClick callback given the chosen view.
 */
package com.telvanor.listener;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.telvanor.base.BaseActivity;
import com.telvanor.engine.HorizontalScrollViewEngine;

public class OnHorizontalItemClick implements OnClickListener {

	private BaseActivity activity;
	private LinearLayout parent;
	private OnClick onItemClick;

	public void setOnItemClick(OnClick onItemClick) {
		this.onItemClick = onItemClick;
	}

	public OnHorizontalItemClick(BaseActivity activity, LinearLayout parent) {
		this.activity = activity;
		this.parent = parent;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		HorizontalScrollViewEngine.setChoosen(activity, v, parent, -1);
		// The callback is optional; without setOnItemClick a click only updates the selection.
		if (onItemClick != null) {
			onItemClick.onClick(v);
		}
	}

	public interface OnClick {
		void onClick(View choose);
	}
}
