/*
 * Shows the signed-in teacher's profile: name, avatar and three counts, plus entries leading to
 * settings, search, notifications, personal info, followed users, fans, courses, interactions and
 * homework. initDate posts the sign and MyApplication.uid, fills the views from the reply, and
 * stores the name and picture both in this activity's fields and on MyApplication. onClick routes
 * each registered view by its id to the next activity, passing the stored name and picture where
 * needed.
 */
package com.soltenia.android.beautiful.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.handler.Helper;
import com.soltenia.android.beautiful.handler.OnHandleCallback;
import com.soltenia.android.beautiful.http.HttpUtil;
import com.soltenia.android.beautiful.service.MyApplication;
import com.soltenia.android.beautiful.view.CircleImageView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

public class Teacher_Activity extends Activity implements View.OnClickListener
{
	@ViewInject(R.id.teacherpigs)
	private CircleImageView mcicleview;
	@ViewInject(R.id.titlebar_info)
	private ImageButton mImageButton;
	@ViewInject(R.id.teacherName)
	private TextView mNameTextView;
	@ViewInject(R.id.teacher_info)
	private LinearLayout teacherinfo;
	@ViewInject(R.id.teacher_setting)
	private Button teachersetButton;
	@ViewInject(R.id.linear_dt)
	private LinearLayout myDongtai;
	@ViewInject(R.id.linear_gz)
	private LinearLayout myGuanzhu;
	@ViewInject(R.id.linear_fs)
	private LinearLayout myFensi;
	
	@ViewInject(R.id.teacherCourse)
	private Button teachercourseButton;
	@ViewInject(R.id.teacherHudong)
	private Button teacherHudongButton;
	@ViewInject(R.id.teacherhomeworker)
	private Button teacherworkerButton;
	
	/**
	 * Last name and picture received from the server; both stay null until the first successful
	 * reply.
	 */
	private String nameString;
	private String pigString;
	
	@ViewInject(R.id.teacher_dt)
	private TextView mDongtai;
	@ViewInject(R.id.teacher_gz)
	private TextView mGuanzhu;
	@ViewInject(R.id.teacher_fs)
	private TextView mFensi;
	
	@ViewInject(R.id.titlebar_textview)
	private TextView mTextView;
	@ViewInject(R.id.titlebar_seclent)
	private ImageButton mRightButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teacher_activity);
		ViewUtils.inject(this);
		initDate();
		mTextView.setVisibility(View.VISIBLE);
		mTextView.setText("个人中心");
		teachersetButton.setOnClickListener(this);
		teachercourseButton.setOnClickListener(this);
		teacherHudongButton.setOnClickListener(this);
		teacherworkerButton.setOnClickListener(this);
		mImageButton.setOnClickListener(this);
		mRightButton.setOnClickListener(this);
		myDongtai.setOnClickListener(this);
		myGuanzhu.setOnClickListener(this);
		myFensi.setOnClickListener(this);
		teacherinfo.setOnClickListener(this);
	}

	/**
	 * onResume also runs right after onCreate, so the profile is requested on first display and
	 * again each time the activity returns to the front.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		initDate();
	}
	
	private void initDate()
	{
		RequestParams params = new RequestParams();
		params.addBodyParameter("sign", HttpUtil.sign);
		params.addBodyParameter("uid", MyApplication.uid);
		Helper.Post(HttpUtil.personString, params, new OnHandleCallback()
		{
			
			@Override
			public void onSuccess(String json)
			{
				try
				{
					// getString returns the data value as JSON text, which is then parsed again
					// into objs.
					String dataString = new JSONObject(json).getString("data");
					JSONObject objs = new JSONObject(dataString);
					// Keys are read in order, and a missing one throws JSONException; the catch
					// then skips the rest, so views already set keep their new text while later
					// fields, the stored values and the avatar stay unchanged.
					mNameTextView.setText(objs.getString("m_name"));
					
					mDongtai.setText(objs.getString("mcount"));
					mGuanzhu.setText(objs.getString("gcount"));
					mFensi.setText(objs.getString("fcount"));
					
					nameString = objs.getString("m_name");
					pigString = objs.getString("m_pic");
					
					// Kept on MyApplication so that other screens can read the teacher's name and
					// picture without another request.
					MyApplication.teachername = objs.getString("m_name");
					MyApplication.teacherpic = objs.getString("m_pic");
					
					BitmapUtils bitmapUtils = new BitmapUtils(Teacher_Activity.this);
					// The avatar URL is HttpUtil.piaopl followed by the m_pic value from the
					// reply.
					bitmapUtils.display(mcicleview,HttpUtil.piaopl+objs.getString("m_pic"));
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(String json)
			{
				
			}
		});
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		// Settings receives the stored name and picture as names and pigs; these are null if the
		// button is tapped before the first reply.
		case R.id.teacher_setting:
			Intent intent=new Intent();
			intent.setClass(Teacher_Activity.this, Setting_Activity.class);
			intent.putExtra("names", nameString);
			intent.putExtra("pigs", pigString);
			startActivity(intent);
			break;
		case R.id.titlebar_seclent:
			startActivity(new Intent(Teacher_Activity.this, Search_Activity.class));
			break;
		case R.id.titlebar_info:
			startActivity(new Intent(Teacher_Activity.this, Notify_Activity.class));
			break;
		case R.id.teacher_info:
			// With no uid the user goes to login instead; otherwise the stored name and picture go
			// to the personal-info screen as names and pigs.
			if (MyApplication.uid==null)
			{
				startActivity(new Intent(Teacher_Activity.this, Login_Activity.class));
			}else 
			{
				Intent intents=new Intent();
				intents.setClass(Teacher_Activity.this, PersonalInfo_Activity.class);
				intents.putExtra("names", nameString);
				intents.putExtra("pigs", pigString);
				startActivity(intents);
			}
			break;
		case R.id.linear_dt:
			startActivity(new Intent(Teacher_Activity.this, Mytidings_Activity.class));
			break;
		// Followed users and fans both open Myconcern_Activity; the url extra picks the endpoint,
		// and fals carries "1" here and "2" for fans.
		case R.id.linear_gz:
			Intent it=new Intent();
			it.setClass(Teacher_Activity.this, Myconcern_Activity.class);
			it.putExtra("url", HttpUtil.Myfollowers);
			it.putExtra("fals", "1");
			startActivity(it);
			break;
		case R.id.linear_fs:
			Intent its=new Intent();
			its.setClass(Teacher_Activity.this, Myconcern_Activity.class);
			its.putExtra("url", HttpUtil.MyFensi);
			its.putExtra("fals", "2");
			startActivity(its);
			break;
			
		case R.id.teacherCourse:
			startActivity(new Intent(Teacher_Activity.this, TeacherCourse_Activity.class));
			break;
		case R.id.teacherHudong:
			startActivity(new Intent(Teacher_Activity.this, TeacherHudong_Activity.class));
			break;
		case R.id.teacherhomeworker:
			startActivity(new Intent(Teacher_Activity.this, TeacherHomework_Activity.class));
			break;
		}
	}
	
}
