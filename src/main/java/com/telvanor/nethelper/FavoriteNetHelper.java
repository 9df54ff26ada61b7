/*
 * Sends a favorite request for a chef to an endpoint path chosen by the caller, under
 * Constant.API_URL. It sends only chefId and models the reply as a BaseBean with no action code.
 * The HeaderInterface goes to the base class along with the activity.
 */
package com.telvanor.nethelper;

import com.telvanor.activity.ChefDetailsActivity;
import com.telvanor.base.BaseBean;
import com.telvanor.base.BaseNetHelper;
import com.telvanor.common.Constant;
import com.yeku.android.net.HeaderInterface;

import java.util.HashMap;

public class FavoriteNetHelper extends BaseNetHelper {

    private BaseBean model;
    private String chefId;
    private String url;
    private ChefDetailsActivity activity;

    public FavoriteNetHelper(HeaderInterface headerInterface, String chefId, String url, ChefDetailsActivity activity) {
        super(headerInterface, activity);
        this.activity = activity;
        this.chefId = chefId;
        // url holds only the path part; initServerUrl adds the API prefix.
        this.url = url;
    }

    @Override
    public String initServerUrl() {
        return Constant.API_URL + url;
    }

    @Override
    public HashMap<String, String> initParameter() {
        HashMap<String, String> parameter = new HashMap<>();
        parameter.put("chefId", chefId);
        return parameter;
    }

    @Override
    public Object getModel() {
        model = new BaseBean();
        return model;
    }
}
