/*
 * Lets the user set a new password after phone verification. process reads the phone number and
 * code from the starting intent, the submit button runs checkIn, and checkIn sends a
 * ResetPasswordNetHelper request carrying the new password, phone number and code.
 * resetPasswordSuccess takes the reply and its headers, stores the "sid" header through UserHelper
 * and returns the phone number and password to the caller with RESULT_OK. The check box switches
 * the field between masked and plain text, and the back key finishes with result code 1002.
 */
package com.telvanor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.telvanor.R;
import com.telvanor.base.BaseActivity;
import com.telvanor.base.BaseBean;
import com.telvanor.common.NetHeaderHelper;
import com.telvanor.common.UserHelper;
import com.telvanor.common.Utils;
import com.telvanor.nethelper.ResetPasswordNetHelper;

import java.util.Map;

/**
 * 重置密码
 */

public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener
{

    private TextView title, cancelTxt; // 顶部
    private CheckBox mCheckBoxShowPw; //明文秘文显示
    private TextView submit_buttom; // 重置密码按钮
    private EditText newPassword; // 新密码

    /**
     * Filled by checkIn from the input field and later handed back to the caller in
     * resetPasswordSuccess.
     */
    public String namePasswordStr;// 密码
    /**
     * Never left null after process: a missing "phoneNum" extra becomes an empty string.
     */
    public String phoneNumStr; // 手机号
    public String codeStr; //短信信息

    @Override
    public void onClick(View view)
    {
        NBSEventTrace.onClickEvent(view);
        // Only the submit button has a case; clicks on other views registered here, such as the
        // title, reach no case and do nothing.
        switch (view.getId())
        {
            case R.id.resetPassword_submit:// 重置事件
                // 判断格式
                checkIn();
                break;
        }
    }

    /**
     * 检查填写信息格式
     */
    private void checkIn()
    {
        namePasswordStr = newPassword.getText().toString();

        // An empty field stops here: focus returns to the input and a dialog asks for the
        // password, so no request is sent.
        if (namePasswordStr == null || namePasswordStr.equals(""))
        {
            newPassword.requestFocus();
            Utils.showDialog(this,"请输入新密码");
            return;
        }

        // Runs only once the field is non-empty: the keyboard is hidden, then the request goes
        // out.
        Utils.hideKeybord(this);
            // 请求网络
            resetPasswordRequest();

    }

    /**
     * 提交重置密码请求
     */
    private void resetPasswordRequest()
    {
        // Argument order matters: new password, phone number, this activity, then the verification
        // code.
        requestNetData(new ResetPasswordNetHelper(NetHeaderHelper.getInstance(), namePasswordStr, phoneNumStr, this,
                codeStr)); // 新密码 手机号
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back finishes with result code 1002, which the caller can tell apart from RESULT_OK used
        // on success; returning false means the key event is not reported as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            setResult(1002);
            this.finish();
        }
        return false;
    }

    /**
     * Left empty; success handling lives in resetPasswordSuccess, which also needs the response
     * headers.
     */
    @Override
    protected void onSuccessResponse(BaseBean data)
    {
    }

    /**
     * 重置密码成功处理
     *
     * @param res
     */
    public void resetPasswordSuccess(BaseBean res, Map<String, String> headerMap)
    {
        showToast(res.getMessage());
        // The "sid" response header becomes the stored web login id; if the header is absent, null
        // is what gets passed.
        UserHelper.getInstance(this).setWeblogId(headerMap.get("sid"));

        Intent intent = new Intent();
        // The caller receives the phone number under "username" and the new password under
        // "password".
        intent.putExtra("username", phoneNumStr);
        intent.putExtra("password", namePasswordStr);
        setResult(Activity.RESULT_OK, intent);

        this.finish();
    }

    @Override
    protected void initPageView()
    {
        title = (TextView) findViewById(R.id.title);
        cancelTxt = (TextView) findViewById(R.id.left_text);
        title.setText("重置密码");
        cancelTxt.setText("取消");
        title.setVisibility(View.VISIBLE);
        submit_buttom = (TextView) findViewById(R.id.resetPassword_submit);
        newPassword = (EditText) findViewById(R.id.resetPassword_new);
        mCheckBoxShowPw = (CheckBox) findViewById(R.id.box_show_pw);
    }

    @Override
    protected void initPageViewListener()
    {
        setBackButton(this);
        title.setOnClickListener(this);
        findViewById(R.id.leftBtn).setOnClickListener(this);
        submit_buttom.setOnClickListener(this);
        mCheckBoxShowPw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // Checked shows the text in plain form, unchecked restores the masked type; either
                // way the cursor is set to the text length, e.g. index 6 for a six-character
                // password, so it sits after the last character.
                if (isChecked)
                {
                    newPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    newPassword.setSelection(newPassword.getText().toString().length());//光标置于最后一位
                } else
                {
                    newPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    newPassword.setSelection(newPassword.getText().toString().length());//光标置于最后一位
                }
            }
        });
    }

    @Override
    protected int initPageLayoutID()
    {
        return R.layout.activity_resetpassword;
    }

    @Override
    protected void process(Bundle savedInstanceState)
    {
        // Both values come from the starting intent's "phoneNum" and "codeStr" extras.
        phoneNumStr = getIntent().getStringExtra("phoneNum");
        codeStr = getIntent().getStringExtra("codeStr");
        if (phoneNumStr == null)
        {
            phoneNumStr = "";
        }
        if(!Utils.isNull(codeStr))
        {
            Toast.makeText(ResetPasswordActivity.this, "验证码错误, 请重新验证", Toast.LENGTH_SHORT).show();
            finish();
        }

    }

}
