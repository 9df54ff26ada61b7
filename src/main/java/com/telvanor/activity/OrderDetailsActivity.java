/*
 * Shows one order: a header with image, title and grade, a list of items, a grid of action buttons
 * sent by the server, and an optional share-envelope button. Each onResume rereads "orderId" from
 * the intent and requests "OrderDetails". onSuccessResponse fills the header and list, rebuilds
 * the button grid, reloads after "order_opt" and opens the comment screen after
 * "order_opt_comment". Header taps open the order's URL, envelope taps request a share for
 * orderId, and the three button ids navigate to the URL held in the tapped view's tag. detailsBean
 * holds the last details reply, and the header tap and commentOrder read it.
 */
package com.telvanor.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.telvanor.R;
import com.telvanor.adapter.OrderDetailsGridAdapter;
import com.telvanor.adapter.OrderDetailsListAdapter;
import com.telvanor.base.BaseActivity;
import com.telvanor.base.BaseBean;
import com.telvanor.bean.OrderDetailsBean;
import com.telvanor.bean.OrderDetailsButtonBean;
import com.telvanor.bean.OrderDetailsListItemBean;
import com.telvanor.common.Navigation;
import com.telvanor.common.Utils;
import com.telvanor.engine.CommentGradeEngine;
import com.telvanor.engine.ShareEngine;
import com.telvanor.nethelper.OrderDetailsNetHelper;
import com.telvanor.nethelper.ShareNetHelper;

