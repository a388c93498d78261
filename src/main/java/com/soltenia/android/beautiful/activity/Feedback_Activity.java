/*
 * Sends user feedback. The title bar's back button closes the screen, and its text button,
 * relabelled "提交", posts the trimmed content and contact fields with the sign to the feedback
 * endpoint. The reply's info text is always shown as a toast, and both fields are cleared only
 * when that text equals "提交成功".
 */
package com.soltenia.android.beautiful.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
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

public class Feedback_Activity extends Activity implements OnClickListener{

	@ViewInject(R.id.titlebar_info)
	private ImageButton mImageButtonLift;
	@ViewInject(R.id.titlebar_seclent)
	private ImageButton mImageButtonRight;
	@ViewInject(R.id.titlebar_button)
	private Button mButton;
	@ViewInject(R.id.titlebar_textview)
	private TextView mTextView;
	
	@ViewInject(R.id.feed_phone)
	private EditText mPhone;
	@ViewInject(R.id.feed_content)
	private EditText mContent;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_layout);
		ViewUtils.inject(this);
		initView();
	}
	
	
	
	/**
	 * Reuses the shared title bar: the right image button is hidden, the text button is shown as
	 * submit, and only back and submit get this activity as their click listener.
	 */
	private void initView() {
		
		mImageButtonLift.setImageResource(R.drawable.fanhui);
		
		mImageButtonRight.setVisibility(View.GONE);
		mButton.setVisibility(View.VISIBLE);
		mButton.setText("提交");
		
		mTextView.setVisibility(View.VISIBLE);
		mTextView.setText("意见反馈");
		
		mImageButtonLift.setOnClickListener(this);
		mButton.setOnClickListener(this);
	
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_info://返回
			finish();
			break;
		case R.id.titlebar_button://提交
			Submitinfo();
			break;
		
		}
	}


	//提交
	private void Submitinfo() {
		// Nothing is checked on the device first, so empty content or contact is posted as empty
		// strings.
		RequestParams params=new RequestParams();
		params.addBodyParameter("sign",HttpUtil.sign);
		params.addBodyParameter("content",mContent.getText().toString().trim());
		params.addBodyParameter("contact",mPhone.getText().toString().trim());
		Helper.Post(HttpUtil.fedback, params, new OnHandleCallback() {
			
			@Override
			public void onSuccess(String json) {
				System.out.println(json+"-----");
				// The server's "info" says whether it took the feedback ("提交成功") or refused it.
				try {
					String info = new JSONObject(json).getString("info");
					Toast.makeText(Feedback_Activity.this, info, Toast.LENGTH_LONG).show();
					if ("提交成功".equals(info)) {
						mContent.setText("");
						mPhone.setText("");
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
