/*
 * Runs the sign-up form: phone, password and code fields, an agreement checkbox and a
 * show-password toggle. Tapping the code link checks the phone and, unless a countdown is running,
 * requests a code. getCodeSuccess then starts a one-second Timer whose task posts to timeHandler,
 * which counts the label down from 60. The submit path runs checkIn, which checks the fields in
 * order and stops at the first failure before register sends the request. onPause cancels any
 * countdown and resets the label.
 */
package com.telvanor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.telvanor.R;
import com.telvanor.base.BaseActivity;
import com.telvanor.base.BaseBean;
import com.telvanor.bean.LoginBean;
import com.telvanor.common.NetHeaderHelper;
import com.telvanor.common.UserHelper;
import com.telvanor.common.Utils;
import com.telvanor.nethelper.GetCodeNetHelper;
import com.telvanor.nethelper.RegisteNetHelper;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
	private TextView title, submit, getCodeTxt, law;
	private EditText phoneNum, password, userCode;
	private CheckBox checkBox;

    private CheckBox mCheckBoxShowPw;

	// 客户端填写数据
	public String phoneNumStr, passwordStr, userCodeStr;
	
	
	/**
	 * countDownTag is true while a countdown runs; it blocks new code requests and gates
	 * timeHandler. countDownInt holds the seconds left and goes back to 60 when a countdown ends
	 * or the screen pauses.
	 */
	private boolean countDownTag = false;
	private int countDownInt = 60;
	private Timer timer = new Timer();
	private TimerTask task = new TimerTask() {
		@Override
		public void run() {
			timeHandler.sendEmptyMessage(1001);
		}
	};

	
	/**
	 * Timer runs its task on a background thread, so the task only sends message 1001. The label
	 * is changed here, on the thread that created the handler together with the activity.
	 */
	private Handler timeHandler = new Handler(){//接收倒计时消息
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (countDownTag){
				countDownInt--;
				getCodeTxt.setText(String.valueOf(countDownInt)+"秒后重新获取");
					// The countdown ends after 60 ticks, once the label has shown 59 down to 0.
					// The timer is cancelled and nulled so onPause skips its reset, and the label
					// returns to its start text.
					if(countDownInt <= 0){
						countDownTag = false;
						countDownInt = 60;
						timer.cancel();
						timer = null;
						task = null;
						getCodeTxt.setText("获取验证码");
					}
			}
		}
	};

	@Override
	public void onClick(View v) {

		Intent intent = new Intent();
		int id = v.getId();
		switch (id) {
		case R.id.leftBtn:
			finish();
			break;
		case R.id.register_submit:
			checkIn();
			break;
		case R.id.register_getCodeTxt:
			// The phone is read and checked at tap time, and a running countdown makes the tap do
			// nothing.
			phoneNumStr = phoneNum.getText().toString();
			if (Utils.isTruePhone(phoneNumStr)) {
				if (!countDownTag) {
					getCodeRequest();
				}
			}else{
				showSimpleAlertDialog("请输入有效手机号码");
			}
			break;
		case R.id.register_law:
			intent.setClass(this, WebViewActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			intent.putExtra("url", "http://agreement-host.example:88/cook/admin/help/agreement.html");
			intent.putExtra("title", "烧饭饭用户协议");
			startActivity(intent);
			break;
		}
	}

	/**
	 * 注册上传
	 */
	private void checkIn() {

		phoneNumStr = phoneNum.getText().toString();
		passwordStr = password.getText().toString();
		userCodeStr = userCode.getText().toString();
		// Checks stop at the first failure and focus that field, in this order: empty phone,
		// invalid phone, empty password, empty code, then the unchecked agreement.
		if(phoneNumStr == null || phoneNumStr.equals("")){
			phoneNum.requestFocus();
			Utils.showDialog(this, "请输入手机号码");
		}else if(!Utils.isTruePhone(phoneNumStr)){
			phoneNum.requestFocus();
			Utils.showDialog(this, "请输入正确的手机号码");
		}else if(passwordStr == null || passwordStr.equals("")){
			password.requestFocus();
			Utils.showDialog(this, "请输入您的密码");
		}else if(userCodeStr == null || userCodeStr.equals("")){
			userCode.requestFocus();
			Utils.showDialog(this, "请输入验证码");
		}else if(!checkBox.isChecked()){
			Utils.showDialog(this,"您必须同意"+law.getText().toString()+"才能完成注册");
		}else{
			Utils.hideKeybord(this);
			register();
		}
	}

	private void register(){
		// phoneNumStr, passwordStr and userCodeStr are public and were set by checkIn just before
		// this request.
		requestNetData(new RegisteNetHelper(NetHeaderHelper.getInstance(),this));
	}
	private void getCodeRequest(){
		userCode.requestFocus();
		requestNetData(new GetCodeNetHelper(NetHeaderHelper.getInstance(),phoneNumStr,this));
	}

	@Override
	protected void initPageView() {
		title = (TextView) findViewById(R.id.title);
		title.setText("注册");
		title.setVisibility(View.VISIBLE);
		findViewById(R.id.leftBtn).setVisibility(View.VISIBLE);
		submit = (TextView) findViewById(R.id.register_submit);
		getCodeTxt = (TextView) findViewById(R.id.register_getCodeTxt);
		phoneNum = (EditText) findViewById(R.id.register_phoneNum);
		password = (EditText) findViewById(R.id.register_password);
		userCode = (EditText) findViewById(R.id.register_code);
		law = (TextView) findViewById(R.id.register_law);
		checkBox = (CheckBox) findViewById(R.id.register_checkbox);
        mCheckBoxShowPw = (CheckBox)findViewById(R.id.box_show_pw);
	}


	@Override
	protected void initPageViewListener() {
		
		setBackButton(this);
		submit.setOnClickListener(this);
		getCodeTxt.setOnClickListener(this);
		law.setOnClickListener(this);

        mCheckBoxShowPw.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //勾选时显示密码
                if (isChecked) {
                    // TYPE_TEXT_VARIATION_VISIBLE_PASSWORD shows the text, and the other branch
                    // restores masked input.
                    password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    password.setSelection(password.getText().toString().length());//每次直接显示密码都是光标直接在最后时有必要的
                } else {
                    password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    password.setSelection(password.getText().toString().length());//每次直接显示密码都是光标直接在最后时有必要的
                }
            }
        });

	}

	@Override
	protected int initPageLayoutID() {
		return R.layout.activity_register;
	}

	@Override
	protected void process(Bundle savedInstanceState) {

	}

	@Override
	protected void onSuccessResponse(BaseBean baseBean) {

	}
	
	public void registeSuccess(LoginBean data,Map<String, String> headers){

    	// Shows the server message, stores the "sid" response header through UserHelper, and
    	// closes the screen; headers must be non-null.
    	showToast(data.getMessage());

		// 保存用户资料
		UserHelper.getInstance(this).setWeblogId(headers.get("sid"));

		finish();
	}

	public void getCodeSuccess(BaseBean data){
		Toast.makeText(this, data.getMessage(), 500).show();
		// A new Timer and task are made on each success, since a cancelled Timer cannot be
		// scheduled again. The first tick comes one second after the call, then one each second.
		countDownTag = true;
		timer = new Timer();
		task = new TimerTask() {
			@Override
			public void run() {
				timeHandler.sendEmptyMessage(1001);//每秒发送倒计时消息
			}
		};
		timer.schedule(task,1000,1000);
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Runs whenever timer is non-null, including before any code request, since the field
		// starts as a Timer. After a finished countdown it is null and nothing is done. Leaving
		// the screen mid-countdown stops it, so a new code can be requested on return.
		if (timer != null){
			timer.cancel();
			timer = null;
			countDownTag = false;
			countDownInt = 60;
			getCodeTxt.setText("获取验证码");
		}
	}

	
	
}
