/*
 * Lets the user write a request as free text and tick preset options in a grid, keeping the two in
 * step. Tapping an option flips its flag in the adapter and adds or removes "option;" in the text.
 * The text watcher clears the flag of any option whose string no longer appears in the text.
 * Options come from the network, with the isFoodOnly extra passed to the helper. The "request" and
 * "chosenArray" extras can restore a previous text and previous ticks. Confirm returns the text
 * and the chosen array.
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

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.telvanor.R;
import com.telvanor.adapter.MakeOrderRequestAdapter;
import com.telvanor.base.BaseActivity;
import com.telvanor.base.BaseBean;
import com.telvanor.bean.NeedListBean;
import com.telvanor.common.Navigation;
import com.telvanor.common.Utils;
import com.telvanor.nethelper.MakeOrderRequestNetHelper;
import com.yeku.android.tools.ykLog;

import java.util.ArrayList;
import java.util.Arrays;

public class MakeOrderRequestActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private RelativeLayout back;
	private RelativeLayout call;
	private GridView gv;
	public ArrayList<String> infoArray;
	private MakeOrderRequestAdapter makeOrderRequestAdapter;
	private StringBuffer sb = new StringBuffer();
	private RelativeLayout cancel;
	private RelativeLayout confirm;
	private EditText et;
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

		String isFoodOnly = "";
		if (this.getIntent() != null) {
			TextView title = (TextView) findViewById(R.id.title);
			title.setText(this.getIntent().getStringExtra("title"));
			String stringExtra = this.getIntent().getStringExtra("request");
			if (Utils.isNull(stringExtra)) {
				et.setText(stringExtra);
			}
			
			isFoodOnly = getIntent().getStringExtra("isFoodOnly");
		}

		requestNetData(new MakeOrderRequestNetHelper(this, isFoodOnly));

		// The watcher is only wired up here; it does nothing until infoArray has loaded.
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

				if (infoArray != null) {
					for (int i = 0; i < infoArray.size(); i++) {
						// For example, if the text goes from "A;B;" to "A;" by editing, option B's
						// flag is cleared. A flag is never set from typing.
						if (!s.toString().contains(infoArray.get(i))) {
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

		// Only the response whose action code is "load" fills the grid; any other response is
		// ignored.
		if (baseBean != null && baseBean.getActionCode().equals("load")) {

			NeedListBean bean = (NeedListBean) baseBean;
			if (bean != null && bean.getData() != null
					&& bean.getData().getInfo() != null) {

				String[] info = bean.getData().getInfo();

				// An empty option list leaves the grid without an adapter, so no taps are handled.
				if (info == null || info.length == 0) {
					return;
				}
				infoArray = new ArrayList<String>(Arrays.asList(info));

				//判断Intent里是否有序列化传进来的选中 情况
				chosenArrayIntent = (ArrayList<Integer>) getIntent().getSerializableExtra("chosenArray");
				// Without restored ticks, the list gets one 0 per option; three options give [0,
				// 0, 0].
				if (chosenArrayIntent == null || chosenArrayIntent.size() == 0) {
					chosenArrayIntent = new ArrayList<Integer>(infoArray.size());
					for (int i = 0; i < infoArray.size(); i++) {
						chosenArrayIntent.add(0);
					}
				}
				
				makeOrderRequestAdapter = new MakeOrderRequestAdapter(this, chosenArrayIntent);

				gv.setAdapter(makeOrderRequestAdapter);
				gv.setOnItemClickListener(this);

			}
		}
	}

	@Override
	public void onClick(View v) {

		NBSEventTrace.onClickEvent(v);

		Intent intent;
		switch (v.getId()) {

		case R.id.makeorderrequest_cancel:
		case R.id.frame_top_back:

			finish();
			break;
		case R.id.makeorderrequest_confirm:

			if (sb == null || sb.toString() == null) {
				sb.append("");
			}

			// The text is returned even when no options were loaded, and the chosen array is added
			// only once the adapter exists.
			Intent resultIntent = new Intent();
			resultIntent.putExtra("result", et.getText().toString());
			if (makeOrderRequestAdapter != null) {
				ArrayList<Integer> chosenArray = makeOrderRequestAdapter.getChosenArray();
				if (chosenArray != null) {
					resultIntent.putExtra("chosenArray", chosenArray);
				}
				
			}
			ykLog.e("makeorderrequest", "result = " + et.getText().toString());
			setResult(Navigation.RESULT_CODE_MAKEORDER_TO_REQUEST, resultIntent);
			finish();
			break;

		case R.id.frame_top_index_call_rl:
			intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000123456"));
			startActivity(intent);
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Flips the tapped option's flag in the adapter first, then updates the text to match.
		makeOrderRequestAdapter.setChosenResult(position);
		ykLog.e("makeorderrequest", "array = " + makeOrderRequestAdapter.getChosenArray().toString());
		makeOrderRequestAdapter.notifyDataSetChanged();
		
		// 做出setText的点击判断
		sb = new StringBuffer(et.getText().toString());
		String clicked = infoArray.get(position);
		ykLog.e("makeorderrequest", "clicked = " + clicked);
		if (sb.toString().contains(clicked)) {
			// Only the exact "option;" form is removed. For example, "Quiet;Early;" with "Quiet"
			// tapped becomes "Early;".
			String replace = sb.toString().replace(clicked + ";", "");
			ykLog.e("makeorderrequest", "replace = " + replace);
			sb = new StringBuffer(replace);
		} else {
			sb.append(clicked + ";");
		}
		ykLog.e("makeorderrequest", "sb = " + sb);
		// Setting the text fires the watcher, which clears the flag of any option missing from the
		// new text.
		et.setText(sb);
	}

}
