/*
 * Shows the user's coupons in two tabs, available ("0") and history ("1"), and lets the user
 * redeem codes and delete available coupons. Every reload goes through loadList, whose helper
 * receives this activity. responseData swaps in the new couponList, which CoupenAdapter reads
 * directly, and onSuccessResponse reloads after a redeem or delete. When started with isOrder "1",
 * the screen becomes a picker: tapping an available coupon, or the not-use button, finishes with
 * result code 700 and the choice in the extras.
 */
package com.telvanor.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telvanor.R;
import com.telvanor.adapter.CoupenAdapter;
import com.telvanor.base.BaseActivity;
import com.telvanor.base.BaseBean;
import com.telvanor.bean.CouponBean;
import com.telvanor.bean.CouponListBean;
import com.telvanor.common.NetHeaderHelper;
import com.telvanor.common.Utils;
import com.telvanor.nethelper.DeleteCouponKeyNetHelper;
import com.telvanor.nethelper.HistoryTicketNetHelper;
import com.telvanor.nethelper.TicketCodeNetHelper;

/**
 * 我的优惠券 / 选择优惠券（isOrder="1" 时，选中后以 700 返回）
 */
public class TicketActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * 当前列表，CoupenAdapter 直接读取
	 */
	public CouponListBean[] couponList = new CouponListBean[0];
	/**
	 * "0" 可用，"1" 历史；作为 couponStatus 发送
	 */
	public String scope = "0";
	public String comboId = "";
	/**
	 * 兑换码，TicketCodeNetHelper 发送
	 */
	public String couponKey = "";

	/**
	 * True only when the "isOrder" extra equals "1". It shows the not-use button, changes the
	 * title and enables picking a coupon.
	 */
	private boolean isOrder = false;

	private TextView tabCurrent;
	private TextView tabHistory;
	private EditText etCode;
	private Button btnCode;
	private Button btnNotUse;
	private ListView listView;
	private CoupenAdapter adapter;

	@Override
	protected void initPageView() {
		isOrder = "1".equals(getIntent().getStringExtra("isOrder"));
		if (Utils.isNull(getIntent().getStringExtra("comboId"))) {
			comboId = getIntent().getStringExtra("comboId");
		}
		TextView title = (TextView) findViewById(R.id.title);
		title.setVisibility(View.VISIBLE);
		title.setText(isOrder ? "选择优惠券" : "我的优惠券");
		tabCurrent = (TextView) findViewById(R.id.ticket_tab_current);
		tabHistory = (TextView) findViewById(R.id.ticket_tab_history);
		etCode = (EditText) findViewById(R.id.ticket_code_et);
		btnCode = (Button) findViewById(R.id.ticket_code_btn);
		btnNotUse = (Button) findViewById(R.id.ticket_notuse_btn);
		btnNotUse.setVisibility(isOrder ? View.VISIBLE : View.GONE);
		listView = (ListView) findViewById(R.id.ticket_lv);
		adapter = new CoupenAdapter(this);
		listView.setAdapter(adapter);
		showTab();
	}

	@Override
	protected void initPageViewListener() {
		setBackButton(this);
		tabCurrent.setOnClickListener(this);
		tabHistory.setOnClickListener(this);
		btnCode.setOnClickListener(this);
		btnNotUse.setOnClickListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 选择优惠券：只能选可用的
				if (isOrder && "0".equals(scope)) {
					Intent intent = new Intent();
					// position indexes couponList directly, which lines up with the rows because
					// the adapter reads the same array.
					intent.putExtra("id", couponList[position].getCouponId());
					intent.putExtra("money", couponList[position].getCouponMoney());
					intent.putExtra("name", couponList[position].getCouponName());
					// The caller receives id, money and name under code 700. A not-use choice
					// returns the same code with a "notuse" flag instead.
					setResult(700, intent);
					finish();
				}
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Returning false on the history tab leaves the long press unconsumed, so only
				// available coupons offer deletion.
				if (!"0".equals(scope)) {
					return false;
				}
				// The id is captured now because a reload can replace couponList before the dialog
				// is answered.
				final String couponId = couponList[position].getCouponId();
				Utils.showDialogNoClick(TicketActivity.this, "是否删除该优惠券?",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								requestNetData(new DeleteCouponKeyNetHelper(TicketActivity.this, couponId));
							}
						}, null);
				return true;
			}
		});
	}

	@Override
	protected int initPageLayoutID() {
		return R.layout.activity_ticket;
	}

	@Override
	protected void process(Bundle savedInstanceState) {
		loadList();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ticket_tab_current:
			// Tapping the tab that is already selected does nothing, which avoids a duplicate
			// reload. scope changes before loadList so the request is for the new tab.
			if (!"0".equals(scope)) {
				scope = "0";
				showTab();
				loadList();
			}
			break;
		case R.id.ticket_tab_history:
			if (!"1".equals(scope)) {
				scope = "1";
				showTab();
				loadList();
			}
			break;
		case R.id.ticket_code_btn:
			// couponKey is stored on the field before the helper is built, because the helper
			// receives only this activity and the action code.
			couponKey = etCode.getText().toString().trim();
			if (!Utils.isNull(couponKey)) {
				showToast("请输入优惠码");
			} else {
				requestNetData(new TicketCodeNetHelper(this, "ticketCode"));
			}
			break;
		case R.id.ticket_notuse_btn:
			Intent intent = new Intent();
			intent.putExtra("notuse", true);
			setResult(700, intent);
			finish();
			break;
		}
	}

	/**
	 * 选中的标签显示红色
	 */
	private void showTab() {
		boolean current = "0".equals(scope);
		tabCurrent.setTextColor(getResources().getColor(current ? R.color.reduser : R.color.txtBlack));
		tabHistory.setTextColor(getResources().getColor(current ? R.color.txtBlack : R.color.reduser));
	}

	private void loadList() {
		requestNetData(new HistoryTicketNetHelper(NetHeaderHelper.getInstance(), this));
	}

	/**
	 * 优惠券列表返回
	 */
	public void responseData(CouponBean bean) {
		if (bean == null) {
			return;
		}
		// Result "0" replaces the list, falling back to an empty array when data or its list is
		// missing, so the adapter never sees null. Any other result only shows the server's
		// message.
		if ("0".equals(bean.getResult())) {
			couponList = bean.getData() != null && bean.getData().list != null
					? bean.getData().list : new CouponListBean[0];
			adapter.notifyDataSetChanged();
		} else if (Utils.isNull(bean.getMessage())) {
			showToast(bean.getMessage());
		}
	}

	@Override
	protected void onSuccessResponse(BaseBean result) {
		// 列表由 responseData 处理；兑换、删除成功后重新加载
		if ("ticketCode".equals(result.getActionCode())) {
			etCode.setText("");
			if (Utils.isNull(result.getMessage())) {
				showToast(result.getMessage());
			}
			// 兑换到的券在可用列表中
			scope = "0";
			// The highlight is refreshed after the forced switch to the available tab so it
			// matches the tab being reloaded.
			showTab();
			loadList();
		} else if ("deleteCoupon".equals(result.getActionCode())) {
			// After a deletion the current tab is reloaded so the removed coupon disappears.
			loadList();
		}
	}

}
