/*
 * Lists the conversations returned for MyApplication.uid and opens StudentChart_Activity for a
 * tapped row. onCreate starts the request and binds TeacherHuDongAdapter over mlList. onSuccess
 * refills that same list in place and notifies the adapter, and onItemClick reads the tapped entry
 * from it by position.
 */
package com.soltenia.android.beautiful.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.adapter.TeacherHuDongAdapter;
import com.soltenia.android.beautiful.bean.TeacherHudongbean;
import com.soltenia.android.beautiful.handler.Helper;
import com.soltenia.android.beautiful.handler.OnHandleCallback;
import com.soltenia.android.beautiful.http.HttpUtil;
import com.soltenia.android.beautiful.service.MyApplication;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.LinkedList;
import java.util.List;

public class StudentHudong_Activity extends Activity implements
		AdapterView.OnItemClickListener {

	@ViewInject(R.id.teacherimagebutton)
	private ImageButton mButton;

	@ViewInject(R.id.teacher_listview)
	private ListView mListView;

	private TeacherHuDongAdapter adapter;
	/**
	 * The adapter holds this list object, so updates must clear and refill it rather than assign a
	 * new list.
	 */
	private List<TeacherHudongbean.TeacherHudongs> mlList = new LinkedList<TeacherHudongbean.TeacherHudongs>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teacher_hudong);
		ViewUtils.inject(this);
		initDate();
		adapter = new TeacherHuDongAdapter(this, mlList);
		mListView.setAdapter(adapter);

		mButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mListView.setOnItemClickListener(this);
	}

	private void initDate() {

		RequestParams params = new RequestParams();
		params.addBodyParameter("sign", HttpUtil.sign);
		params.addBodyParameter("uid", MyApplication.uid);
		System.out.println(MyApplication.uid + "----------");
		Helper.Post(HttpUtil.stuhudongString, params, new OnHandleCallback() {

			@Override
			public void onSuccess(String json) {
				System.out.println(json + "----allstu----");
				TeacherHudongbean hudong = Helper.jsonToBean(json,
						TeacherHudongbean.class);
				mlList.clear();
				mlList.addAll(hudong.data);
				// An empty result hides the list, and nothing here makes it visible again.
				if(mlList.size() == 0){
					mListView.setVisibility(View.GONE);
				}
				// Notifying after the refill is what makes the adapter redraw from the changed
				// list.
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(String json) {
			}
		});

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent intent = new Intent();
		intent.setClass(this, StudentChart_Activity.class);
		// m_id travels as "chartmid" and s_id as "chartsid", which StudentChart_Activity then
		// sends as "tid" and "sid".
		intent.putExtra("chartmid", mlList.get(arg2).m_id);
		intent.putExtra("chartsid", mlList.get(arg2).s_id);
		startActivity(intent);
	}
}
