/*
 * Fetches calendar data for a chef or a combo from the calendar endpoint and decides where the
 * reply goes. The id given at construction is sent as chefId or as comboId depending on isCombo,
 * and setters add further values before initParameter builds the map. Only a reply whose result is
 * "0" is acted on: when Utils.isNull(source) is false, combo replies go to the OnCalenderSuccess
 * callback and others to the base requestSuccess; otherwise the bean goes to
 * MakeOrderActivity.showCalendar if the activity is one.
 */
package com.telvanor.nethelper;

import com.telvanor.R;
import com.telvanor.activity.MakeOrderActivity;
import com.telvanor.base.BaseActivity;
import com.telvanor.base.BaseBean;
import com.telvanor.base.BaseNetHelper;
import com.telvanor.bean.CalendarChefBean;
import com.telvanor.common.Constant;
import com.telvanor.common.Utils;
import com.telvanor.listener.OnCalenderSuccess;

import java.util.HashMap;

public class CalendarNetHelper extends BaseNetHelper {
    private OnCalenderSuccess onCalenderSuccess;
    /**
     * source and foodType start as empty strings and are sent on every request; time and
     * isFoodOnly also start empty, while comboNum starts null.
     */
    private String id, source = "", foodType = "", time = "", isFoodOnly = "",
            comboNum;
    private BaseActivity activity;
    private String chefId;
    private String comboId;
    /**
     * Chooses both the key the id is sent under and, on success, whether the callback receives the
     * reply.
     */
    private boolean isCombo;

    public CalendarNetHelper(BaseActivity activity, String id) {
        super(activity);
        this.activity = activity;
        this.id = id;
    }

    /**
     * Only this constructor sets the callback; with the others, a combo reply that reaches the
     * callback branch is neither forwarded nor passed to the base class.
     */
    public CalendarNetHelper(BaseActivity activity, String id,
            OnCalenderSuccess onCalenderSuccess) {
        super(activity);
        this.activity = activity;
        this.id = id;
        this.onCalenderSuccess = onCalenderSuccess;
    }

    /**
     * Only this constructor sets source; the others leave it as the empty string.
     */
    public CalendarNetHelper(BaseActivity activity, String id, String source,
            String foodType) {
        super(activity);
        this.activity = activity;
        this.id = id;
        this.source = source;
        this.foodType = foodType;
    }

    public void setFoodType(String foodType) {
        this.foodType = foodType;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setIsFoodOnly(String isFoodOnly) {
        this.isFoodOnly = isFoodOnly;
    }

    public void setComboNum(String comboNum) {
        this.comboNum = comboNum;
    }

    public void setChefId(String chefId) {
        this.chefId = chefId;
    }

    public void setComboId(String comboId) {
        this.comboId = comboId;
    }

    public boolean isCombo() {
        return isCombo;
    }

    public void setCombo(boolean isCombo) {
        this.isCombo = isCombo;
    }

    @Override
    public String initServerUrl() {
        return Constant.API_URL
                + activity.getResources().getString(R.string.calendar);
    }

    @Override
    public HashMap<String, String> initParameter() {

        HashMap<String, String> paramMap = new HashMap<String, String>();
        // Example: with isCombo true and id 12 the map starts as comboId=12, with it false as
        // chefId=12.
        if (isCombo) {
            paramMap.put("comboId", id);
        } else {
            paramMap.put("chefId", id);
        }
        // These puts use the same keys as above, so when one fires it replaces the value taken
        // from id.
        if (Utils.isNull(comboId)) {
            paramMap.put("comboId", comboId);
        }
        if (Utils.isNull(chefId)) {
            paramMap.put("chefId", chefId);
        }
        paramMap.put("source", source);
        paramMap.put("foodType", foodType);
        if (Utils.isNull(time)) {
            paramMap.put("time", time);
        }
        if (Utils.isNull(isFoodOnly)) {
            paramMap.put("isFoodOnly", isFoodOnly);
        }
        if (Utils.isNull(comboNum)) {
            paramMap.put("comboNum", comboNum);
        }
        return paramMap;
    }

    @Override
    public Object getModel() {
        CalendarChefBean calendarChefBean = new CalendarChefBean(
                "calendar");
        // The bean carries the requested id alongside the parsed reply.
        calendarChefBean.id = id;
        return calendarChefBean;
    }

    @Override
    public void requestSuccess(Object obj) {

        // Replies whose result is not "0" are ignored: no callback, no base handling, no calendar.
        if (((BaseBean) obj).getResult().equals("0")) {

            if (!Utils.isNull(source)) {
                if (isCombo) {
                    if (onCalenderSuccess != null) {
                        onCalenderSuccess.OnSuccess(obj);
                    }
                    // Returning here skips the base requestSuccess for combo replies.
                    return;
                }
                super.requestSuccess(obj);
            } else {
                // With any other activity this reply is dropped.
                if (activity instanceof MakeOrderActivity)
                    ((MakeOrderActivity) activity).showCalendar(obj);
            }
        }
    }

    @Override
    public boolean isShowDialog() {
        // Returns true in every mode.
        return true;
    }
}
