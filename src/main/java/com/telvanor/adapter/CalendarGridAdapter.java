/*
 * Fills a 6-by-7 month grid of 42 day numbers: the tail of the previous month, then the whole
 * month, then the start of the next. The constructor records today's date, builds the grid once
 * for the given year and month, and keeps the earlier selection (year, month and cell). getView
 * greys out cells outside the month and cells that CalendarActivity.compareTime flags. It marks
 * no-rent days with an icon, stores 1 or 0 in each text view's tag, and puts a background on the
 * selected cell.
 */
package com.telvanor.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvanor.R;
import com.telvanor.activity.CalendarActivity;

import java.util.Calendar;

public class CalendarGridAdapter extends BaseAdapter {
	// 变量
	LayoutInflater inflater;
	private int[] daysList;
	private ViewHolder holder;
	/**
	 * Index just past the month's last day in daysList. getDaysList sets it, so it is valid only
	 * after the constructor has run.
	 */
	int total = 0;
	private String[] noRentDateArray;
	private int year;
	private int mouth;
	private int sub_year_in = -1;
	private int sub_mouth_in = -1;
	/**
	 * Grid index of the earlier selection, or -1 when there is none.
	 */
	private int gridPosition = -1;
	// “现在”时间，早于现在的日期不可选
	private int cur_year = -1;
	private int cur_mouth = -1;
	private int cur_day = -1;
	private boolean time_in_selected = false;
	CalendarActivity activity;

	// 构造函数
	public CalendarGridAdapter(Activity activity,
			int year, int mouth, int sub_year_in, int sub_mouth_in, int position, String[] noRentDateArray) {
		this.noRentDateArray = noRentDateArray;

		// 获取日历当前时间
		Calendar calendar = Calendar.getInstance();
		cur_year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so 1 is added to get a 1..12 month like the mouth field.
		cur_mouth = calendar.get(Calendar.MONTH) + 1;
		cur_day = calendar.get(Calendar.DAY_OF_MONTH);

		this.year = year;
		this.mouth = mouth;
		daysList = getDaysList(year, mouth);
		this.sub_year_in = sub_year_in;
		this.sub_mouth_in = sub_mouth_in;
		this.gridPosition = position;
		this.activity = (CalendarActivity) activity;
		inflater = activity.getLayoutInflater();

		// 是否有时间被选中
		if (position != -1) {
			// A real cell index means an earlier choice exists, and getView then also runs the
			// selection check through compareTime.
			time_in_selected = true;
		} else {
			time_in_selected = false;
		}
	}

	public void setNoRentDateArray(String[] s){
	}
	// 初始化holder
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled views already hold their ViewHolder in their tag; the shared holder field just
		// points at the one for the current cell.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.calendargriditem, parent, false);
			
			holder = new ViewHolder();
			holder.text = (TextView) convertView.findViewById(R.id.calendar_item_txt);
			holder.noRentIcon = (ImageView) convertView.findViewById(R.id.calendar_item_icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// 判断是否为长度不满42时为后面直到满为42后一月的日期
		// 判断当前日期大于“现在”
		if(total > position && daysList[position] <= position+1 &&
				(!time_in_selected || !activity.compareTime(year, mouth, position, sub_year_in, sub_mouth_in, gridPosition))
				&& !activity.compareTime(year, mouth, daysList[position], cur_year, cur_mouth, cur_day)) {
			// Reached only for cells of the displayed month: total > position drops the trailing
			// cells, and daysList[position] <= position+1 drops the leading ones. For example, a
			// month starting on Wednesday has cell 0 set to 28 of a 30-day month, and 28 > 1. The
			// cell must also pass both compareTime checks.
			holder.text.setTextColor(Color.BLACK);
			holder.text.setClickable(false);
			holder.text.setTag(1);
			if(noRentDateArray != null && noRentDateArray.length >0){ 
				if(activity.compareTimeWithNoRentDate(noRentDateArray, year, mouth, daysList[position])) {
					holder.noRentIcon.setVisibility(View.VISIBLE);
					// A no-rent day keeps its black text but gets tag 0 like a disabled cell, and
					// shows the icon.
					holder.text.setTag(0);
				}else {
					holder.noRentIcon.setVisibility(View.GONE);
				}
			}
		} else {
			holder.text.setTextColor(Color.LTGRAY);
			holder.text.setClickable(false);
			// Tag 0 marks a cell that cannot be picked; tag 1 marks a cell that can.
			holder.text.setTag(0);
			holder.noRentIcon.setVisibility(View.GONE);
		}

		// 判断是否为已经选择过的日期
		if(sub_year_in == year && sub_mouth_in == mouth &&  gridPosition == position){
			holder.text.setBackgroundResource(R.drawable.btn_calendar_selected);
		}else{
			holder.text.setBackgroundResource(0);
		}

		holder.text.setText(new StringBuilder().append(daysList[position]).toString()); // 设置内容为数字
		return convertView;
	}

	// 日历共42格
	@Override
	public int getCount() {
		// Always 42, because getDaysList fills a fixed 42-cell array.
		return daysList.length;
	}

	// 获取当前content
	@Override
	public Object getItem(int position) {
		return daysList[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private class ViewHolder {
		TextView text;
		ImageView noRentIcon;
	}
	
	// 获取给定月份的天数
	private int getMounthDays(int year, int mounth) {
		int day = 0;
		// Returns 0 for a month outside 1..12. February uses the Gregorian leap rule: 2000 gives
		// 29, while 1900 and 2023 give 28.
		switch (mounth) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			day = 31;
			break;
		case 4:
		case 6:
		case 9:
		case 11:
			day = 30;
			break;
		case 2:
			if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
				day = 29;
			} else {
				day = 28;
			}
			break;
		}
		return day;
	}

	// 这个是获取某月的天数的配套方法
	private int[] getDaysList(int year, int mouth) {

		int daysList[] = new int[42];
		int days = getMounthDays(year, mouth);
		int icount = 0;
		int lastMouthdays = 0;// 上个月的天数
		int weekday = 0;// 记录每月的第一天是星期几

		// 获取到达当月天数后，生成日历中该月的天数
		Calendar calendar = Calendar.getInstance();
		// The month argument of Calendar.set counts from 0, hence mouth - 1. Day 1 gives the
		// weekday of the first day of the month.
		calendar.set(year, mouth - 1, 1);
		// DAY_OF_WEEK is 1 for Sunday, so weekday - 1 cells come before day 1.
		weekday = calendar.get(Calendar.DAY_OF_WEEK);
		// Above February the previous month's length is taken from the same year; for months 1 and
		// 2 the code uses December of the previous year.
		if (mouth > 2) {
			lastMouthdays = getMounthDays(year, mouth - 1);
		} else {
			lastMouthdays = getMounthDays(year - 1, 12);
		}

		// 前面多出几天
		for (int i = weekday; i > 1; i--) {
			// Counts up to the previous month's last day. With weekday 4 and 30 days: i=4 gives
			// 28, i=3 gives 29, and i=2 gives 30.
			daysList[icount] = (lastMouthdays - i) + 2;
			icount++;
		}

		// 该月
		for (int i = 0; i < days; i++) {
			daysList[icount] = i + 1;
			icount++;
		}
		total = icount;
		// 后面多出几天
		for (int i = 0; i < 42 - total; i++) {
			// Trailing cells restart at 1 and fill the grid up to exactly 42 entries.
			daysList[icount] = i + 1;
			icount++;
		}
		return daysList;
	}

}
