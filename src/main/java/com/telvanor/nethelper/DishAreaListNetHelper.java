/*
 * Requests the area list for the dish details screen. The URL is Constant.API_URL plus the getArea
 * string resource. The only parameter is the activity's params field, read when initParameter
 * runs. The reply model is an AreaListBean tagged with the given action code.
 */
package com.telvanor.nethelper;

import android.app.Activity;

import com.telvanor.R;
import com.telvanor.activity.DishDetailsActivity;
import com.telvanor.base.BaseNetHelper;
import com.telvanor.bean.AreaListBean;
import com.telvanor.common.Constant;

import java.util.HashMap;

public class DishAreaListNetHelper extends BaseNetHelper {

    private AreaListBean model;
    private DishDetailsActivity activity;
    private String actionCode;

    public DishAreaListNetHelper(Activity activity, String actionCode) {
        super(activity);
        // The Activity is cast to DishDetailsActivity here, so passing any other Activity throws
        // ClassCastException at construction.
        this.activity = (DishDetailsActivity)activity;
        this.actionCode = actionCode;
    }

    @Override
    public String initServerUrl() {
        return Constant.API_URL + activity.getString(R.string.getArea);
    }

    @Override
    public HashMap<String, String> initParameter() {
        HashMap<String, String> parameter = new HashMap<>();
        parameter.put("params", activity.params);
        return parameter;
    }

    @Override
    public Object initParser() {
        return null;
    }

    @Override
    public Object getModel() {
        model = new AreaListBean(actionCode);
        return model;
    }
}
