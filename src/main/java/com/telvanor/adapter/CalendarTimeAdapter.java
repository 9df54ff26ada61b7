/*
 * Shows a list of booking hours and highlights the one at the chosen index. It reuses the day-cell
 * layout with its caption always hidden. Each cell shows the hour text and is greyed when disabled
 * is "1". The caller can swap the hour list with setHours and move the choice with setTiemChosen.
 */
package com.telvanor.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvanor.R;
import com.telvanor.base.BaseActivity;
import com.telvanor.bean.CalendarHours;

import java.util.ArrayList;

/**
 * 预约日历-时间
 */
public class CalendarTimeAdapter extends BaseAdapter {

	private BaseActivity activity;
	/**
	 * Index into hours of the highlighted cell; a value outside 0..size-1 highlights nothing.
	 */
	private int timeChosen;
	private ArrayList<CalendarHours> hours;

	public void setHours(ArrayList<CalendarHours> hours) {
		// getCount reads this list's size, so it must not be null. Views already on screen keep
		// the old data until they are rebuilt.
		this.hours = hours;
	}

	public void setTiemChosen(int timeChosen) {
		this.timeChosen = timeChosen;
	}

	public CalendarTimeAdapter(BaseActivity activity, ArrayList<CalendarHours> hours, int timeChosen) {
		this.activity = activity;
		this.hours = hours;
		this.timeChosen = timeChosen;
	}
	@Override
	public int getCount() {
		return hours.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is inflated for every position and convertView is never reused.
		View ret = View.inflate(activity, R.layout.item_calendar_date, null);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
		ret.setLayoutParams(params);
		RelativeLayout rl = (RelativeLayout)ret.findViewById(R.id.calendar_date_rl);
		TextView tv = (TextView) ret.findViewById(R.id.calendar_date_tv);
		View v = ret.findViewById(R.id.calendar_date_v);
		tv.setText(hours.get(position).getH());
		if(hours.get(position).getDisabled().equals("1")){
			tv.setTextColor(Color.parseColor("#9e9e9e"));
		}else {
			tv.setTextColor(Color.BLACK);
		}
		
		TextView tv2 = (TextView) ret.findViewById(R.id.calendar_date_tv2);
			// Hour cells never use the second caption, so it is GONE and takes no space.
			tv2.setVisibility(View.GONE);;
		
		
		// The chosen cell gets the framed background and its marker; all others are reset to white
		// with the marker hidden.
		if(timeChosen == position){
			rl.setBackgroundResource(R.anim.shape_selection_frame_choosed);
			v.setVisibility(View.VISIBLE);
		}else {
			rl.setBackgroundResource(R.color.white);
			v.setVisibility(View.GONE);
		}
		return ret;
	}

}
