/*
 * Fetches a page of the favorite list for FavoriteListActivity. The page size, page number and a
 * pageFilter string are fixed at construction and sent as the parameters, with the two ints sent
 * as decimal text. The reply is a CollectListBean tagged with action_code. useSimulationData
 * returns true with "CarListData.json" named, and isShowDialog reports the isShow flag.
 */
package com.telvanor.nethelper;

import com.telvanor.R;
import com.telvanor.activity.FavoriteListActivity;
import com.telvanor.base.BaseNetHelper;
import com.telvanor.bean.CollectListBean;
import com.telvanor.common.Constant;
import com.yeku.android.net.ErrorInfo;
import com.yeku.android.net.HeaderInterface;

import java.util.HashMap;

public class GetFavoriteListNetHelper extends BaseNetHelper {

    private CollectListBean model;
    /**
     * The flag starts true and the constructor sets it to true again. Nothing here changes it
     * afterwards, so isShowDialog always returns true.
     */
    private boolean isShow = true;
    private int pageSize;
    private int pageNum;
    private String pageFilter;
    private String action_code;
    private FavoriteListActivity activity;

    public GetFavoriteListNetHelper(HeaderInterface headerInterface, int pageSize, int pageNum, String pageFilter, FavoriteListActivity activity, String action_code) {
        super(headerInterface, activity);
        this.activity = activity;
        this.isShow = true;
        this.pageSize = pageSize;
        this.pageNum = pageNum;
        this.pageFilter = pageFilter;
        this.action_code = action_code;
    }

    @Override
    public String initServerUrl() {
        return Constant.API_URL + activity.getString(R.string.collectList);
    }

    @Override
    public HashMap<String, String> initParameter() {
        HashMap<String, String> parameter = new HashMap<>();
        // For example, pageNum 2 and pageSize 20 are sent as "2" and "20".
        parameter.put("pageNum", pageNum + "");
        parameter.put("pageSize", pageSize + "");
        parameter.put("pageFilter", pageFilter);
        return parameter;
    }

    @Override
    public Object initParser() {
        return null;
    }

    @Override
    public Object getModel() {
        model = new CollectListBean(action_code);
        return model;
    }

    @Override
    public String simulationData() {
        return "CarListData.json";
    }

    @Override
    public boolean useSimulationData() {
        return true;
    }

    @Override
    public boolean isShowDialog() {
        return isShow;
    }

    /**
     * Passes the error straight to the base class without adding anything.
     */
    @Override
    public void requestNetDataFail(ErrorInfo errorInfo) {
        super.requestNetDataFail(errorInfo);
    }

}
