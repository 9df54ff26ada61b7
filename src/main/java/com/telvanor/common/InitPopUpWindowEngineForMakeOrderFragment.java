/*
 * Drives the popup used while making an order. It is one window whose layout the caller chooses,
 * wired in one of three ways: a date and time picker, a food type list or a chef list. show must
 * be called before any init method because it inflates the view they search. The picker keeps the
 * selected date, time text and time key in fields that the getters return. Confirm and the list
 * rows send their clicks to the activity.
 */
package com.telvanor.common;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.telvanor.R;
import com.telvanor.activity.MakeOrderActivity;
import com.telvanor.bean.MakeOrderDate;
import com.telvanor.bean.MakeOrderHours;
import com.telvanor.view.wheelview.AbstractWheel;
import com.telvanor.view.wheelview.OnWheelScrollListener;
import com.telvanor.view.wheelview.adapter.ArrayWheelAdapter;
import com.yeku.android.tools.ykLog;

import java.util.ArrayList;
import java.util.Arrays;

public class InitPopUpWindowEngineForMakeOrderFragment {
	
	private PopupWindow popupWindow;
	
	private MakeOrderActivity activity;
	private View inflate;
	private ArrayList<MakeOrderDate> dateBeanArray;
	private String[] hoursKeys;
	private String[] hoursValues;
	private AbstractWheel timeWheel;
	
	private int layoutID;
	private String localTimeDate;
	private String localTimeTime;
	private String localTimeTimeStamp;
	
	
	
	/**
	 * These three getters return whatever the wheel code last stored, and all three are null
	 * before initDateWheelAndTimeWheel runs.
	 */
	public String getLocalTimeDate() {
		return localTimeDate;
	}
	
	public String getLocalTimeTime() {
		return localTimeTime;
	}
	
	public String getLocalTimeTimeStamp() {
		return localTimeTimeStamp;
	}
	
	public InitPopUpWindowEngineForMakeOrderFragment(MakeOrderActivity activity,int layoutID) {
		this.activity = activity;
		this.layoutID = layoutID;
	}
	
	public void show() {
		// The first call builds and shows the window. Later calls show the same window and view
		// again, so the fields keep the values selected earlier.
		if(popupWindow == null) {
			popupWindow = new PopupWindow(activity);
			inflate = View.inflate(activity, layoutID, null);
			popupWindow.setContentView(inflate); 
			popupWindow.setWidth(LayoutParams.MATCH_PARENT);
			popupWindow.setHeight(LayoutParams.MATCH_PARENT);
			popupWindow.setBackgroundDrawable(new ColorDrawable(0x00));
			popupWindow.setOutsideTouchable(true);
			popupWindow.showAtLocation((View) activity.findViewById(R.id.title), Gravity.CENTER, 0, 0);
		} else {
			popupWindow.showAtLocation((View) activity.findViewById(R.id.title), Gravity.CENTER, 0, 0);
		}
	}
	
	
	
