/*
 * Shows the user agreement: the HTML kept in the string resource agreement is rendered in a
 * WebView as UTF-8 text/html, with no base URL or history URL.
 */
package com.soltenia.android.beautiful.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.soltenia.android.beautiful.R;

/**
 * 用户协议界面，从注册界面和版本界面打开
 */
public class AgreementActivity extends BaseActivity {

	private WebView wvAgreement;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agreement);
		wvAgreement = (WebView) findViewById(R.id.wv_agreement);
		wvAgreement.loadDataWithBaseURL(null, getString(R.string.agreement),
				"text/html", "utf-8", null);
	}
}
