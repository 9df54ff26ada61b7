/*
 * Builds the combo detail request for DishDetailsActivity. It reads comboId, areaId and params
 * from the activity's fields when the parameters are built, merges any extra entries from
 * paramMap, and returns a DishDetailsBean tagged with the action code.
 */
package com.telvanor.nethelper;

import com.telvanor.R;
import com.telvanor.activity.DishDetailsActivity;
import com.telvanor.base.BaseNetHelper;
import com.telvanor.bean.DishDetailsBean;
import com.telvanor.common.Constant;

import java.util.HashMap;

public class DishDetailNetHelper extends BaseNetHelper {

    private DishDetailsBean model;
    /**
     * The constructor replaces this initial map with whatever map it receives, which may be null.
     */
    private HashMap<String, String> paramMap = new HashMap<>();
    private DishDetailsActivity activity;
    private String actionCode;

    public DishDetailNetHelper(DishDetailsActivity activity, String actionCode, HashMap<String, String> paramMap) {
        super(activity);
        this.activity = activity;
        this.actionCode = actionCode;
        this.paramMap = paramMap;
    }

    @Override
    public String initServerUrl() {
        return Constant.API_URL + activity.getString(R.string.comboDetail);
    }

    @Override
    public HashMap<String, String> initParameter() {
        HashMap<String, String> parameter = new HashMap<>();
        parameter.put("comboId", activity.comboId);
        parameter.put("areaId", activity.areaId);
        parameter.put("params", activity.params);
        // Extra entries are merged last, so a key such as comboId in paramMap overrides the value
        // read from the activity. A null or empty map adds nothing.
        if (paramMap != null && paramMap.size() > 0) {
            parameter.putAll(paramMap);
        }
        return parameter;
    }

    @Override
    public Object getModel() {
        model = new DishDetailsBean(actionCode);
        return model;
    }
}
