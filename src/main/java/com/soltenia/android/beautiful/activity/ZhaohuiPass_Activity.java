/*
 * Resets a password by phone. obtainInfo checks the number, starts a 60-second cooldown on the
 * request button and asks the server for a code, which it keeps in codeString. Submit compares the
 * typed code with codeString and, on a match, opens SettingPassword_Activity with the phone number
 * and closes this screen. TimeCount drives the request button's label and clickability, and
 * onDestroy cancels it.
 */
package com.soltenia.android.beautiful.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ZhaohuiPass_Activity extends Activity implements View.OnClickListener {
	@ViewInject(R.id.titlebar_textview)
	private TextView mTextView;
	@ViewInject(R.id.titlebar_seclent)
	private ImageButton mRightImageButton;
	@ViewInject(R.id.titlebar_info)
	private ImageButton mLeftImageButton;

	@ViewInject(R.id.zhaohui_button)
	private Button mButton;
	@ViewInject(R.id.obtainbutton)
	private Button obtainButton;
	@ViewInject(R.id.zhaohui_phone)
	private EditText phoneEditText;
	@ViewInject(R.id.yanzhengmaedittext)
	private EditText yanzhengEditText;
	/**
	 * Captured when the code is requested, so the number passed on is the one the code was sent
	 * to, even if the field is edited afterwards.
	 */
	private String phoneNum;
	/**
	 * Code returned by the server; null until a request succeeds. A submit before then always
	 * shows the error toast, because equals(null) is false.
	 */
	private String codeString;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhaohui_activity);
		ViewUtils.inject(this);
		mTextView.setVisibility(View.VISIBLE);
		mTextView.setText("找回密码");
		mLeftImageButton.setImageResource(R.drawable.fanhui);
		mRightImageButton.setVisibility(View.GONE);
		
		// The timer must exist before obtainInfo calls start on it.
		settimeCount();
		
		obtainButton.setOnClickListener(this);
		mButton.setOnClickListener(this);
		
		mLeftImageButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_info:
			finish();
			break;
			
		case R.id.obtainbutton:
			obtainInfo();
			break;
			
		case R.id.zhaohui_button:
			// The trimmed input must match the stored code exactly, character for character.
			if (yanzhengEditText.getText().toString().trim().equals(codeString)) {
				Intent intent = new Intent();
				intent.setClass(ZhaohuiPass_Activity.this,
						SettingPassword_Activity.class);
				intent.putExtra("phone", phoneNum);
				startActivity(intent);
				finish();
			} else {
				Toast.makeText(ZhaohuiPass_Activity.this, "验证码错误，请重试！",
						Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}
	}
	
	private void obtainInfo() {
		phoneNum = phoneEditText.getText().toString().trim();
		if (!TextUtils.isEmpty(phoneNum)) {
			if (checkPhoneNumber(phoneNum)) {
				// The cooldown starts before the request is sent, so the button stays locked for
				// 60 seconds even if the request fails.
				timeCount.start();
				RequestParams params = new RequestParams();
				params.addBodyParameter("sign", HttpUtil.sign);
				params.addBodyParameter("phone", phoneNum);
				params.addBodyParameter("action", "reset");
				Helper.Post(HttpUtil.ForgetPassword, params, new OnHandleCallback() {

					@Override
					public void onSuccess(String json) {
						try {
							JSONObject js = new JSONObject(json);
							// A missing "code" key throws, leaving codeString as it was and
							// showing the failure toast.
							codeString = js.getString("code");
							Toast.makeText(ZhaohuiPass_Activity.this,
									js.getString("info"), Toast.LENGTH_LONG)
											.show();
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(ZhaohuiPass_Activity.this, "获取验证码失败，请重试！",
									Toast.LENGTH_LONG).show();
						}
					}

					@Override
					public void onFailure(String json) {

					}
				});

			} else {
				Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Requires exactly eleven digits: a prefix of 13, 14, 15, 17 or 18, then eight more digits.
	 * "13812345678" matches; "16812345678" and the ten-digit "1381234567" do not.
	 */
	public static boolean checkPhoneNumber(String mobiles) {
		Pattern p = Pattern
				.compile("^((13[0-9])|(14[0-9])|(15[0-9])|(17[0-9])|(18[0-9]))\\d{8}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}
	
	private TimeCount timeCount;
	protected void settimeCount() {
		// 60000 ms in total, ticking every 1000 ms.
		timeCount = new TimeCount(60000, 1000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops any further tick or finish callback from touching the button after the
		// screen is gone.
		if (timeCount != null) {
			timeCount.cancel();
		}
	}
	
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		/**
		 * When the countdown ends, the button becomes clickable again and its label changes to a
		 * resend prompt.
		 */
		@Override
		public void onFinish() {
			obtainButton.setClickable(true);
			obtainButton.setText("重发");
		}

		/**
		 * While counting, the button is locked and shows whole seconds left; for example, 42500 ms
		 * remaining displays 42.
		 */
		@Override
		public void onTick(long millisUntilFinished) {
			obtainButton.setClickable(false);
			obtainButton.setText(millisUntilFinished / 1000 + "秒");
		}
	}
}
