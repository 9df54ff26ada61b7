/*
 * Submits the coupon code entered on PayOrderActivity to the couponAdd endpoint and reads the
 * reply into a CouponBean.
 */
package com.telvanor.nethelper;

import com.telvanor.R;
import com.telvanor.activity.PayOrderActivity;
import com.telvanor.base.BaseNetHelper;
import com.telvanor.bean.CouponBean;
import com.telvanor.common.Constant;

import java.util.HashMap;

public class CouponCodeNetHelper extends BaseNetHelper {
    private PayOrderActivity activity;

    public CouponCodeNetHelper(PayOrderActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public String initServerUrl() {
        return Constant.API_URL
                + activity.getResources().getString(R.string.couponAdd);
    }

    @Override
    public HashMap<String, String> initParameter() {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        // couponCode is read when the map is built, so the activity must set it first; couponScene
        // is always orderPay.
        hashMap.put("couponKey", activity.couponCode);
        hashMap.put("couponScene", "orderPay");
        return hashMap;
    }

    @Override
    public Object getModel() {

        // Built with no action code, unlike the other beans here.
        return new CouponBean();
    }
}
