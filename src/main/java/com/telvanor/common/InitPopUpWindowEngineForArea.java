/*
 * Shows a full-screen popup with a non-cyclic wheel of area names and passes the chosen index to a
 * listener when confirm is tapped. show must run first because it inflates the layout and creates
 * the window, and initAreaWheel then fills the wheel in that inflated view. The wheel's scroll
 * listener stores the index where scrolling stops, and confirm passes that stored index, so a
 * wheel the user never moved reports 0.
 */
package com.telvanor.common;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.telvanor.R;
import com.telvanor.base.BaseActivity;
import com.telvanor.view.wheelview.AbstractWheel;
import com.telvanor.view.wheelview.OnWheelScrollListener;
import com.telvanor.view.wheelview.adapter.ArrayWheelAdapter;
import com.yeku.android.tools.ykLog;

public class InitPopUpWindowEngineForArea {
	
	private PopupWindow popupWindow;
	
	private BaseActivity activity;
	private View inflate;
	private int mCurrentPosition = 0;
	
	private String[] areaArr;
	private int layoutID;
	
	private OnItemAreaSelectListener mAreaSelectListener;
	
	public InitPopUpWindowEngineForArea(BaseActivity activity,int layoutID,String[] areaArr,OnItemAreaSelectListener listener) {
		this.activity = activity;
		this.layoutID = layoutID;
		this.areaArr =areaArr;
		this.mAreaSelectListener =listener;	
	}
	
	public void show() {
		// The window and its button handlers are created only once. Later calls show the same
		// window again, keeping its earlier state.
		if(popupWindow == null) {
			popupWindow = new PopupWindow(activity);
			inflate = View.inflate(activity, layoutID, null);
			popupWindow.setContentView(inflate); 
			popupWindow.setWidth(LayoutParams.MATCH_PARENT);
			popupWindow.setHeight(LayoutParams.MATCH_PARENT);
			// Setting a background drawable lets touches outside the content dismiss the window
			// when combined with setOutsideTouchable. 0x00 is fully transparent.
			popupWindow.setBackgroundDrawable(new ColorDrawable(0x00));
			popupWindow.setOutsideTouchable(true);
			popupWindow.showAtLocation((View) activity.findViewById(R.id.title), Gravity.CENTER, 0, 0);
			
			ImageView cancel   = (ImageView) inflate.findViewById(R.id.popup_makeorder_cancel);
			ImageView confirm = (ImageView) inflate.findViewById(R.id.popup_makeorder_confirm);
			

		    cancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					NBSEventTrace.onClickEvent(v);
					popupWindow.dismiss();
				}
			});
		    
		    confirm.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					NBSEventTrace.onClickEvent(v);
					mAreaSelectListener.onItemAreaSelectListener(mCurrentPosition);
					popupWindow.dismiss();
				}
			});
		    
		} else {
			popupWindow.showAtLocation((View) activity.findViewById(R.id.title), Gravity.CENTER, 0, 0);
		}
	}
	
	
	
	public void initAreaWheel() {
		        
		// Looks up the view inflated in show(), which must already have run or inflate is still
		// null.
		AbstractWheel areaWheel = (AbstractWheel) inflate.findViewById(R.id.popup_makeorder_datewheel);
		areaWheel.setViewAdapter(new ArrayWheelAdapter<String>(activity, areaArr));
		areaWheel.setCyclic(false);
		areaWheel.addScrollingListener(new OnWheelScrollListener() {
			
			@Override
			public void onScrollingStarted(AbstractWheel wheel) {
			}
			
			@Override
			public void onScrollingFinished(AbstractWheel wheel) {
				ykLog.e("wheel", wheel.getCurrentItem()+"");
				mCurrentPosition = wheel.getCurrentItem();
			}
		});
		
	}
	
	public interface OnItemAreaSelectListener {
		public void onItemAreaSelectListener(int position);
	}
	
}
