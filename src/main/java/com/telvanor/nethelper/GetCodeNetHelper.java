/*
 * Requests a verification code for a phone number from either LoginActivity or
 * FindPasswordActivity. The parameters carry the number as tel, plus memberAdd "1" only when the
 * caller is a LoginActivity. getModel stores a BaseBean in the model field, and requestSuccess
 * reads that field. When the bean's result is "0", requestSuccess hands it back to whichever of
 * the two activities started the request.
 */
package com.telvanor.nethelper;

import com.telvanor.R;
import com.telvanor.activity.FindPasswordActivity;
import com.telvanor.activity.LoginActivity;
import com.telvanor.base.BaseActivity;
import com.telvanor.base.BaseBean;
import com.telvanor.base.BaseNetHelper;
import com.telvanor.common.Constant;
import com.yeku.android.net.HeaderInterface;

import java.util.HashMap;

public class GetCodeNetHelper extends BaseNetHelper {

    private BaseBean model;
    private String phoneNum;
    private BaseActivity activity;

    public GetCodeNetHelper(HeaderInterface headerInterface, String phoneNum, BaseActivity activity) {
        super(headerInterface, activity);
        this.activity = activity;
        this.phoneNum = phoneNum;
    }

    @Override
    public String initServerUrl() {
        return Constant.API_URL + activity.getString(R.string.getvalidatecodeUrl);
    }

    @Override
    public HashMap<String, String> initParameter() {
        HashMap<String, String> parameter = new HashMap<>();
        parameter.put("tel", phoneNum);
        // Only the login screen adds memberAdd; a request from any other activity sends tel alone.
        if (activity instanceof LoginActivity) {
            parameter.put("memberAdd", "1");
        }
        return parameter;
    }

    @Override
    public Object initParser() {
        return null;
    }

    @Override
    public Object getModel() {
        model = new BaseBean();
        return model;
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
    public void requestSuccess(Object result) {
        super.requestSuccess(result);
        // This check reads the model field, which stays null until getModel has run. Any result
        // other than "0", including null, skips the callback.
        if (model != null && model.getResult() != null && model.getResult().equals("0")) {
            // Any activity that is not a LoginActivity is cast to FindPasswordActivity, so a third
            // kind of activity would throw ClassCastException here.
            if (activity instanceof LoginActivity) {
                ((LoginActivity)activity).getCodeSuccess(model);
            } else {
                ((FindPasswordActivity)activity).getCodeSuccess(model);
            }

        }
    }
}
