/*
 * Collects feedback text and a phone number and sends both through FeedBackNetHelper when submit
 * is pressed. A response with action code "feedBack" shows the server's message and closes the
 * screen.
 */
package com.telvanor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.telvanor.R;
import com.telvanor.base.BaseActivity;
import com.telvanor.base.BaseBean;
import com.telvanor.common.NetHeaderHelper;
import com.telvanor.common.UserHelper;
import com.telvanor.common.Utils;
import com.telvanor.nethelper.FeedBackNetHelper;

/**
 * 意见反馈
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

	private EditText etContent;
	private EditText etTel;
	private Button btnSubmit;

	@Override
	protected void initPageView() {
		TextView title = (TextView) findViewById(R.id.title);
		title.setVisibility(View.VISIBLE);
		title.setText("意见反馈");
		etContent = (EditText) findViewById(R.id.feedback_content_et);
		etTel = (EditText) findViewById(R.id.feedback_tel_et);
		btnSubmit = (Button) findViewById(R.id.feedback_submit_btn);
		// 已登录时填入手机号
		String tel = UserHelper.getInstance(this).getUserPhone();
		if (Utils.isNull(tel)) {
			etTel.setText(tel);
		}
	}

	@Override
	protected void initPageViewListener() {
		setBackButton(this);
		btnSubmit.setOnClickListener(this);
	}

	@Override
	protected int initPageLayoutID() {
		return R.layout.activity_feedback;
	}

	@Override
	protected void process(Bundle savedInstanceState) {

	}

	@Override
	public void onClick(View v) {
		String content = etContent.getText().toString().trim();
		// If the Utils.isNull check on the trimmed content fails, only a toast is shown and no
		// request is sent.
		if (!Utils.isNull(content)) {
			showToast("请输入反馈内容");
			return;
		}
		requestNetData(new FeedBackNetHelper(NetHeaderHelper.getInstance(),
				content, etTel.getText().toString().trim(), this));
	}

	@Override
	protected void onSuccessResponse(BaseBean result) {
		if ("feedBack".equals(result.getActionCode())) {
			showToast(result.getMessage());
			finish();
		}
	}

}
