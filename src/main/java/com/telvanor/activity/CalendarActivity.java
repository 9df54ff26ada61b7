package com.telvanor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.telvanor.R;
import com.telvanor.adapter.CalendarGridAdapter;
import com.telvanor.base.BaseActivity;
import com.telvanor.base.BaseBean;
import com.telvanor.bean.CalendarBean;
import com.telvanor.common.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Shows one month at a time as a day grid, allows paging only across the opening month and the two
 * after it, and returns a tapped day to the caller as a CalendarBean result.
 */
public class CalendarActivity extends BaseActivity {
	private GridView dategrid;
	private RelativeLayout mouth_add, mouth_reduce;
	private TextView year, mouth, title;
	/**
	 * year_int and mouth_int track the month on screen with months counted 1 to 12, and the *_now
	 * pair keeps the month at opening as the paging anchor; sub_year_in, sub_mouth_in and
	 * gridPosition are never reassigned here and reach every adapter as -1.
	 */
	private int year_int = -1, mouth_int = -1, year_int_now = -1,
			mouth_int_now = -1, sub_year_in = -1, sub_mouth_in = -1,
			gridPosition = -1, tag = 0;
	private CalendarBean time_in, time_out;
	private ImageView back;
	private String type = "1";
	/**
	 * Read from the launching intent, so it may be null; every new adapter gets it unchanged.
	 */
	String[] noRentDateArray;

	@Override
	protected void process(Bundle savedInstanceState) {
		time_in = new CalendarBean();
		time_out = new CalendarBean();
		Calendar calendar = Calendar.getInstance();
		year_int = calendar.get(Calendar.YEAR);
		// Calendar.MONTH counts January as 0, so one is added to keep the 1 to 12 range used
		// everywhere else.
		mouth_int = calendar.get(Calendar.MONTH) + 1;
		year_int_now = year_int;
		mouth_int_now = mouth_int;
		year.setText(year_int + "");
		mouth.setText(mouth_int + "");
		// A missing type or any value other than "0" gets the date-selection title.
		type = getIntent().getStringExtra("type");
		if (type != null && type.equals("0")) {
			title.setText("不可租时间");
		} else {
			title.setText("日期选择");
		}
		noRentDateArray = getIntent().getStringArrayExtra("noRentDate");
		// The grid gets a fresh adapter for each shown month rather than updating the old one.
		dategrid.setAdapter(new CalendarGridAdapter(this, year_int, mouth_int,
				sub_year_in, sub_mouth_in, gridPosition, noRentDateArray));
	}

	@Override
	protected int initPageLayoutID() {
		return R.layout.calendar;
	}

	@Override
	protected void initPageView() {
		dategrid = (GridView) findViewById(R.id.calendar_grid);
		mouth_add = (RelativeLayout) findViewById(R.id.calendar_mouth_add);
		mouth_reduce = (RelativeLayout) findViewById(R.id.calendar_mouth_reduce);
		year = (TextView) findViewById(R.id.calendar_year);
		mouth = (TextView) findViewById(R.id.calendar_mouth);
		title = (TextView) findViewById(R.id.calendar_title);
		back = (ImageView) findViewById(R.id.calendar_back);
	}

