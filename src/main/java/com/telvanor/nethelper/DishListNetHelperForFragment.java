/*
 * Makes the same combo list request as the activity version, but from a DishListFragment. Both the
 * activity and the fragment go to the base class. The URL uses the comboList resource through the
 * activity, and the parameters come from the fragment's hashMap. The reply is a ChefListBean
 * tagged with the action code.
 */
package com.telvanor.nethelper;

import com.telvanor.R;
import com.telvanor.base.BaseActivity;
import com.telvanor.base.BaseNetHelper;
import com.telvanor.bean.ChefListBean;
import com.telvanor.common.Constant;
import com.telvanor.fragment.DishListFragment;

import java.util.HashMap;

public class DishListNetHelperForFragment extends BaseNetHelper {

    private BaseActivity activity;
    private DishListFragment fragment;
    private String actionCode;

    public DishListNetHelperForFragment(BaseActivity activity, DishListFragment fragment, String actionCode) {
        super(activity, fragment);
        this.activity = activity;
        this.actionCode = actionCode;
        this.fragment = fragment;
    }

    @Override
    public String initServerUrl() {
        return Constant.API_URL + activity.getResources().getString(R.string.comboList);
    }

    @Override
    public HashMap<String, String> initParameter() {
        // The fragment's field is returned as it stands, so the entries it holds when the request
        // is built are the ones sent.
        return fragment.hashMap;
    }

    @Override
    public Object getModel() {
        return new ChefListBean(actionCode);
    }
}
