/*
 * Logs a user in from an account and password form. onClick sends the login button to Login, and
 * the register and password-recovery buttons to their activities. The title-bar back button closes
 * the screen. Login posts the sign constant with the trimmed credentials. On a reply it shows the
 * server's info text, then stores the returned status and id. Both are stored in
 * UserSharedPreferences and in MyApplication's static fields before the screen finishes.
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
import com.soltenia.android.beautiful.utils.UserSharedPreferences;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

public class Login_Activity extends Activity implements View.OnClickListener {
	@ViewInject(R.id.login_button)
	private Button mLoginButton;

	@ViewInject(R.id.login_lookpass)
	private Button mLookpassword;

	@ViewInject(R.id.login_zhuce)
	private Button mZhuceButton;

	@ViewInject(R.id.titlebar_info)
	private ImageButton mLeftButton;

	@ViewInject(R.id.titlebar_seclent)
	private ImageButton mRightButton;

	@ViewInject(R.id.titlebar_textview)
	private TextView mTextView;

	@ViewInject(R.id.login_name)
	private EditText mNameEditText;

	@ViewInject(R.id.login_pass)
	private EditText mPasswordEditText;

	// 取值
	private UserSharedPreferences usp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity);
		ViewUtils.inject(this);
		// Created before initUI so the preference store exists before any click can reach Login.
		usp = new UserSharedPreferences(this);
		initUI();
	}

	private void initUI() {
		mTextView.setVisibility(View.VISIBLE);
		mTextView.setText("登录");
		mLeftButton.setImageResource(R.drawable.fanhui);
		mRightButton.setVisibility(View.GONE);
		mLoginButton.setOnClickListener(this);
		mZhuceButton.setOnClickListener(this);
		mLookpassword.setOnClickListener(this);
		mLeftButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_button:
			Login();
			break;
		case R.id.login_zhuce:
			startActivity(new Intent(this, Register_Activity.class));
			break;
		case R.id.login_lookpass:
			startActivity(new Intent(this, ZhaohuiPass_Activity.class));
			break;
		case R.id.titlebar_info:
			finish();
			break;

		default:
			break;
		}
	}

	private void Login() {
		// 读取帐号和密码
		String name = mNameEditText.getText().toString().trim();
		String pass = mPasswordEditText.getText().toString().trim();
		// Both values are trimmed first, so a password of only spaces counts as empty and no
		// request is sent.
		if (TextUtils.isEmpty(pass) || TextUtils.isEmpty(name)) {
			Toast.makeText(this, "未填写完整", Toast.LENGTH_LONG).show();

		} else {

			RequestParams params = new RequestParams();
			params.addBodyParameter("sign", HttpUtil.sign);
			params.addBodyParameter("account", name);
			params.addBodyParameter("pass", pass);
			Helper.Post(HttpUtil.loginpathString, params,
					new OnHandleCallback() {

						@Override
						public void onSuccess(String json) {
							System.out.println(json + "------");
							JSONObject object;
							try {
								object = new JSONObject(json);
								// The info toast is shown before the data object is read, so the
								// user sees the server's message even if the fields below are
								// missing.
								Toast.makeText(Login_Activity.this,
										object.getString("info"),
										Toast.LENGTH_LONG).show();
								// data is a nested object read as text and parsed a second time.
								String dataString = new JSONObject(json)
										.getString("data");
								JSONObject js = new JSONObject(dataString);
								// Each value is saved to preferences and then read back into
								// MyApplication, so the static fields hold what the store returns.
								usp.setStatus(js.getString("m_status"));
								MyApplication.m_status = usp.getStatus();
								usp.setUsrID(js.getString("m_id"));
								MyApplication.uid = usp.getUserID();
								// Reached only if both keys parse. For example, if m_id is
								// missing, the status is already saved but the activity stays
								// open.
								finish();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(String json) {

						}
					});
		}
	}
}
