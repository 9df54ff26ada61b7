/*
 * Lists the entries of one flat MultiSearchMenu, with one inflated row per top-level entry. Each
 * row shows the title and colours its text and an underline view from that entry's checked flag.
 * Unlike the left and right lists, no parent index selects a nested level.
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

public class FilterSingleAdapter extends BaseAdapter {
    private MultiSearchMenu multiSearchMenu;
    private BaseActivity activity;
    private int singleChosenIndex;

    public FilterSingleAdapter(BaseActivity activity,MultiSearchMenu multiSearchMenu,int singleChosenIndex
            ) {
        this.multiSearchMenu = multiSearchMenu;
        this.activity = activity;
        this.singleChosenIndex = singleChosenIndex;
    }

    @Override
    public int getCount() {
        // For example, a menu with five entries shows five rows, and each position maps straight
        // onto getMenu()[position].
        return multiSearchMenu.getMenu().length;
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
        // Every call inflates a new row and ignores convertView, so no colour from a previous row
        // is left behind.
        View ret = View.inflate(activity, R.layout.item_filter_single,null);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT
        ,AbsListView.LayoutParams.WRAP_CONTENT);
        ret.setLayoutParams(layoutParams);
        TextView tv = (TextView) ret.findViewById(R.id.item_filter_single_tv);
        View v = ret.findViewById(R.id.item_filter_single_v);
        tv.setText(multiSearchMenu.getMenu()[position].getTitle());
        String chosenString =  multiSearchMenu.getMenu()[position].getChecked();
        if (Utils.isNull(chosenString)){
            // "1" marks the entry as chosen, so the text and underline both take reduser; any
            // other value that gets past the check gives txtBlack text and a lineColor underline.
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
