/*
 * Lists the user's saved addresses and either returns a tapped address to the calling screen or
 * lets the user make it the default. The list is fetched with action code "list" on every
 * onResume, after a location-switch toggle and on pull refresh. onSuccessResponse routes replies
 * by action code: "list" and "location" replace the array and redraw, and "default" stores the new
 * default and reloads. The array, the tapped index and the default entry are shared between the
 * tap handlers and the reply handler.
 */
package com.telvanor.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.telvanor.R;
import com.telvanor.adapter.AddressListAdapter;
import com.telvanor.base.BaseActivity;
import com.telvanor.base.BaseBean;
import com.telvanor.bean.AddressListBean;
import com.telvanor.bean.AddressListItemBean;
import com.telvanor.bean.DefaultAddressBean;
import com.telvanor.common.Navigation;
import com.telvanor.common.UserHelper;
import com.telvanor.common.Utils;
import com.telvanor.nethelper.AddressListNetHelper;
import com.telvanor.nethelper.DefaultAddressNetHelper;
import com.telvanor.nethelper.DishListNetHelper;
import com.telvanor.view.PullRefreshView;

import java.util.HashMap;

public class AddressListActivity extends BaseActivity implements
        View.OnClickListener, PullRefreshView.OnHeaderRefreshListener, AbsListView.OnScrollListener {
    private ListView listView;
    private AddressListAdapter mAdapter;
    private ImageView switchlbs;
    private TextView tip;

    /**
     * Starts as an empty array so the back-button check sees zero entries before the first reply.
     * Each "list" or "location" reply replaces the whole array.
     */
    private AddressListItemBean[] list = new AddressListItemBean[0];
    private int totalPage;
    public String pageSize = "10";
    public int pageNum = 1;
    /**
     * Holds the paging and location values. It is created in process and written again in onResume
     * and in the switch handler.
     */
    public HashMap<String, String> hashMap;
    private boolean useLBS;
    /**
     * Points to the entry whose def is "0". When several entries match, the last one in the loop
     * wins.
     */
    private AddressListItemBean defaultItemBean;

    /**
     * Guard that lets onScroll start only one load-more request at a time.
     */
    private boolean isReadyToLoadMore = true;
    /**
     * Tapped row position. It is kept so the later "default" reply updates the same entry.
     */
    private int mCurrentIndex = -1;
    private boolean mIsSelectAddress = false;//是否去选择地址
    /**
     * Kept as a field so an older dialog can be dismissed before a new one is shown, and again on
     * resume.
     */
    private AlertDialog createAlertDialogWhite;

    @Override
    protected void initPageView() {
        mIsSelectAddress = getIntent().getBooleanExtra("is_select_address",
                false);
        ((TextView) findViewById(R.id.title)).setText("我的地址");
        findViewById(R.id.leftBtn).setVisibility(View.VISIBLE);
        listView = (ListView) findViewById(R.id.listView);
        RelativeLayout add = (RelativeLayout) findViewById(R.id.frame_top_addaddress);
        add.setVisibility(View.VISIBLE);

        add.setOnClickListener(this);
        switchlbs = (ImageView) findViewById(R.id.addresslist_switch);
        tip = (TextView) findViewById(R.id.addresslist_tip);
    }

    @Override
    protected void initPageViewListener() {
        RelativeLayout back = (RelativeLayout) findViewById(R.id.frame_top_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        findViewById(R.id.rightBtn).setOnClickListener(this);
        switchlbs.setOnClickListener(this);

        mAdapter = new AddressListAdapter(this);
        listView.setAdapter(mAdapter);
        listView.setDivider(null);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The position is used directly as an index into list, which matches the adapter
                // because both are set from the same array.
                mCurrentIndex = position;
                if (mIsSelectAddress) {
                    Intent intent = new Intent();
                    intent.putExtra("name", list[mCurrentIndex].getUsername());
                    intent.putExtra("mobile", list[mCurrentIndex].getTel());
                    // The returned address joins the area name and the street address with no
                    // separator.
                    intent.putExtra("address", list[mCurrentIndex].getAreaName() + list[mCurrentIndex].getAddress());
                    intent.putExtra("addressId", list[mCurrentIndex].getAddressId());
                    setResult(Navigation.REQUEST_CODE_MAKEORDER_TO_ADDRESS,
                            intent);
                    finish();
                } else {
                    // Any def value other than "0" means the entry is not the default, so a
                    // confirmation is offered. "0" means it already is the default, and only a
                    // toast is shown.
                    if (!list[mCurrentIndex].getDef().equals("0")) {
                        if (createAlertDialogWhite != null) {
                            createAlertDialogWhite.dismiss();
                            createAlertDialogWhite = null;
                        }
                        createAlertDialogWhite = createAlertDialogWhite(AddressListActivity.this);
                        showAlertDialogWhite(createAlertDialogWhite, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                NBSEventTrace.onClickEvent(v);
                                // Sends a request with action code "default", whose reply is
                                // handled in onSuccessResponse.
                                requestNetData(new DefaultAddressNetHelper(
                                        AddressListActivity.this,
                                        list[mCurrentIndex].getAddressId(), "default"));
                                createAlertDialogWhite.dismiss();
                            }
                        }, "是否将该地址设为默认地址?", new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                NBSEventTrace.onClickEvent(v);
                                createAlertDialogWhite.dismiss();
                            }
                        });
                    } else {
                        Toast.makeText(AddressListActivity.this, "该地址已是默认地址", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_addresslist;
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        // onResume and the switch handler both write into hashMap, so it must exist before they
        // run.
        hashMap = new HashMap<String, String>();
        hashMap.put("pageSize", pageSize);
        hashMap.put("pageNum", pageNum + "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume clears location, reloads the list and closes any dialog left open.
        hashMap.put("location", null);
        requestNetData(new AddressListNetHelper(this, "list"));
        if (createAlertDialogWhite != null) {
            createAlertDialogWhite.dismiss();
            createAlertDialogWhite = null;
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.frame_top_back:
                if (mIsSelectAddress) {
                    Intent intent = new Intent();
                    // With an empty list, empty strings are returned so the caller still gets a
                    // result. With entries, finishing without setResult leaves the result as
                    // RESULT_CANCELED.
                    if (list == null || list.length == 0) {
                        intent.putExtra("name", "");
                        intent.putExtra("mobile", "");
                        intent.putExtra("address", "");
                        intent.putExtra("addressId", "");
                        setResult(
                                Navigation.REQUEST_CODE_MAKEORDER_TO_ADDRESS,
                                intent);
                        finish();
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
                break;
            case R.id.frame_top_addaddress:
                Intent intent = new Intent(this, NewAddressActivity.class);
                // onActivityResult ignores request code 1000. The new address appears because
                // onResume reloads the list on return.
                startActivityForResult(intent, 1000);
                break;
            case R.id.addresslistedit_btn:
                startActivityForResult(new Intent(this, NewAddressActivity.class), 1000);
                break;
            case R.id.addresslist_switch:
                // Flips the switch image and useLBS, then sends "1" or "0" and reloads.
                if (useLBS) {
                    switchlbs.setBackgroundResource(R.drawable.switchoff);
                    useLBS = false;
                } else {
                    switchlbs.setBackgroundResource(R.drawable.switchon);
                    useLBS = true;
                }
                hashMap.put("location", useLBS ? "1" : "0");
                requestNetData(new AddressListNetHelper(this, "list"));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onSuccessResponse(BaseBean result) {
        if (result.getActionCode().equals("list")) {
            AddressListBean bean = ((AddressListBean) result);
            // The switch image, the tip text and useLBS are all set from the location value in the
            // reply.
            if (Utils.isNull(bean.getData().getLocation()) && bean.getData().getLocation().equals("1")) {
                switchlbs.setBackgroundResource(R.drawable.switchon);
                tip.setText("(关闭自动定位后，每次打开应用会默认使用默认地址)");
                useLBS = true;
            } else {
                switchlbs.setBackgroundResource(R.drawable.switchoff);
                tip.setText("(开启自动定位后，每次打开应用会默认使用离当前位置最近的地址)");
                useLBS = false;
            }
            list = bean.getData().getList();
            for (AddressListItemBean addressListItemBean : list) {
                if ("0".equals(addressListItemBean.getDef())) {
                    defaultItemBean = addressListItemBean;
                }
            }
            mAdapter.setList(list);
            mAdapter.notifyDataSetChanged();
        } else if (result.getActionCode().equals("default")) {
            Toast.makeText(this, result.message, Toast.LENGTH_LONG)
                    .show();
            // Copies the tapped entry into a DefaultAddressBean and stores it through UserHelper.
            DefaultAddressBean def = new DefaultAddressBean();
            def.user_name = list[mCurrentIndex].getUsername();
            def.tel = list[mCurrentIndex].getTel();
            def.address = list[mCurrentIndex].getAddress();
            def.address_id = list[mCurrentIndex].getAddressId();
            UserHelper.setDefaultAddress(def);
            requestNetData(new AddressListNetHelper(this, "list"));
            // The def values are also swapped locally so the list redraws at once while the new
            // "list" request is pending. With A at "0" and tapped B at "1", A becomes "1" and B
            // becomes "0".
            if (defaultItemBean != null) {
                defaultItemBean.setDef("1");
            }
            defaultItemBean = list[mCurrentIndex];
            defaultItemBean.setDef("0");
            mAdapter.notifyDataSetChanged();
        } else if (result.getActionCode().equals("location")) {
            // A "location" reply replaces the list but leaves the switch and tip unchanged.
            AddressListBean bean = ((AddressListBean) result);
            list = bean.getData().getList();
            for (AddressListItemBean addressListItemBean : list) {
                if ("0".equals(addressListItemBean.getDef())) {
                    defaultItemBean = addressListItemBean;
                }
            }
            mAdapter.setList(list);
            mAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        if (visibleItemCount > 0 && totalItemCount > 0) {
            // If firstVisibleItem is 5 and visibleItemCount is 3, lastChild is 7. This matches
            // only when totalItemCount is 10 (10 - 1 - 2), that is, when the third row from the
            // end is the last one visible.
            int lastChild = firstVisibleItem + visibleItemCount - 1;
            if (lastChild == totalItemCount - 1 - 2
                    && pageNum <= totalPage) {
                if (isReadyToLoadMore) {
                    // pageNum is advanced and the guard is closed before the request is sent, so
                    // further scroll events cannot fire another one.
                    pageNum++;
                    isReadyToLoadMore = false;
                    requestNetData(new DishListNetHelper(this, "loadMore"));
                }
            }
        }
    }

    @Override
    public void onHeaderRefresh(PullRefreshView view) {
        // A pull refresh resets pageNum to the first page and reloads the list.
        pageNum = 1;
        requestNetData(new AddressListNetHelper(this, "list"));
    }
}
