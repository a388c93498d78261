/*
 * Registers a new account in two steps: first request an SMS code for a phone number, then submit
 * the phone and password once the typed code matches. getMessage checks the number, starts a
 * 60-second countdown on the code button, and posts sign, phone and action=bind. It stores the
 * reply's info and code in fields. ZhuceInfo checks that the typed code equals the stored code
 * before posting phone and pass to the register endpoint. Both replies report their outcome by
 * sending a numbered message to the handler, which shows a toast.
 */
package com.soltenia.android.beautiful.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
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

/**
 * 注册
 */
public class Register_Activity extends Activity implements View.OnClickListener {
    @ViewInject(R.id.titlebar_textview)
    private TextView mTextView;
    // 标题左边按钮
    @ViewInject(R.id.titlebar_info)
    private ImageButton mLeftImageButton;
    // 标题右边按钮
    @ViewInject(R.id.titlebar_seclent)
    private ImageButton mRightImageButton;
    // 注册
    @ViewInject(R.id.register_button)
    private Button mZhuceButton;
    // 手机号码
    @ViewInject(R.id.register_phones)
    private EditText mPhoneEditText;
    // 获取验证码
    @ViewInject(R.id.register_huoqu)
    private Button mHuoquMessage;
    // 验证码
    @ViewInject(R.id.register_message)
    private EditText mMessage;
    // 密码
    @ViewInject(R.id.register_pass)
    private EditText mPassEditText;

    // 定时器
    private TimeCount timeCounts;

    /**
     * Set only in getMessage and reused as the phone sent at registration.
     */
    private String phoneNum;

    /**
     * Both fields are filled from the server replies; code is the value the user must type back
     * before ZhuceInfo submits.
     */
    String InfoString;
    String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_activity);
        ViewUtils.inject(this);
        // The title bar is set up before the listeners are attached, and the timer must exist
        // before getMessage can be called.
        initUI();
        settimeCount();
        mLeftImageButton.setOnClickListener(this);
        mHuoquMessage.setOnClickListener(this);
        mZhuceButton.setOnClickListener(this);
    }

    private void initUI() {
        mTextView.setVisibility(View.VISIBLE);
        mTextView.setText("注册");
        mLeftImageButton.setImageResource(R.drawable.fanhui);
        mRightImageButton.setVisibility(View.GONE);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.register_huoqu:
            getMessage();
            break;
        case R.id.register_button:
            ZhuceInfo();
            break;
        case R.id.titlebar_info:
            finish();
            break;
        default:
            break;
        }
    }

    // 获取验证码
    private void getMessage() {
        phoneNum = mPhoneEditText.getText().toString().trim();
        if (!TextUtils.isEmpty(phoneNum)) {
            if (checkPhoneNumber(phoneNum)) {
                // Starts the countdown at once, which locks the button until onFinish, whatever
                // the request's outcome.
                timeCounts.start();
                // 请求数据
                RequestParams params = new RequestParams();
                params.addBodyParameter("sign", HttpUtil.sign);
                params.addBodyParameter("phone", phoneNum);
               
                
                // action=bind goes with this request only; the register request sends no action
                // field.
                params.addBodyParameter("action", "bind");
                // 上传获取到的手机号码，获取验证码
                Helper.Post(HttpUtil.mseeageURLString, params,
                        new OnHandleCallback() {
                            @Override
                            public void onSuccess(String json) {
                                try {
                                    JSONObject object = new JSONObject(json);
                                    InfoString = object.getString("info");
                                    // The code is stored before the state is checked, so it is
                                    // saved even when the reply has state "3".
                                    code = object.getString("code");
                                    // A state of "3" sends message 1092, which the handler shows
                                    // as the number already being bound; any other state sends no
                                    // message.
                                    if ("3".equals(object.getString("state"))) {
                                        handler.sendEmptyMessage(1092);
                                    }
                                } catch (JSONException e) {
                                    // A reply missing info, code or state lands here and shows the
                                    // failure toast. If getString throws on a later key, the
                                    // fields already read keep their new values.
                                    e.printStackTrace();
                                    Toast.makeText(Register_Activity.this, "获取验证码失败，请重试！",
                                            Toast.LENGTH_LONG).show();
                                }
                            }

                            @Override
                            public void onFailure(String json) {
                            }
                        });
            } else {
                Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, "请输入手机号码", Toast.LENGTH_LONG).show();
        }
    }

    // 注册
    private void ZhuceInfo() {
        // 上传信息
        String passNum = mPassEditText.getText().toString().trim();
        // This local shadows the field of the same name, so the comparison below must use
        // this.code to reach the stored server code.
        String code = mMessage.getText().toString().trim();
        // Checks are ordered: phone field empty, then code mismatch, then empty password; only the
        // first that fails shows a toast. The current phone field is only tested for emptiness,
        // and the number sent is phoneNum, captured when the code was requested.
        if (TextUtils.isEmpty(mPhoneEditText.getText().toString().trim())) {
            Toast.makeText(this, "请填完整信息后点击注册   -^_^-", Toast.LENGTH_SHORT).show();
        } else if (!code.equals(this.code)) {
            Toast.makeText(this, "您的验证码错误！请重试    -^_^-", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(passNum)) {
            // This branch is taken only when the trimmed password is empty; nothing here measures
            // its length.
            Toast.makeText(this, "密码长度小于6位或者密码为空", Toast.LENGTH_SHORT)
                    .show();
        } else {
            RequestParams params = new RequestParams();
            params.addBodyParameter("sign", HttpUtil.sign);
            params.addBodyParameter("phone", phoneNum);
            params.addBodyParameter("pass", passNum);
            Helper.Post(HttpUtil.RegisterURLString, params,
                    new OnHandleCallback() {

                        @Override
                        public void onSuccess(String json) {
                            try {
                                JSONObject object = new JSONObject(json);
                                System.out.println(json + "---------zhuce-------");
                                InfoString = object.getString("info");
                                String state = object.getString("state");
                                // Only a state of "0" sends message 273, the success toast; other
                                // states produce no feedback.
                                if ("0".equals(state)) {
                                    handler.sendEmptyMessage(273);
                                }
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

    // 检查是否符合手机号码
    public static boolean checkPhoneNumber(String mobiles) {
        // Same eleven-digit rule as elsewhere: the prefix 13, 14, 15, 17 or 18 followed by eight
        // digits, matched against the whole string.
        Pattern p = Pattern
                .compile("^((13[0-9])|(14[0-9])|(15[0-9])|(17[0-9])|(18[0-9]))\\d{8}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    protected void settimeCount() {
        // One minute in one-second ticks, shown as a seconds countdown on mHuoquMessage.
        timeCounts = new TimeCount(60000, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timeCounts != null) {
            // Stops ticks that would otherwise update the button of a finished activity.
            timeCounts.cancel();
        }
    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Makes the code button clickable again, since each tick sets it unclickable.
            mHuoquMessage.setClickable(true);
            mHuoquMessage.setText("重发");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mHuoquMessage.setClickable(false);
            // For example, 12800 ms left gives 12 after integer division and shows "12秒".
            mHuoquMessage.setText(millisUntilFinished / 1000 + "秒");
        }
    }

    /**
     * A field-created Handler binds to the looper of the thread that constructs the activity. The
     * two message codes are matched separately, so an unknown code does nothing.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 273) {
                Toast.makeText(Register_Activity.this, "注册成功", Toast.LENGTH_SHORT)
                        .show();
            }

            if (msg.what == 1092) {
                Toast.makeText(Register_Activity.this, "该手机号已经绑定",
                        Toast.LENGTH_SHORT).show();
            }
        }
    };
}
