/*
 * Runs a calendar request on behalf of a CalendarEngine, which supplies the activity and the
 * parameter map and also receives the result. The reply is read into a CalendarChefBean tagged
 * combo.
 */
package com.telvanor.nethelper;

import com.telvanor.R;
import com.telvanor.base.BaseNetHelper;
import com.telvanor.bean.CalendarChefBean;
import com.telvanor.common.Constant;
import com.telvanor.engine.CalendarEngine;

import java.util.HashMap;

public class CalendarComboHelper extends BaseNetHelper {
    private CalendarEngine calendarEngine;


    public CalendarComboHelper(CalendarEngine calendarEngine) {
        super(calendarEngine.getActivity());
        this.calendarEngine = calendarEngine;
    }

    @Override
    public String initServerUrl() {
        return Constant.API_URL
                + activity.getResources().getString(R.string.calendar);
    }

    @Override
    public HashMap<String, String> initParameter() {

        return calendarEngine.getHashMap();
    }


    @Override
    public Object getModel() {
        return new CalendarChefBean("combo");
    }

    @Override
    public void requestSuccess(Object obj) {
        // The base requestSuccess is not called, and unlike CalendarNetHelper no result code is
        // checked before the engine is told.
        calendarEngine.onSuccess(obj);
    }
}
