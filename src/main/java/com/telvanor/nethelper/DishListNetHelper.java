/*
 * Loads the combo list for DishListActivity. It sends the activity's own hashMap as the parameters
 * and models the reply as a ChefListBean tagged with the action code.
 */
package com.telvanor.nethelper;

import android.app.Activity;

import com.telvanor.R;
import com.telvanor.activity.DishListActivity;
import com.telvanor.base.BaseNetHelper;
import com.telvanor.bean.ChefListBean;
import com.telvanor.common.Constant;

import java.util.HashMap;

public class DishListNetHelper extends BaseNetHelper {

    private DishListActivity activity;
    private String actionCode;

    public DishListNetHelper(Activity activity, String actionCode) {
        super(activity);
        // The cast requires a DishListActivity; any other Activity throws ClassCastException here.
        this.activity = (DishListActivity)activity;
        this.actionCode = actionCode;
    }

    @Override
    public String initServerUrl() {
        return Constant.API_URL + activity.getResources().getString(R.string.comboList);
    }

    @Override
    public HashMap<String, String> initParameter() {
        // The activity's map itself is returned, not a copy, so whatever it holds when the request
        // is built is what gets sent.
        return activity.hashMap;
    }

    @Override
    public Object getModel() {
        return new ChefListBean(actionCode);
    }
}
