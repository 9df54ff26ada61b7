/*
 * Shows a list of combo choices handed in through the "select" extra and returns the tapped one to
 * the caller. Tapping a row sends back its comboNum as "result" and its comboName, sets
 * RESULT_CODE_MAKEORDER, and closes the page. The back row closes without a result, and the call
 * row opens the dialer. No network response is handled here.
 */
package com.telvanor.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.telvanor.R;
import com.telvanor.adapter.MakeOrderSelectAdapter;
import com.telvanor.base.BaseActivity;
import com.telvanor.base.BaseBean;
import com.telvanor.bean.MakeOrderPeopleSelect;
import com.telvanor.common.Navigation;
import com.yeku.android.tools.ykLog;

import java.util.ArrayList;

public class MakeOrderSelectActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private ListView lv;
	private RelativeLayout back;
	private RelativeLayout call;

	public ArrayList<MakeOrderPeopleSelect> selectArray;

	@Override
	protected void initPageView() {

		((TextView) findViewById(R.id.title)).setText("做几道菜");

		back = (RelativeLayout) findViewById(R.id.frame_top_back);
		back.setVisibility(View.VISIBLE);
		call = (RelativeLayout) findViewById(R.id.frame_top_index_call_rl);
		call.setVisibility(View.VISIBLE);
		lv = (ListView) findViewById(R.id.makeorderselect_lv);
	}

	@Override
	protected void initPageViewListener() {

		back.setOnClickListener(this);
		call.setOnClickListener(this);
	}

	@Override
	protected int initPageLayoutID() {

		return R.layout.activity_makeorder_select;
	}

	@Override
	protected void process(Bundle savedInstanceState) {

		selectArray = (ArrayList<MakeOrderPeopleSelect>) getIntent()
				.getSerializableExtra("select");
		// The list gets an adapter and a click listener only when there is at least one choice.
		if (selectArray.size() > 0) {

			lv.setDivider(null);
			// The adapter receives only this activity.
			lv.setAdapter(new MakeOrderSelectAdapter(this));
			lv.setOnItemClickListener(this);
		}
	}

	@Override
	protected void onSuccessResponse(BaseBean baseBean) {


	}

	@Override
	public void onClick(View view) {

		NBSEventTrace.onClickEvent(view);

		Intent i;
		switch (view.getId()) {

		case R.id.frame_top_index_call_rl:
			i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000123456"));
			startActivity(i);
			break;

		case R.id.frame_top_back:
			finish();
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// The position is used directly as an index into selectArray, so the list rows must follow
		// its order.
		String comboNum = selectArray.get(position).getComboNum();
		String comboName = selectArray.get(position).getComboName();

		Intent intent = new Intent();
		intent.putExtra("result", comboNum);
		intent.putExtra("comboName", comboName);
		ykLog.e("comboNum = " + comboNum + ", comboName = " + comboName);
		
		// Callers tell this result apart by RESULT_CODE_MAKEORDER rather than the standard OK
		// code.
		setResult(Navigation.RESULT_CODE_MAKEORDER, intent);
		finish();
		
	}


}
