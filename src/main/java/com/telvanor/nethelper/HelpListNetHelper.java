/*
 * Fetches the help list for HelpActivity with no parameters. It passes the HeaderInterface to the
 * base class and models the reply as a HelpBean with no action code. useSimulationData returns
 * true, and "HelperList.json" is the named simulation data.
 */
package com.telvanor.nethelper;

import com.telvanor.R;
import com.telvanor.activity.HelpActivity;
import com.telvanor.base.BaseNetHelper;
import com.telvanor.bean.HelpBean;
import com.telvanor.common.Constant;
import com.yeku.android.net.HeaderInterface;

import java.util.HashMap;

public class HelpListNetHelper extends BaseNetHelper {

    private HelpBean model;
    private HelpActivity activity;

    public HelpListNetHelper(HeaderInterface headerInterface, HelpActivity activity) {
        super(headerInterface, activity);
        this.activity = activity;
    }

    @Override
    public String initServerUrl() {
        return Constant.API_URL + activity.getString(R.string.helpList);
    }

    @Override
    public HashMap<String, String> initParameter() {
        // Each call returns a new empty map, so nothing from the activity is sent.
        return new HashMap<>();
    }

    @Override
    public Object initParser() {
        return null;
    }

    @Override
    public Object getModel() {
        model = new HelpBean();
        return model;
    }

    @Override
    public String simulationData() {
        return "HelperList.json";
    }

    @Override
    public boolean useSimulationData() {
        return true;
    }

}
