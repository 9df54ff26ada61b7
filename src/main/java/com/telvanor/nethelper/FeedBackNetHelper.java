/*
 * Submits user feedback from FeedBackActivity. The content and tel values are captured at
 * construction and sent as the two parameters to Constant.API_URL plus the feedbackAdd resource.
 * The reply is a BaseBean tagged "feedBack".
 */
package com.telvanor.nethelper;

import com.telvanor.R;
import com.telvanor.activity.FeedBackActivity;
import com.telvanor.base.BaseBean;
import com.telvanor.base.BaseNetHelper;
import com.telvanor.common.Constant;
import com.yeku.android.net.HeaderInterface;

import java.util.HashMap;

public class FeedBackNetHelper extends BaseNetHelper {

    private BaseBean model;
    private FeedBackActivity activity;
    private String content;
    private String tel;

    public FeedBackNetHelper(HeaderInterface headerInterface, String content, String tel, FeedBackActivity activity) {
        super(headerInterface, activity);
        this.activity = activity;
        this.content = content;
        this.tel = tel;
    }

    @Override
    public String initServerUrl() {
        return Constant.API_URL + activity.getString(R.string.feedbackAdd);
    }

    @Override
    public HashMap<String, String> initParameter() {
        HashMap<String, String> parameter = new HashMap<>();
        parameter.put("content", content);
        // Both values are put exactly as given; if the caller passed null, a null value is stored
        // under that key.
        parameter.put("tel", tel);
        return parameter;
    }

    @Override
    public Object getModel() {
        // The action code is fixed here rather than passed in, and every call returns a new bean.
        return new BaseBean("feedBack");
    }
}
