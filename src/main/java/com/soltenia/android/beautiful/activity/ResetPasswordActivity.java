/*
 * Drives a password reset by phone: the user enters a number, requests a verification code, waits
 * out a countdown, and submits the code with a new password. The phone field's text watcher
 * enables the send button for an 11-character entry. It gives that button a listener that calls
 * LoginAndRegist.sendResetData and starts the handler's one-second ticks. One MyClickListener
 * handles back and submit, and the typed code is compared with the current user's rand value
 * before LoginAndRegist.resetRegist runs. The handler and the send callbacks share the time
 * counter, which a failed send sets to 0.
 */
package com.soltenia.android.beautiful.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.soltenia.android.beautiful.MyApplication;
import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.bean.User;
import com.soltenia.android.beautiful.util.LoginAndRegist;

public class ResetPasswordActivity extends BaseActivity {

	private EditText editResetCall;
	private EditText editResetMsg;
	private Button btResetSend;
	private EditText editResetPsw;
	private Button btResetRegist;
	private Button btResetagain;
	/**
	 * Countdown seconds. It starts at 60 for the first send, each resend resets it to 60, and a
	 * failed send sets it to 0.
	 */
	private int time = 60;
	private TextView tvResetTime;
	private String call;
	private ImageView ivBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_password);
		// The view lookups must come first, because the watcher and listeners use these fields.
		initLayout();
		editStartClick();
		setListener();

	}

	@Override
	protected void onDestroy() {
		// Clears pending ticks so the countdown stops touching views once the activity is
		// destroyed.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private void setListener() {
		MyClickListener myClickListener = new MyClickListener();
		btResetRegist.setOnClickListener(myClickListener);
		// The shared listener has no case for the send and resend ids. These two buttons do
		// nothing until the watcher or handler gives them their own listeners.
		btResetSend.setOnClickListener(myClickListener);
		btResetagain.setOnClickListener(myClickListener);
		ivBack.setOnClickListener(myClickListener);

	}

	private void editStartClick() {
		editResetCall.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				call = editResetCall.getText().toString().trim();
				// The button is disabled on each edit and enabled again only when the trimmed
				// number is exactly 11 characters.
				btResetSend.setEnabled(false);
				if (call.length() == 11) {

					btResetSend.setEnabled(true);
					btResetSend.setBackgroundResource(R.drawable.shape_goodsdetail_buy);
					btResetSend.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							LoginAndRegist.sendResetData(call, new LoginAndRegist.NetWorkListener() {
								@Override
								public void onSuccess(String response) {


								}

								@Override
								public void onFail(String error) {
									Toast.makeText(ResetPasswordActivity.this, error, Toast.LENGTH_SHORT).show();
									// With the counter at 0, the next tick ends the countdown and
									// offers resend at once.
									time = 0;
								}
							});
							// The countdown begins as soon as the request is issued, not when it
							// succeeds.
							btResetSend.setVisibility(View.GONE);
							tvResetTime.setVisibility(View.VISIBLE);
							handler.sendEmptyMessageDelayed(1, 1000); 
						}
					});
				}else if(call.length()>11){
					// Longer numbers get a toast, while shorter ones just leave the button
					// disabled.
					Toast.makeText(ResetPasswordActivity.this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
				}

			}
		});
	}

	class MyClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.imageReset:
				finish();
				break;
			case R.id.btResetRegist:

				// The code is compared untrimmed, while the phone number and password are trimmed.
				String message = editResetMsg.getText().toString();
				if (message.length()==0) {
					Toast.makeText(ResetPasswordActivity.this, "验证码不能为空", Toast.LENGTH_SHORT).show();
					return;
				}
				String password = editResetPsw.getText().toString().trim();
				call = editResetCall.getText().toString().trim();
				User user = MyApplication.getApp().getCurrentUser();
				// The expected code comes from the current user object's rand value, and the match
				// is checked on the device before any reset request.
				String rand = user.getRand();
				if (message.equals(rand)) {
					Toast.makeText(ResetPasswordActivity.this, "短信验证成功", Toast.LENGTH_SHORT).show();
					if (password.length()==0) {
						Toast.makeText(ResetPasswordActivity.this, "密码不能为空 ", Toast.LENGTH_SHORT).show();
					}else{
						LoginAndRegist.resetRegist(call, password, new LoginAndRegist.NetWorkListener() {

							@Override
							public void onSuccess(String response) {
								// Closing the screen on success returns to whatever activity
								// started it.
								finish();
								Log.i("info", "返回到首页");
							}
							@Override
							public void onFail(String error) {
								Toast.makeText(ResetPasswordActivity.this, error, Toast.LENGTH_SHORT).show();
							}
						});
					}

				}else{
					Toast.makeText(ResetPasswordActivity.this, "请输入正确验证码", Toast.LENGTH_SHORT).show();
				}

				break;
			}
		}

	}

	private Handler handler = new Handler(){
		// Each tick with time above 0 shows the value and reschedules itself. From 60 the label
		// runs "60s" to "1s", and the 61st tick, finding 0, swaps the timer for the resend button.
		public void handleMessage(android.os.Message msg) {
			if (msg.what==1) {
				if (time>0) {
					tvResetTime.setText(time +"s");
					time--;
					handler.sendEmptyMessageDelayed(1, 1000); 
				}else {
					tvResetTime.setVisibility(View.GONE);
					btResetagain.setVisibility(View.VISIBLE);
					btResetagain.setBackgroundResource(R.drawable.shape_goodsdetail_buy);
					btResetagain.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							LoginAndRegist.sendResetData(call,new LoginAndRegist.NetWorkListener() {
								@Override
								public void onSuccess(String response) {

								}

								@Override
								public void onFail(String error) {
									Toast.makeText(ResetPasswordActivity.this, error, Toast.LENGTH_SHORT).show();
									time = 0;
								}
							});
							btResetagain.setVisibility(View.GONE);
							tvResetTime.setVisibility(View.VISIBLE);
							// Resend restores the full 60 seconds before scheduling the first
							// tick.
							time  = 60;
							handler.sendEmptyMessageDelayed(1,1000);
						}

					});
				}
			}
		};
	};

	private void initLayout() {
		editResetCall = (EditText) findViewById(R.id.editResetCall);
		editResetMsg = (EditText) findViewById(R.id.editResetMsg);
		btResetSend = (Button) findViewById(R.id.btResetSend);
		editResetPsw = (EditText) findViewById(R.id.editResetPsw);
		btResetRegist = (Button) findViewById(R.id.btResetRegist);
		btResetagain = (Button) findViewById(R.id.btResetagain);
		tvResetTime = (TextView) findViewById(R.id.tvResetTime);
		ivBack = (ImageView) findViewById(R.id.imageReset);

	}

}
