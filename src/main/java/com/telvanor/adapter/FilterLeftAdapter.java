/*
 * Lists the entries one menu level below the top-level entry at whiteChosenIndex, with one
 * inflated row per entry. Each row shows the entry title, and the entry's checked flag decides
 * whether a side marker shows and what colour the text is. The row at leftChosenIndex is painted
 * white when that entry has a non-empty submenu of its own. The caller sets leftChosenIndex and
 * then redraws the list, because the setter alone does not refresh it.
 */
package com.telvanor.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvanor.R;
import com.telvanor.base.BaseActivity;
import com.telvanor.bean.MultiSearch;
import com.telvanor.common.Utils;

public class FilterLeftAdapter extends BaseAdapter {
    private MultiSearch multiSearch;
    private BaseActivity activity;
    private int whiteChosenIndex;
    private int leftChosenIndex;

    /**
     * This only stores the index, so the list keeps the old white row until the adapter is
     * notified or rebuilt.
     */
    public void setLeftChosenIndex(int leftChosenIndex) {
        this.leftChosenIndex = leftChosenIndex;
    }

    public FilterLeftAdapter(BaseActivity activity,MultiSearch multiSearch,int whiteChosenInde
            ,int leftChosenIndex) {
        this.multiSearch = multiSearch;
        this.activity = activity;
        this.whiteChosenIndex = whiteChosenInde;
        this.leftChosenIndex = leftChosenIndex;
    }

    @Override
    public int getCount() {
        // For example, if the top-level entry at whiteChosenIndex holds four entries, the list
        // shows four rows; whiteChosenIndex must be inside the top-level array.
        return multiSearch.getMenu()[whiteChosenIndex].getMenu().length;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is never reused, so no colour or
        // visibility carries over from an earlier row.
        View ret = View.inflate(activity, R.layout.item_filter_left,null);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT
                ,AbsListView.LayoutParams.WRAP_CONTENT);
        ret.setLayoutParams(params);
        TextView tv = (TextView) ret.findViewById(R.id.item_filter_left_tv);
        View v = ret.findViewById(R.id.item_filter_left_v);
        // The marker starts hidden, so it stays hidden when Utils.isNull rejects the checked
        // string.
        v.setVisibility(View.GONE);
        tv.setText(multiSearch.getMenu()[whiteChosenIndex].getMenu()[position].getTitle());
        String chosenString =  multiSearch.getMenu()[whiteChosenIndex].getMenu()[position].getChecked();
        if (Utils.isNull(chosenString)){
            if (chosenString.equals("1")){
                v.setVisibility(View.VISIBLE);
                tv.setTextColor(activity.getResources().getColor(R.color.reduser));
            }else{
                v.setVisibility(View.GONE);
                tv.setTextColor(Color.parseColor("#333333"));
            }
        }
        //如果该左边选中项有右边项
        if (position == leftChosenIndex &&
                multiSearch.getMenu()[whiteChosenIndex].getMenu()[leftChosenIndex].getMenu() != null &&
                multiSearch.getMenu()[whiteChosenIndex].getMenu()[leftChosenIndex].getMenu().length > 0){
            RelativeLayout rl = (RelativeLayout) ret.findViewById(R.id.item_filter_left_rl);
            rl.setBackgroundColor(Color.WHITE);
        }
        return ret;
    }
}
