/*
 * Collects a feedback text and a second field (etQQ) and passes them to LoginAndRegist.fedBack
 * when the submit button is pressed, while the back image closes the screen. Both clicks go
 * through one shared MyClickListener that dispatches on the view id.
 */
package com.soltenia.android.beautiful.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.util.LoginAndRegist;

/**
 * 意见反馈类
 * 
 */
public class OpinionActivity extends BaseActivity {
	private ImageView ivBack;
	private Button btCommit;
	private EditText etIdea,etQQ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_opinion);
		initLayout();
		setListeners();
	}

	private void setListeners() {
		MyClickListener listener = new MyClickListener();
		ivBack.setOnClickListener(listener);
		btCommit.setOnClickListener(listener);
	}

	private void initLayout() {
		ivBack = (ImageView) findViewById(R.id.btOpinionBack);
		btCommit = (Button) findViewById(R.id.btTiJiao);
		etIdea = (EditText) findViewById(R.id.etIdea);
		etQQ = (EditText) findViewById(R.id.editText1);
	}

	class MyClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btOpinionBack:
				finish();
				break;
			case R.id.btTiJiao:
				Log.i("OpinionActivity", "click btCommit");
				// Both values are trimmed and passed on as they are, even when empty.
				String backtext = etIdea.getText().toString().trim();
				String qq = etQQ.getText().toString().trim();
				
				// The response and any error are only written to the log; the screen stays open
				// and nothing is shown to the user.
				LoginAndRegist.fedBack(backtext, qq, new LoginAndRegist.NetWorkListener() {
					
					@Override
					public void onSuccess(String response) {
						Log.i("OpinionActivity", "response-->"+response);
					}
					
					@Override
					public void onFail(String error) {
						Log.i("OpinionActivity", "error-->"+error);
					}
				});
				
				break;
			}
		}
	}
}
