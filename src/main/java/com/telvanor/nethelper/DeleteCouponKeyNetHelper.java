/*
 * Sends a coupon delete request. The URL joins Constant.API_URL with the couponDel string
 * resource, and the only parameter is the coupon id given to the constructor.
 */
package com.telvanor.nethelper;

import com.telvanor.R;
import com.telvanor.base.BaseActivity;
import com.telvanor.base.BaseNetHelper;
import com.telvanor.bean.BlankBean;
import com.telvanor.common.Constant;

import java.util.HashMap;

public class DeleteCouponKeyNetHelper extends BaseNetHelper {

    private String couponId;

    public DeleteCouponKeyNetHelper(BaseActivity activity, String couponId) {
        super(activity);
        this.couponId = couponId;
    }

    @Override
    public String initServerUrl() {
        return Constant.API_URL + activity.getResources().getString(R.string.couponDel);
    }

    @Override
    public HashMap<String, String> initParameter() {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("couponId", couponId);
        return hashMap;
    }

    @Override
    public Object getModel() {
        // Each call returns a fresh BlankBean tagged with the fixed action code "deleteCoupon",
        // not with a code passed in by the caller.
        return new BlankBean("deleteCoupon");
    }
}
