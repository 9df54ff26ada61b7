/*
 * Builds and runs a calendar popup, aligned to the bottom, where the user picks a combo, a day and
 * an hour. The choice then opens the order page, goes back to MakeOrderActivity, or goes as a
 * query fragment to an OnMakeOrderClick callback. initCalendarPopupWindow must run first: it
 * inflates the layout, fills up to five combo slots, flattens the CalendarChefBean rows into cols
 * and wires the date and time grids. Choosing a combo calls activity.requestNetData with a
 * CalendarComboHelper built on this engine. onSuccess takes a new CalendarChefBean and rebuilds
 * the grids, and getHashMap turns the current choices into string parameters.
 */
package com.telvanor.engine;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.telvanor.R;
import com.telvanor.activity.MakeOrderActivity;
import com.telvanor.adapter.CalendarDateAdapter;
import com.telvanor.adapter.CalendarTimeAdapter;
import com.telvanor.base.BaseActivity;
import com.telvanor.bean.CalendarChefBean;
import com.telvanor.bean.CalendarCow;
import com.telvanor.bean.CalendarHours;
import com.telvanor.bean.CalendarRow;
import com.telvanor.common.Navigation;
import com.telvanor.common.Utils;
import com.telvanor.nethelper.CalendarComboHelper;
import com.telvanor.view.MyGridView;
import com.yeku.android.tools.ykLog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 日历
 */
public class CalendarEngine {
    private BaseActivity activity;
    /**
     * Public, and also set through setOnShowLocation. It receives the popup whenever
     * InitPopupWindowEngine reports through IShowLocation, so placing the popup on screen is left
     * to the caller.
     */
    public OnShowLocation onShowLocation;
    private PopupWindow popupWindow;
    private CalendarChefBean bean;
    private MyGridView dateGV;
    //选择下单时间（日历）
    private CalendarDateAdapter dateAdapter;
    private CalendarTimeAdapter timeAdapter;
    private TextView datetitle;
    //日历条目数据
    private ArrayList<CalendarCow> cols;
    /**
     * Index into cols, the flattened day list, so it matches a date grid position. A value of -1
     * means no day is chosen, and then initCalendarHours leaves hours empty.
     */
    private int dateChosen = -1;
    /**
     * Index into hours, the hour list of the chosen day, or -1 when no hour is chosen. Every
     * make-order path refuses to go on while it is -1 and shows a toast instead.
     */
    private int timeChosen = -1;
    /**
     * Index into data.getCalendarCombo(), or -1. changeComboChosen sets it only for a combo whose
     * disabled flag is "0".
     */
    private int comboChosen = -1;
    /**
     * Picks the popup layout branch at the end of initCalendarPopupWindow. The three-argument
     * constructor leaves it at 0, which equals TYPE_MAKEORDER.
     */
    private int type = 0;
    /**
     * These are plain static ints, not final. They are compared by value with type and
     * typeChefCombo.
     */
    public static int TYPE_MAKEORDER = 0;
    public static int TYPE_FILTER = 1;
    /**
     * TYPE_COMBO and TYPE_CHEF only decide which key getHashMap puts id under: "comboId" or
     * "chefId".
     */
    public static int TYPE_COMBO = 100;
    public static int TYPE_CHEF = 200;
    private int typeChefCombo = TYPE_CHEF;
    /**
     * id is the constructor argument that getHashMap sends as chefId or comboId. timeStamp is sent
     * as "time" unless a chosen hour replaces it.
     */
    private String id, timeStamp;
    /**
     * When true, the make-order button hands the choice back to the current activity instead of
     * opening the order page. getHashMap also adds source "1" in that case.
     */
    private boolean isMakeOrder = false;
    private CalendarChefBean.Data data;
    /**
     * Set only by initCalendarPopupWindow. Every read of comboChosen in the make-order click
     * checks it first.
     */
    private boolean hasCombo = false;
    /**
     * Marker views shown on the selected combo slot. A slot's marker is fetched only when that
     * slot has a combo, so the markers of unused slots stay null.
     */
    private View combo0v, combo1v, combo2v, combo3v, combo4v;
    private RelativeLayout combo0, combo1, combo2, combo3, combo4;
    /**
     * Fallback comboNum for getHashMap, used while no combo index is chosen. It defaults to the
     * empty string.
     */
    private String comboNum = "";
    private OnMakeOrderClick onMakeOrderClick;
    /**
     * initCalendarPopupWindow, date clicks and onSuccess replace this with a new list. That is why
     * each of them passes the list to timeAdapter through setHours again.
     */
    private ArrayList<CalendarHours> hours = new ArrayList<CalendarHours>();
    private String chefId, comboId;
    /**
     * Always put into getHashMap's result as it is, even when it was never set and is null.
     */
    private String isFoodOnly;

