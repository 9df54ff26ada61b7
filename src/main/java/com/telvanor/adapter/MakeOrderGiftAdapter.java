/*
 * Counts rows for a list built from the gift activity's listArray. Each OtherListList adds one row
 * of its own plus one row for every OtherListGroup it holds. getCount rebuilds the allGroup cache
 * of all groups on each call, reading activity.listArray directly.
 */
package com.telvanor.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telvanor.activity.MakeOrderGiftActivity;
import com.telvanor.bean.OtherListGroup;
import com.telvanor.bean.OtherListList;

import java.util.ArrayList;
import java.util.Arrays;

public class MakeOrderGiftAdapter extends BaseAdapter {
    private MakeOrderGiftActivity activity;
    private ArrayList<OtherListGroup> allGroup = new ArrayList<OtherListGroup>();

    public MakeOrderGiftAdapter(MakeOrderGiftActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        int count = 0;
        // Cleared first so that repeated getCount calls replace the cached groups rather than
        // append to them.
        allGroup.clear();
        for (OtherListList list : activity.listArray) {
            OtherListGroup[] group = list.getGroup();
            ArrayList<OtherListGroup> groups = new ArrayList<OtherListGroup>(
                    Arrays.asList(group));
            allGroup.addAll(groups);
            count += groups.size();
        }
        // For example, two lists holding 3 and 1 groups give count 4, so 2 + 4 = 6 rows are
        // returned.
        return activity.listArray.size() + count;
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
        return null;
    }
}