	public void initDateWheelAndTimeWheel() {
		ImageView cancel   = (ImageView) inflate.findViewById(R.id.popup_makeorder_cancel);
		ImageView confirm = (ImageView) inflate.findViewById(R.id.popup_makeorder_confirm);
		

	    cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				popupWindow.dismiss();
			}
		});
	    
	    // Confirm goes to the activity's own click handler, which can read the selection through
	    // the getters.
	    confirm.setOnClickListener(activity);
		    
		AbstractWheel dateWheel = (AbstractWheel) inflate.findViewById(R.id.popup_makeorder_datewheel);
		// activity.dateBean must hold at least one entry, because the first date's hours fill the
		// time wheel before any scrolling.
		dateBeanArray = new ArrayList<MakeOrderDate>(Arrays.asList(activity.dateBean));
		String[] dateString = new String[dateBeanArray.size()];
		MakeOrderHours[] hours = dateBeanArray.get(0).getHours();
		// hoursKeys and hoursValues are parallel arrays: index i of each comes from the same
		// MakeOrderHours. The wheel shows the values and the key at the same index is kept.
		hoursKeys = new String[hours.length];
		hoursValues = new String[hours.length];
		
		for(int i = 0; i < hours.length; i++) {
			hoursKeys[i] = hours[i].getKey();
			hoursValues[i] = hours[i].getValue();
		}
		
		for (int i = 0; i<dateBeanArray.size(); i++){
			dateString[i] = dateBeanArray.get(i).getValue();
		}
		
		localTimeDate = dateString[0];
		
		
		dateWheel.setViewAdapter(new ArrayWheelAdapter<String>(activity, dateString));
		dateWheel.setCyclic(false);
		dateWheel.addScrollingListener(new OnDateChosenListener(dateString));
		
		timeWheel = (AbstractWheel) inflate.findViewById(R.id.popup_makeorder_timewheel);
		// The first selection is the first date and, if it has any hours, its first hour. If it
		// has none, the time wheel gets no adapter and the time fields stay null.
		if(hoursValues != null &&  hoursValues.length > 0) {
			localTimeTime = hoursValues[0];
			localTimeTimeStamp = hoursKeys[0];
			
			ArrayWheelAdapter<String> arrayWheelAdapter = new ArrayWheelAdapter<String>(activity, hoursValues);
			timeWheel.setViewAdapter(arrayWheelAdapter);
			timeWheel.setCyclic(false);
			timeWheel.addScrollingListener(new OnTimeChosenListener(hoursValues,hoursKeys));
		}
	}
	
	/**
	 * show() must have run first, because the window is null until then.
	 */
	public void dismiss() {
		popupWindow.dismiss();
	}
	
	
	/**
	 * Used when the inflated layout is the food type list. All three rows use the activity as
	 * their click listener.
	 */
	public void initFoodType() {
        ImageView cancel   = (ImageView) inflate.findViewById(R.id.popup_makeorder_foodtype_cancel);

	    cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				popupWindow.dismiss();
			}
		});
	    
	    LinearLayout ll1 = (LinearLayout) inflate.findViewById(R.id.popup_makeorder_ll_1);
	    LinearLayout ll2 = (LinearLayout) inflate.findViewById(R.id.popup_makeorder_ll_2);
	    LinearLayout ll0 = (LinearLayout) inflate.findViewById(R.id.popup_makeorder_ll_0);
	    
	    ll1.setOnClickListener(activity);
	    ll2.setOnClickListener(activity);
	    ll0.setOnClickListener(activity);
	    
	}
	
	/**
	 * Same pattern as initFoodType, for the chef layout with two rows.
	 */
	public void initChef() {
        ImageView cancel   = (ImageView) inflate.findViewById(R.id.popup_makeorder_chef_cancel);

	    cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				if(popupWindow != null) {
					popupWindow.dismiss();
				}
			}
		});
	    
	    LinearLayout ll1 = (LinearLayout) inflate.findViewById(R.id.popup_makeorder_chef_ll_1);
	    LinearLayout ll2 = (LinearLayout) inflate.findViewById(R.id.popup_makeorder_chef_ll_2);
	    
	    ll1.setOnClickListener(activity);
	    ll2.setOnClickListener(activity);
	    
	}
	
	/**
	 * Rebuilds the hour lists for the date where the wheel stopped and resets the time choice to
	 * that date's first hour. For example, stopping on index 1 whose hours have keys [k1, k2] and
	 * values [v1, v2] sets the date to dateStrings[1], the time to v1 and the key to k1. A date
	 * with no hours sets both time and key to null.
	 */
	private class OnDateChosenListener implements OnWheelScrollListener {
		private String[] dateStrings;

		private OnDateChosenListener(String[] dateStrings) {
			this.dateStrings = dateStrings;
		}

		@Override
		public void onScrollingStarted(AbstractWheel wheel) {}

		@Override
		public void onScrollingFinished(AbstractWheel wheel) {
			
			localTimeDate =  dateStrings[wheel.getCurrentItem()];
			MakeOrderHours[] hours = dateBeanArray.get(wheel.getCurrentItem()).getHours();
			
			hoursKeys = new String[hours.length];
			hoursValues = new String[hours.length];
			
			for(int i = 0; i < hours.length; i++) {
				hoursKeys[i] = hours[i].getKey();
				hoursValues[i] = hours[i].getValue();
			}

			 // A new adapter replaces the old one, so the time wheel lists only this date's hours.
			 ArrayWheelAdapter<String> arrayWheelAdapter = new ArrayWheelAdapter<String>(activity, hoursValues);
			timeWheel.setViewAdapter(arrayWheelAdapter);
			timeWheel.setCyclic(false);
			timeWheel.addScrollingListener(new OnTimeChosenListener(hoursValues,hoursKeys));
			
			localTimeTimeStamp = hoursKeys.length > 0 ? hoursKeys[0] : null;
			localTimeTime = hoursValues.length > 0 ? hoursValues[0] : null;
			ykLog.e("wheel", "timeMap = " + "date = " + localTimeDate + "; time = " + localTimeTime);
		}

	}
	
	/**
	 * Ignores its constructor arguments and reads the outer hoursValues and hoursKeys fields, so
	 * it always indexes the arrays built for the most recently chosen date.
	 */
	private class OnTimeChosenListener implements OnWheelScrollListener {

		private OnTimeChosenListener(String[] values,
				String[] keys) {
		}

		@Override
		public void onScrollingStarted(AbstractWheel wheel) {}

		@Override
		public void onScrollingFinished(AbstractWheel wheel) {

			localTimeTime =  hoursValues[wheel.getCurrentItem()];
			localTimeTimeStamp =  hoursKeys[wheel.getCurrentItem()];
			
			ykLog.e("wheel","time = " + localTimeTime + "; date = " + localTimeDate);
		}

	}
	
}
