/*
 * Builds the request that marks an address as the default for AddressListActivity. The URL is
 * Constant.API_URL followed by the addressDefault string resource. The parameters carry the
 * address id, with type fixed at "1". The reply model is a BaseBean tagged with the caller's
 * action code.
 */
package com.telvanor.nethelper;

import com.telvanor.R;
import com.telvanor.activity.AddressListActivity;
import com.telvanor.base.BaseBean;
import com.telvanor.base.BaseNetHelper;
import com.telvanor.common.Constant;

import java.util.HashMap;

public class DefaultAddressNetHelper extends BaseNetHelper {

    private BaseBean model;
    private AddressListActivity activity;
    private String addressId;
    private String actionCode;

    public DefaultAddressNetHelper(AddressListActivity activity, String addressId, String actionCode) {
        super(activity);
        this.activity = activity;
        this.addressId = addressId;
        this.actionCode = actionCode;
    }

    @Override
    public String initServerUrl() {
        return Constant.API_URL + activity.getString(R.string.addressDefault);
    }

    @Override
    public HashMap<String, String> initParameter() {
        HashMap<String, String> parameter = new HashMap<>();
        parameter.put("addressId", addressId);
        // The type value is the same "1" on every call; only addressId changes from one request to
        // the next.
        parameter.put("type", "1");
        return parameter;
    }

    @Override
    public Object initParser() {
        return null;
    }

    @Override
    public Object getModel() {
        // Each call builds a new bean and also keeps it in the model field.
        model = new BaseBean(actionCode);
        return model;
    }
}
