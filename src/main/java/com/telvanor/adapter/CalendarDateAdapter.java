/*
 * Shows a row of calendar days for booking and highlights the one at the chosen index. Each cell
 * shows its day text, is greyed when disabled is "1", and shows an extra caption when Utils.isNull
 * returns true for it. The caller supplies the day list and the starting choice, and can move the
 * choice later with setDateChosen.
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
import com.telvanor.bean.CalendarCow;
import com.telvanor.common.Utils;

import java.util.ArrayList;

/**
 * 预约日历-日期适配器
 */
public class CalendarDateAdapter extends BaseAdapter {

	private BaseActivity activity;
	/**
	 * Index into cols of the highlighted cell; a value outside 0..size-1 highlights nothing.
	 */
	private int dateChosen;
	private ArrayList<CalendarCow> cols;

	public void setDateChosen(int dateChosen) {
		// Only views built after this call show the new choice; rows already on screen keep their
		// old look.
		this.dateChosen = dateChosen;
	}

	public CalendarDateAdapter(BaseActivity activity, ArrayList<CalendarCow> cols, int dateChosen) {
		this.activity = activity;
		this.cols = cols;
		this.dateChosen = dateChosen;
	}
	@Override
	public int getCount() {
		// cols must not be null, since its size is read directly.
		return cols.size();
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
		tv.setText(cols.get(position).getDay());
		if(cols.get(position).getDisabled().equals("1")){
			tv.setTextColor(Color.parseColor("#9e9e9e"));
		}else {
			tv.setTextColor(Color.BLACK);
		}
		
		TextView tv2 = (TextView) ret.findViewById(R.id.calendar_date_tv2);
		// The caption is GONE rather than INVISIBLE, so a cell without one takes no space for it.
		if(Utils.isNull(cols.get(position).getStr())){
			tv2.setVisibility(View.VISIBLE);;
			tv2.setText(cols.get(position).getStr());
		}else {
			tv2.setVisibility(View.GONE);;
		}
		
		// The chosen cell gets the framed background and its marker view; every other cell is
		// reset to white with the marker hidden.
		if(dateChosen == position){
			rl.setBackgroundResource(R.anim.shape_selection_frame_choosed);
			v.setVisibility(View.VISIBLE);
		}else {
			rl.setBackgroundResource(R.color.white);
			v.setVisibility(View.GONE);
		}
		return ret;
	}

}
