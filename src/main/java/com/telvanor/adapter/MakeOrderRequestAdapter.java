/*
 * Shows a list of selectable text options, each with a check state, for one of two activities. One
 * constructor sets a MakeOrderRequestActivity and the other an OrderQuestionActivity, and the
 * methods use whichever one is non-null to read infoArray and inflate rows. chosenArray runs
 * parallel to infoArray, with 0 meaning unselected and any other value selected. The toggle
 * methods change it in place and do not call notifyDataSetChanged, so the caller must refresh the
 * list to show the change.
 */
package com.telvanor.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvanor.R;
import com.telvanor.activity.MakeOrderRequestActivity;
import com.telvanor.activity.OrderQuestionActivity;
import com.telvanor.common.DensityUtils;
import com.telvanor.common.Utils;

import java.util.ArrayList;

public class MakeOrderRequestAdapter extends BaseAdapter {
    private MakeOrderRequestActivity activity;
    private OrderQuestionActivity orderQuestionActivity;
    /**
     * Must have at least as many entries as infoArray, because getView reads it at every position.
     */
    private ArrayList<Integer> chosenArray;
    ViewHolder holder;

    /**
     * Replaces the list reference; getChosenArray returns that same list, so callers read and
     * change the live selection state.
     */
    public void setChosenArray(ArrayList<Integer> chosenArray) {
        this.chosenArray = chosenArray;
    }

    public ArrayList<Integer> getChosenArray() {
        return chosenArray;
    }

    public MakeOrderRequestAdapter(MakeOrderRequestActivity activity, ArrayList<Integer> chosenArray) {
        this.activity = activity;
        this.chosenArray = chosenArray;
    }

    public MakeOrderRequestAdapter(OrderQuestionActivity activity, ArrayList<Integer> chosenArray) {
        this.orderQuestionActivity = activity;
        this.chosenArray = chosenArray;
    }

    /**
     * Any non-zero value counts as selected and becomes 0; only 0 becomes 1.
     */
    public void setChosenResult(int position) {// 如果点击的item的状态为未选中就将其变为选中,选中就变为未选中
        int flag = chosenArray.get(position);
        if (flag == 0) {
            chosenArray.set(position, 1);
        } else {
            chosenArray.set(position, 0);
        }
    }

    /**
     * Only an exact 1 is cleared; 0 and any other value are left as they are.
     */
    public void setChosenResultToClose(int position) {// 如果点击的item为选中状态就变为未选中
        int flag = chosenArray.get(position);
        if (flag == 1) {
            chosenArray.set(position, 0);
        }
    }

    @Override
    public int getCount() {
        // Uses the question activity's list when no request activity was given; one of the two
        // must be set.
        return activity == null ? orderQuestionActivity.infoArray.size() : activity.infoArray.size();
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

        if (convertView == null) {
            holder = new ViewHolder();
            if (activity != null) {
                convertView = View.inflate(activity, R.layout.item_makeorderrequest, null);
            } else {
                convertView = View.inflate(orderQuestionActivity, R.layout.item_makeorderrequest, null);
            }
            // Each new row gets a fixed height of 43 dp, converted to pixels for whichever
            // activity inflated it, with its width wrapping content.
            AbsListView.LayoutParams param;
            if (activity != null) {
                param = new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, DensityUtils.dip2px(activity, 43.0F));
            } else {
                param = new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, DensityUtils.dip2px(orderQuestionActivity, 43.0F));
            }
            convertView.setLayoutParams(param);
            holder.rl = (RelativeLayout) convertView.findViewById(R.id.makeorderrequest_item_rl);
            holder.tv = (TextView) convertView.findViewById(R.id.makeorderrequest_item_tv);
            holder.iv = (ImageView) convertView.findViewById(R.id.makeorderrequest_item_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String selection;
        if (activity != null) {
            selection = activity.infoArray.get(position);
        } else {
            selection = orderQuestionActivity.infoArray.get(position);
        }

        holder.tv.setText(selection);
        // The check theme is set on every bind, so a recycled row never keeps the previous item's
        // look: 0 gives "toUnSelect" and anything else gives "toSelect".
        if (chosenArray.get(position) == 0) {
            Utils.changeCheckBoxTheme(holder.rl, holder.iv, "toUnSelect");
        } else {
            Utils.changeCheckBoxTheme(holder.rl, holder.iv, "toSelect");
        }
        return convertView;
    }

    class ViewHolder {
        RelativeLayout rl;
        TextView tv;
        ImageView iv;
    }
}