    public BaseActivity getActivity() {
        return activity;
    }

    /**
     * Only stores its arguments. Nothing is inflated until initCalendarPopupWindow is called.
     */
    public CalendarEngine(BaseActivity activity, CalendarChefBean bean, int type, String id) {
        this.activity = activity;
        this.bean = bean;
        this.type = type;
        this.id = id;
    }

    /**
     * Leaves type at 0, so the popup takes the TYPE_MAKEORDER layout with the make-order button
     * and time selection.
     */
    public CalendarEngine(BaseActivity activity, CalendarChefBean bean, String id) {
        this.activity = activity;
        this.bean = bean;
        this.id = id;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setIsFoodOnly(String isFoodOnly) {
        this.isFoodOnly = isFoodOnly;
    }

    public void setChefId(String chefId) {
        this.chefId = chefId;
    }

    public void setComboId(String comboId) {
        this.comboId = comboId;
    }

    public void setComboNum(String comboNum) {
        this.comboNum = comboNum;
    }

    public void setOnMakeOrderClick(OnMakeOrderClick onMakeOrderClick) {
        this.onMakeOrderClick = onMakeOrderClick;
    }

    public void setMakeOrder(boolean makeOrder) {
        isMakeOrder = makeOrder;
    }

    public void setTypeChefCombo(int typeChefCombo) {
        this.typeChefCombo = typeChefCombo;
    }

    /**
     * 日历数据
     */
    public void initCalendarPopupWindow() {
        // The popup window itself comes from InitPopupWindowEngine. This engine only forwards its
        // show-location callback to onShowLocation, and does so only when one is set.
        InitPopupWindowEngine popupWindowEngine = new InitPopupWindowEngine();
        popupWindowEngine.setiShowLocation(new InitPopupWindowEngine.IShowLocation() {
            @Override
            public void showLocation(PopupWindow popupWindow) {
                if (onShowLocation != null) {
                    onShowLocation.showLocation(popupWindow);
                }
            }
        });

        View popView = View.inflate(activity, R.layout.popup_calendar, null);
        popupWindow = popupWindowEngine.initPopupWindow(activity, popView);
        // Pins the white calendar panel to the bottom of the inflated layout by adding
        // ALIGN_PARENT_BOTTOM to its existing params.
        RelativeLayout calendar_white = (RelativeLayout) popView.findViewById(R.id.calendar_white);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) calendar_white.getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        calendar_white.setLayoutParams(params);
        data = bean.getData();
        RelativeLayout combo_rl = (RelativeLayout) popView.findViewById(R.id.calendar_combo_rl);
        // The layout has five fixed combo slots. Slot n gets its titles, click listener, marker
        // view and grey text only when the array has more than n entries; otherwise it is hidden.
        if (data.getCalendarCombo() != null && data.getCalendarCombo().length > 0) {
            hasCombo = true;
            combo_rl.setVisibility(View.VISIBLE);
            //0
            TextView combo00 = (TextView) popView.findViewById(R.id.calendar_combo_0_tv_0);
            TextView combo01 = (TextView) popView.findViewById(R.id.calendar_combo_0_tv_1);
            combo0 = (RelativeLayout) popView.findViewById(R.id.calendar_combo_0_rl);
            // changeTextColor only greys a disabled combo's texts. The slot still gets a listener,
            // and chooseCombo then ignores clicks on it.
            if (data.getCalendarCombo().length >= 1) {
                changeTextColor(0, combo00, combo01);
                combo0.setOnClickListener(new ComboChosen(0));
                combo0v = popView.findViewById(R.id.calendar_combo_0_v);
                combo00.setText(data.getCalendarCombo()[0].getTitle());
                combo01.setText(data.getCalendarCombo()[0].getAmount());
            } else {
                combo0.setVisibility(View.GONE);
            }
            //1
            TextView combo10 = (TextView) popView.findViewById(R.id.calendar_combo_1_tv_0);
            TextView combo11 = (TextView) popView.findViewById(R.id.calendar_combo_1_tv_1);
            combo1 = (RelativeLayout) popView.findViewById(R.id.calendar_combo_1_rl);
            if (data.getCalendarCombo().length >= 2) {
                changeTextColor(1, combo10, combo11);
                combo1v = popView.findViewById(R.id.calendar_combo_1_v);
                combo1.setOnClickListener(new ComboChosen(1));
                combo10.setText(data.getCalendarCombo()[1].getTitle());
                combo11.setText(data.getCalendarCombo()[1].getAmount());
            } else {
                combo1.setVisibility(View.GONE);
            }
            //2
            TextView combo20 = (TextView) popView.findViewById(R.id.calendar_combo_2_tv_0);
            TextView combo21 = (TextView) popView.findViewById(R.id.calendar_combo_2_tv_1);
            combo2 = (RelativeLayout) popView.findViewById(R.id.calendar_combo_2_rl);
            if (data.getCalendarCombo().length >= 3) {
                changeTextColor(2, combo20, combo21);
                combo2v = popView.findViewById(R.id.calendar_combo_2_v);
                combo2.setOnClickListener(new ComboChosen(2));
                combo20.setText(data.getCalendarCombo()[2].getTitle());
                combo21.setText(data.getCalendarCombo()[2].getAmount());
            } else {
                combo2.setVisibility(View.GONE);
            }
            //3
            TextView combo30 = (TextView) popView.findViewById(R.id.calendar_combo_3_tv_0);
            TextView combo31 = (TextView) popView.findViewById(R.id.calendar_combo_3_tv_1);
            combo3 = (RelativeLayout) popView.findViewById(R.id.calendar_combo_3_rl);
            if (data.getCalendarCombo().length >= 4) {
                changeTextColor(3, combo30, combo31);
                combo3v = popView.findViewById(R.id.calendar_combo_3_v);
                combo3.setOnClickListener(new ComboChosen(3));
                combo30.setText(data.getCalendarCombo()[3].getTitle());
                combo31.setText(data.getCalendarCombo()[3].getAmount());
            } else {
                combo3.setVisibility(View.GONE);
            }
            //4
            TextView combo40 = (TextView) popView.findViewById(R.id.calendar_combo_4_tv_0);
            TextView combo41 = (TextView) popView.findViewById(R.id.calendar_combo_4_tv_1);
            combo4 = (RelativeLayout) popView.findViewById(R.id.calendar_combo_4_rl);
            // Written as > 4, which is the same test as >= 5 in the slots before it.
            if (data.getCalendarCombo().length > 4) {
                changeTextColor(4, combo40, combo41);
                combo4v = popView.findViewById(R.id.calendar_combo_4_v);
                combo4.setOnClickListener(new ComboChosen(4));
                combo40.setText(data.getCalendarCombo()[4].getTitle());
                combo41.setText(data.getCalendarCombo()[4].getAmount());
            } else {
                combo4.setVisibility(View.GONE);
            }
            // Every visible slot starts unselected before a default is applied. Calling
            // chooseCombo below styles the default and also sends a CalendarComboHelper request
            // while the popup is still being built.
            initCombo();
            boolean hasDefault = false;
            // The first combo marked checked "1" wins if it is enabled. Otherwise the fallback
            // below takes the first combo not marked disabled "1".
            for (int l = 0; l < data.getCalendarCombo().length; l++) {
                if (data.getCalendarCombo()[l].getChecked().equals("1")) {
                    changeComboChosen(l);
                    chooseCombo(l, 1);
                    hasDefault = comboChosen == l;
                    break;
                }
            }
            if (!hasDefault) {
                for (int l = 0; l < data.getCalendarCombo().length; l++) {
                    if (!data.getCalendarCombo()[l].getDisabled().equals("1")) {
                        changeComboChosen(l);
                        chooseCombo(l, 1);
                        break;
                    }
                }
            }
        } else {
            hasCombo = false;
            combo_rl.setVisibility(View.GONE);
        }
        TextView title = (TextView) popView.findViewById(R.id.calendar_title);
        title.setText(data.getTitle());
        RelativeLayout close = (RelativeLayout) popView.findViewById(R.id.calendar_close_rl);
        View cover = popView.findViewById(R.id.calendar_cover);
        RelativeLayout filter_rl = (RelativeLayout) popView.findViewById(R.id.calendar_filter_rl);
        View confirmh = popView.findViewById(R.id.calendar_confirmhorizontal);
        // The horizontal confirm bar and, further down, the clear button are always hidden in this
        // popup.
        confirmh.setVisibility(View.GONE);
        // The close button and the cover view both only dismiss the popup. No selection state is
        // reset, so the indexes keep their values.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        // With no OnMakeOrderClick, the choice either opens the order page or goes back to
        // MakeOrderActivity. With a callback set, it is turned into a query fragment for the
        // caller.
        RelativeLayout makeorder = (RelativeLayout) popView.findViewById(R.id.calendar_makeorder);
        makeorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                if (onMakeOrderClick == null) {
                    if (timeChosen > -1) {
                        if (!isMakeOrder) {
                            //在厨师、私人定制详情页面，直接跳转到下单页面
                            String time = hours.get(timeChosen).getTime();
                            AnalyzeEngine.analyze(activity, "chefDetail_makeorder", "", "chefDetail");
                            // timeString joins the calendar title, the chosen day, a newline and
                            // the hour label. A title T, day D and hour H give "TD\nH", followed
                            // by the raw hour time.
                            String makeUrl = "app:///makeOrder"
                                    + "?chefId=" + data.getId()
                                    + "&chefAvatar=" + data.getImg()
                                    + "&chefName=" + data.getName()
                                    + "&needLogin=1"
                                    + "&timeString=" + data.getCalendarTitle()
                                    + cols.get(dateChosen).getDay() + "\n" + hours.get(timeChosen).getH()
                                    + "&time=" + time;
                            // With every combo disabled none is chosen, and no comboNum is sent.
                            if (hasCombo && comboChosen > -1) {
                                makeUrl += "&comboNum=" + data.getCalendarCombo()[comboChosen].getComboNum();
                            }
                            Navigation.toUrl(makeUrl, activity);
                        } else {
                            //在下单页面，跳回之前的页面
                            if (popupWindow != null) {
                                popupWindow.dismiss();
                            }
                            // When isMakeOrder is set but the activity is not a MakeOrderActivity,
                            // the popup is only dismissed and the choice is not passed on.
                            if (activity instanceof MakeOrderActivity) {
                                //由下单页面跳转进入
                                if (hasCombo && comboChosen > -1) {
                                    ((MakeOrderActivity) activity).afterChosenTimeAndComboNum(hours.get(timeChosen).getTime(), data.getCalendarCombo()[comboChosen].getComboNum());
                                } else {
                                    ((MakeOrderActivity) activity).afterChosenTimeAndComboNum(hours.get(timeChosen).getTime(), "");
                                }
                            }
                        }
                    } else {
                        Toast.makeText(activity, "请先选择时间", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Like the branch above, this needs a chosen hour. The fragment it builds has
                    // the same timeString, time and optional comboNum parts as the URL, but no
                    // chef fields.
                    if (timeChosen < 0) {
                        Toast.makeText(activity, "请先选择时间", Toast.LENGTH_SHORT).show();
                    } else {
                        //组拼需要回传的timeString
                        String timeString = "&timeString=" + data.getCalendarTitle() + cols.get(dateChosen).getDay() + "\n" + hours.get(timeChosen).getH()
                                + "&time=" + hours.get(timeChosen).getTime();
                        if (hasCombo && comboChosen > -1) {
                            timeString += "&comboNum=" + data.getCalendarCombo()[comboChosen].getComboNum();
                        }
                        // The callback gets the fragment starting with "&timeString=". Putting
                        // together the full request is left to the implementer.
                        onMakeOrderClick.OnClick(timeString);
                    }
                }
            }
        });

