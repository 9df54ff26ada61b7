/*
 * Checks a verification code for a phone number: it sends tel and validateCode, both fixed at
 * construction, to the checkValidateCodeUrl endpoint and reads the reply into a BaseBean tagged
 * with the action code. simulationData names LoginData.json, but useSimulationData returns false.
 */
package com.telvanor.nethelper;

import com.telvanor.R;
import com.telvanor.activity.FindPasswordActivity;
import com.telvanor.base.BaseBean;
import com.telvanor.base.BaseNetHelper;
import com.telvanor.common.Constant;
import com.yeku.android.net.HeaderInterface;

import java.util.HashMap;

public class CheckValidateCodeNetHelper extends BaseNetHelper {

    private BaseBean model;
    private FindPasswordActivity activity;
    /**
     * Captured once at construction, so checking a different code needs a new helper.
     */
    private String code, phoneNum;
    private String action_code;

    public CheckValidateCodeNetHelper(HeaderInterface headerInterface,
            String phoneNum, String code, FindPasswordActivity activity,
            String action_code) {
        // The HeaderInterface goes straight to the base constructor; this class keeps no reference
        // to it.
        super(headerInterface, activity);
        this.activity = activity;
        this.phoneNum = phoneNum;
        this.code = code;
        this.action_code = action_code;
    }

    @Override
    public String initServerUrl() {
        return Constant.API_URL
                + activity.getString(R.string.checkValidateCodeUrl);
    }

    @Override
    public HashMap<String, String> initParameter() {
        HashMap<String, String> hashmap = new HashMap<String, String>();
        hashmap.put("tel", phoneNum);
        hashmap.put("validateCode", code);
        return hashmap;
    }

    @Override
    public Object initParser() {
        return null;
    }

    @Override
    public String simulationData() {
        return "LoginData.json";
    }

    @Override
    public boolean useSimulationData() {
        return false;
    }

    @Override
    public Object getModel() {
        // No subclass bean is used for this reply.
        model = new BaseBean(action_code);
        return model;
    }

}
