/*
 * Checks a phone number for the current account. The next button posts the trimmed number with the
 * user's uid and sign to jiancePhone. Any parseable reply with an "info" field is toasted before
 * moving on to Phoneunlashing_Activity. The title-bar back button just finishes.
 */
package com.soltenia.android.beautiful.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.handler.Helper;
import com.soltenia.android.beautiful.handler.OnHandleCallback;
import com.soltenia.android.beautiful.http.HttpUtil;
import com.soltenia.android.beautiful.service.MyApplication;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 *   更改手机
 *
 */
public class ChangesPhone extends Activity implements View.OnClickListener{

	@ViewInject(R.id.titlebar_info)
	private ImageButton mLeftImageButton;
	@ViewInject(R.id.next)
	private Button mButton;
	@ViewInject(R.id.change_phonrnumber)
	private EditText mEditText;
	@ViewInject(R.id.titlebar_textview)
	private TextView mTextView;
	@ViewInject(R.id.titlebar_seclent)
	private ImageButton mRightImageButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.changesphone_layout);
		ViewUtils.inject(this);
		mTextView.setVisibility(View.VISIBLE);
		mTextView.setText("验证账户");
		mLeftImageButton.setImageResource(R.drawable.fanhui);
		mRightImageButton.setVisibility(View.GONE);
		mButton.setOnClickListener(this);
		mLeftImageButton.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next:
			phonenumber();
			break;
		case R.id.titlebar_info:
			finish();
			break;
		default:
			break;
		}
	}
	private void phonenumber() {
		// Trimming first means input of only spaces counts as empty. It gets the short prompt
		// (duration 0 is Toast.LENGTH_SHORT) instead of a request.
		if (!(TextUtils.isEmpty(mEditText.getText().toString().trim()))) {
			RequestParams params=new RequestParams();
			params.addBodyParameter("sign", HttpUtil.sign);
			params.addBodyParameter("phone", mEditText.getText().toString().trim());
			params.addBodyParameter("uid", MyApplication.uid);
			Helper.Post(HttpUtil.jiancePhone, params, new OnHandleCallback() {
				
				@Override
				public void onSuccess(String json) {
					System.out.println(json+"-----json----");
					try {
						 JSONObject object=new JSONObject(json);
						// The reply's state is not checked: whatever "info" says, the next screen
						// opens and this one finishes. A missing "info" throws before
						// startActivity, so the screen stays.
						Toast.makeText(ChangesPhone.this, object.getString("info"), 1).show();
						startActivity(new Intent(ChangesPhone.this,Phoneunlashing_Activity.class));
						finish();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
				// On failure nothing is shown, and the user can tap next again.
				@Override
				public void onFailure(String json) {
					
				}
			});
		}else {
			Toast.makeText(this, "请输入手机号码",0).show();
		}
	}
}