	@Override
	protected void initPageViewListener() {
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				NBSEventTrace.onClickEvent(view);
				finish();
			}
		});
		mouth_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				// December rolls over to January of the next year.
				if (mouth_int < 12) {
					mouth_int++;
				} else {
					mouth_int = 1;
					year_int++;
				}
				// only the current month and the two following ones may be shown
				if (getDisMouth(year_int, mouth_int, year_int_now, mouth_int_now) >= 0
						&& getDisMouth(year_int, mouth_int, year_int_now,
								mouth_int_now) < 3) {
					year.setText(year_int + "");
					mouth.setText(mouth_int + "");
					dategrid.setAdapter(new CalendarGridAdapter(
							CalendarActivity.this, year_int, mouth_int,
							sub_year_in, sub_mouth_in, gridPosition,
							noRentDateArray));
				} else {
					// The step is undone so the stored month still matches the one on screen after
					// a rejected move.
					showToast("只能查看三个月内信息");
					if (mouth_int == 1) {
						mouth_int = 12;
						year_int--;
					} else {
						mouth_int--;
					}
				}
			}
		});
		mouth_reduce.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				// Mirror of the forward step: January rolls back to December of the previous year,
				// and going before the opening month gives a negative distance, which is rejected
				// and restored below.
				if (mouth_int > 1) {
					mouth_int--;
				} else {
					mouth_int = 12;
					year_int--;
				}
				if (getDisMouth(year_int, mouth_int, year_int_now, mouth_int_now) >= 0
						&& getDisMouth(year_int, mouth_int, year_int_now,
								mouth_int_now) < 3) {
					year.setText(year_int + "");
					mouth.setText(mouth_int + "");
					dategrid.setAdapter(new CalendarGridAdapter(
							CalendarActivity.this, year_int, mouth_int,
							sub_year_in, sub_mouth_in, gridPosition,
							noRentDateArray));
				} else {
					showToast("只能查看三个月内信息");
					if (mouth_int == 12) {
						mouth_int = 1;
						year_int++;
					} else {
						mouth_int++;
					}
				}
			}
		});
		dategrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Days can be picked only when type is "1"; otherwise taps do nothing.
				if (type != null && type.equals("1")) {
					TextView tx = (TextView) view
							.findViewById(R.id.calendar_item_txt);
					String txt = tx.getText().toString();
					// Only cells tagged "1" react, so every cell's text view needs a tag or
					// toString() fails with a NullPointerException.
					if (tx.getTag().toString().equals("1")) {
						tx.setBackgroundResource(R.drawable.btn_calendar_selected);
						time_in.setYear(year_int + "");
						time_in.setMouth(mouth_int + "");
						time_in.setDay(txt);
						// The caller reads the chosen year, month and cell text from the "time"
						// extra of the result.
						Intent intent = new Intent();
						intent.putExtra("time", time_in);
						if (type != null && type.equals("0")) {
							setResult(1001, intent);
						} else {
							setResult(1002, intent);
						}
						finish();
					}
				}
			}
		});
	}

	@Override
	protected void onSuccessResponse(BaseBean baseBean) {
	}

	/**
	 * True only when the first date is strictly earlier. Example: (Y,3,30) against (Y,5,1) gives
	 * true, while equal dates or (Y,5,1) against (Y,3,30) give false.
	 */
	public boolean compareTime(int year_in, int mouth_in, int day_in,
			int year_out, int mouth_out, int day_out) {
		boolean time_in_out = true;
		if (year_in > year_out) {
			time_in_out = false;
		} else {
			if (year_in == year_out) {
				if (mouth_in == mouth_out) {
					if (day_in >= day_out) {
						time_in_out = false;
					}
				} else if (mouth_in >= mouth_out) {
					time_in_out = false;
				}
			}
		}
		return time_in_out;
	}

	/**
	 * True only when year, month and day all match.
	 */
	public boolean compareTimeEquel(int year_in, int mouth_in, int day_in,
			int year_out, int mouth_out, int day_out) {
		return year_in == year_out && mouth_in == mouth_out
				&& day_in == day_out;
	}

	/**
	 * Returns true as soon as any numeric entry falls on the given day; non-numeric entries are
	 * skipped, and a null array throws in the loop.
	 */
	public boolean compareTimeWithNoRentDate(String[] noRentDate,
			int year_in, int mouth_in, int day_in) {
		for (String date : noRentDate) {
			if (Utils.isNum(date)) {
				Date day = getDate(date);
				if (day != null
						&& compareTimeEquel(year_in, mouth_in, day_in,
								day.getYear() + 1900, day.getMonth() + 1,
								day.getDate())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Treats the string as seconds since the epoch and multiplies by 1000 for Date's milliseconds;
	 * a string Long.parseLong rejects throws NumberFormatException.
	 */
	public Date getDate(String unixDate) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		long l = Long.parseLong(unixDate);
		Date date = new Date(l * 1000);
		sdf.format(date);
		return date;
	}

	/**
	 * Signed month distance from the opening month. Example: opened in month 11 of year Y, then
	 * month 1 of Y+1 gives 12 + (1 - 11) = 2, inside the window, while month 2 gives 3 and is
	 * refused.
	 */
	private int getDisMouth(int year_set, int mouth_set, int year_now,
			int mouth_now) {
		return (year_set - year_now) * 12 + (mouth_set - mouth_now);
	}
}
