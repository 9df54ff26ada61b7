/*
 * Requests a chef's details from the cookDetail endpoint and reads them into a ChefDetailsBean
 * tagged with the action code. The parameters chefId, params and isSearchPage come from
 * ChefDetailsActivity fields read at request time, and the extra map given at construction is
 * merged over them.
 */
package com.telvanor.nethelper;

import com.telvanor.R;
import com.telvanor.activity.ChefDetailsActivity;
import com.telvanor.base.BaseNetHelper;
import com.telvanor.bean.ChefDetailsBean;
import com.telvanor.common.Constant;

import java.util.HashMap;

public class ChefDetailNetHelper extends BaseNetHelper {

    private ChefDetailsBean model;
    private ChefDetailsActivity activity;
    private String actionCode;
    /**
     * The initial empty map is replaced by the constructor argument, which may be null.
     */
    private HashMap<String, String> paramMap = new HashMap<String, String>();

    public ChefDetailNetHelper(ChefDetailsActivity activity, String actionCode,
            HashMap<String, String> paramMap) {
        super(activity);
        this.activity = activity;
        this.actionCode = actionCode;
        this.paramMap = paramMap;
    }

    @Override
    public String initServerUrl() {
        return Constant.API_URL + activity.getString(R.string.cookDetail);
    }

    @Override
    public HashMap<String, String> initParameter() {
        HashMap<String, String> hashmap = new HashMap<String, String>();
        hashmap.put("chefId", activity.chefId);
        hashmap.put("params", activity.params);
        hashmap.put("isSearchPage", activity.isSearchPage);
        // putAll runs last, so an extra entry keyed chefId, params or isSearchPage replaces the
        // activity's value; a null or empty extra map adds nothing.
        if (paramMap != null && paramMap.size() > 0) {
            hashmap.putAll(paramMap);
        }
        return hashmap;
    }

    @Override
    public Object initParser() {
        return null;
    }

    @Override
    public Object getModel() {
        model = new ChefDetailsBean(actionCode);
        return model;
    }

}
