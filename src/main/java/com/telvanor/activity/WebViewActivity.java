/*
 * Opens the "url" extra in a WebView with JavaScript enabled, after Navigation.parseUrlForHTML5
 * rewrites it; if the rewrite returns null, nothing is loaded. Links that use the app's own
 * protocol go to Navigation instead of the WebView. When the "title" extra does not pass the
 * Utils.isNull check, the page's own title is shown once loading finishes.
 */
package com.telvanor.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.telvanor.R;
import com.telvanor.base.BaseActivity;
import com.telvanor.base.BaseBean;
import com.telvanor.common.Navigation;
import com.telvanor.common.Utils;

/**
 * 内置浏览器：extra "url" 为要打开的网页，"title" 为标题（可无）
 */
public class WebViewActivity extends BaseActivity {

	private TextView title;
	private WebView webView;
	private String titleStr;

	@Override
	protected void initPageView() {
		title = (TextView) findViewById(R.id.title);
		title.setVisibility(View.VISIBLE);
		titleStr = getIntent().getStringExtra("title");
		if (Utils.isNull(titleStr)) {
			title.setText(titleStr);
		}
		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
	}

	@Override
	protected void initPageViewListener() {
		setBackButton(this);
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 应用内部协议交给路由处理
				if (Navigation.isAppInnerProtocal(url)) {
					Navigation.toUrl(url, WebViewActivity.this);
					// Returning true stops the WebView from loading the inner link itself;
					// returning false lets ordinary links load in place.
					return true;
				}
				return false;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// 没有传入标题时显示网页标题
				if (!Utils.isNull(titleStr) && view.getTitle() != null) {
					title.setText(view.getTitle());
				}
			}
		});
		webView.setWebChromeClient(new WebChromeClient());
	}

	@Override
	protected int initPageLayoutID() {
		return R.layout.activity_webview;
	}

	@Override
	protected void process(Bundle savedInstanceState) {
		String url = Navigation.parseUrlForHTML5(getIntent().getStringExtra("url"), this);
		if (url != null) {
			webView.loadUrl(url);
		}
	}

	@Override
	protected void onSuccessResponse(BaseBean result) {

	}

}
