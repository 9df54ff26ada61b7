/*
 * Requests data from the navigationBar endpoint and gives the content view and activity to the
 * CustomerServiceBean, so the bean that parses the reply receives the view along with it.
 */
package com.telvanor.nethelper;

import android.view.View;

import com.telvanor.R;
import com.telvanor.base.BaseActivity;
import com.telvanor.base.BaseNetHelper;
import com.telvanor.bean.CustomerServiceBean;
import com.telvanor.common.Constant;

import java.util.HashMap;

public class CustomerServiceNetHelper extends BaseNetHelper {

    private BaseActivity activity;
    private View contentView;

    public CustomerServiceNetHelper(BaseActivity activity, View contentView) {
        super(activity);
        this.activity = activity;
        this.contentView = contentView;
    }

    @Override
    public String initServerUrl() {
        return Constant.API_URL
                + activity.getResources().getString(R.string.navigationBar);
    }

    @Override
    public HashMap<String, String> initParameter() {
        // Returns null rather than an empty map.
        return null;
    }

    @Override
    public Object getModel() {
        return new CustomerServiceBean("customerService", contentView,
                activity);
    }

    @Override
    public boolean isShowDialog() {
        // Returns false, unlike CalendarNetHelper, which returns true.
        return false;
    }


}
