/*
 * Drives a phone-number registration screen: the user types a number, requests a verification
 * code, waits out a countdown, then submits the code with a password. A text watcher on the phone
 * field enables the send button only for an 11-character entry and gives it a click handler. That
 * handler calls LoginAndRegist.sendData and starts the handler's one-second ticks. The handler and
 * both send paths share the time counter, which a failed send sets to 0 to end the countdown
 * early. On register, the typed code is compared on the device with the current user's rand value
 * before LoginAndRegist.regist is called.
 */
package com.soltenia.android.beautiful.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.soltenia.android.beautiful.util.SharePreferenceHelper;

public class RegistActivity  extends BaseActivity {

	private EditText editCall;
	private EditText editPassword;
	private EditText editMessage;
	private Button btRegist;
	private String message;
	private String password;
	private User user;
	private String call;
	private ImageView ivBack;
	/**
	 * Seconds left in the code countdown. The first send counts down from this starting value,
	 * each resend sets it back to 60, and a failed send sets it to 0.
	 */
	private int time = 60;
	private TextView tvTime;
	private Button btAgain;
	private Button btSend;
	private TextView tvAgreement;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist);
		// The views must be looked up first, because the watcher and listeners set up next
		// dereference these fields.
		initLayout();
		startClick();
		setListeners();
		
	}

	private void startClick() {
		editCall.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				// Stored in the field so the click handlers below, and the resend handler, read
				// the number as it is when they run.
				call = editCall.getText().toString().trim();
				// The button is disabled on every edit and enabled again only at exactly 11
				// characters, so a shorter or longer number cannot request a code.
				btSend.setEnabled(false);
				if (call.length() == 11) {
					
					btSend.setEnabled(true);
					btSend.setBackgroundResource(R.drawable.shape_goodsdetail_buy);
					// A new listener is set each time the text reaches 11 characters, and it
					// replaces the previous one.
					btSend.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							LoginAndRegist.sendData(call,new LoginAndRegist.NetWorkListener() {
								@Override
								public void onSuccess(String response) {
									
									
								}

								@Override
								public void onFail(String error) {
									Toast.makeText(RegistActivity.this, error, Toast.LENGTH_SHORT).show();
									// Setting the counter to 0 makes the next handler tick end the
									// countdown and show the resend button at once.
									time = 0;
									
								}
							});
							// The countdown starts as soon as the request is issued, without
							// waiting for its result.
							btSend.setVisibility(View.GONE);
							tvTime.setVisibility(View.VISIBLE);
							handler.sendEmptyMessageDelayed(1,1000);
							
						}
					});
				}else if(call.length()>11){
					// A number longer than 11 characters only shows a toast. A shorter one leaves
					// the button disabled with no message.
					Toast.makeText(RegistActivity.this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
				}
				
			}
		});
	}
	private void setListeners() {
		ivBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		tvAgreement.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(RegistActivity.this,AgreementActivity.class));
				
			}
		});
		btRegist.setOnClickListener(new View.OnClickListener() {
			
			@SuppressLint("ShowToast") 
			@Override
			public void onClick(View v) {
				// The code is not trimmed, unlike the phone number and password, so surrounding
				// spaces make it fail the match below.
				String message = editMessage.getText().toString();
				if (message.length()==0) {
					Toast.makeText(RegistActivity.this, "验证码不能为空", Toast.LENGTH_SHORT).show();
					return;
				}
				String password = editPassword.getText().toString().trim();
				call  = editCall.getText().toString().trim();
				User user = MyApplication.getApp().getCurrentUser();
				// The expected code is whatever the application's current user object holds as
				// rand, and the comparison happens on the device.
				String rand = user.getRand();
				 if (message.equals(rand)) {
						Toast.makeText(RegistActivity.this, "短信验证成功", Toast.LENGTH_SHORT).show();
						 // The password is checked only after the code matches, so a wrong code is
						 // reported first.
						 if (password.length()==0) {
							 Toast.makeText(RegistActivity.this, "密码不能为空 ", Toast.LENGTH_SHORT).show();
						}else{
							LoginAndRegist.regist(call, password, new LoginAndRegist.NetWorkListener() {
								
								@Override
								public void onSuccess(String response) {
									// Records 1 under "tag" in shared preferences, then finish
									// returns to the previous screen.
									new SharePreferenceHelper(RegistActivity.this).putInt("tag", 1);
									finish();
									
								}
								@Override
								public void onFail(String error) {
									Toast.makeText(RegistActivity.this, error, Toast.LENGTH_SHORT).show();
								}
							});
						}
						
					}else{
						Toast.makeText(RegistActivity.this, "请输入正确验证码", Toast.LENGTH_SHORT).show();
				}
				 
				
			}
		});

	}
	/**
	 * Runs each one-second tick on the main thread. Starting from 60, the ticks show "60s" down to
	 * "1s", decrementing each time. The 61st tick finds 0, hides the timer and shows the resend
	 * button.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			if (msg.what==1) {
				if (time>0) {
					tvTime.setText(time +"s");
					time--;
					handler.sendEmptyMessageDelayed(1, 1000);
				}else {
					tvTime.setVisibility(View.GONE);
					btAgain.setVisibility(View.VISIBLE);
					btAgain.setBackgroundResource(R.drawable.shape_goodsdetail_buy);
					// The resend listener repeats the first send, but it also restores the counter
					// to 60 before scheduling the next tick.
					btAgain.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							LoginAndRegist.sendData(call,new LoginAndRegist.NetWorkListener() {
								@Override
								public void onSuccess(String response) {
									
								}

								@Override
								public void onFail(String error) {
									Toast.makeText(RegistActivity.this, error, Toast.LENGTH_SHORT).show();
									time = 0;
									
								}
							});
							btAgain.setVisibility(View.GONE);
							tvTime.setVisibility(View.VISIBLE);
							time  = 60;
							handler.sendEmptyMessageDelayed(1,1000);
						}
					});
				}
			}
		};
	};

	private void initLayout() {
		editCall = (EditText) findViewById(R.id.editCall);
		editPassword = (EditText) findViewById(R.id.editPassword);
		editMessage = (EditText) findViewById(R.id.editMessage);
		btRegist = (Button) findViewById(R.id.btRegist);
		ivBack = (ImageView) findViewById(R.id.imageRegist);
		tvTime = (TextView) findViewById(R.id.tvTime);
		btSend = (Button) findViewById(R.id.btSend);
		btAgain = (Button) findViewById(R.id.btagain);
		tvAgreement = (TextView) findViewById(R.id.textUseragreement);

	}

	@Override
	protected void onDestroy() {
		// Drops queued ticks so that none fire against views after the activity is destroyed.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}


}
