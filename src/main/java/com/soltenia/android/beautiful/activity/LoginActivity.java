/*
 * Signs a user in with an email and password. On success it stores tag 1 through
 * SharePreferenceHelper and closes itself. Empty fields stop the request with a toast, and a
 * failed login clears both fields. The register and reset-password buttons open their screens and
 * finish this one, and the back image just finishes it.
 */
package com.soltenia.android.beautiful.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.bean.User;
import com.soltenia.android.beautiful.util.LoginAndRegist;
import com.soltenia.android.beautiful.util.SharePreferenceHelper;

public class LoginActivity extends BaseActivity {

	private EditText editEmail;
	private EditText editPassword;
	private Button btLogin;
    private Button btRegist; 
    private Button btNoPassword;
    private ImageView ivBack;
	private User user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initLayouts();
		setListeners();
	}
	private void setListeners() {
		MyClickListener listener = new MyClickListener();
		btLogin.setOnClickListener(listener);
		btRegist.setOnClickListener(listener);
		btNoPassword.setOnClickListener(listener);
		ivBack.setOnClickListener(listener);
	}

	private void initLayouts() {
		editEmail = (EditText) findViewById(R.id.etEmail);
		editPassword = (EditText) findViewById(R.id.etPassword);
		btLogin = (Button) findViewById(R.id.btLogin);
        btRegist=(Button) findViewById(R.id.btRegist); 
        btNoPassword=(Button) findViewById(R.id.btnoPass);
        ivBack = (ImageView) findViewById(R.id.imageLoginFanHui);

	}

	class MyClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btLogin:
				final String callL = editEmail.getText().toString();
				final String passwordL = editPassword.getText().toString();
				// Both fields must be non-empty; break leaves the switch without starting a
				// request.
				if (callL.equals("") || passwordL.equals("")) {
					Toast.makeText(LoginActivity.this, "不能为空，请输入",
							Toast.LENGTH_SHORT).show();
					break;
				}
				// 登录
				LoginAndRegist.startLogin(callL, passwordL,
						new LoginAndRegist.NetWorkListener() {
							@Override
							public void onSuccess(String response) {
								SharePreferenceHelper shareHelper = new SharePreferenceHelper(LoginActivity.this);
								// On success, this callback writes only tag 1 and then finishes;
								// the response text is not used.
								shareHelper.putInt("tag", 1);
								LoginActivity.this.finish();
							}
							@Override
							public void onFail(String error) {
								Toast.makeText(LoginActivity.this,
										"账号或密码错误，请重新输入！", Toast.LENGTH_SHORT)
										.show();
								// Both fields are cleared so the user has to type them again.
								editEmail.setText("");
								editPassword.setText("");

							}
						});

				break;
                // 注册
			case R.id.btRegist:
				// Register and reset password both finish this screen, so going back from them
				// does not return to login.
				startActivity(new Intent(LoginActivity.this, RegistActivity.class));
				finish();
				break;
			case R.id.imageLoginFanHui:
				finish();
				break;
			case R.id.btnoPass:
				Intent intent=new Intent(LoginActivity.this, ResetPasswordActivity.class);
				startActivity(intent);
				finish();
				break;
			}
		}
	}

}
