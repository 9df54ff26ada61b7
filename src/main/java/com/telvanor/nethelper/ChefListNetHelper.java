/*
 * Requests the chef list from the chefList endpoint, sending a ChefListActivity's hashMap and
 * reading the reply into a ChefListBean.
 */
package com.telvanor.nethelper;

import android.app.Activity;

import com.telvanor.R;
import com.telvanor.activity.ChefListActivity;
import com.telvanor.base.BaseNetHelper;
import com.telvanor.bean.ChefListBean;
import com.telvanor.common.Constant;

import java.util.HashMap;

public class ChefListNetHelper extends BaseNetHelper {
    private ChefListActivity activity;
    private String actionCode;

    public ChefListNetHelper(Activity activity, String actionCode) {
        super(activity);
        // Any Activity other than ChefListActivity fails this cast with ClassCastException.
        this.activity = (ChefListActivity) activity;
        this.actionCode = actionCode;
    }

    @Override
    public String initServerUrl() {
        return Constant.API_URL
                + activity.getResources().getString(R.string.chefList);
    }

    @Override
    public HashMap<String, String> initParameter() {

        // Same map object the activity holds, so its current contents are sent.
        return activity.hashMap;
    }

    @Override
    public Object getModel() {

        return new ChefListBean(actionCode);
    }

}
