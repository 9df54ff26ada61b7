/*
 * Runs a combined login and registration screen, where two tab headers swap between the forms and
 * onClick routes every tap to validation, third-party sign-in, the forgot-password screen or a
 * verification-code request. Password login and third-party sign-in both store a session id read
 * from the request helper's "sid" response header, then call afterLogin to load the personal
 * profile. The "personal" response registers the push alias, returns result 1001 and closes the
 * screen. A verification-code countdown runs on a Timer that posts to a main-thread Handler, and
 * onPause resets it.
 */
package com.telvanor.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.telvanor.R;
import com.telvanor.base.BaseActivity;
import com.telvanor.base.BaseBean;
import com.telvanor.bean.LoginBean;
import com.telvanor.bean.PersonalBean;
import com.telvanor.bean.UserInfoBean;
import com.telvanor.common.Constant;
import com.telvanor.common.Navigation;
import com.telvanor.common.NetHeaderHelper;
import com.telvanor.common.UserHelper;
import com.telvanor.common.Utils;
import com.telvanor.engine.JPushEngine;
import com.telvanor.engine.LoginEngine;
import com.telvanor.engine.UserLoginEngine;
import com.telvanor.nethelper.GetCodeNetHelper;
import com.telvanor.nethelper.LoginNetHelper;
import com.telvanor.nethelper.PersonalNetHelper;
import com.telvanor.nethelper.RegisteNetHelper;
import com.telvanor.nethelper.SsoLoginHelper;
import com.yeku.android.tools.ykLog;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private BaseActivity currentActivity;

    /**
     * Login phone number, first taken from the "username" intent extra in process, then
     * overwritten from the text box by checkIn and the forgot-password branch; a "login" response
     * writes it into the stored user info as tel.
     */
    public String phoneStr;
    public String passwordStr;
    /**
     * Registration phone number, refreshed on every code request and registration check;
     * getCodeRequest passes it to GetCodeNetHelper.
     */
    public String phoneNumStr;
    public String passwordStr_reg;
    public String userCodeStr;

    private LinearLayout login_ll, register_ll;
    // 登陆页面
    private TextView title, forgetPassWord, submit;
    private CheckBox mCheckBoxShowPw;
    private EditText userPhone, userPassword;
    private ImageView qq, weibo, wx;

    // 注册页面
    private RelativeLayout rl_login, rl_register;
    private TextView rl_login_tv, rl_register_tv;
    private TextView submit_reg;
    private TextView law;
    private CheckBox checkBox_reg, mCheckBoxShowPw_reg;
    private EditText phoneNum, password, userCode;
    private TextView getCodeTxt;

    private LoginEngine engine;
    private SsoLoginHelper ssoLoginHelper;
    /**
     * True while the login form is shown; each tab branch only restyles when it changes this
     * value, so tapping the active tab again does nothing.
     */
    private boolean isLogin = true;

    /**
     * True while the code countdown runs; it blocks new code requests and is the only state in
     * which timeHandler ticks change the label.
     */
    private boolean countDownTag = false;
    /**
     * Seconds left in the countdown: it starts at 60, drops by one per tick, and goes back to 60
     * when it reaches zero or the screen pauses.
     */
    private int countDownInt = 60;
    /**
     * getCodeSuccess replaces both objects with new ones before scheduling, because a cancelled
     * java.util.Timer cannot schedule again and a TimerTask can be scheduled only once.
     */
    private Timer timer = new Timer();
    private TimerTask task = new TimerTask() {
        @Override
        public void run() {
            // Runs on the timer's background thread, so it only posts message 1001, and
            // timeHandler changes the label on the main thread.
            timeHandler.sendEmptyMessage(1001);
        }
    };


    @Override
    public void onClick(View v) {
        // Reports the click to the event-trace instrumentation before any branch runs.
        NBSEventTrace.onClickEvent(v);
        // One intent is built for all branches, but only the forgot-password and agreement
        // branches start it.
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        switch (v.getId()) {
            case R.id.rl_login:
                // Switching to login turns the register tab white with red text and the login tab
                // red with white text, then swaps form visibility; the register branch below
                // mirrors this.
                if (!isLogin) {
                    rl_register.setBackgroundResource(R.drawable.login_right_white);
                    rl_register_tv.setTextColor(getResources().getColor(R.color.reduser));

                    rl_login.setBackgroundResource(R.drawable.login_left_red);
                    rl_login_tv.setTextColor(getResources().getColor(R.color.white));

                    login_ll.setVisibility(View.VISIBLE);
                    register_ll.setVisibility(View.GONE);
                    isLogin = true;

                }

                break;
            case R.id.rl_register:
                if (isLogin) {
                    rl_login.setBackgroundResource(R.drawable.login_left_white);
                    rl_login_tv.setTextColor(getResources().getColor(R.color.reduser));

                    rl_register.setBackgroundResource(R.drawable.login_right_red);
                    rl_register_tv.setTextColor(getResources().getColor(R.color.white));

                    register_ll.setVisibility(View.VISIBLE);
                    login_ll.setVisibility(View.GONE);
                    isLogin = false;

                }

                break;
            case R.id.login_submit:
                checkIn();
                break;
            case R.id.login_forgetpassword:
                // 忘记密码跳转到重置密码界面
                userPassword.setText("");
                passwordStr = "";
                phoneStr = userPhone.getText() + "";
                intent.setClass(LoginActivity.this,
                        FindPasswordActivity.class);
                // The phone and title extras are added only for a valid number, so an invalid
                // entry opens the reset screen without them; request code 1002 pairs with the
                // refill in onActivityResult.
                if (Utils.isTruePhone(phoneStr)) {
                    intent.putExtra("phoneNum", phoneStr);
                    intent.putExtra("title", "忘记密码");
                }
                startActivityForResult(intent, 1002);
                break;
            case R.id.wxlogin:
                // 微信登录
                engine.wxLogin(LoginActivity.this, "weixin");
                break;
            case R.id.weibologin:
                // 微博登录
                engine.weiboLogin(LoginActivity.this, "weibo");
                break;
            case R.id.qqlogin:
                // QQ登录
                engine.qqLogin(LoginActivity.this, "qq");
                break;

            case R.id.register_getCodeTxt:
                phoneNumStr = phoneNum.getText().toString();
                if (Utils.isTruePhone(phoneNumStr)) {
                    // During a countdown a valid number is ignored silently, but an invalid one
                    // still shows the dialog.
                    if(!countDownTag)
                    getCodeRequest();
                } else {
                    showSimpleAlertDialog("请输入有效手机号码");
                }
                break;

            case R.id.register_law:
                // 跳转到注册协议
                intent.setClass(this, WebViewActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.putExtra("url",
                        "http://api.app.example/admin/help/agreement.html");
                intent.putExtra("title", "烧饭饭用户协议");
                startActivity(intent);
                break;
            case R.id.register_submit:
                checkIn_reg();
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in order: empty phone, length other than exactly 11 (a 10-digit entry fails here,
     * with no other format check), then empty password. The first failure shows a dialog, and
     * focus moves only for the two empty cases. Only input that passes every check hides the
     * keyboard and sends the request.
     */
    private void checkIn() {
        phoneStr = userPhone.getText().toString();
        passwordStr = userPassword.getText().toString();
        if (phoneStr == null || phoneStr.equals("")) {
            userPhone.requestFocus();
            Utils.showDialog(LoginActivity.this, "请输入您的手机号");
        } else if (phoneStr.length() != 11) {
            Utils.showDialog(LoginActivity.this, "您的手机号位数不对");
        } else if (passwordStr == null || passwordStr.equals("")) {
            userPassword.requestFocus();
            Utils.showDialog(LoginActivity.this, "请输入密码");
        } else {
            Utils.hideKeybord(LoginActivity.this);
            login();
        }
    }

    /**
     * Any child that returns 1001, whatever the request code, makes this screen pass 1001 on to
     * its own caller and close, matching what it reports after the profile loads.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1001) {
            setResult(1001);
            finish();
        }
        /**
         * 找回密码返回结果 用户名：回填用户名
         */
        if (requestCode == 1002 && resultCode == RESULT_OK && data != null) {

            // The returned username is copied into the phone box only when Utils.isNull returns
            // true for it.
            if (Utils.isNull(data.getStringExtra("username"))) {
                userPhone.setText(data.getStringExtra("username"));
            }

        }

    }

    private void login() {

        // Kept in a field so onSuccessResponse can read the "sid" header from this helper's
        // response.
        mLoginNetHelper = new LoginNetHelper(LoginActivity.this, "login", phoneStr, passwordStr);
        requestNetData(mLoginNetHelper);
    }


    /**
     * Back reports result 1002 to the caller before closing. The method returns false for every
     * key, including back.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        /**
         * 返回上一顶层界面
         */
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(1002);
            finish();
        }
        return false;
    }

    /**
     * Looks up the views of both forms. initPageViewListener dereferences these fields, so it
     * depends on this method having run first.
     */
    @Override
    protected void initPageView() {

        title = (TextView) findViewById(R.id.title);
        title.setText("烧饭饭");
        title.setVisibility(View.VISIBLE);
        findViewById(R.id.leftBtn).setVisibility(View.VISIBLE);

        submit = (TextView) findViewById(R.id.login_submit);
        forgetPassWord = (TextView) findViewById(R.id.login_forgetpassword);

        userPhone = (EditText) findViewById(R.id.login_userPhone);
        userPassword = (EditText) findViewById(R.id.login_userpassword);
        mCheckBoxShowPw = (CheckBox) findViewById(R.id.box_show_pw);
        // 登录注册部分的下划线
        forgetPassWord.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        forgetPassWord.getPaint().setAntiAlias(true);// 消除锯齿

        qq = ((ImageView) findViewById(R.id.qqlogin));

        weibo = ((ImageView) findViewById(R.id.weibologin));

        wx = ((ImageView) findViewById(R.id.wxlogin));

        rl_login = (RelativeLayout) findViewById(R.id.rl_login);
        rl_register = (RelativeLayout) findViewById(R.id.rl_register);

        rl_login_tv = (TextView) findViewById(R.id.rl_login_tv);
        rl_register_tv = (TextView) findViewById(R.id.rl_register_tv);

        login_ll = (LinearLayout) findViewById(R.id.login_ll);
        register_ll = (LinearLayout) findViewById(R.id.register_ll);

        submit_reg = (TextView) findViewById(R.id.register_submit);
        getCodeTxt = (TextView) findViewById(R.id.register_getCodeTxt);
        phoneNum = (EditText) findViewById(R.id.register_phoneNum);
        password = (EditText) findViewById(R.id.register_password);
        userCode = (EditText) findViewById(R.id.register_code);
        law = (TextView) findViewById(R.id.register_law);
        checkBox_reg = (CheckBox) findViewById(R.id.register_checkbox);
        mCheckBoxShowPw_reg = (CheckBox) findViewById(R.id.box_show_pw_reg);

    }

    @Override
    protected void initPageViewListener() {
        rl_login.setOnClickListener(this);
        rl_register.setOnClickListener(this);

        submit.setOnClickListener(this);
        forgetPassWord.setOnClickListener(this);
        setBackButton(this);
        qq.setOnClickListener(this);
        weibo.setOnClickListener(this);
        wx.setOnClickListener(this);
        // Toggles the password between visible and masked input, then moves the caret to the end
        // of the text, since changing the input type would otherwise reset it.
        mCheckBoxShowPw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    userPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    userPassword.setSelection(userPassword.getText().toString().length());

                } else {
                    userPassword.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    userPassword.setSelection(userPassword.getText().toString().length());
                }
            }
        });
        submit_reg.setOnClickListener(this);
        getCodeTxt.setOnClickListener(this);
        law.setOnClickListener(this);
        mCheckBoxShowPw_reg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    password.setSelection(password.getText().toString().length());
                } else {
                    password.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    password.setSelection(password.getText().toString().length());
                }
            }
        });

    }

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_login;
    }

    /**
     * The username and password extras only fill the fields and are not put into the text boxes
     * here. The callback sends an SSO request built from the provider, uid and token, and keeps
     * the helper so its "sid" header can be read later. onFailure does nothing, so a failed
     * third-party sign-in leaves the screen unchanged.
     */
    @Override
    protected void process(Bundle savedInstanceState) {
        if (getIntent() != null) {
            phoneStr = getIntent().getStringExtra("username");
            passwordStr = getIntent().getStringExtra("password");
        }

        engine = new LoginEngine();
        engine.setAfterLogin(new LoginEngine.iAfterLogin() {
            @Override
            public void onSuccess(String uid, String accessToken, String provider) {
                ykLog.d("login", "uid = " + uid);

                // 解析结果并请求登录网络接口
                ssoLoginHelper = new SsoLoginHelper(LoginActivity.this,
                        provider, uid, accessToken);
                requestNetData(ssoLoginHelper);
            }

            @Override
            public void onFailure() {

            }
        });
    }


    /**
     * Null until login() first runs; the "login" branch of onSuccessResponse reads its response
     * header.
     */
    private LoginNetHelper mLoginNetHelper;

    /**
     * Dispatches on the action code. "omni" and "login" both store the session id and then request
     * the profile, and the "personal" reply finishes the login flow.
     */
    @Override
    protected void onSuccessResponse(BaseBean baseBean) {


        if (baseBean.getActionCode().equals("omni")) {

            // Anything thrown while storing the SSO session id is only logged. afterLogin is then
            // skipped, so the profile is never requested and the screen stays open.
            try {
                UserHelper.getInstance(LoginActivity.this).setWeblogId(ssoLoginHelper.getResponseHeader().get("sid"));
                afterLogin();
            } catch (Throwable e) {
                e.printStackTrace();
                ykLog.d("login", "exception = " + e.getStackTrace());

            }


        } else if (baseBean.getActionCode().equals("login")) {
//            登录成功保存tel
            UserInfoBean infoBean = UserHelper.getInstance(this).getUserInfo();
            // Reads the cached user info, sets the tel to the phone just used, and writes it back
            // before storing the session id.
            infoBean.getData().setTel(phoneStr);
            UserHelper.getInstance(LoginActivity.this).setUserInfo(infoBean);
            UserHelper.getInstance(LoginActivity.this).setWeblogId(mLoginNetHelper.getResponseHeader().get("sid"));
            afterLogin();
        } else if (baseBean.getActionCode().equals("personal")) {

            // The profile's user_id becomes the push alias. finish only marks the activity to
            // close, so the lines after it still run in this call.
            PersonalBean bean = (PersonalBean) baseBean;
            String user_id = bean.getData().getUser_id();
            //注册推送别名
            JPushEngine.setAlias(LoginActivity.this, user_id);
            
            setResult(1001);
            finish();
            
            // 关于消息点击登录后的跳转
            Intent intent = getIntent();
            if (intent != null) {
                // When the screen was opened with isNavigation and Constant.tempActivity is set,
                // the saved url extra is opened from that activity after login.
                if (intent.getBooleanExtra("isNavigation", false)
                        && Constant.tempActivity != null) {
                    Navigation.toUrl(intent.getStringExtra("url"),
                            Constant.tempActivity);
                }
            }
            if(null != UserLoginEngine.getInstantce().getOnLoginListener()){
            	UserLoginEngine.getInstantce().getOnLoginListener().onLogin();
            }

        }
    }

    private void afterLogin() {
    	// Sends the profile request with null arguments; its reply returns to onSuccessResponse
    	// with action code "personal".
    	requestNetData(new PersonalNetHelper(this, null,null));

    }

    /**
     * The checks stop at the first failure, in this order: empty phone, invalid phone, empty
     * password, empty code, agreement not ticked. The agreement dialog quotes the current text of
     * the law view.
     */
    private void checkIn_reg() {
        phoneNumStr = phoneNum.getText().toString();
        passwordStr_reg = password.getText().toString();
        userCodeStr = userCode.getText().toString();
        if (phoneNumStr == null || phoneNumStr.equals("")) {
            phoneNum.requestFocus();
            Utils.showDialog(LoginActivity.this, "请输入手机号码");
        } else if (!Utils.isTruePhone(phoneNumStr)) {
            phoneNum.requestFocus();
            Utils.showDialog(LoginActivity.this, "请输入正确的手机号码");
        } else if (passwordStr_reg == null || passwordStr_reg.equals("")) {
            password.requestFocus();
            Utils.showDialog(LoginActivity.this, "请输入您的密码");
        } else if (userCodeStr == null || userCodeStr.equals("")) {
            userCode.requestFocus();
            Utils.showDialog(LoginActivity.this, "请输入验证码");
        } else if (!checkBox_reg.isChecked()) {
            Utils.showDialog(LoginActivity.this, "您必须同意"
                    + law.getText().toString() + "才能完成注册");
        } else {
            Utils.hideKeybord(LoginActivity.this);
            register();
        }
    }

    private void register() {
        requestNetData(new RegisteNetHelper(NetHeaderHelper.getInstance(),
                LoginActivity.this));
    }

    private void getCodeRequest() {
        // Moves focus to the code box before sending. countDownTag is set only in getCodeSuccess,
        // so each tap made before the reply arrives sends another request.
        userCode.requestFocus();
        requestNetData(new GetCodeNetHelper(NetHeaderHelper.getInstance(),phoneNumStr,
                LoginActivity.this));
    }

    /**
     * Shows the server message, stores the session id from the "sid" header and closes without
     * calling setResult. This path does not request the profile or notify the login listener.
     */
    public void registeSuccess(LoginBean loginBean, Map<String, String> headers) {

        showToast(loginBean.getMessage());
        UserHelper.getInstance(LoginActivity.this).setWeblogId(headers.get("sid"));

        finish();
    }


    /**
     * Starts the countdown with fresh Timer and TimerTask objects: the first tick comes after 1000
     * ms and one follows every 1000 ms. The first tick shows "59秒后重新获取". The 60th tick brings the
     * count to 0, stops the timer and restores "获取验证码", so the label counts 59 down to 1.
     */
    public void getCodeSuccess(BaseBean baseBean) {

        Toast.makeText(this, baseBean.getMessage(), 500).show();
        countDownTag=true;
        timer = new Timer();
        task=new TimerTask() {
            @Override
            public void run() {
                timeHandler.sendEmptyMessage(1001);
            }
        };
        timer.schedule(task, 1000,1000);

    }
    private Handler timeHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Ticks that arrive after the countdown has stopped, such as messages already queued
            // when the timer was cancelled, change nothing.
            if(countDownTag){
                countDownInt--;
                getCodeTxt.setText(countDownInt+"秒后重新获取");
                if(countDownInt<=0){
                    countDownTag=false;
                    countDownInt=60;
                    // The timer cannot be reused after cancel, so both references are dropped;
                    // getCodeSuccess creates new ones for the next countdown.
                    timer.cancel();
                    timer=null;
                    task=null;
                    getCodeTxt.setText("获取验证码");
                }
            }

        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the foreground stops the countdown and resets the label, so the user can ask for
        // a code again straight away. The timer field starts non-null, so the first pause takes
        // this branch even if no code was requested.
        if(timer!=null){
            timer.cancel();
            timer=null;
            countDownTag=false;
            countDownInt=60;
            getCodeTxt.setText("获取验证码");
        }
    }
}
