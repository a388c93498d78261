/*
 * Lets the user set a new password for the phone number passed in the launching intent. onCreate
 * sets up the title bar and hooks both buttons to onClick, which either closes the screen or calls
 * SetpassWord. SetpassWord compares the two trimmed entries and, only when they match, posts sign,
 * phone and password through Helper.Post to HttpUtil.Changepassword. A reply that parses is shown
 * as a toast and the screen closes.
 */
package com.soltenia.android.beautiful.activity;

import android.app.Activity;
import android.os.Bundle;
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
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingPassword_Activity extends Activity implements
		View.OnClickListener {

	@ViewInject(R.id.titlebar_info)
	private ImageButton mLeftImageButton;

	@ViewInject(R.id.titlebar_textview)
	private TextView mTextView;

	@ViewInject(R.id.titlebar_seclent)
	private ImageButton mRightImageButton;

	@ViewInject(R.id.new_password)
	private EditText passEditText;

	@ViewInject(R.id.second_password)
	private EditText repassEditText;

	@ViewInject(R.id.settingpass_button)
	private Button mButton;

	/**
	 * Read once in onCreate from the "phone" extra; stays null if the caller sent none, and is
	 * posted as is.
	 */
	private String phoneNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settingpassword_activity);
		// Must run after setContentView so the annotated fields find their views; every later use
		// of those fields depends on it.
		ViewUtils.inject(this);
		mTextView.setVisibility(View.VISIBLE);
		mTextView.setText("设置密码");
		mLeftImageButton.setImageResource(R.drawable.fanhui);
		mRightImageButton.setVisibility(View.GONE);

		phoneNum = getIntent().getStringExtra("phone");

		mLeftImageButton.setOnClickListener(this);
		mButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_info:
			finish();
			break;
		case R.id.settingpass_button:
			SetpassWord();
			break;

		default:
			break;
		}
	}

	/**
	 * 完成修改密码
	 */
	private void SetpassWord() {
		String pass = passEditText.getText().toString().trim();
		String repass = repassEditText.getText().toString().trim();
		// Both values are trimmed first, so "abc " and "abc" count as equal; two empty entries
		// also match and are sent.
		if (!pass.equals(repass)) {
			Toast.makeText(SettingPassword_Activity.this, "两次密码不一致",
					Toast.LENGTH_LONG).show();
		} else {
			RequestParams params = new RequestParams();
			params.addBodyParameter("sign", HttpUtil.sign);
			params.addBodyParameter("phone", phoneNum);
			// repass is equal to pass here, so either could be posted.
			params.addBodyParameter("pass", repass);

			Helper.Post(HttpUtil.Changepassword, params, new OnHandleCallback() {

				@Override
				public void onSuccess(String json) {
					String msgString;
					System.out.println(json + "-----json----");
					try {
						JSONObject object = new JSONObject(json);
						// getString throws JSONException when "info" is absent, which lands in the
						// catch below: the failure toast shows and the screen stays open.
						msgString = object.getString("info");
						Toast.makeText(SettingPassword_Activity.this,
								msgString, Toast.LENGTH_LONG).show();
						// Only reached after the info text is shown, so a successful change
						// returns the user to the previous screen.
						finish();
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(SettingPassword_Activity.this,
								"设置失败", Toast.LENGTH_LONG).show();
					}
				}

				@Override
				public void onFailure(String json) {

				}
			});
		}
	}
}
