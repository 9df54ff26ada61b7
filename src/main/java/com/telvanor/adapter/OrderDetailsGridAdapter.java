/*
 * Binds an array of OrderDetailsButtonBean into a grid of buttons on the order details screen.
 * Each button shows its bean's title and opens the bean's URL through Navigation when tapped. A
 * null array gives an empty grid. The constructor casts the activity to OrderDetailsActivity, so
 * any other Activity makes it throw ClassCastException.
 */
package com.telvanor.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.telvanor.R;
import com.telvanor.activity.OrderDetailsActivity;
import com.telvanor.bean.OrderDetailsButtonBean;
import com.telvanor.common.Navigation;
import com.yeku.android.tools.ykLog;

public class OrderDetailsGridAdapter extends BaseAdapter {
    private OrderDetailsActivity activity;
    private OrderDetailsButtonBean[] list;
    private OrderDetailsGridHolder orderGridHolder;
    private OrderDetailsListAdapter odla;

    public OrderDetailsGridAdapter(Activity activity, OrderDetailsButtonBean[] list, OrderDetailsListAdapter odla) {
        this.activity = (OrderDetailsActivity) activity;
        this.list = list;
        this.odla = odla;
    }

    @Override
    public int getCount() {
        if (list == null) {
            return 0;
        }
        // Logs the button count each time the grid asks for the count.
        ykLog.i("ceshi", "list== " + list.length);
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
        if (convertView == null) {
            // A new cell inflates order_detailsgrid and keeps its button in a holder tag; a
            // recycled cell reads that holder back instead.
            orderGridHolder = new OrderDetailsGridHolder();
            convertView = activity.getLayoutInflater().inflate(
                    R.layout.order_detailsgrid, null);
            orderGridHolder.btn = (Button) convertView.findViewById(R.id.btn);
            convertView.setTag(orderGridHolder);
        } else {
            orderGridHolder = (OrderDetailsGridHolder) convertView.getTag();
        }
        orderGridHolder.btn.setText(list[position].getTitle());
        // The URL is stored as the button's tag, and the listener reads it back from the clicked
        // view, so a recycled button always opens the URL of the bean it currently shows.
        orderGridHolder.btn.setTag(list[position].getUrl());
        orderGridHolder.btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                NBSEventTrace.onClickEvent(view);
                String tag = (String) view.getTag();
                Navigation.toUrl(tag, activity);
            }
        });
        return convertView;
    }

    public class OrderDetailsGridHolder {
        public Button btn;
    }
}
