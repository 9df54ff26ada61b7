/*
 * Shows order detail rows from an OrderDetailsListItemBean array and picks one of two layouts for
 * each row. One is a title/value line that can be tapped and shows an arrow; the other is a
 * title/value block with pictures filled in by InitCommentPicEngine. Each getView call inflates a
 * fresh row and ignores convertView. The constructor casts the activity to OrderDetailsActivity,
 * so it must be one.
 */
package com.telvanor.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.telvanor.R;
import com.telvanor.activity.OrderDetailsActivity;
import com.telvanor.bean.OrderDetailsListItemBean;
import com.telvanor.common.Navigation;
import com.telvanor.common.Utils;
import com.telvanor.engine.InitCommentPicEngine;

public class OrderDetailsListAdapter extends BaseAdapter {
    private OrderDetailsActivity activity;
    private OrderDetailsListItemBean[] list;
    /**
     * Each text row that is bound overwrites these fields, so they only hold the views of the last
     * such row.
     */
    private LinearLayout order_top_ll;
    private TextView title, value;

    public OrderDetailsListAdapter(Activity activity,
                                   OrderDetailsListItemBean[] list) {
        this.activity = (OrderDetailsActivity) activity;
        this.list = list;

    }

    @Override
    public int getCount() {
        // A null array gives zero rows, so getView is never asked for a position in it.
        if (list == null) {
            return 0;
        }

        return list.length;
    }

    @Override
    public Object getItem(int position) {
        return list[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        OrderDetailsListItemBean itemBean = list[position];
        // A null or empty image array picks the plain text layout; any images pick item_orderpic.
        if (itemBean.getImg() == null
                || itemBean.getImg().length <= 0) {
            view = activity.getLayoutInflater().inflate(
                    R.layout.order_detailslist, null);
            title = (TextView) view.findViewById(R.id.title);
            value = (TextView) view.findViewById(R.id.value);
            order_top_ll = (LinearLayout) view.findViewById(R.id.order_top_ll);
            ImageView arrow = (ImageView) view.findViewById(R.id.arrow);
            title.setText(list[position].getTitle());
            value.setText(list[position].getValue());
            // When Utils.isNull on the row's URL returns true, the arrow is shown and tapping the
            // line opens that URL. Otherwise the arrow is hidden and no listener is attached.
            if (Utils.isNull(list[position].getUrl())) {
                arrow.setVisibility(View.VISIBLE);
                order_top_ll.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        NBSEventTrace.onClickEvent(v);
                        // position is read from the captured parameter, so each listener opens the
                        // URL of the row it was built for.
                        Navigation.toUrl(list[position].getUrl(), activity);
                    }
                });

            } else {
                arrow.setVisibility(View.GONE);
            }
        } else {
            view = activity.getLayoutInflater().inflate(R.layout.item_orderpic,
                    null);
            LinearLayout pic_ll = (LinearLayout) view.findViewById(R.id.pic_ll);
            // These locals shadow the title and value fields, so a picture row leaves those fields
            // untouched.
            TextView title = (TextView) view.findViewById(R.id.title);
            TextView value = (TextView) view.findViewById(R.id.value);
            title.setText(itemBean.getTitle());
            value.setText(itemBean.getValue());
            // The engine gets the whole list array, not just this bean, together with this row's
            // picture container.
            InitCommentPicEngine.initCommentPic(list, pic_ll, activity);
        }

        return view;
    }

}
