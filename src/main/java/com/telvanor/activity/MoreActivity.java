/*
 * Shows a "more" page built on the personal layout: it hides the bottom frame and the login row,
 * and lists personal data in a ListView that ends with a logout footer. The same PersonalNetHelper
 * request is sent from process, after a successful login result and on logout. onSuccessResponse
 * binds the returned PersonalBean to a PersonalAdapter. The footer's exit row is shown when
 * UserHelper reports a login and hidden again after logout.
 */
package com.telvanor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.telvanor.R;
import com.telvanor.adapter.PersonalAdapter;
import com.telvanor.base.BaseActivity;
import com.telvanor.base.BaseBean;
import com.telvanor.bean.PersonalBean;
import com.telvanor.common.Navigation;
import com.telvanor.common.UserHelper;
import com.telvanor.common.Utils;
import com.telvanor.nethelper.PersonalNetHelper;

public class MoreActivity extends BaseActivity implements View.OnClickListener{

	private ListView lv;
	private RelativeLayout login_rl;//登录按钮
	private RelativeLayout unlogin;//登出按钮
	
	@Override
	protected void initPageView() {
		setBackButton(this);
		((TextView) findViewById(R.id.title)).setText("更多");
		LinearLayout bottom = (LinearLayout) findViewById(R.id.frame_bottom);
		bottom.setVisibility(View.GONE);
		lv = (ListView)findViewById(R.id.personal_listview);
		lv.setDivider(null);
		login_rl = (RelativeLayout) findViewById(R.id.login_rl);
		login_rl.setVisibility(View.GONE);
		// The footer is inflated without a parent and attached by addFooterView below, so its
		// views must be looked up on footer, not through the activity's findViewById.
		View footer = View.inflate(this, R.layout.item_personal_exit, null);
		unlogin = (RelativeLayout) footer.findViewById(R.id.exit_rl);
		Button exit = (Button) footer.findViewById(R.id.exit_btn);
		exit.setOnClickListener(this);
		// This is the only place here that shows the exit row at startup; when logged out it keeps
		// the visibility the footer layout declares.
		if(UserHelper.getInstance(this).isLogin()){
			unlogin.setVisibility(View.VISIBLE);
		}
		lv.addFooterView(footer);
	}

	@Override
	protected void initPageViewListener() {
	}

	@Override
	protected int initPageLayoutID() {
		return R.layout.activity_personal;
	}

	@Override
	protected void process(Bundle savedInstanceState) {
		startProcess();
	}

	@Override
	protected void onSuccessResponse(BaseBean baseBean) {
		// equals runs only when Utils.isNull returns true; any action code other than "personal"
		// leaves the list as it was.
		if (Utils.isNull(baseBean.getActionCode())
				&& baseBean.getActionCode().equals("personal")) {
			PersonalAdapter adapter= new PersonalAdapter(this, (PersonalBean) baseBean);
			lv.setAdapter(adapter);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is ignored; the login state is read back from UserHelper, so a cancelled
		// login changes nothing.
		if(requestCode==Navigation.REQUEST_CODE_TO_LOGIN){//登录
			if (UserHelper.getInstance(this).isLogin()) {
				unlogin.setVisibility(View.VISIBLE);
				startProcess();
			}
		}
	}
	/**
	 * Called from process and after login; onClick builds the same request inline with a null
	 * second argument and "1".
	 */
	private void startProcess() {
		PersonalNetHelper helper = new PersonalNetHelper(this,null,"1");
		requestNetData(helper);
	}

	@Override
	public void onClick(View v) {
		
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.exit_btn: //登出
			// Logout sets the weblog id to "" and then re-requests the personal data before hiding
			// the exit row.
			UserHelper.getInstance(this).setWeblogId("");
			PersonalNetHelper helper = new PersonalNetHelper(this,null,"1");
			requestNetData(helper);
			unlogin.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
}