        datetitle = (TextView) popView.findViewById(R.id.calendar_datetitle);
        datetitle.setText(data.getCalendarTitle());
        TextView timetitle = (TextView) popView.findViewById(R.id.calendar_timetitle);
        timetitle.setText(data.getCalendarTitle2());

        // Reads fixed indexes 0 to 6, so calendarWeek must hold at least seven labels.
        TextView week0 = (TextView) popView.findViewById(R.id.calendar_week0);
        week0.setText(data.getCalendarWeek()[0]);
        TextView week1 = (TextView) popView.findViewById(R.id.calendar_week1);
        week1.setText(data.getCalendarWeek()[1]);
        TextView week2 = (TextView) popView.findViewById(R.id.calendar_week2);
        week2.setText(data.getCalendarWeek()[2]);
        TextView week3 = (TextView) popView.findViewById(R.id.calendar_week3);
        week3.setText(data.getCalendarWeek()[3]);
        TextView week4 = (TextView) popView.findViewById(R.id.calendar_week4);
        week4.setText(data.getCalendarWeek()[4]);
        TextView week5 = (TextView) popView.findViewById(R.id.calendar_week5);
        week5.setText(data.getCalendarWeek()[5]);
        TextView week6 = (TextView) popView.findViewById(R.id.calendar_week6);
        week6.setText(data.getCalendarWeek()[6]);

