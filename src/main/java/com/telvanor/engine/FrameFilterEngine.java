/*
 * Builds a two-level filter bar: a top ("black") row of tabs from the MultiSearch array and, under
 * it, a "white" row of menu buttons for the chosen tab. Tapping a white button opens a PopupWindow
 * under the white row. Depending on the data under that button, the popup holds a single list, a
 * left/right double list, or a calendar with a date grid and three time buttons. The choices live
 * in index fields (black, white, left, right, single, date, time button) that the listeners read
 * and reset in turn. The black index must be valid before initWhite runs, and the white index must
 * be valid before a popup list is tapped. Results go out through OnMenuClickListener as an item
 * url, or through OnCalendarFilter as a built "key:value," string.
 */
package com.telvanor.engine;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.telvanor.R;
import com.telvanor.adapter.CalendarDateAdapter;
import com.telvanor.adapter.FilterLeftAdapter;
import com.telvanor.adapter.FilterRightAdapter;
import com.telvanor.adapter.FilterSingleAdapter;
import com.telvanor.base.BaseActivity;
import com.telvanor.bean.CalendarCow;
import com.telvanor.bean.CalendarRow;
import com.telvanor.bean.MultiSearch;
import com.telvanor.bean.SecondMenu;
import com.telvanor.common.Utils;
import com.telvanor.view.MyGridView;
import com.yeku.android.tools.ykLog;

import java.util.ArrayList;

public class FrameFilterEngine {

	private BaseActivity activity;
	LinearLayout filter_black_root;
	LinearLayout filter_white_root;
	private MultiSearch[] multiSearchs;
	/**
	 * Index into multiSearchs of the chosen top tab. It is 0 for a new engine unless an entry is
	 * checked "1" or a black view is tapped, and initWhite reads it without a range check.
	 */
	private int blackChosenIndex;
	/**
	 * Set to -1 for none. Left and right index the second and third menu levels under the current
	 * white entry.
	 */
	private int whiteChosenIndex;
	private int leftChosenIndex;
	private int rightChosenIndex;
	/**
	 * Holds the most recently built popup. Every dismiss call in this class reads this field, so
	 * it acts on whichever popup was built last.
	 */
	private PopupWindow initPopupWindow;
	private ListView right_lv;
	private FilterLeftAdapter filterLeftAdapter;
	private FilterRightAdapter filterRightAdapter;
	private InitPopupWindowEngine popupWindowEngine;
	private FilterSingleAdapter filterSingleAdapter;
	private ArrayList<CalendarCow> cols;
	private TextView tb1, tb2, tb3;
	private RelativeLayout tb1_rl, tb2_rl, tb3_rl;
	private View tb1_v, tb2_v, tb3_v;
	private TextView datetitle;
	private CalendarDateAdapter dateAdapter;
	/**
	 * Last row picked in the single-list popup, passed to FilterSingleAdapter so that row is
	 * highlighted again; -1 means none.
	 */
	private int singleChosenIndex = -1;
	/**
	 * Position of the chosen date in the flattened cols list; -1 means none, and confirm will not
	 * proceed while it is negative.
	 */
	private int dateChosen = -1;
	private SecondMenu bean;
	/**
	 * Clears the calendar's date and time-button choice, closes the popup and reports an empty
	 * filter with onConfirm(""). It uses dateAdapter and the tb*_rl views, which are only assigned
	 * once a calendar popup has been built.
	 */
	private View.OnClickListener onClear = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			NBSEventTrace.onClickEvent(v);
			dateChosen = -1;
			dateAdapter.setDateChosen(dateChosen);
			dateAdapter.notifyDataSetChanged();

