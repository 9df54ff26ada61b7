/*
 * Binds a list of IndexListList entries into item_index_listview rows for picking a dish while an
 * order is being made. getView reuses rows through a ViewHolder kept as the row tag, and it only
 * fills rows whose type is "combo": it hides the chef section and shows the dish section. A combo
 * row can be clicked in two ways. The row itself and its "more" text open the entry's URL through
 * Navigation, with flags added for the target page. The order button, when status is "1", returns
 * the chosen combo to the calling activity as a result and finishes it. The constructor keeps the
 * caller's list itself, so getCount and the click handlers always read its current contents.
 */
package com.telvanor.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.telvanor.R;
import com.telvanor.base.BaseActivity;
import com.telvanor.bean.IndexListList;
import com.telvanor.common.Navigation;
import com.telvanor.common.Utils;

import java.util.ArrayList;

public class MakeOrderDishAdapter extends BaseAdapter {
    private BaseActivity activity;
    private ArrayList<IndexListList> datas;
    /**
     * getView reassigns this field on every call, so it only points at the holder of the row being
     * bound at that moment.
     */
    ViewHolder holder;

    public MakeOrderDishAdapter(BaseActivity activity, ArrayList<IndexListList> datas) {
        this.activity = activity;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        // The position itself is returned as the item, not the IndexListList entry, so callers
        // that need the data must index datas themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means there is no recycled row. A new one is inflated, each child is
        // looked up once, and the holder is stored as the row tag so later recycles skip
        // findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(activity,R.layout.item_index_listview, null);
            holder.chef_name = (TextView) convertView.findViewById(R.id.index_chef_name);
            holder.chef_rl = (RelativeLayout) convertView.findViewById(R.id.index_chef_rl);
            holder.dish_rl = (RelativeLayout) convertView.findViewById(R.id.index_dish_rl);
            holder.image = (ImageView) convertView.findViewById(R.id.index_image);
            holder.transparent = convertView.findViewById(R.id.index_transparentline);
            holder.transparent_tv = (TextView) convertView.findViewById(R.id.index_transparent_tv);
            holder.dish_title = (TextView) convertView.findViewById(R.id.index_dish_title);
            holder.dish_partner = (TextView) convertView.findViewById(R.id.index_dish_partner);
            holder.dish_desc = (TextView) convertView.findViewById(R.id.index_dish_desc);
            holder.dish_more = (TextView) convertView.findViewById(R.id.index_dish_more);
            holder.dish_pricedesc = (TextView) convertView.findViewById(R.id.index_dish_pricedesc);
            holder.dish_price_double = (TextView) convertView.findViewById(R.id.index_dish_price_double);
            holder.dish_ordercount = (TextView) convertView.findViewById(R.id.index_dish_ordercount);
            holder.dish_makeorder_ll = (LinearLayout) convertView.findViewById(R.id.index_dish_makeorder_ll);
            holder.dish_shopping_tv = (TextView) convertView.findViewById(R.id.index_dish_tv_shopping);
            holder.dish_cantbuy = (ImageView) convertView.findViewById(R.id.index_dish_iv_shopping);
            holder.dish_verticalline = convertView.findViewById(R.id.index_dish_verticalline);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only "combo" entries are bound here; rows of any other type are returned without being
        // filled.
        if (datas.get(position).getType().equals("combo")) {
            IndexListList indexListList = datas.get(position);
            holder.chef_rl.setVisibility(View.GONE);
            holder.dish_rl.setVisibility(View.VISIBLE);
            // A button value of "1" shows the order button and any other value hides it, but its
            // style and listener below are still set either way.
            if (indexListList.getButton().equals("1")) {
                holder.dish_makeorder_ll.setVisibility(View.VISIBLE);
            } else {
                holder.dish_makeorder_ll.setVisibility(View.GONE);
            }
            if (indexListList.getStatus().equals("1")) {                                    // 判断status ，当为1的时候 代表可以点击 显示点餐样式
                holder.dish_makeorder_ll.setBackgroundResource(R.anim.shape_rounded_makeorder);   // 设置可点餐时的背景
                holder.dish_shopping_tv.setTextColor(activity.getResources().getColor(R.color.reduser));
                holder.dish_shopping_tv.setText(indexListList.getButtonName());                      // 按钮上的文字
                holder.dish_price_double.setTextColor(activity.getResources().getColor(R.color.reduser));
                holder.dish_cantbuy.setBackgroundResource(R.drawable.shoppingcarticon);
                holder.dish_verticalline.setBackgroundColor(activity.getResources().getColor(R.color.reduser));

                // 点餐按钮的点击事件：通过setResult方法返回选中的饭菜
                holder.dish_makeorder_ll.setOnClickListener(new OnDishSelected(indexListList));
            } else {                                                               // 当status 不为1的时候 代表不可点击 显示不可点击样式
                // Unavailable style: the price, the divider and the button text all take the same
                // grey, and the cart icon is swapped for the cantbuy image.
                holder.dish_price_double.setTextColor(Color.parseColor("#c7bdb6"));
                holder.dish_verticalline.setBackgroundColor(Color.parseColor("#c7bdb6"));
                holder.dish_makeorder_ll.setBackgroundResource(R.anim.shape_rounded_unavailable);
                holder.dish_shopping_tv.setTextColor(Color.parseColor("#c7bdb6"));
                holder.dish_shopping_tv.setText(indexListList.getButtonName());
                holder.dish_cantbuy.setBackgroundResource(R.drawable.cantbuy);
                // A listener is set here too, so a recycled row that was available before does not
                // keep its OnDishSelected listener; this one only reports the click to
                // NBSEventTrace.
                holder.dish_makeorder_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 不可点餐时只记录点击
                        NBSEventTrace.onClickEvent(view);
                    }
                });
            }
            // Both status branches set the button text already, so this line leaves it the same
            // for either status.
            holder.dish_shopping_tv.setText(indexListList.getButtonName());
            // The "more" text and the whole row share the same position-keyed handler, so both
            // open the entry's URL.
            holder.dish_more.setOnClickListener(new MyOnClickListener(position));
            // BaseActivity.inflateImage loads the entry's bigImg into this row's image view.
            activity.inflateImage(indexListList.getBigImg(), holder.image);
            holder.dish_title.setText(indexListList.getComboName());
            holder.dish_desc.setText(indexListList.getDescription());
            holder.dish_partner.setText(indexListList.getPartnerName());
            holder.dish_ordercount.setText(indexListList.getCnt()); // 设置现在下单的份数
            holder.dish_pricedesc.setText(indexListList.getMoneyStr());
            holder.dish_price_double.setText(indexListList.getTotalMoney()); // 设置饭菜的总金额

            // When Utils.isNull(bigImgTitle) returns true, the overlay line and text are shown
            // with that title; otherwise both are hidden. Each branch sets both views, so a
            // recycled row never keeps the previous row's overlay state.
            if (Utils.isNull(indexListList.getBigImgTitle())) {
                holder.transparent.setVisibility(View.VISIBLE);
                holder.transparent_tv.setVisibility(View.VISIBLE);
                holder.transparent_tv.setText(indexListList.getBigImgTitle());
            } else {
                holder.transparent_tv.setVisibility(View.GONE);
                holder.transparent.setVisibility(View.GONE);
            }
            // Only the position is captured here, so when the row is clicked the listener reads
            // whatever entry is at that index in datas.
            convertView.setOnClickListener(new MyOnClickListener(position));
        }
        return convertView;
    }

    /**
     * Holds a position rather than an entry and looks the entry up in datas only when clicked.
     */
    class MyOnClickListener implements View.OnClickListener {
        private int position;

        MyOnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            NBSEventTrace.onClickEvent(v);
            String url;
            // Status picks the query suffix given to Utils.addUrl. For example, status "1" adds
            // "&isFromMakeOrder=1", and any other status adds
            // "&isFromMakeOrder=1&isUnavailable=1"; Navigation.toUrl then opens the result.
            if (datas.get(position).getStatus().equals("1")) {
                url = Utils.addUrl(datas.get(position).getUrl(),
                        "&isFromMakeOrder=1");
            } else {
                url = Utils.addUrl(datas.get(position).getUrl(),
                        "&isFromMakeOrder=1&isUnavailable=1");
            }
            Navigation.toUrl(url, activity);
        }
    }

    // 点击点餐按钮，将套餐id、名称、图片、单价和份数返回并关闭当前界面
    private class OnDishSelected implements View.OnClickListener {
        /**
         * The entry captured when the row was bound; its values are copied into the result intent
         * when the button is clicked.
         */
        private IndexListList indexListList;

        private OnDishSelected(IndexListList indexListList) {
            this.indexListList = indexListList;
        }

        @Override
        public void onClick(View view) {
            NBSEventTrace.onClickEvent(view);
            // The extra keys must match what the receiving activity reads. comboMoney comes from
            // foodMoney, not from the totalMoney shown in the row.
            Intent intent = new Intent();
            intent.putExtra("comboId", indexListList.getComboId());
            intent.putExtra("dishAvatar", indexListList.getBigImg());
            intent.putExtra("comboName", indexListList.getComboName());
            intent.putExtra("comboMoney", indexListList.getFoodMoney());
            intent.putExtra("comboNum", indexListList.getComboNum());
            // setResult is called before finish, so the result code
            // RESULT_CODE_MAKEORDER_TO_DISH_LIST and these extras reach the activity that started
            // this screen.
            activity.setResult(Navigation.RESULT_CODE_MAKEORDER_TO_DISH_LIST,
                    intent);
            activity.finish();
        }
    }

    /**
     * Holds one row's child views so recycled rows skip the lookups; chef_name is looked up but
     * this adapter never sets it.
     */
    class ViewHolder {
        TextView dish_shopping_tv, chef_name, dish_title, dish_partner, dish_desc, dish_more,
                dish_pricedesc, dish_price_double, dish_ordercount,
                transparent_tv;
        ImageView image, dish_cantbuy;
        RelativeLayout chef_rl, dish_rl;
        LinearLayout dish_makeorder_ll;
        View transparent, dish_verticalline;
    }
}
