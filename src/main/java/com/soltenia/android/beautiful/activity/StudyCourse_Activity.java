/*
 * Shows the courses returned for MyApplication.uid and opens CoursecoverActivity for a tapped one.
 * Rows come from homeListbean, which HomeAdapter wraps and StudycourseInfo refills in place before
 * notifying it. The title-bar select button shows studyLayout, a panel holding four radio buttons,
 * and checking any of them hides the panel again. The activity itself is the click, check and item
 * listener, and tells sources apart by view id.
 */
package com.soltenia.android.beautiful.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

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

public class StudyCourse_Activity extends Activity implements
		RadioGroup.OnCheckedChangeListener, View.OnClickListener, AdapterView.OnItemClickListener {

	@ViewInject(R.id.study_group)
	private RadioGroup studyGroup;
	@ViewInject(R.id.studyall_btn)
	private RadioButton allButton;
	@ViewInject(R.id.zhuanye_btn)
	private RadioButton zhuanyeButton;
	@ViewInject(R.id.study_btn)
	private RadioButton studyingButton;
	@ViewInject(R.id.over_btn)
	private RadioButton overraRadioButton;
	@ViewInject(R.id.study_layout)
	private LinearLayout studyLayout;
	@ViewInject(R.id.titlebar_info)
	private ImageButton finishiButton;
	@ViewInject(R.id.titlebar_textview)
	private TextView mTextView;
	@ViewInject(R.id.titlebar_seclent)
	private ImageButton mImageButton;
	@ViewInject(R.id.study_courselistview)
	private ListView mListView;

	private HomeAdapter homeAdapter;

	/**
	 * Shared with homeAdapter, so it is cleared and refilled rather than replaced.
	 */
	private List<HomeListbean.HomeListbeans> homeListbean = new LinkedList<HomeListbean.HomeListbeans>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.study_course);
		ViewUtils.inject(this);
		// initDate sets up the title bar and listeners, and StudycourseInfo then starts the course
		// request.
		initDate();
		StudycourseInfo();
		homeAdapter = new HomeAdapter(this, homeListbean);
		mListView.setAdapter(homeAdapter);
		mImageButton.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
	}

	private void StudycourseInfo() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("sign", HttpUtil.sign);
		params.addBodyParameter("uid", MyApplication.uid);
		Helper.Post(HttpUtil.studyCourse, params, new OnHandleCallback() {

			@Override
			public void onSuccess(String json) {
				System.out.println(json + "----学习的课程----");
				HomeListbean data = Helper.jsonToBean(json, HomeListbean.class);
				homeListbean.clear();
				// The list is replaced wholesale on each success, so rows never pile up across
				// repeated calls.
				homeListbean.addAll(data.data);
				homeAdapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(String json) {
			}
		});
	}

	private void initDate() {
		mTextView.setVisibility(View.VISIBLE);
		mTextView.setText("学习的课程");
		finishiButton.setImageResource(R.drawable.fanhui);
		studyGroup.setOnCheckedChangeListener(this);
		// The back button and the select button, wired in onCreate, both route to onClick below.
		finishiButton.setOnClickListener(this);

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Every branch does the same thing, so the checked id only closes the panel and does not
		// change which courses are listed.
		if (checkedId == R.id.studyall_btn) {
			studyLayout.setVisibility(View.GONE);
		} else if (checkedId == R.id.zhuanye_btn) {
			studyLayout.setVisibility(View.GONE);
		} else if (checkedId == R.id.study_btn) {
			studyLayout.setVisibility(View.GONE);
		} else if (checkedId == R.id.over_btn) {
			studyLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// Only these two ids are handled, so a click from any other view does nothing.
		switch (v.getId()) {
		case R.id.titlebar_info:
			finish();
			break;
		case R.id.titlebar_seclent:
			// The panel is only ever shown from here and is hidden again by a radio check.
			studyLayout.setVisibility(View.VISIBLE);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// arg2 is the tapped row position, which indexes homeListbean directly because the adapter
		// is built over that list.
		Intent intent = new Intent();
		intent.setClass(this, CoursecoverActivity.class);
		intent.putExtra("pid", homeListbean.get(arg2).p_id);
		// The picture goes under the key "pig", and the receiving activity must read that same
		// key.
		intent.putExtra("pig", homeListbean.get(arg2).m_pic);
		intent.putExtra("type", homeListbean.get(arg2).p_type);
		startActivity(intent);
	}

}
