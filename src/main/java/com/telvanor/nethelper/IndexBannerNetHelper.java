/*
 * Requests the home banner slides. The URL is Constant.API_URL plus the slideList resource, no
 * parameters are sent, and the reply is a BannerResultBean.
 */
package com.telvanor.nethelper;

import com.telvanor.R;
import com.telvanor.base.BaseActivity;
import com.telvanor.base.BaseNetHelper;
import com.telvanor.bean.BannerResultBean;
import com.telvanor.common.Constant;

import java.util.HashMap;

public class IndexBannerNetHelper extends BaseNetHelper {

    private BaseActivity activity;

    public IndexBannerNetHelper(BaseActivity activity) {
        super(activity);
        this.activity = activity;
    }
    @Override
    public String initServerUrl() {
        return Constant.API_URL + activity.getString(R.string.slideList);
    }

    @Override
    public HashMap<String, String> initParameter() {
        return new HashMap<>();
    }

    @Override
    public Object getModel() {
        BannerResultBean model = new BannerResultBean();
        // The action code is set through a setter rather than a constructor argument, and it is
        // fixed to "banner" for every request.
        model.setActionCode("banner");
        return model;
    }
}
