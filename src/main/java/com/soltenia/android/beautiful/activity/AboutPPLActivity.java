/*
 * Shows a static about screen; its one wired control, the back button, finishes the activity.
 */
package com.soltenia.android.beautiful.activity;

import android.os.Bundle;
import android.view.View;

import com.soltenia.android.beautiful.R;

public class AboutPPLActivity extends BaseActivity {

	private View ibBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_ppl);

		initLayout();
		setListeners();
	}

	private void initLayout() {
		ibBack = findViewById(R.id.ib_back);
	}

	private void setListeners() {
		OnClickListener l = new OnClickListener();

		ibBack.setOnClickListener(l);
	}

	/**
	 * One listener instance dispatches on view id; only ib_back acts, and any other id falls
	 * through.
	 */
	class OnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				
			case R.id.ib_back:
				finish();
				break;

			default:
				break;
			}
		}

	}
}