			// Unselecting with 0 never writes timeButtonChosen, so it is reset to -1 separately
			// after the three calls.
			setTimeButtonChosen(0, 0);
			setTimeButtonChosen(1, 0);
			setTimeButtonChosen(2, 0);
			timeButtonChosen = -1;
			if (initPopupWindow != null) {
				initPopupWindow.dismiss();
			}
			if (onCalendarFilter != null) {
				onCalendarFilter.onConfirm("");
			}
		}
	};
	/**
	 * 0, 1 or 2 for the chosen time button, -1 for none; only the selecting branch of
	 * setTimeButtonChosen assigns it.
	 */
	private int timeButtonChosen = -1;
	public OnCalendarFilter onCalendarFilter;

	public void setOnCalendarFilter(OnCalendarFilter onCalendarFilter) {
		this.onCalendarFilter = onCalendarFilter;
	}

	/**
	 * Stores the arguments and builds both rows at once through init; isScroll stays false here,
	 * so the top row uses equal-weight views.
	 */
	public FrameFilterEngine(BaseActivity activity,
			LinearLayout filter_black_root, LinearLayout filter_white_root,
			MultiSearch[] multiSearchs, String isShowBlack) {
		this.activity = activity;
		this.filter_black_root = filter_black_root;
		this.filter_white_root = filter_white_root;
		this.multiSearchs = multiSearchs;
		this.isShowBlack = isShowBlack;
		init();
	}

	/**
	 * Compared with "0" in init to decide whether the top row is built or hidden.
	 */
	private String isShowBlack;

	/** 固定item个数，或者水平滚动 */
	public FrameFilterEngine(BaseActivity activity,
			LinearLayout filter_black_root, LinearLayout filter_white_root,
			MultiSearch[] multiSearchs, String isShowBlack, boolean isScroll) {
		this.activity = activity;
		this.filter_black_root = filter_black_root;
		this.filter_white_root = filter_white_root;
		this.multiSearchs = multiSearchs;
		this.isShowBlack = isShowBlack;
		// Must be assigned before init(), which reads it to choose between weighted and scrolling
		// views.
		this.isScroll = isScroll;
		init();
	}

	/**
	 * init may switch this off when there are five entries or fewer.
	 */
	private boolean isScroll;

	/**
	 * Empties both rows first so every view is rebuilt from the current multiSearchs.
	 */
	private void init() {
		filter_black_root.removeAllViews();
		filter_white_root.removeAllViews();

		// The top row is built only when Utils.isNull(isShowBlack) holds and the value equals "0";
		// otherwise it is hidden and blackChosenIndex keeps its value.
		if (Utils.isNull(isShowBlack) && isShowBlack.equals("0")) {
			filter_black_root.setVisibility(View.VISIBLE);
			/** 不超过5项时不使用水平滚动 */
			if (multiSearchs.length <= 5 && isScroll)
				isScroll = false;
			ArrayList<View> addViews = null;
			if (!isScroll) {
				// The weight sum equals the item count, so each view takes 1/n of the width; with
				// 4 tabs each takes a quarter.
				filter_black_root.setWeightSum(multiSearchs.length);
				addViews = HorizontalScrollViewEngine.addViewWithWeightInCertainCount(activity, filter_black_root, multiSearchs.length);
			} else {
				addViews = HorizontalScrollViewEngine.addViewInCertainCount(activity, filter_black_root, multiSearchs.length);
			}
			// Views and multiSearchs are indexed by the same i, so the helper has to return one
			// view per entry.
			for (int i = 0; i < addViews.size(); i++) {
				HorizontalScrollViewEngine.setText(activity, addViews.get(i), multiSearchs[i].getTitle());
				addViews.get(i).setOnClickListener(new OnAddViewBlackClick());
				/** checked为1的黑色选纽初始选中 */
				if (Utils.isNull(multiSearchs[i].getChecked()) && multiSearchs[i].getChecked().equals("1")) {
					// If several entries are checked "1", the last one wins because the loop keeps
					// overwriting.
					blackChosenIndex = i;
				}
			}
			// Highlights the chosen tab only after every view exists.
			HorizontalScrollViewEngine.setBlackChoosen(activity, filter_black_root, blackChosenIndex, -1);
		} else {
			filter_black_root.setVisibility(View.GONE);
		}
		/** 如果 LinearLayout 里没有Menu字符串数组时候不显示 */
		if (multiSearchs != null && multiSearchs.length > 0) {
			/** 如果 LinearLayout 里有Menu字符串数组时候，初始化 */
			filter_white_root.setVisibility(View.VISIBLE);
			// initWhite reads multiSearchs[blackChosenIndex], so it runs only when at least one
			// entry exists.
			initWhite();
		} else {
			filter_white_root.setVisibility(View.GONE);
		}
	}

	/**
	 * Highlights the tapped tab, then reads its index back from the row and rebuilds the white row
	 * for that entry.
	 */
	private class OnAddViewBlackClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			NBSEventTrace.onClickEvent(v);
			HorizontalScrollViewEngine.setBlackChoosen(activity, v, filter_black_root, -1);
			blackChosenIndex = HorizontalScrollViewEngine.getChosenIndex(filter_black_root);

			// Both branches rebuild the white row. When Utils.isNull holds for the entry url, this
			// branch also closes any open popup and passes that url to onMenuClickListener.
			if (Utils.isNull(multiSearchs[blackChosenIndex].getUrl())) {
				initWhite();
				if (initPopupWindow != null)
					initPopupWindow.dismiss();

				if (onMenuClickListener != null)
					onMenuClickListener.onClick(multiSearchs[blackChosenIndex].getUrl());
			} else {
				initWhite();
			}
		}
	}

	public OnMenuClickListener onMenuClickListener;

	public OnMenuClickListener getOnMenuClickListener() {
		return onMenuClickListener;
	}

	public void setOnMenuClickListener(OnMenuClickListener onMenuClickListener) {
		this.onMenuClickListener = onMenuClickListener;
	}

	/**
	 * Receives the url string of the entry that was picked.
	 */
	public interface OnMenuClickListener {
		void onClick(String sendResult);
	}

	/**
	 * Builds one equal-weight button per menu of the current black entry and clears the white,
	 * left and right indices, since they pointed into the previous menus.
	 */
	private void initWhite() {
		MultiSearch initMultiSearch = multiSearchs[blackChosenIndex];

		filter_white_root.setWeightSum(initMultiSearch.getMenu().length);
		ArrayList<View> addViews = HorizontalScrollViewEngine.addViewWithWeightInCertainCount(activity,
				filter_white_root, initMultiSearch.getMenu().length);
		for (int i = 0; i < addViews.size(); i++) {
			HorizontalScrollViewEngine.setTextWhite(addViews.get(i), initMultiSearch.getMenu()[i].getTitle(), true);
			addViews.get(i).setOnClickListener(new OnAddViewWhiteCLick());
		}

		// Reset to -1, so a later white tap that yields a non-negative index differs from it, and
		// the white click handler then clears singleChosenIndex too.
		whiteChosenIndex = -1;
		leftChosenIndex = -1;
		rightChosenIndex = -1;
	}

	/**
	 * Tapping the highlighted button only clears the row highlight. Tapping any other button
	 * highlights it, builds the popup content and creates a new popup.
	 */
	private class OnAddViewWhiteCLick implements View.OnClickListener {

		@SuppressLint("InflateParams")
		@Override
		public void onClick(View v) {
			NBSEventTrace.onClickEvent(v);
			// Second tap on the highlighted button: every highlight in the row is cleared and no
			// popup is built.
			if (HorizontalScrollViewEngine.isChoosen(v)) {
				HorizontalScrollViewEngine.setChoosen(activity, filter_white_root, -1,
						HorizontalScrollViewEngine.GRAY_TEXT_IN_WHITE_BACKGROUND);
			} else {
				HorizontalScrollViewEngine.setChoosen(activity, v, filter_white_root,
						HorizontalScrollViewEngine.GRAY_TEXT_IN_WHITE_BACKGROUND);

				// A new InitPopupWindowEngine is made per tap; its callback sizes the popup to
				// fill the screen and anchors it under the white row.
				popupWindowEngine = new InitPopupWindowEngine();
				popupWindowEngine.setiShowLocation(new InitPopupWindowEngine.IShowLocation() {

					@Override
					public void showLocation(PopupWindow initPopupWindow) {
						initPopupWindow.setHeight(RelativeLayout.LayoutParams.MATCH_PARENT);
						initPopupWindow.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
						initPopupWindow.showAsDropDown(filter_white_root);
					}
				});

				// Left and right choices are reset because they index into the previously selected
				// white menu; the single choice is reset when another white menu opens.
				if (HorizontalScrollViewEngine.getChosenIndex(filter_white_root) != whiteChosenIndex)
					singleChosenIndex = -1;
				// Read back after setChoosen, so it reflects the view just tapped.
				whiteChosenIndex = HorizontalScrollViewEngine.getChosenIndex(filter_white_root);
				leftChosenIndex = -1;
				rightChosenIndex = -1;

				/** 日历星期为空时显示列表菜单，否则显示日历 */
				if (multiSearchs[blackChosenIndex].getMenu()[whiteChosenIndex == -1 ? 0 : whiteChosenIndex].getMenu()[0]
						.getCalendarWeek().length < 1) {
					// Only the first second-level entry decides whether the list or the calendar
					// layout is used.
					View contentView = null;
					// The list layouts below index by whiteChosenIndex, so an unchosen row throws
					// here.
					if (whiteChosenIndex <= -1)
						throw new IllegalArgumentException("LinearLayout中没有选中项");

					// The double list is used when any second-level entry has a non-empty menu of
					// its own; entries [A with none, B with 3] give a double list.
					boolean isDoubleListView = false;
					for (SecondMenu secondmenu : multiSearchs[blackChosenIndex].getMenu()[whiteChosenIndex].getMenu()) {
						if (secondmenu.getMenu() != null && secondmenu.getMenu().length > 0) {
							isDoubleListView = true;
							break;
						}
					}

					if (isDoubleListView) {
						contentView = View.inflate(activity, R.layout.popup_filter_menu_double, null);

						ListView left_lv = (ListView) contentView.findViewById(R.id.popup_filter_menu_left_lv);
						right_lv = (ListView) contentView.findViewById(R.id.popup_filter_menu_right_lv);
						left_lv.setDivider(null);
						right_lv.setDivider(null);

						// The view behind the lists closes the popup when tapped.
						View view = contentView.findViewById(R.id.popup_filter_menu_v);
						view.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								NBSEventTrace.onClickEvent(v);
								if (initPopupWindow != null)
									initPopupWindow.dismiss();
							}
						});

						// The left adapter gets -1 here, while the right adapter below gets 0,
						// because leftChosenIndex is set only after this call.
						filterLeftAdapter = new FilterLeftAdapter(activity,
								multiSearchs[blackChosenIndex], whiteChosenIndex, leftChosenIndex);
						left_lv.setAdapter(filterLeftAdapter);
						left_lv.setOnItemClickListener(new OnLeftItemClick());

						// The right list is filled only when the first left entry has children,
						// opening on left item 0; otherwise right_lv has no adapter until a left
						// tap.
						if (multiSearchs[blackChosenIndex].getMenu()[whiteChosenIndex].getMenu()[0].getMenu() != null
								&& multiSearchs[blackChosenIndex].getMenu()[whiteChosenIndex].getMenu()[0].getMenu().length > 0) {
							/** 初始第一项 */
							leftChosenIndex = 0;
							filterRightAdapter = new FilterRightAdapter(activity,
									multiSearchs[blackChosenIndex].getMenu()[whiteChosenIndex],
									leftChosenIndex, rightChosenIndex);
							right_lv.setAdapter(filterRightAdapter);
						}

						// Attached in both cases, so a right adapter set later by a left tap also
						// responds.
						right_lv.setOnItemClickListener(new OnRightItemClick());
					} else {
						contentView = View.inflate(activity, R.layout.popup_filter_menu, null);

						ListView lv = (ListView) contentView.findViewById(R.id.popup_filter_menu_lv);
						lv.setDivider(null);

						View view = contentView.findViewById(R.id.popup_filter_menu_v);
						view.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								NBSEventTrace.onClickEvent(v);
								if (initPopupWindow != null)
									initPopupWindow.dismiss();
							}
						});

						// singleChosenIndex is kept while the same white menu is reopened, so its
						// last single choice shows again.
						filterSingleAdapter = new FilterSingleAdapter(activity,
								multiSearchs[blackChosenIndex].getMenu()[whiteChosenIndex], singleChosenIndex);
						lv.setAdapter(filterSingleAdapter);

						lv.setOnItemClickListener(new OnSingleItemClick());
					}
					// Every tap creates a new popup and stores it; its dismiss listener clears the
					// white row highlight.
					initPopupWindow = popupWindowEngine.initPopupWindow(activity, contentView);
					initPopupWindow.setOnDismissListener(new OnPopupWindowDismiss());
				} else {
					// Calendar layout: the white panel is pinned to the top and a visible cover
					// closes the popup when tapped.
					View view = View.inflate(activity, R.layout.popup_calendar, null);
					RelativeLayout calendar_white = (RelativeLayout) view.findViewById(R.id.calendar_white);
					View cover = view.findViewById(R.id.calendar_filter_cover);
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) calendar_white.getLayoutParams();
					layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					calendar_white.setLayoutParams(layoutParams);
					cover.setVisibility(View.VISIBLE);
					cover.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							NBSEventTrace.onClickEvent(v);
							if (initPopupWindow != null) {
								initPopupWindow.dismiss();
							}
						}
					});

					ImageView close = (ImageView) view.findViewById(R.id.calendar_close);
					close.setVisibility(View.GONE);

					TextView title = (TextView) view.findViewById(R.id.calendar_title);
					title.setVisibility(View.GONE);

					bean = multiSearchs[blackChosenIndex].getMenu()[whiteChosenIndex].getMenu()[0];

					// Missing week data returns before any popup is created, and the white button
					// stays highlighted.
					if (bean == null || bean.getCalendarWeek() == null || bean.getCalendarWeek().length == 0) {
						return;
					}

					datetitle = (TextView) view.findViewById(R.id.calendar_datetitle);

					datetitle.setText(bean.getCalendarTitle());
					TextView timetitle = (TextView) view.findViewById(R.id.calendar_timetitle);
					timetitle.setText(bean.getCalendarTitle2());

					TextView week0 = (TextView) view.findViewById(R.id.calendar_week0);
					// The labels read indices 0 to 6, so calendarWeek needs at least seven
					// entries.
					week0.setText(bean.getCalendarWeek()[0]);
					TextView week1 = (TextView) view.findViewById(R.id.calendar_week1);
					week1.setText(bean.getCalendarWeek()[1]);
					TextView week2 = (TextView) view.findViewById(R.id.calendar_week2);
					week2.setText(bean.getCalendarWeek()[2]);
					TextView week3 = (TextView) view.findViewById(R.id.calendar_week3);
					week3.setText(bean.getCalendarWeek()[3]);
					TextView week4 = (TextView) view.findViewById(R.id.calendar_week4);
					week4.setText(bean.getCalendarWeek()[4]);
					TextView week5 = (TextView) view.findViewById(R.id.calendar_week5);
					week5.setText(bean.getCalendarWeek()[5]);
					TextView week6 = (TextView) view.findViewById(R.id.calendar_week6);
					week6.setText(bean.getCalendarWeek()[6]);

					MyGridView gv_date = (MyGridView) view
							.findViewById(R.id.calendar_gv_date);
					MyGridView gv_time = (MyGridView) view
							.findViewById(R.id.calendar_gv_time);

					RelativeLayout back = (RelativeLayout) view.findViewById(R.id.calendar_back);

					tb1 = (TextView) view.findViewById(R.id.calendar_filter_launch_tv);
					tb2 = (TextView) view.findViewById(R.id.calendar_filter_dinner_tv);
					tb3 = (TextView) view.findViewById(R.id.calendar_filter_night_tv);
					tb1_rl = (RelativeLayout) view.findViewById(R.id.calendar_filter_launch_rl);
					tb2_rl = (RelativeLayout) view.findViewById(R.id.calendar_filter_dinner_rl);
					tb3_rl = (RelativeLayout) view.findViewById(R.id.calendar_filter_night_rl);
					tb1_v = view.findViewById(R.id.calendar_filter_launch_v);
					tb2_v = view.findViewById(R.id.calendar_filter_dinner_v);
					tb3_v = view.findViewById(R.id.calendar_filter_night_v);

					// Exactly three buttons are labelled here. The loop below walks every
					// time-button entry, and setTimeButtonChosen does nothing for an index above
					// 2.
					tb1.setText(bean.getCalendarTimeButton()[0].getTitle());
					tb2.setText(bean.getCalendarTimeButton()[1].getTitle());
					tb3.setText(bean.getCalendarTimeButton()[2].getTitle());

					for (int i = 0; i < bean.getCalendarTimeButton().length; i++) {
						// The checked flag is parsed as an int. "0" unselects the button, any
						// other number selects it and unselects the other two, and a non-numeric
						// value throws NumberFormatException.
						setTimeButtonChosen(i, Integer.parseInt(bean.getCalendarTimeButton()[i].getChecked()));
					}

					// Rows are flattened in order so a grid position equals a cols index; with two
					// rows of 7, the second row's first date is position 7.
					cols = new ArrayList<CalendarCow>();
					for (CalendarRow row : bean.getRow()) {
						for (CalendarCow col : row.getCol()) {
							cols.add(col);
						}
					}

					dateAdapter = new CalendarDateAdapter(activity, cols, dateChosen);

					// The first date checked "1" becomes chosen. If none is checked, dateChosen
					// keeps its earlier value: -1 at first, or the last pick from an earlier
					// calendar.
					for (int i = 0; i < cols.size(); i++) {
						if (cols.get(i).getChecked().equals("1")) {
							dateChosen = i;
							break;
						}
					}
					// Clears what the checked flags set above. A highlighted button therefore adds
					// nothing on confirm unless it is tapped again.
					timeButtonChosen = -1;
					dateAdapter.setDateChosen(dateChosen);

					gv_date.setAdapter(dateAdapter);
					gv_date.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

							// Only dates whose disabled flag is "0" can be picked; picking one
							// also shows that date's calendar title.
							if (cols.get(position).getDisabled().equals("0")) {
								dateChosen = position;
								dateAdapter.setDateChosen(dateChosen);
								dateAdapter.notifyDataSetChanged();
								if (dateChosen > -1) {
									datetitle.setText(cols.get(dateChosen).getCalendarTitle());
								}
							}
						}
					});

					OnTimeButtonClick onTimeButtonClick = new OnTimeButtonClick();

					tb1_rl.setOnClickListener(onTimeButtonClick);
					tb2_rl.setOnClickListener(onTimeButtonClick);
					tb3_rl.setOnClickListener(onTimeButtonClick);

					View calendar_clear = view.findViewById(R.id.calendar_clear);
					// Shares the onClear listener, which closes the popup and reports an empty
					// filter.
					calendar_clear.setOnClickListener(onClear);

					View calendar_confirmhorizontal = view.findViewById(R.id.calendar_confirmhorizontal);
					calendar_confirmhorizontal.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							NBSEventTrace.onClickEvent(v);
							// A date is required; the time button is optional.
							if (dateChosen < 0) {
								Toast.makeText(activity, "请选择日期", Toast.LENGTH_SHORT).show();
								return;
							} else {
								if (initPopupWindow != null) {
									initPopupWindow.dismiss();
								}

								if (onCalendarFilter != null) {
									// Appends "dateKey:time," and then, if a time button is
									// chosen, "timeKey:title,". Key "d", time "2", key "t" and
									// title "Eve" give "d:2,t:Eve,".
									StringBuffer filterStr = new StringBuffer();
									ykLog.d("filterStr", "url= " + cols.get(dateChosen).getUrl());
									ykLog.d("filterStr", "date= " + cols.get(dateChosen).getSearchKey() + ":"
											+ cols.get(dateChosen).getTime());
									if (timeButtonChosen > -1) {
										ykLog.d("filterStr",
												"timeButton= "
														+ bean.getCalendarTimeButton()[timeButtonChosen].getSearchKey()
														+ ":"
														+ bean.getCalendarTimeButton()[timeButtonChosen].getTitle());
									}
									filterStr.append(cols.get(dateChosen).getSearchKey()).append(":")
											.append(cols.get(dateChosen).getTime()).append(",");
									if (timeButtonChosen > -1) {
										filterStr.append(bean.getCalendarTimeButton()[timeButtonChosen].getSearchKey())
												.append(":")
												.append(bean.getCalendarTimeButton()[timeButtonChosen].getTitle())
												.append(",");
									}
									onCalendarFilter.onConfirm(filterStr.toString());
								}
							}
						}
					});

					// Built the same way as the list popup, replacing initPopupWindow.
					initPopupWindow = popupWindowEngine.initPopupWindow(activity, view);
					initPopupWindow.setOnDismissListener(new OnPopupWindowDismiss());
				}
			}
		}
	}

	/**
	 * Receives the built filter string, or "" after a clear.
	 */
	public static interface OnCalendarFilter {
		public void onConfirm(String filter);
	}

	/**
	 * Only clears the white row highlight; every index field keeps its value.
	 */
	private class OnPopupWindowDismiss implements PopupWindow.OnDismissListener {
		@Override
		public void onDismiss() {
			HorizontalScrollViewEngine.setChoosen(activity, filter_white_root, -1,
					HorizontalScrollViewEngine.GRAY_TEXT_IN_WHITE_BACKGROUND);
		}
	}

	/**
	 * A left entry with children shows the right list, rebuilt for it with no right highlight. A
	 * left entry without children hides the right list, closes the popup and reports that entry's
	 * url.
	 */
	private class OnLeftItemClick implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			leftChosenIndex = position;
			// The old right index belonged to the previous left entry, so it is cleared before the
			// right adapter is rebuilt.
			rightChosenIndex = -1;
			filterLeftAdapter.setLeftChosenIndex(leftChosenIndex);
			filterLeftAdapter.notifyDataSetChanged();

			SecondMenu secondMenu = multiSearchs[blackChosenIndex].getMenu()[whiteChosenIndex].getMenu()[leftChosenIndex];
			if (secondMenu.getMenu() != null && secondMenu.getMenu().length > 0) {
				right_lv.setVisibility(View.VISIBLE);
				filterRightAdapter = new FilterRightAdapter(activity,
						multiSearchs[blackChosenIndex].getMenu()[whiteChosenIndex], leftChosenIndex, rightChosenIndex);
				right_lv.setAdapter(filterRightAdapter);
			} else {
				right_lv.setVisibility(View.GONE);

				if (initPopupWindow != null) {
					initPopupWindow.dismiss();
				}
				if (onMenuClickListener != null) {
					onMenuClickListener.onClick(secondMenu.getUrl());
				}
			}
		}
	}

	/**
	 * Records the row so reopening the same white menu highlights it, then closes the popup and
	 * reports the row's url.
	 */
	private class OnSingleItemClick implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Guarded because the index chain below needs a chosen white menu.
			if (whiteChosenIndex > -1) {
				singleChosenIndex = position;
				String title = multiSearchs[blackChosenIndex].getMenu()[whiteChosenIndex].getMenu()[position]
						.getTitle();
				ykLog.d("filter", "title = " + title);
				String searchResult = multiSearchs[blackChosenIndex].getMenu()[whiteChosenIndex].getMenu()[position]
						.getUrl();
				ykLog.d("filter", "url = " + searchResult);
				if (initPopupWindow != null) {
					initPopupWindow.dismiss();
				}
				if (onMenuClickListener != null) {
					onMenuClickListener.onClick(searchResult);
				}
			}
		}
	}

	/**
	 * Reports the url three levels down under the current left entry. leftChosenIndex is 0 or
	 * higher here, set either when the popup opens or by a left tap.
	 */
	private class OnRightItemClick implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			rightChosenIndex = position;
			filterRightAdapter.setRightChosenIndex(rightChosenIndex);
			filterRightAdapter.notifyDataSetChanged();
			if (initPopupWindow != null) {
				initPopupWindow.dismiss();
			}
			if (onMenuClickListener != null) {
				onMenuClickListener.onClick(multiSearchs[blackChosenIndex].getMenu()[whiteChosenIndex]
						.getMenu()[leftChosenIndex].getMenu()[rightChosenIndex].getUrl());
			}
		}
	}

	/** 点击某一时间段：0：不选中，1：选中 */
	private void setTimeButtonChosen(int index, int chosen) {
		// 0 only changes the look. Any other value selects the button and unselects the other two
		// through calls with 0, which never recurse further. An index outside 0 to 2 changes
		// nothing.
		if (chosen == 0) {
			if (index == 0) {
				tb1_rl.setBackgroundResource(R.anim.shape_selection_frame_normal);
				tb1_v.setVisibility(View.GONE);
			} else if (index == 1) {
				tb2_rl.setBackgroundResource(R.anim.shape_selection_frame_normal);
				tb2_v.setVisibility(View.GONE);
			} else if (index == 2) {
				tb3_rl.setBackgroundResource(R.anim.shape_selection_frame_normal);
				tb3_v.setVisibility(View.GONE);
			}
		} else {
			if (index == 0) {
				tb1_rl.setBackgroundResource(R.anim.shape_selection_frame_choosed);
				tb1_v.setVisibility(View.VISIBLE);
				timeButtonChosen = 0;
				setTimeButtonChosen(1, 0);
				setTimeButtonChosen(2, 0);
			} else if (index == 1) {
				tb2_rl.setBackgroundResource(R.anim.shape_selection_frame_choosed);
				tb2_v.setVisibility(View.VISIBLE);
				timeButtonChosen = 1;
				setTimeButtonChosen(0, 0);
				setTimeButtonChosen(2, 0);
			} else if (index == 2) {
				tb3_rl.setBackgroundResource(R.anim.shape_selection_frame_choosed);
				tb3_v.setVisibility(View.VISIBLE);
				timeButtonChosen = 2;
				setTimeButtonChosen(0, 0);
				setTimeButtonChosen(1, 0);
			}
		}
	}

	/**
	 * Maps the tapped layout to index 0, 1 or 2. Tapping the chosen button again keeps it chosen;
	 * only the clear button resets it.
	 */
	private class OnTimeButtonClick implements View.OnClickListener {
		public void onClick(View v) {
			NBSEventTrace.onClickEvent(v);
			switch (v.getId()) {
				case R.id.calendar_filter_launch_rl :
					setTimeButtonChosen(0, 1);
					break;
				case R.id.calendar_filter_dinner_rl :
					setTimeButtonChosen(1, 1);
					break;
				case R.id.calendar_filter_night_rl :
					setTimeButtonChosen(2, 1);
					break;

				default :
					break;
			}
		}
	}
}
