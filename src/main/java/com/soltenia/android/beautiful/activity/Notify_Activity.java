/*
 * Shows a message screen with a back button and four tappable rows that open other screens. Each
 * time the screen comes to the front, it posts the sign and the current uid to the messageString
 * endpoint. The response's data object then sets two badges from its plnum and zanum values, and a
 * badge is hidden when its value is the string "0". Taps go through onClick, which checks the
 * shared MyApplication.uid first. For two of the rows it also checks MyApplication.m_status to
 * choose which screen to open.
 */
package com.soltenia.android.beautiful.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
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

public class Notify_Activity extends Activity implements View.OnClickListener {

	@ViewInject(R.id.titlebar_info)
	private ImageButton mImageButton;
	@ViewInject(R.id.titlebar_textview)
	private TextView mTextView;
	@ViewInject(R.id.titlebar_seclent)
	private ImageButton mImageButton2;
	@ViewInject(R.id.studenthudong_view)
	private LinearLayout student;
	@ViewInject(R.id.homework_view)
	private LinearLayout homeworke;
	@ViewInject(R.id.pinglun_view)
	private LinearLayout PL_viewLayout;
	@ViewInject(R.id.dianzan_view)
	private LinearLayout dianzanLayout;
	@ViewInject(R.id.pinglun_messagenum)
	private TextView pinlimNumber;
	@ViewInject(R.id.zan_messagenum)
	private TextView zanNumber;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notify_layout);
		// The annotated fields stay null until this runs, and it must come after setContentView so
		// the ids are found in the inflated layout.
		ViewUtils.inject(this);
		mTextView.setVisibility(View.VISIBLE);
		mTextView.setText("消息中心");
		mImageButton2.setVisibility(View.GONE);
		mImageButton.setImageResource(R.drawable.fanhui);
		mImageButton.setOnClickListener(this);
		student.setOnClickListener(this);
		homeworke.setOnClickListener(this);
		dianzanLayout.setOnClickListener(this);
		// The activity is the single click listener for all five views; onClick tells them apart
		// by view id.
		PL_viewLayout.setOnClickListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The counts are reloaded here rather than in onCreate, so they refresh whenever the user
		// comes back from one of the screens opened below.
		initData();
	}

	

	private void initData() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("sign", HttpUtil.sign);
		params.addBodyParameter("uid", MyApplication.uid);
		Helper.Post(HttpUtil.messageString, params, new OnHandleCallback() {
			
			@Override
			public void onSuccess(String json) {
				try {
					JSONObject object = new JSONObject(json);
					// The "data" value is read as a string and parsed again, so it must hold a
					// JSON object; a missing key or bad text throws JSONException, which is caught
					// below and leaves both badges as they were.
					JSONObject data = new JSONObject(object.getString("data"));
					// Only the exact string "0" hides the badge; for example, plnum "3" makes the
					// badge visible with the text 3.
					if ("0".equals(data.getString("plnum"))) {
						pinlimNumber.setVisibility(View.GONE);
					}else {
						pinlimNumber.setVisibility(View.VISIBLE);
						pinlimNumber.setText(data.getString("plnum"));
					}
					
					if ("0".equals(data.getString("zanum"))) {
						zanNumber.setVisibility(View.GONE);
					}else {
						zanNumber.setVisibility(View.VISIBLE);
						zanNumber.setText(data.getString("zanum"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			// A failed request leaves the badges unchanged.
			@Override
			public void onFailure(String json) {
				
			}
		});
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.studenthudong_view:
			// A null uid means no account is signed in; the toast is shown and no screen is
			// started.
			if (MyApplication.uid==null) {
				Toast.makeText(this, "账号未登入，请先登入账号！！！", Toast.LENGTH_LONG).show();
				return;
			}
			// Only an m_status of exactly "1" opens the teacher screen; any other value, including
			// null (which equals handles without throwing), falls through to the student screen.
			if ("1".equals(MyApplication.m_status)) {
				startActivity(new Intent(Notify_Activity.this, TeacherHudong_Activity.class));
				return;
			}
			startActivity(new Intent(Notify_Activity.this, StudentHudong_Activity.class));
			break;
		case R.id.homework_view:
			if (MyApplication.uid==null) {
				Toast.makeText(this, "账号未登入，请先登入账号！！！", Toast.LENGTH_LONG).show();
				return;
			}
			if ("1".equals(MyApplication.m_status)) {
				startActivity(new Intent(Notify_Activity.this, TeacherHomework_Activity.class));
				return;
			}
			startActivity(new Intent(Notify_Activity.this, Homework_Activity.class));
			break;
		case R.id.pinglun_view:
			if (MyApplication.uid==null) {
				Toast.makeText(this, "账号未登入，请先登入账号！！！", Toast.LENGTH_LONG).show();
				return;
			}
			// The pinglun and dianzan rows open the same list screen and differ only in the
			// extras; that screen reads "type" as its request type ("2" here, "1" below) and
			// "title" as its title bar text.
			Intent intent = new Intent();
			intent.setClass(Notify_Activity.this, Notifyzanping_Activity.class);
			intent.putExtra("type", "2");
			intent.putExtra("title", "评论");
			startActivity(intent);
			break;
		case R.id.dianzan_view:
			if (MyApplication.uid==null) {
				Toast.makeText(this, "账号未登入，请先登入账号！！！", Toast.LENGTH_LONG).show();
				return;
			}
			Intent intent2 = new Intent();
			intent2.setClass(Notify_Activity.this, Notifyzanping_Activity.class);
			intent2.putExtra("type", "1");
			intent2.putExtra("title", "赞");
			startActivity(intent2);
			break;
		// The back button in the title bar closes this screen.
		case R.id.titlebar_info:
			finish();
			break;
		default:
			break;
		}
	}
}
