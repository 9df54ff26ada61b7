/*
 * Fragment version of the chef list request: it sends the ChefListFragment's hashMap to the
 * chefList endpoint and reads the reply into a ChefListBean with the given action code. Both
 * activity and fragment go to the base constructor, and the activity must be a MainActivity or the
 * cast fails.
 */
package com.telvanor.nethelper;

import android.app.Activity;

import com.telvanor.R;
import com.telvanor.activity.MainActivity;
import com.telvanor.base.BaseNetHelper;
import com.telvanor.bean.ChefListBean;
import com.telvanor.common.Constant;
import com.telvanor.common.Utils;
import com.telvanor.fragment.ChefListFragment;

import java.util.HashMap;

public class ChefListNetHelperForFragment extends BaseNetHelper {
    private MainActivity activity;
    private String actionCode;
    private ChefListFragment fragment;

    public ChefListNetHelperForFragment(Activity activity,
            ChefListFragment fragment, String actionCode) {
        super(activity, fragment);
        this.activity = (MainActivity) activity;
        this.actionCode = actionCode;
        this.fragment = fragment;
    }

    @Override
    public String initServerUrl() {
        return Constant.API_URL
                + activity.getResources().getString(R.string.chefList);
    }

    @Override
    public HashMap<String, String> initParameter() {

        // Returned by reference, so the fragment must fill the map before the request is built.
        return fragment.hashMap;
    }

    @Override
    public Object getModel() {

        return new ChefListBean(actionCode);
    }

	@Override
	public boolean isShowDialog() {
		 if (Utils.isNull(actionCode))
			 if (actionCode.equals("list")) {
			 }
		// The result is true for every action code.
		return true;
	}

}
