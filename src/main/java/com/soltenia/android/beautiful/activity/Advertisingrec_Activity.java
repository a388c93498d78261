/*
 * Shows a fixed web page in a WebView below the shared title bar, whose back button closes the
 * screen.
 */
package com.soltenia.android.beautiful.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.soltenia.android.beautiful.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/***
 * 我的广告推荐
 *
 */
public class Advertisingrec_Activity extends Activity {
	
	@ViewInject(R.id.titlebar_info)
	private ImageButton mLeftButton;
	@ViewInject(R.id.titlebar_textview)
	private TextView mTextView;
	@ViewInject(R.id.titlebar_seclent)
	private ImageButton mRightButton;
	@ViewInject(R.id.Advertisingrec_webview)
	private WebView webView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.advertisingrec_layout);
		ViewUtils.inject(this);
		initView();
		webView.loadUrl("http://homepage.example");
		// Returning true after loading the URL in the same view keeps every followed link inside
		// this WebView. Without the client, taps on links could hand the URL to another app.
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view,String url){
				view.loadUrl(url);
				return true;
			}
		});
	}
	private void initView(){
		mTextView.setVisibility(View.VISIBLE);
		mTextView.setText("广告推荐");
		mRightButton.setVisibility(View.GONE);
		mLeftButton.setImageResource(R.drawable.fanhui);
		mLeftButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
