/*
 * Loads coupons for TicketActivity, filtering by the activity's scope, sent as couponStatus, and
 * by its comboId; both are read when the parameters are built. On success the base handling runs
 * first, and then the result is cast to CouponBean and handed to the activity's responseData.
 */
package com.telvanor.nethelper;

import com.telvanor.R;
import com.telvanor.activity.TicketActivity;
import com.telvanor.base.BaseNetHelper;
import com.telvanor.bean.CouponBean;
import com.telvanor.common.Constant;
import com.yeku.android.net.HeaderInterface;

import java.util.HashMap;

public class HistoryTicketNetHelper extends BaseNetHelper {

    private CouponBean model;
    private TicketActivity activity;

    public HistoryTicketNetHelper(HeaderInterface headerInterface, TicketActivity activity) {
        super(headerInterface, activity);
        this.activity = activity;
    }

    @Override
    public String initServerUrl() {
        return Constant.API_URL + activity.getString(R.string.couponList);
    }

    @Override
    public HashMap<String, String> initParameter() {
        HashMap<String, String> parameter = new HashMap<>();
        parameter.put("couponStatus", activity.scope);
        parameter.put("comboId", activity.comboId);
        return parameter;
    }

    @Override
    public Object initParser() {
        return null;
    }

    @Override
    public void requestSuccess(Object result) {
        super.requestSuccess(result);
        // This runs after the base handling. The cast throws ClassCastException if result is not a
        // CouponBean.
        activity.responseData((CouponBean)result);
    }

    @Override
    public Object getModel() {
        model = new CouponBean();
        return model;
    }
}
