/*
 * Lists the current user's courses. onCreate sets up the title bar, posts MyApplication.uid as
 * "tid" to the course endpoint, and binds a HomeAdapter over homeListbean. A successful response
 * replaces the list contents and notifies the adapter; a failure only shows a toast.
 */
package com.soltenia.android.beautiful.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.adapter.HomeAdapter;
import com.soltenia.android.beautiful.bean.HomeListbean;
import com.soltenia.android.beautiful.handler.Helper;
import com.soltenia.android.beautiful.handler.OnHandleCallback;
import com.soltenia.android.beautiful.http.HttpUtil;
import com.soltenia.android.beautiful.service.MyApplication;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.LinkedList;
import java.util.List;

/**
 * 老师的课程
 */
public class TeacherCourse_Activity extends Activity implements View.OnClickListener{
 
	/**
	 * Created in onCreate after the request is started; the success callback calls
	 * notifyDataSetChanged on it.
	 */
	private HomeAdapter homeAdapter;
	// 标题栏文字
	@ViewInject(R.id.titlebar_textview)
	private TextView mTextView;
	// 返回
	@ViewInject(R.id.titlebar_info)
	private ImageButton finishiButton;
	// 搜索
	@ViewInject(R.id.titlebar_seclent)
	private ImageButton mImageButton;
	@ViewInject(R.id.teacher_courselistview)
	private ListView mListView;
	
	/**
	 * The adapter is given this list, and the success callback clears and refills it in place
	 * rather than assigning a new list.
	 */
	private List<HomeListbean.HomeListbeans> homeListbean = new LinkedList<HomeListbean.HomeListbeans>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teacher_course);
		ViewUtils.inject(this);
		// Order here is title bar, request, then adapter. The callback depends on homeAdapter
		// being assigned by the time the response is handled.
		initDate();
		TeachercourseInfo();
		homeAdapter = new HomeAdapter(this, homeListbean);
		mListView.setAdapter(homeAdapter);
	}

	private void initDate(){
		mTextView.setVisibility(View.VISIBLE);
		mTextView.setText("我的课程"); 
		// The left title button becomes a back arrow. It is the only view given this listener; the
		// search button gets none.
		finishiButton.setImageResource(R.drawable.fanhui);
		finishiButton.setOnClickListener(this);
	}
	
	/**
	 * 老师课程
	 */
	private void TeachercourseInfo() {	
		RequestParams params = new RequestParams();
		params.addBodyParameter("sign", HttpUtil.sign);
		params.addBodyParameter("tid", MyApplication.uid);
		Helper.Post(HttpUtil.teacherCourse, params, new OnHandleCallback() {
			@Override
			public void onSuccess(String json) {
				System.out.println(json+"------");
				HomeListbean data = Helper.jsonToBean(json,HomeListbean.class);
				homeListbean.clear();
				homeListbean.addAll(data.data);
				homeAdapter.notifyDataSetChanged();
			}
			
			@Override
			public void onFailure(String json) {
				Toast.makeText(TeacherCourse_Activity.this, "课程加载失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Only finishiButton registers this listener, so any click that reaches here closes the
		// screen.
		finish();
	}
}
