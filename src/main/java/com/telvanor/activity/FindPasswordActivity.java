/*
 * Runs the forgot-password flow: the user enters a phone number, requests an SMS code, and submits
 * the number and code for checking. A code request goes out through GetCodeNetHelper.
 * getCodeSuccess then starts a 60-second countdown. In it, a Timer posts message 1001 every second
 * to timeHandler, which rewrites the get-code label. Submitting validates the fields and sends
 * CheckValidateCodeNetHelper with the action code checkCode. A reply with result 0 stops the
 * countdown and opens ResetPasswordActivity. onActivityResult then passes that page's outcome back
 * to this page's caller.
 */
package com.telvanor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.telvanor.R;
import com.telvanor.base.BaseActivity;
import com.telvanor.base.BaseBean;
import com.telvanor.common.NetHeaderHelper;
import com.telvanor.common.Utils;
import com.telvanor.nethelper.CheckValidateCodeNetHelper;
import com.telvanor.nethelper.GetCodeNetHelper;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 找回密码
 * 
 */
public class FindPasswordActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView txttTitle;
	private EditText userPhone;
	private EditText userCode;
	private TextView submitButtom;//下一步按钮
	private TextView getCode;
	private String phoneStr;
	private String codeStr;

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.fp_getCodeTxt:
			phoneStr = userPhone.getText().toString();
			// A valid number only sends a request while no countdown runs, so taps during the 60
			// seconds do nothing; the phone text here is not trimmed, unlike in checkIn.
			if(Utils.isTruePhone(phoneStr)){
				if(!countDownTag){
					getCode();
				}
			}else{
				showSimpleAlertDialog("请输入有效手机号码");
			}
			break;
		case R.id.fp_next:
			checkIn();
			break;

		default:
			break;
		}
	}

	/**
	 * Checks run in order and stop at the first failure: empty phone, malformed phone, then empty
	 * code; only when all pass is the keyboard hidden and the code sent for checking.
	 */
	private void checkIn() {
		phoneStr = userPhone.getText().toString().trim();
		codeStr = userCode.getText().toString().trim();

		if (phoneStr.length() == 0) {
			Utils.showDialog(this, "请输入手机号");
		} else if (!Utils.isTruePhone(phoneStr)) {
			Utils.showDialog(this, "请输入正确的手机号");
		} else if (codeStr.length() == 0) {
			Utils.showDialog(this, "请输入验证码");
		} else {
			Utils.hideKeybord(this);
			checkCode();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the page stops the countdown and restores the label, so the button is ready on
		// return; because the timer field starts as a new Timer, this reset also runs before any
		// code was requested.
		if (timer != null) {
			timer.cancel();
			timer = null;
			countDownTag = false;
			countDownInt = 60;
			getCode.setText("获取验证码");	
		}
	}

	// 验证码倒计时
	private Timer timer = new Timer();
	/**
	 * True while the countdown runs; it blocks new code requests and is the only state in which
	 * timeHandler acts on ticks.
	 */
	private boolean countDownTag = false;
	/**
	 * Seconds left on the countdown; every reset path sets it back to 60.
	 */
	private int countDownInt = 60;

	// 获取验证码
	private void getCode() {
		userPhone.clearFocus();
		userCode.requestFocus();
		requestNetData(new GetCodeNetHelper(NetHeaderHelper.getInstance(),
				phoneStr, this));
	}

	// 获取验证码成功时
	public void getCodeSuccess(BaseBean baseBean) {
		showToast(baseBean.getMessage());
		// Each success cancels the Timer it finds and starts a fresh one. The first tick comes
		// after 1 s, then one per second, so 60 ticks take about 60 s.
		countDownTag = true;
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		task = new TimerTask() {
			@Override
			public void run() {
				timeHandler.sendEmptyMessage(1001);
			}
		};
		timer.schedule(task, 1000, 1000);
	}

	// 每秒通知一次倒计时
	private TimerTask task = new TimerTask() {
		@Override
		public void run() {
			timeHandler.sendEmptyMessage(1001);
		}
	};

	/**
	 * Built on the thread that constructs the activity, so ticks posted from the Timer's own
	 * thread are handled there and may update views. Example: from 60, the first tick shows
	 * 59秒后重新获取; the 60th tick reaches 0, stops the Timer, clears both references and restores the
	 * label.
	 */
	private Handler timeHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (countDownTag) {
				countDownInt--;
				getCode.setText(countDownInt + "秒后重新获取");
				if (countDownInt <= 0) {
					countDownTag = false;
					countDownInt = 60;
					timer.cancel();
					timer = null;
					task = null;
					getCode.setText("获取验证码");
				}
			}
		};
	};

	/**
	 * Stops any running countdown, then opens ResetPasswordActivity with the phone and code under
	 * request code 1001, which onActivityResult matches.
	 */
	public void checkCodeSuccess(BaseBean baseBean) {
		if (timer != null) {
			timer.cancel();
			timer = null;
			countDownTag = false;
			countDownInt = 60;
			getCode.setText("获取验证码");
		}
		Intent intent = new Intent();
		intent.setClass(FindPasswordActivity.this, ResetPasswordActivity.class);
		intent.putExtra("phoneNum", phoneStr);
		intent.putExtra("codeStr", codeStr);
		startActivityForResult(intent, 1001);
	}

	// 校验验证码
	private void checkCode() {
		// The action code checkCode is the value onSuccessResponse compares to route this reply.
		requestNetData(new CheckValidateCodeNetHelper(NetHeaderHelper
				.getInstance(), phoneStr, codeStr, this, "checkCode"));
	}

	/**
	 * 返回码
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result code of 1001 from the next page makes this page report 1002 to its own caller
		// and close, whatever the request code.
		if (resultCode == 1001) {
			setResult(1002);
			finish();
		}
		// A normal OK from the reset page is passed on with its data, closing this page as well.
		if (requestCode == 1001 && resultCode == RESULT_OK) {
			setResult(RESULT_OK, data);
			finish();
		}
	}

	@Override
	protected void initPageView() {
		txttTitle = (TextView) findViewById(R.id.title);
		txttTitle.setVisibility(View.VISIBLE);
		
		submitButtom = (TextView) findViewById(R.id.fp_next);
		
		getCode = (TextView) findViewById(R.id.fp_getCodeTxt);
		userCode = (EditText) findViewById(R.id.fp_code);
		userPhone = (EditText) findViewById(R.id.fp_phoneNum);
		
	}
	

	@Override
	protected void initPageViewListener() {
		submitButtom.setOnClickListener(this);
		getCode.setOnClickListener(this);
		
		setBackButton(this);
		
	}


	@Override
	protected int initPageLayoutID() {
		return R.layout.activity_findpassword;
	}


	@Override
	protected void process(Bundle savedInstanceState) {
		// A number passed in fills the field only when valid; otherwise phoneStr is set to an
		// empty string rather than left null.
		phoneStr = getIntent().getStringExtra("phoneNum");
		String title = getIntent().getStringExtra("title");
		if(title == null){
			title = "忘记密码";
		}
		txttTitle.setText(title);
		if (Utils.isTruePhone(phoneStr)) {
			userPhone.setText(phoneStr);
		}else{
			phoneStr = "";
		}
	}


	@Override
	protected void onSuccessResponse(BaseBean operation) {
		if(operation!=null){
			if (operation.getActionCode().equals("checkCode")) {
				// Only result 0 counts as a correct code; any other result does nothing here.
				if ("0".equals(operation.getResult())) {
					checkCodeSuccess(operation);
				} else if("10000".equals(operation.getResult())){

				}
			}
		}

	}
}
