/*
 * Shows a web page described by a CusTomTable passed in the launching intent under "custom": its
 * name becomes the title and its href URL is loaded into an in-app WebView. A spinning loading
 * panel covers the page until the WebViewClient reports the load finished or failed. The
 * loadFailed flag carries an error from onReceivedError to the onPageFinished that follows it, so
 * the failure panel is not hidden again. The back key and the return button step back through web
 * history first and close the activity only when there is none left.
 */
package com.jh.news.v4.table;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jh.news.R;
import com.jh.news.com.activity.BaseActivity;

public class CustomHtmlUrlActivity extends BaseActivity {
	private WebView mWebView;
	private TextView title;
	private Button returnBtn;
	private LinearLayout loadingLL;
	private LinearLayout loadFail;
	private Animation loadAnimation;
	/**
	 * Set by onReceivedError and read then cleared by onPageFinished, so each load starts out
	 * assumed good.
	 */
	private boolean loadFailed;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.custom_content);
		Intent it = getIntent();
		// The intent must carry a CusTomTable under "custom"; if it is absent, data is null and
		// the data.getName() call below throws.
		CusTomTable data = (CusTomTable) it.getSerializableExtra("custom");
		loadingLL = (LinearLayout) findViewById(R.id.custom_content_loading);
		loadFail = (LinearLayout) findViewById(R.id.custom_content_loading_faild);
		loadAnimation = AnimationUtils.loadAnimation(this, R.anim.loading_anim);
		ImageView loadImageView = (ImageView) findViewById(R.id.custom_content_loading_image);
		loadImageView.startAnimation(loadAnimation);
		// This home link always closes the activity, whatever the web history holds.
		TextView returnTv = (TextView) findViewById(R.id.custom_return_home);
		returnTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		returnBtn = (Button) findViewById(R.id.custom_return);
		returnBtn.setVisibility(View.INVISIBLE);
		// Same history-first behaviour as the back key in onKeyUp.
		returnBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mWebView.canGoBack()){
					mWebView.goBack();
				}else{
					finish();
				}
			}
		});
		title = (TextView) findViewById(R.id.custom_title);
		title.setText(data.getName());
		mWebView = (WebView) findViewById(R.id.custom_webview);
		// Transparent, so the layout behind shows until the page paints.
		mWebView.setBackgroundColor(Color.TRANSPARENT);
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setUseWideViewPort(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSettings.setJavaScriptEnabled(true);									   
		mWebView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.getSettings().setJavaScriptEnabled(true);
				view.loadUrl(url);
				return true;
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Runs for both good and failed loads, so the loading panel is always removed
				// here.
				loadingLL.setVisibility(View.GONE);
				// A load that reported an error still finishes; its failure panel stays.
				loadFail.setVisibility(loadFailed ? View.VISIBLE : View.GONE);
				loadFailed = false;
			}
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// Fires before onPageFinished for the same load; the flag set here is what keeps
				// the failure panel showing.
				loadingLL.setVisibility(View.GONE);
				loadFail.setVisibility(View.VISIBLE);
				loadFailed = true;
			}
		});
		// Called only after the client is attached, so the first page's callbacks reach the
		// handlers above.
		mWebView.loadUrl(data.getHrefUrl());
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Consumes the back key only when there is a page to go back to; otherwise the default
		// handling closes the activity.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(mWebView.canGoBack()){
				mWebView.goBack();
				return true;
			}
		}
		return super.onKeyUp(keyCode, event);
	}
}
