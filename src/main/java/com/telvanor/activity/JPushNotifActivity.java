/*
 * Shows the page whose address comes in the push message passed as the "push_msg" intent extra.
 * The page loads in a WebView with back and close buttons and a title taken from the loaded page.
 * The message must be in the starting intent, and its url is loaded at the end of initView, after
 * both clients are set.
 */
package com.telvanor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.telvanor.R;
import com.telvanor.bean.JPushMessage;

public class JPushNotifActivity extends Activity{
	
	
	
    private Button mBtnBack;
    private Button mBtnClose;
    private TextView mTvTitle;
	private WebView mWebView;

	private JPushMessage mJPushMsg;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// getSerializableExtra returns null when the extra is absent, and initView then throws on
		// mJPushMsg.url.
		mJPushMsg = (JPushMessage)intent.getSerializableExtra("push_msg");
		
		setContentView(R.layout.activity_jpush_notif);
		
		initView();
	}

	
	private void initView(){
		mBtnBack = (Button)findViewById(R.id.btn_back);
	    mBtnClose = (Button)findViewById(R.id.btn_close);
	    
	    mTvTitle = (TextView)findViewById(R.id.title);
	    
		mWebView = (WebView)findViewById(R.id.webView);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.getSettings().setLoadWithOverviewMode(true);
		mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		CookieManager.getInstance().setAcceptCookie(true);
		mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each link is loaded inside this WebView instead of being handed to another app,
                // so the back history stays here.
                view.loadUrl(url);
                return true;
            }
            
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The close button shows only when there is history, since back would then step
                // through pages instead of leaving.
                if(mWebView.canGoBack()){
                    mBtnClose.setVisibility(View.VISIBLE);
                }else{
                    mBtnClose.setVisibility(View.GONE);
                }
                mTvTitle.setText(mWebView.getTitle());
            }
        });
		mWebView.setWebChromeClient(new WebChromeClient());

		mWebView.loadUrl(mJPushMsg.url);
		
		
		//buttons
		mBtnBack.setOnClickListener(mBtnBackClickListener);
		mBtnClose.setOnClickListener(mBtnCloseClickListener);
	}
	
	
	
	
	private View.OnClickListener mBtnBackClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Back steps through the page history first and closes the screen only at the first
            // page.
            if(mWebView.canGoBack()){
                mWebView.goBack();
            }else{
                finish();
            }
        }
    };
    
    private View.OnClickListener mBtnCloseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };
	
	

	
	

}
