/*
 * Sends a favorite request for a combo to an endpoint path chosen by the caller and appended to
 * Constant.API_URL. The only parameter is comboId, and the model is a plain BaseBean with no
 * action code. The HeaderInterface is passed to the base class together with the activity.
 */
package com.telvanor.nethelper;

import com.telvanor.activity.DishDetailsActivity;
import com.telvanor.base.BaseBean;
import com.telvanor.base.BaseNetHelper;
import com.telvanor.common.Constant;
import com.yeku.android.net.HeaderInterface;

import java.util.HashMap;

public class DishFavoriteNetHelper extends BaseNetHelper {

    private BaseBean model;
    private String comboId;
    private String url;
    private DishDetailsActivity activity;

    public DishFavoriteNetHelper(HeaderInterface headerInterface, String comboId, String url, DishDetailsActivity activity) {
        super(headerInterface, activity);
        this.activity = activity;
        this.comboId = comboId;
        // url holds only a path suffix, not a full address, because initServerUrl puts
        // Constant.API_URL in front of it.
        this.url = url;
    }

    @Override
    public String initServerUrl() {
        return Constant.API_URL + url;
    }

    @Override
    public HashMap<String, String> initParameter() {
        HashMap<String, String> parameter = new HashMap<>();
        parameter.put("comboId", comboId);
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
        return "Common.json";
    }

    /**
     * Returning true flags this request to use the simulation data that simulationData names.
     */
    @Override
    public boolean useSimulationData() {
        return true;
    }
}
