/*
 * Loads the first page of the address list for MakeOrderActivity, with up to 10 entries. It also
 * sends the activity's params field, and models the reply as an AddressListBean tagged with the
 * action code.
 */
package com.telvanor.nethelper;

import com.telvanor.R;
import com.telvanor.activity.MakeOrderActivity;
import com.telvanor.base.BaseNetHelper;
import com.telvanor.bean.AddressListBean;
import com.telvanor.common.Constant;

import java.util.HashMap;

public class GetDefaultAddressNetHelper extends BaseNetHelper {

    private AddressListBean model;
    private MakeOrderActivity activity;
    private String actionCode;

    public GetDefaultAddressNetHelper(MakeOrderActivity activity, String actionCode) {
        super(activity);
        this.activity = activity;
        this.actionCode = actionCode;
    }

    @Override
    public String initServerUrl() {
        return Constant.API_URL + activity.getString(R.string.addressList);
    }

    @Override
    public HashMap<String, String> initParameter() {
        HashMap<String, String> parameter = new HashMap<>();
        // Paging is fixed at page 1 with size 10, so this request can return at most the first ten
        // addresses.
        parameter.put("pageSize", "10");
        parameter.put("pageNum", "1");
        parameter.put("params", activity.params);
        return parameter;
    }

    @Override
    public Object initParser() {
        return null;
    }

    @Override
    public Object getModel() {
        model = new AddressListBean(actionCode);
        return model;
    }
}
