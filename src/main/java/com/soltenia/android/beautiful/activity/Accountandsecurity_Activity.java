/*
 * Builds the account and security screen. One onClick handler, the activity itself, serves the
 * back button and two action buttons, telling them apart by view id: back closes the screen, and
 * the others open ZhaohuiPass_Activity and ChangesPhone.
 */
package com.soltenia.android.beautiful.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.soltenia.android.beautiful.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/***
 * 账号与安全
 *
 */
public class Accountandsecurity_Activity extends Activity implements View.OnClickListener {
	@ViewInject(R.id.titlebar_info)
	private ImageButton mImageButton;
	@ViewInject(R.id.titlebar_seclent)
	private ImageButton mImageButton2;
	@ViewInject(R.id.titlebar_textview)
	private TextView mTextView;
	@ViewInject(R.id.accchangepassword)
	private Button mButton;
	@ViewInject(R.id.zhanghaojiebang)
	private Button jiebangButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.accountandsecurity_layout);
		// Must run after setContentView so the injected fields resolve to views in this layout
		// before initView touches them.
		ViewUtils.inject(this);
		initView();
	}
	private void initView(){
		mTextView.setVisibility(View.VISIBLE);
		mTextView.setText("账号与安全");
		mImageButton2.setVisibility(View.GONE);
		mImageButton.setImageResource(R.drawable.fanhui);
		// Because the activity is the shared listener, any new button needs both a registration
		// here and a matching case in onClick.
		mImageButton.setOnClickListener(this);
		mButton.setOnClickListener(this);
		jiebangButton.setOnClickListener(this);
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_info:
			finish();
			break;
		/***
		 * 修改密码
		 */
		case R.id.accchangepassword:
			startActivity(new Intent(this, ZhaohuiPass_Activity.class));
			break;
			
		/***
		 * 账号解绑
		 */
		case R.id.zhanghaojiebang:
			startActivity(new Intent(this, ChangesPhone.class));
			break;

		// Clicks from any view without a case above are ignored.
		default:
			break;
		}
	}
}
