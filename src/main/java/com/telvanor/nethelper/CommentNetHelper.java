/*
 * Fetches the comment data for one order from the commentIndex endpoint, sending only orderId and
 * reading the reply into a CommentBean.
 */
package com.telvanor.nethelper;

import com.telvanor.R;
import com.telvanor.base.BaseActivity;
import com.telvanor.base.BaseNetHelper;
import com.telvanor.bean.CommentBean;
import com.telvanor.common.Constant;

import java.util.HashMap;

public class CommentNetHelper extends BaseNetHelper {

    private String orderId;
    private BaseActivity activity;

    public CommentNetHelper(BaseActivity activity, String orderId) {
        super(activity);
        // The order id is fixed for the life of the helper.
        this.orderId = orderId;
        this.activity = activity;
    }

    @Override
    public String initServerUrl() {
        return Constant.API_URL + activity.getString(R.string.commentIndex);
    }

    @Override
    public HashMap<String, String> initParameter() {
        HashMap<String, String> map_param = new HashMap<String, String>();
        map_param.put("orderId", orderId);

        return map_param;
    }

    @Override
    public Object getModel() {
        // Unlike most helpers here, the tag comment is hard-coded rather than passed in.
        return new CommentBean("comment");
    }
}
