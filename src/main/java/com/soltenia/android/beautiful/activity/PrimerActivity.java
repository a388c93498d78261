/*
 * Shows the activity_primer layout with a single back image that closes the screen when tapped.
 */
package com.soltenia.android.beautiful.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.soltenia.android.beautiful.R;

public class PrimerActivity extends BaseActivity {

	private static final String TAG = "PrimerActivity";

	private ImageView ivBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_primer);

		// 初始化各种布局文件，即绑定控件
		initLayout();

		// 设置监听器
		setListeners();
	}

	/**
	 * 初始化各种布局文件，即绑定控件
	 */
	private void initLayout() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
	}

	/**
	 * 设置监听器
	 */
	private void setListeners() {
		OnClickListener listener = new OnClickListener();
		ivBack.setOnClickListener(listener);
	}

	/**
	 * Only the back view is handled; finish() returns to the previous screen.
	 */
	private class OnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.iv_back:
					// 返回按钮，退出此页面
					finish();
					break;
			}
		}
	}

}
