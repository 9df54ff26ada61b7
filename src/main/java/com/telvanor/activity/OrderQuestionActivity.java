/*
 * Lets the user choose reasons for cancelling an order and submit them. The order id comes from
 * the launching intent and is used both to load the option list and to send the cancel request.
 * The grid's adapter starts with one zero entry per option. The edit text and the selection are
 * kept in step in both directions: tapping an option adds or removes its "text;" entry in the
 * input, and editing the input deselects any option whose text disappears. A "cancel" response
 * shows a toast and closes the screen.
 */
package com.telvanor.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.telvanor.R;
import com.telvanor.adapter.MakeOrderRequestAdapter;
import com.telvanor.base.BaseActivity;
import com.telvanor.base.BaseBean;
import com.telvanor.bean.NeedListBean;
import com.telvanor.nethelper.OrderCancelNetHelper;
import com.telvanor.nethelper.OrderQuestionNetHelper;
import com.yeku.android.tools.ykLog;

import java.util.ArrayList;
import java.util.Arrays;

public class OrderQuestionActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private GridView gv;
	private MakeOrderRequestAdapter makeOrderRequestAdapter;
	private EditText et;
	private RelativeLayout back;
	private RelativeLayout call;
	private RelativeLayout cancel;
	private RelativeLayout confirm;
	/**
	 * Option texts from the load response, indexed like the grid; null until that response
	 * arrives, which the text watcher checks for.
	 */
	public ArrayList<String> infoArray;

	private String orderId;

	/**
	 * Rebuilt from the edit text on every grid click, so it carries no state between clicks.
	 */
	private StringBuffer sb = new StringBuffer();
	/**
	 * One entry per option, all zero at load, handed to the adapter.
	 */
	private ArrayList<Integer> chosenArrayIntent;

	@Override
	protected void initPageView() {
		back = (RelativeLayout) findViewById(R.id.frame_top_back);
		call = (RelativeLayout) findViewById(R.id.frame_top_index_call_rl);
		gv = (GridView) findViewById(R.id.makeorderrequest_gv);
		cancel = (RelativeLayout) findViewById(R.id.makeorderrequest_cancel);
		confirm = (RelativeLayout) findViewById(R.id.makeorderrequest_confirm);
		back.setVisibility(View.VISIBLE);
		call.setVisibility(View.VISIBLE);

		et = (EditText) findViewById(R.id.makeorderrequest_et);

		((TextView) findViewById(R.id.title)).setText("取消订单");
	}

	@Override
	protected void initPageViewListener() {
		back.setOnClickListener(this);
		call.setOnClickListener(this);
		cancel.setOnClickListener(this);
		confirm.setOnClickListener(this);

	}

	@Override
	protected int initPageLayoutID() {
		return R.layout.activity_makeorderrequest;
	}

	@Override
	protected void process(Bundle savedInstanceState) {
		// The same id is reused by the confirm request; it is null when the extra is absent.
		orderId = getIntent().getStringExtra("orderId");
		((TextView) findViewById(R.id.title)).setText("");

		requestNetData(new OrderQuestionNetHelper(this, orderId));
		et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// deselect every option whose text no longer appears in the input
				if (infoArray != null) {
					for (int i = 0; i < infoArray.size(); i++) {
						// This is a plain substring test, so it matches anywhere in the input.
						// With options "A" and "B" and input "A;", only index 1 is deselected, and
						// the adapter is notified once per deselected option.
						if (s.toString().contains(infoArray.get(i))) {

						} else {
							makeOrderRequestAdapter.setChosenResultToClose(i);
							makeOrderRequestAdapter.notifyDataSetChanged();
						}
					}
				}
			}
		});
	}

	@Override
	protected void onSuccessResponse(BaseBean baseBean) {
		if (baseBean != null && baseBean.getActionCode().equals("load")) {
			NeedListBean needListBean = (NeedListBean) baseBean;
			String[] strArray = needListBean.getData().getInfo();
			infoArray = new ArrayList<String>(Arrays.asList(strArray));
			// The constructor argument is only a capacity, so the loop below is what gives the
			// list the same size as infoArray.
			chosenArrayIntent = new ArrayList<Integer>(infoArray.size());

			for (int i = 0; i < infoArray.size(); i++) {
				chosenArrayIntent.add(0);
			}
			makeOrderRequestAdapter = new MakeOrderRequestAdapter(this,
					chosenArrayIntent);
			gv.setAdapter(makeOrderRequestAdapter);
			// The listener is attached only after the adapter and infoArray exist, because
			// onItemClick uses both.
			gv.setOnItemClickListener(this);
		} else if (baseBean.actionCode.equals("cancel")) {
			Toast.makeText(this, "提交成功", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.frame_top_back:
		// Both the back button and the cancel button close the screen without sending anything.
		case R.id.makeorderrequest_cancel:
			finish();
			break;
		case R.id.makeorderrequest_confirm:
			// This sends the raw input text, which may hold typed text alongside the "option;"
			// entries.
			requestNetData(new OrderCancelNetHelper(this, orderId, et.getText()
					.toString()));
			break;

		case R.id.frame_top_index_call_rl:
			Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
			startActivity(dialIntent);

			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		makeOrderRequestAdapter.setChosenResult(position);
		ykLog.e("makeorderrequest",
				"array = " + makeOrderRequestAdapter.getChosenArray().toString());
		makeOrderRequestAdapter.notifyDataSetChanged();
		sb = new StringBuffer(et.getText().toString());
		String clicked = infoArray.get(position);
		ykLog.e("makeorderrequest", "clicked = " + clicked);
		// Clicking an option toggles its entry. With input "A;B;", clicking A gives "B;", and
		// clicking C gives "A;B;C;". If the option text is present without a trailing ";", the
		// replace removes nothing.
		if (sb.toString().contains(clicked)) {
			String replace = sb.toString().replace(clicked + ";", "");
			ykLog.e("makeorderrequest", "replace = " + replace);
			sb = new StringBuffer(replace);
		} else {
			sb.append(clicked + ";");
		}
		ykLog.e("makeorderrequest", "sb = " + sb);
		// setText fires afterTextChanged, which then deselects any option no longer found in the
		// new text.
		et.setText(sb);
	}

}
