/*
 * Lists the current teacher's interaction threads and opens a chat screen for a tapped row.
 * initDate posts the sign and the teacher id, parses the reply into a bean, refills mlList and
 * then notifies the adapter, which shares that list. A row tap reads the matching entry from the
 * same list to pass its ids on.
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

public class TeacherHudong_Activity extends Activity implements
		AdapterView.OnItemClickListener {
	@ViewInject(R.id.teacherimagebutton)
	private ImageButton mButton;
	@ViewInject(R.id.teacher_listview)
	private ListView mListView;
	/**
	 * One list instance is shared with the adapter and is only ever cleared and refilled, never
	 * replaced, so the adapter keeps seeing the updates.
	 */
	private List<TeacherHudongbean.TeacherHudongs> mlList = new LinkedList<TeacherHudongbean.TeacherHudongs>();
	private TeacherHuDongAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teacher_hudong);
		ViewUtils.inject(this);
		// The request starts before adapter is assigned on the next line, while onSuccess uses
		// adapter, so the reply must arrive after onCreate has set it.
		initDate();
		adapter = new TeacherHuDongAdapter(this, mlList);
		mListView.setAdapter(adapter);
		mButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TeacherHudong_Activity.this.finish();
			}
		});
		mListView.setOnItemClickListener(this);
	}

	private void initDate() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("sign", HttpUtil.sign);
		params.addBodyParameter("tid", MyApplication.uid);
		Helper.Post(HttpUtil.allHudongString, params, new OnHandleCallback() {

			@Override
			public void onSuccess(String json) {
				System.out.println(json + "-----hudong-----");
				TeacherHudongbean hudong = Helper.jsonToBean(json,
						TeacherHudongbean.class);
				// Clearing first makes each response replace the rows instead of appending to
				// them; on failure the list is left as it was.
				mlList.clear();
				mlList.addAll(hudong.data);
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(String json) {

			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		intent.setClass(TeacherHudong_Activity.this, TeacherChart_Activity.class);
		// position indexes mlList directly, so the tapped row's m_id and s_id go out as the
		// chartmid and chartsid extras.
		intent.putExtra("chartmid", mlList.get(position).m_id);
		intent.putExtra("chartsid", mlList.get(position).s_id);
		startActivity(intent);
	}

}