        // timeGV stays a local: only its adapter, kept in timeAdapter, is used after this method
        // returns.
        dateGV = (MyGridView) popView.findViewById(R.id.calendar_gv_date);
        MyGridView timeGV = (MyGridView) popView.findViewById(R.id.calendar_gv_time);

        RelativeLayout back = (RelativeLayout) popView.findViewById(R.id.calendar_back);
        View clear = popView.findViewById(R.id.calendar_clear);
        clear.setVisibility(View.GONE);
        // Rows are flattened in order, row by row and column by column. This makes a grid position
        // the same number as a cols index: with rows of seven, the second row's third day is index
        // 9.
        cols = new ArrayList<CalendarCow>();
        for (CalendarRow row : data.getRow()) {
            for (CalendarCow col : row.getCol()) {
                cols.add(col);
            }
        }

        /**日期*/
        dateAdapter = new CalendarDateAdapter(activity, cols, dateChosen);
        // The first day marked checked "1" becomes the default. If none is marked, the fallback
        // below uses the disabled flag instead.
        boolean hasDefaultDate = false;
        for (int i = 0; i < cols.size(); i++) {
            if (cols.get(i).getChecked().equals("1")) {
                dateChosen = i;
                hasDefaultDate = true;
                break;
            }
        }
        //没有默认选中的日期时，选第一个可用日期
        if (!hasDefaultDate) {
            for (int i = 0; i < cols.size(); i++) {
                if (cols.get(i).getDisabled().equals("0")) {
                    dateChosen = i;
                    break;
                }
            }
        }
        // The adapter was built with the earlier dateChosen, so the default found above is pushed
        // to it before the grid is shown.
        dateAdapter.setDateChosen(dateChosen);
        dateGV.setAdapter(dateAdapter);
        // Clicks on days whose disabled flag is not "0" do nothing. An enabled click moves the
        // selection, rebuilds hours for that day and preselects its first hour marked checked "1",
        // or none.
        dateGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!cols.get(position).getDisabled().equals("0")) {
                } else {
                    dateChosen = position;
                    dateAdapter.setDateChosen(dateChosen);
                    dateAdapter.notifyDataSetChanged();
                    // 改变时间
                    initCalendarHours();
                    // This uses timeAdapter, which the TYPE_MAKEORDER and TYPE_FILTER branches below create.
                    timeAdapter.setHours(hours);
                    // The previous hour index belongs to the old day's list, so it is cleared
                    // before the new day's default is searched for.
                    timeChosen = -1;
                    for (int s = 0; s < hours.size(); s++) {
                        if (hours.get(s).getChecked().equals("1")) {
                            timeChosen = s;
                            break;
                        }
                    }
                    timeAdapter.setTiemChosen(timeChosen);
                    timeAdapter.notifyDataSetChanged();
                    // The date title switches from data's calendarTitle to the chosen day's own
                    // calendarTitle.
                    datetitle.setText(cols.get(dateChosen).getCalendarTitle());
                }
            }
        });

        /**时间*/
        initCalendarHours();
        // TYPE_MAKEORDER shows the make-order and back controls and lets the user pick an hour.
        // TYPE_FILTER shows the filter bar and a time grid with no click listener. Any other type
        // creates no timeAdapter.
        if (type == TYPE_MAKEORDER) {
            filter_rl.setVisibility(View.GONE);
            makeorder.setVisibility(View.VISIBLE);
            back.setVisibility(View.VISIBLE);
            //预选
            if (timeChosen == -1) {
                // Preselects the first hour marked checked "1" of the default day, but only when
                // no hour is already chosen.
                for (int i = 0; i < hours.size(); i++) {
                    if (hours.get(i).getChecked().equals("1")) {
                        timeChosen = i;
                        break;
                    }
                }
            }
            timeAdapter = new CalendarTimeAdapter(activity, hours, timeChosen);
            timeGV.setAdapter(timeAdapter);
            // As with days, clicks on hours whose disabled flag is not "0" are ignored.
            timeGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (!hours.get(position).getDisabled().equals("0")) {
                    } else {
                        timeChosen = position;
                        timeAdapter.setTiemChosen(timeChosen);
                        timeAdapter.notifyDataSetChanged();
                    }
                }
            });
        } else if (type == TYPE_FILTER) {
            // No hour is preselected here, so the grid shows timeChosen as it stands, -1 on a new
            // engine.
            timeAdapter = new CalendarTimeAdapter(activity, hours, timeChosen);
            timeGV.setAdapter(timeAdapter);
            filter_rl.setVisibility(View.VISIBLE);
            back.setVisibility(View.GONE);
            makeorder.setVisibility(View.GONE);
        }
    }

    /**
     * Copies the chosen day's hours into a new list and logs each hour's time under the "calendar"
     * tag.
     */
    private void initCalendarHours() {
        hours = new ArrayList<CalendarHours>();
        // With no chosen day the new list stays empty, and every later timeChosen search finds
        // nothing.
        if (dateChosen > -1) {
            for (CalendarHours h : cols.get(dateChosen).getHours()) {
                hours.add(h);
                ykLog.d("calendar", h.getTime());
            }
        }
    }

    public void setOnShowLocation(OnShowLocation onShowLocation) {
        this.onShowLocation = onShowLocation;
    }

    /**
     * Click listener bound to one combo slot index. It always asks for a full selection (type 1),
     * and chooseCombo drops the click if that combo is disabled.
     */
    private class ComboChosen implements View.OnClickListener {
        private int index;

        private ComboChosen(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            NBSEventTrace.onClickEvent(v);
            chooseCombo(index, 1);
        }
    }

    /**
     * Records l as the chosen combo only when its disabled flag is "0". Otherwise comboChosen
     * keeps its old value, which the default search in initCalendarPopupWindow checks.
     */
    private void changeComboChosen(int l) {
        if (data == null || data.getCalendarCombo() == null || data.getCalendarCombo().length == 0)
            return;
        if (data.getCalendarCombo()[l].getDisabled().equals("0")) {
            comboChosen = l;
        }
    }

    /**
     * The type parameter here shadows the field type. 0 resets one slot to the normal frame and
     * hides its marker; any other value selects the slot and resets the rest. Both do nothing for
     * a disabled combo.
     */
    private void chooseCombo(int index, int type) {
        // This guard is what lets the select branch reset all four other slots freely. Slots past
        // the combo count return here before their null marker views are touched.
        if (index >= data.getCalendarCombo().length)
            return;
        if (data.getCalendarCombo()[index].getDisabled().equals("0")) {
            if (type == 0) {
                if (index == 0) {
                    combo0.setBackgroundResource(R.anim.shape_selection_frame_normal);
                    combo0v.setVisibility(View.GONE);
                } else if (index == 1) {
                    combo1.setBackgroundResource(R.anim.shape_selection_frame_normal);
                    combo1v.setVisibility(View.GONE);
                } else if (index == 2) {
                    combo2.setBackgroundResource(R.anim.shape_selection_frame_normal);
                    combo2v.setVisibility(View.GONE);
                } else if (index == 3) {
                    combo3.setBackgroundResource(R.anim.shape_selection_frame_normal);
                    combo3v.setVisibility(View.GONE);
                } else if (index == 4) {
                    combo4.setBackgroundResource(R.anim.shape_selection_frame_normal);
                    combo4v.setVisibility(View.GONE);
                }
            } else {
                // Example with three combos, selecting 1: comboChosen becomes 1 and slot 1 gets
                // the chosen frame. Slots 0 and 2 are reset, and the calls for 3 and 4 return at
                // the length check.
                if (index == 0) {
                    changeComboChosen(index);
                    combo0.setBackgroundResource(R.anim.shape_selection_frame_choosed);
                    combo0v.setVisibility(View.VISIBLE);
                    chooseCombo(1, 0);
                    chooseCombo(2, 0);
                    chooseCombo(3, 0);
                    chooseCombo(4, 0);
                } else if (index == 1) {
                    changeComboChosen(index);
                    combo1.setBackgroundResource(R.anim.shape_selection_frame_choosed);
                    combo1v.setVisibility(View.VISIBLE);
                    chooseCombo(0, 0);
                    chooseCombo(2, 0);
                    chooseCombo(3, 0);
                    chooseCombo(4, 0);
                } else if (index == 2) {
                    changeComboChosen(index);
                    combo2.setBackgroundResource(R.anim.shape_selection_frame_choosed);
                    combo2v.setVisibility(View.VISIBLE);
                    chooseCombo(0, 0);
                    chooseCombo(1, 0);
                    chooseCombo(3, 0);
                    chooseCombo(4, 0);
                } else if (index == 3) {
                    changeComboChosen(index);
                    combo3.setBackgroundResource(R.anim.shape_selection_frame_choosed);
                    combo3v.setVisibility(View.VISIBLE);
                    chooseCombo(0, 0);
                    chooseCombo(1, 0);
                    chooseCombo(2, 0);
                    chooseCombo(4, 0);
                } else if (index == 4) {
                    changeComboChosen(index);
                    combo4.setBackgroundResource(R.anim.shape_selection_frame_choosed);
                    combo4v.setVisibility(View.VISIBLE);
                    chooseCombo(0, 0);
                    chooseCombo(1, 0);
                    chooseCombo(2, 0);
                    chooseCombo(3, 0);
                }
                // Each successful selection, including the default chosen while the popup is
                // built, sends a CalendarComboHelper request built on this engine.
                activity.requestNetData(new CalendarComboHelper(CalendarEngine.this));
            }
        }
    }

    /**
     * Turns both texts of a disabled combo grey. The disabled check only runs when Utils.isNull
     * accepts the flag, and enabled combos keep their layout colour.
     */
    private void changeTextColor(int index, TextView tv1, TextView tv2) {
        if (Utils.isNull(data.getCalendarCombo()[index].getDisabled())) {
            // 0 否 1 是
            if (data.getCalendarCombo()[index].getDisabled().equals("1")) {
                tv1.setTextColor(Color.parseColor("#dcdddd"));
                tv2.setTextColor(Color.parseColor("#dcdddd"));
            }
        }
    }

    private void initCombo() {
        // The visibility check skips slots set to GONE in initCalendarPopupWindow, whose marker
        // views were never fetched.
        if (combo0.getVisibility() == View.VISIBLE) {
            combo0.setBackgroundResource(R.anim.shape_selection_frame_normal);
            combo0v.setVisibility(View.GONE);
        }
        if (combo1.getVisibility() == View.VISIBLE) {
            combo1.setBackgroundResource(R.anim.shape_selection_frame_normal);
            combo1v.setVisibility(View.GONE);
        }
        if (combo2.getVisibility() == View.VISIBLE) {
            combo2.setBackgroundResource(R.anim.shape_selection_frame_normal);
            combo2v.setVisibility(View.GONE);
        }
        if (combo3.getVisibility() == View.VISIBLE) {
            combo3.setBackgroundResource(R.anim.shape_selection_frame_normal);
            combo3v.setVisibility(View.GONE);
        }
        if (combo4.getVisibility() == View.VISIBLE) {
            combo4.setBackgroundResource(R.anim.shape_selection_frame_normal);
            combo4v.setVisibility(View.GONE);
        }
    }

    public interface OnShowLocation {
        public void showLocation(PopupWindow popupWindow);
    }

    /**
     * This depends on dateGV, datetitle and timeAdapter, which initCalendarPopupWindow sets up.
     * The old dateChosen and timeChosen are reused as indexes into the freshly built cols and
     * hours while that day and hour are still there and enabled.
     */
    public void onSuccess(Object obj) {
        // A new CalendarChefBean replaces bean and data, and cols is rebuilt the same way as in
        // initCalendarPopupWindow.
        bean = (CalendarChefBean) obj;
        data = bean.getData();
        cols = new ArrayList<CalendarCow>();
        for (CalendarRow row : data.getRow()) {
            for (CalendarCow col : row.getCol()) {
                cols.add(col);
            }
        }
        // If dateChosen is -1, this new adapter is never attached to the grid, and hours keeps its
        // previous contents.
        dateAdapter = new CalendarDateAdapter(activity, cols, dateChosen);
        if (dateChosen > -1) {
            // If the kept day is now disabled, the chosen hour is cleared and the first enabled
            // day is taken. If no day is enabled, the old index stays.
            if (!cols.get(dateChosen).getDisabled().equals("0")) {
                timeChosen = -1;
                for (int i = 0; i < cols.size(); i++) {
                    if (cols.get(i).getDisabled().equals("0")) {
                        dateChosen = i;
                        break;
                    }
                }
            }
            dateAdapter.setDateChosen(dateChosen);
            dateGV.setAdapter(dateAdapter);
            initCalendarHours();
        }
        // Runs whether or not a day was chosen, so initCalendarPopupWindow must have created
        // timeAdapter, which only the TYPE_MAKEORDER and TYPE_FILTER branches do.
        timeAdapter.setHours(hours);
        // A kept hour is dropped if the day moved, or it is gone or has become disabled. The fallback
        // then takes only the first hour marked checked "1", so timeChosen can stay -1.
        if (timeChosen > -1) {
            if (timeChosen >= hours.size() || !hours.get(timeChosen).getDisabled().equals("0")) {
                timeChosen = -1;
            }
        }
        if (timeChosen == -1) {
            for (int i = 0; i < hours.size(); i++) {
                if (hours.get(i).getChecked().equals("1")) {
                    timeChosen = i;
                    break;
                }
            }
        }
        timeAdapter.setTiemChosen(timeChosen);
        timeAdapter.notifyDataSetChanged();
        // The date title changes only when a day is chosen; otherwise it keeps its previous text.
        if (dateChosen > -1) {
            datetitle.setText(cols.get(dateChosen).getCalendarTitle());
        }
    }

    /**
     * Later puts overwrite earlier ones under the same key. For example, with TYPE_COMBO and id
     * "c1", comboId is "c1" unless a comboId set through setComboId replaces it.
     */
    public HashMap<String, String> getHashMap() {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        // typeChefCombo defaults to TYPE_CHEF, so id goes under "chefId" unless setTypeChefCombo
        // changed it. Any other value puts id under neither key.
        if (typeChefCombo == TYPE_CHEF) {
            hashMap.put("chefId", id);
        } else if (typeChefCombo == TYPE_COMBO) {
            hashMap.put("comboId", id);
        }
        // chefId, comboId and timeStamp are each added only when Utils.isNull accepts them.
        if (Utils.isNull(chefId)) {
            hashMap.put("chefId", chefId);
        }
        if (Utils.isNull(comboId)) {
            hashMap.put("comboId", comboId);
        }
        if (Utils.isNull(timeStamp)) {
            hashMap.put("time", timeStamp);
        }
        // A chosen hour's time replaces any timeStamp under "time". The index is used as it is
        // against the current hours list.
        if (timeChosen > -1 && hours != null) {
            if (Utils.isNull(hours.get(timeChosen).getTime())) {
                hashMap.put("time", hours.get(timeChosen).getTime());
            }
        }
        // foodType "2" is set when Utils.isNull accepts chefId but not comboId. In make-order mode
        // the MakeOrderActivity foodType below replaces it.
        if (Utils.isNull(chefId) && !Utils.isNull(comboId)) {
            hashMap.put("foodType", "2");
        }
        if (isMakeOrder) {
            hashMap.put("source", "1");
            if (activity instanceof MakeOrderActivity) {
                hashMap.put("foodType", ((MakeOrderActivity) activity).foodType);
            }
        }
        // The chosen combo's comboNum wins when the index is within the current combo array.
        // Otherwise the comboNum field, "" by default, is sent.
        if (comboChosen > -1 && data.getCalendarCombo() != null && data.getCalendarCombo().length > comboChosen) {
            hashMap.put("comboNum", data.getCalendarCombo()[comboChosen].getComboNum());
        } else {
            hashMap.put("comboNum", comboNum);
        }
        hashMap.put("isFoodOnly", isFoodOnly);
        return hashMap;
    }

    /**
     * Implemented by callers that want the choice as a query fragment instead of the built-in
     * navigation to the order page.
     */
    public interface OnMakeOrderClick {
        /**
         * 返回日历选择的结构,由实现者自行拼装url请求
         *
         * @param timeString
         */
        public void OnClick(String timeString);
    }
}
