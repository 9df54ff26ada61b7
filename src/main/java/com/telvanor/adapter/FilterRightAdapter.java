/*
 * Lists the entries nested under the entry at leftChosenIndex of leftMenu, with one inflated row
 * per entry, each holding a title and an underline view. A checked value of "1" gives both the
 * text and the underline the reduser colour. Any other value gives txtBlack text over a lineColor
 * underline.
 */
package com.telvanor.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvanor.R;
import com.telvanor.base.BaseActivity;
import com.telvanor.bean.MultiSearchMenu;
import com.telvanor.common.Utils;

public class FilterRightAdapter extends BaseAdapter {
    private BaseActivity activity;
    private MultiSearchMenu leftMenu;
    private int leftChosenIndex;
    private int rightChosenIndex;

    public void setRightChosenIndex(int rightChosenIndex) {
        this.rightChosenIndex = rightChosenIndex;
    }

    public FilterRightAdapter(BaseActivity activity, MultiSearchMenu leftMenu, int leftChosenIndex,int rightChosenIndex) {
        this.activity = activity;
        this.leftMenu = leftMenu;
        this.leftChosenIndex = leftChosenIndex;
        this.rightChosenIndex = rightChosenIndex;
    }

    @Override
    public int getCount() {
        // For example, if the entry at leftChosenIndex has three children, the list shows three
        // rows; that child array must be non-null or reading its length throws.
        return leftMenu.getMenu()[leftChosenIndex].getMenu().length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the entry, so callers look the entry up in leftMenu
        // themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View ret = View.inflate(activity, R.layout.item_filter_menu_right,null);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT
        ,AbsListView.LayoutParams.WRAP_CONTENT);
        ret.setLayoutParams(layoutParams);
        TextView tv = (TextView) ret.findViewById(R.id.item_filter_right_tv);
        View v = ret.findViewById(R.id.item_filter_right_v);
        tv.setText(leftMenu.getMenu()[leftChosenIndex].getMenu()[position].getTitle());
        String chosenString = leftMenu.getMenu()[leftChosenIndex].getMenu()[position].getChecked();
        // Colours are set only when Utils.isNull accepts the checked string; otherwise the row
        // keeps the colours from the layout.
        if (Utils.isNull(chosenString)){
            if (chosenString.equals("1")){
                tv.setTextColor(activity.getResources().getColor(R.color.reduser));
                v.setBackgroundColor(activity.getResources().getColor(R.color.reduser));
            }else{
                tv.setTextColor(activity.getResources().getColor(R.color.txtBlack));
                v.setBackgroundColor(activity.getResources().getColor(R.color.lineColor));
            }
        }

        return ret;
    }

}
