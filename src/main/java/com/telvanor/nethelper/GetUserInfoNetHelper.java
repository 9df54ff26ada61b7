/*
 * Requests the user's profile for PersonalFragment. The activity and fragment both go to the base
 * class, and the URL is Constant.API_URL plus the UserInfoUrl resource. No parameters are sent,
 * and the reply is a UserInfoBean tagged with action_code.
 */
package com.telvanor.nethelper;

import com.telvanor.R;
import com.telvanor.base.BaseActivity;
import com.telvanor.base.BaseNetHelper;
import com.telvanor.bean.UserInfoBean;
import com.telvanor.common.Constant;
import com.telvanor.fragment.PersonalFragment;

import java.util.HashMap;

public class GetUserInfoNetHelper extends BaseNetHelper {

    private UserInfoBean model;
    private BaseActivity activity;
    private PersonalFragment fragment;
    private String action_code;

    public GetUserInfoNetHelper(BaseActivity activity, PersonalFragment fragment, String action_code) {
        super(activity, fragment);
        this.activity = activity;
        this.action_code = action_code;
        this.fragment = fragment;
    }

    @Override
    public String initServerUrl() {
        return Constant.API_URL + activity.getString(R.string.UserInfoUrl);
    }

    @Override
    public HashMap<String, String> initParameter() {
        // An empty map is returned rather than null, so the request carries no fields of its own.
        return new HashMap<>();
    }

    @Override
    public Object getModel() {
        model = new UserInfoBean(action_code);
        return model;
    }
}
