/*
 * Fetches one page of comments for CommentListActivity, filtered by comboId, chefId and tab, with
 * a fixed page size of 12. The page number is kept as an int and turned into text when the
 * parameters are built. The reply is a CommentListBean tagged with the action code.
 */
package com.telvanor.nethelper;

import com.telvanor.R;
import com.telvanor.activity.CommentListActivity;
import com.telvanor.base.BaseNetHelper;
import com.telvanor.bean.CommentListBean;
import com.telvanor.common.Constant;

import java.util.HashMap;

public class GetCommentListNetHelper extends BaseNetHelper {

    private CommentListBean model;
    private boolean isShow = true;
    private CommentListActivity activity;
    private String actionCode;
    private int pageNum;
    private String comboId;
    private String chefId;
    private String tab;

    public GetCommentListNetHelper(String actionCode, String tab, int pageNum, String comboId, String chefId, CommentListActivity activity) {
        super(activity);
        this.tab = tab;
        this.activity = activity;
        this.actionCode = actionCode;
        this.pageNum = pageNum;
        this.comboId = comboId;
        this.chefId = chefId;
    }

    @Override
    public String initServerUrl() {
        return Constant.API_URL + activity.getString(R.string.commentList);
    }

    @Override
    public HashMap<String, String> initParameter() {
        HashMap<String, String> parameter = new HashMap<>();
        // Concatenating with an empty string turns the int into its decimal text, so page 3 is
        // sent as "3".
        parameter.put("pageNum", pageNum + "");
        parameter.put("chefId", chefId);
        parameter.put("comboId", comboId);
        // The page size is fixed and only pageNum advances through the list, so page 2 asks for
        // items 13 to 24.
        parameter.put("pageSize", "12");
        parameter.put("tab", tab);
        return parameter;
    }

    @Override
    public Object getModel() {
        model = new CommentListBean(actionCode);
        return model;
    }
}
