/*
 * Shows one event page in a WebView: the back button finishes the activity, and the page loaded is
 * the string the launching intent put under "event_url".
 */
package com.soltenia.android.beautiful.activity.message;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.activity.BaseActivity;

/**
 * 活动详情: the event's page, from the "event_url" extra that EventAdapter passes on.
 */
public class EventDetailActivity extends BaseActivity {

	private View ibBack;
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_event_detail);
		ibBack = findViewById(R.id.ib_back);
		webView = (WebView) findViewById(R.id.webView);
		ibBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The extra is loaded exactly as given, with no HttpUtil.piaopl prefix as the image
		// adapters use.
		webView.loadUrl(getIntent().getStringExtra("event_url"));
	}
}
