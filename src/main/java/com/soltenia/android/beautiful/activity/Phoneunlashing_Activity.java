/*
 * Lets the user bind a new phone number by asking the server for a verification code and typing it
 * back. Tapping the obtain button checks the number, starts a 60-second countdown that locks that
 * button, and posts sign, phone and uid to the phone-change endpoint. The reply's code is kept in
 * codeString. The confirm button compares the typed code with codeString and closes the screen on
 * a match, without sending any further request.
 */
package com.soltenia.android.beautiful.activity;

import android.app.Activity;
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
import com.soltenia.android.beautiful.service.MyApplication;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机更换
 */
public class Phoneunlashing_Activity extends Activity implements View.OnClickListener{
    @ViewInject(R.id.titlebar_textview)
    private TextView mTextView;
    //标题左边按钮
    @ViewInject(R.id.titlebar_info)
    private ImageButton mLeftImageButton;
    //标题右边按钮
    @ViewInject(R.id.titlebar_seclent)
    private ImageButton mRightImageButton;
    //获取验证码button
    @ViewInject(R.id.phone_obtainbutton)
    private Button obtainButton;
    //确定button
    @ViewInject(R.id.phone_okbutton)
    private Button mButton;
    //手机
    @ViewInject(R.id.phone_newphone)
    private EditText phoneEditText;
    //验证码
    @ViewInject(R.id.phone_yanzhengma)
    private EditText yanzhengEditText;
    
    //接受手机号码
    private String phoneNum;
    //接受验证码
    private String codeString;
    
    //计时器
    private TimeCount timeCount;
    
    /**
     * The timer is built here, before the listeners are attached, because obtainInfo calls
     * timeCount.start() with no null check.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phoneunlashing_layout);
        ViewUtils.inject(this);
        mTextView.setVisibility(View.VISIBLE);
        mTextView.setText("账号绑定");
        mLeftImageButton.setImageResource(R.drawable.fanhui);
        mRightImageButton.setVisibility(View.GONE);
        settimeCount();
        obtainButton.setOnClickListener(this);
        mButton.setOnClickListener(this);
        mLeftImageButton.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.phone_obtainbutton:
                obtainInfo();
                break;
            case R.id.phone_okbutton:
                String yanzhengStr = yanzhengEditText.getText().toString().trim();
                // codeString stays null until a request succeeds, and equals(null) is false, so
                // confirming before any code arrives always shows the error toast.
                if(yanzhengStr.equals(codeString)){
                    finish();
                }else{
                    Toast.makeText(this, "验证码错误，请重试！", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.titlebar_info:
                finish();
                break;
            default:
                break;
        }
    }
    
    //获取用户输入的手机号码
    private void obtainInfo(){
        // The trimmed number is saved in phoneNum, so a number typed with spaces around it is sent
        // without them.
        phoneNum = phoneEditText.getText().toString().trim();
        if(!TextUtils.isEmpty(phoneNum)){
            if(checkPhoneNumber(phoneNum)){
                // The countdown starts before the request is posted, so the button is locked even
                // if the request later fails.
                timeCount.start();
                RequestParams params = new RequestParams();
                params.addBodyParameter("sign", HttpUtil.sign);
                params.addBodyParameter("phone", phoneNum);
                params.addBodyParameter("uid", MyApplication.uid);
                //将数据上传
                Helper.Post(HttpUtil.PhoneChange, params, new OnHandleCallback() {
                    @Override
                    public void onSuccess(String json) {
                        try {
                            JSONObject object = new JSONObject(json);
                            Toast.makeText(Phoneunlashing_Activity.this, object.getString("info"), Toast.LENGTH_LONG).show();
                            // getString throws JSONException when a key is missing, so a reply
                            // without "info" shows no toast and stores no code.
                            codeString = object.getString("code");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onFailure(String json) {
                    }
                });
            }else{
                Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
            }
        }else{
            Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show(); 
        }
    }
    //检查是否符合手机号码
    public static boolean checkPhoneNumber(String mobiles){
        // Accepts exactly eleven digits whose first two are 13, 14, 15, 17 or 18. An 11-digit
        // string starting 15 matches; one starting 16, or only ten digits long, does not.
        Pattern p = Pattern.compile("^((13[0-9])|(14[0-9])|(15[0-9])|(17[0-9])|(18[0-9]))\\d{8}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }
    
    
    protected void settimeCount(){
        // 60000 ms in total with a tick each 1000 ms, so the button shows a countdown of seconds
        // for one minute.
        timeCount = new TimeCount(60000,1000);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks, which would otherwise keep touching obtainButton after
        // the screen is gone.
        if (timeCount != null) {
            timeCount.cancel();
        }
    }
    /**
     * Inner class, so it can reach obtainButton; it keeps the button unclickable while ticking and
     * unlocks it when done.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture,long countDownInterval){
            super(millisInFuture, countDownInterval);
        }
        
        @Override
        public void onFinish() {
            obtainButton.setClickable(true);
            obtainButton.setText("重发");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            obtainButton.setClickable(false);
            // Integer division drops the fraction: 45300 ms left shows "45秒".
            obtainButton.setText(millisUntilFinished / 1000 + "秒");
        }
    }
}