public class OrderDetailsActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mImgChefPic;

    private TextView mTvChefName;

    private TextView left_text;

    private LinearLayout cheflevel;

    private OrderDetailsListAdapter listAdapter;

    private OrderDetailsGridAdapter gridAdapter;

    private ListView chef_lv;
    private GridView chef_gv;
    private RelativeLayout relOrderTop;

    /**
     * Taken from the "orderId" extra on every resume. It is used for the details, share and
     * comment requests.
     */
    public String orderId;

    private FrameLayout redbag;
    /**
     * Last "OrderDetails" reply. It is null until the first one arrives, which is why the header
     * tap checks it.
     */
    private OrderDetailsBean detailsBean;

    @Override
    protected void process(Bundle savedInstanceState) {
    }

    @Override
    protected void initPageView() {
        left_text = (TextView) findViewById(R.id.left_text);
        left_text.setBackgroundResource(R.anim.btn_left_selector);

        ((TextView) findViewById(R.id.title)).setText("订单详情");
        findViewById(R.id.title).setVisibility(View.VISIBLE);

        mImgChefPic = (ImageView) findViewById(R.id.chef_picture);
        cheflevel = (LinearLayout) findViewById(R.id.chef_level_ll);
        mTvChefName = (TextView) findViewById(R.id.chef_name);

        relOrderTop = (RelativeLayout) findViewById(R.id.relOrderTop);

        chef_lv = (ListView) findViewById(R.id.chef_lv);
        chef_gv = (GridView) findViewById(R.id.chef_gv);

        redbag = (FrameLayout) findViewById(R.id.redbag);
    }

    @Override
    protected void initPageViewListener() {
        setBackButton(this);
        relOrderTop.setOnClickListener(this);
        redbag.setOnClickListener(this);
    }

    @Override
    protected int initPageLayoutID() {
        return R.layout.orderdetails_chef;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        switch (view.getId()) {
            case R.id.btnOne:
                String url = (String) view.getTag();
                Navigation.toUrl(url, OrderDetailsActivity.this);
                break;
            case R.id.btnTwo:
                url = (String) view.getTag();
                Navigation.toUrl(url, OrderDetailsActivity.this);
                break;
            case R.id.btnThree:
                url = (String) view.getTag();
                Navigation.toUrl(url, OrderDetailsActivity.this);
                break;
            case R.id.relOrderTop:
                if (detailsBean != null && detailsBean.getData() != null) {
                    Navigation.toUrl(detailsBean.getData().getUrl(), OrderDetailsActivity.this);
                }
                break;
            case R.id.redbag:
                requestNetData(new ShareNetHelper(this, "redEnvelope", orderId));
                break;
        }
    }

    @Override
    protected void onResume() {
        // Reloading on every resume means returning from the comment or payment screens shows the
        // order's current state.
        super.onResume();
        if (getIntent() != null) {
            orderId = getIntent().getStringExtra("orderId");
        }
        refreshOrder();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dialogs are closed as the screen leaves: the pay dialog in onStop, the loading dialog in
        // onPause.
        dismissPayDialog();
    }

    @Override
    protected void onPause() {
        super.onPause();
        dismissLoadingDialog();
    }

    @Override
    protected void onSuccessResponse(BaseBean baseBean) {
        //初始化头部 上部分内容
        if ("OrderDetails".equals(baseBean.getActionCode())) {
            detailsBean = (OrderDetailsBean) baseBean;
            // The envelope is shown only when the flag is "1" and the Utils.isNull check passes;
            // otherwise it is hidden.
            String flag = detailsBean.getData().getIsRedEnvelope();
            if ((Utils.isNull(flag)) && flag.equals("1"))
                redbag.setVisibility(View.VISIBLE);
            else
                redbag.setVisibility(View.GONE);

            OrderDetailsListItemBean[] list = detailsBean.getData().getList();
            // The header and item list are filled only for "chef" and "combo". For other types
            // listAdapter keeps its earlier value, possibly null, when handed to the grid adapter.
            if (detailsBean.getData().getType().equals("chef") || detailsBean.getData().getType().equals("combo")) {

                listAdapter = new OrderDetailsListAdapter(OrderDetailsActivity.this, list);
                chef_lv.setAdapter(listAdapter);


                bitmapUtils.display(mImgChefPic,
                        detailsBean.getData().getImg());
                String chefName = detailsBean.getData().getTitle() == null ? "无"
                        : detailsBean.getData().getTitle();
                mTvChefName.setText(chefName);
                CommentGradeEngine.showGrade(this, cheflevel,
                        detailsBean.getData().getGrade());
            }

        }

        //初始化按钮
        OrderDetailsButtonBean[] buttons = detailsBean.getData().getOrderButton();
        // Columns are capped at 3. For example, 5 buttons give 3 columns over 2 rows, and 2
        // buttons give 2 columns.
        if (buttons.length > 3) {
            chef_gv.setNumColumns(3);
        } else
            chef_gv.setNumColumns(buttons.length);

        // The grid adapter also receives listAdapter, as set by the last "chef" or "combo" reply.
        gridAdapter = new OrderDetailsGridAdapter(OrderDetailsActivity.this, buttons, listAdapter);
        chef_gv.setAdapter(gridAdapter);


        if ("order_opt".equals(baseBean.getActionCode())) {
            // The order moved on: show its new state.
            refreshOrder();
        } else if ("order_opt_comment".equals(baseBean.getActionCode())) {
            // Opens the comment screen for the current order.
            commentOrder(orderId);
        }
    }

    /**
     * Passes orderId and the header title and image from detailsBean to CommentActivity under
     * request code 1001, so it needs a details reply to have arrived first.
     */
    public void commentOrder(String orderId) {
        Intent intent = new Intent();
        intent.putExtra("orderId", orderId);
        intent.putExtra("chefName", detailsBean.getData().getTitle());
        intent.putExtra("chefAvater", detailsBean.getData().getImg());
        intent.setClass(OrderDetailsActivity.this, CommentActivity.class);
        startActivityForResult(intent, 1001);
    }


    public void refreshOrder() {
        requestNetData(new OrderDetailsNetHelper(this, "OrderDetails", orderId));
    }

    /**
     * Shows confirmMsg. The positive choice opens the phone dialer with "tel:" followed by number;
     * ACTION_DIAL only fills in the number and does not place the call. The negative choice just
     * closes the dialog.
     */
    public void showConfirmDialog(String orderId, String orderStatus,
                                  String confirmMsg, final String number) {
        Utils.showDialogNoClick(this, confirmMsg, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + number));
                startActivity(intent);
            }
        }, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Hands every share field straight to ShareEngine.initShareBoard with this activity as the
     * context.
     */
    public void share(final String url, final String title,
                      final String text, final String imgUrl, final String tags,
                      final String isRebate) {
        ShareEngine.initShareBoard(url, title, text, OrderDetailsActivity.this,
                imgUrl, tags, isRebate);
    }
}
