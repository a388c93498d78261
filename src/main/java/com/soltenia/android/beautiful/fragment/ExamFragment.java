/*
 * Shows the exam questions of the current course and submits the answers. onCreateView inflates
 * the layout and injects the views, then onActivityCreated binds an ExamAdapter to the field list,
 * starts the load and wires the button. The load posts the ids from MyApplication to
 * HttpUtil.courseVideo and refills list from the linework of its data object; the button posts
 * ExamAdapter.getString() to HttpUtil.homeworkString and toasts the info text. Failures on either
 * request are ignored.
 */
package com.soltenia.android.beautiful.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.adapter.ExamAdapter;
import com.soltenia.android.beautiful.bean.XsExambean;
import com.soltenia.android.beautiful.handler.Helper;
import com.soltenia.android.beautiful.handler.OnHandleCallback;
import com.soltenia.android.beautiful.http.HttpUtil;
import com.soltenia.android.beautiful.service.MyApplication;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 在线考试：本课程的考题，答完后提交，由服务器判分
 */
public class ExamFragment extends Fragment {
	@ViewInject(R.id.homeworktest_listview)
	private ListView mListView;
	@ViewInject(R.id.homeworktest_button)
	private Button mButton;
	private ExamAdapter adapter;
	/**
	 * The adapter holds this same list, so refilling it in place and calling notifyDataSetChanged
	 * updates the screen without a new adapter.
	 */
	private List<XsExambean.XsExam> list = new LinkedList<XsExambean.XsExam>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.homeworktest_fragment, container, false);
		ViewUtils.inject(this, view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Built after onCreateView has injected mListView, which setAdapter needs.
		adapter = new ExamAdapter(getActivity(), list);
		mListView.setAdapter(adapter);
		initInfomaction();
		mButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PutInfo();
			}
		});
	}

	/**
	 * 本课程的考题（课时信息里的linework）
	 */
	private void initInfomaction() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("sign", HttpUtil.sign);
		params.addBodyParameter("pid", MyApplication.pid);
		params.addBodyParameter("uid", MyApplication.uid);
		params.addBodyParameter("sid", MyApplication.sid);
		Helper.Post(HttpUtil.courseVideo, params, new OnHandleCallback() {
			@Override
			public void onSuccess(String json) {
				try {
					String dataString = new JSONObject(json).getString("data");
					XsExambean data = Helper.jsonToBean(dataString, XsExambean.class);
					// Clearing before adding makes a repeated load replace the questions instead
					// of appending them.
					list.clear();
					list.addAll(data.linework);
					adapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String json) {

			}
		});
	}

	/**
	 * 提交考试：只带课程id，各题的答案按顺序连成一串
	 */
	private void PutInfo() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("sign", HttpUtil.sign);
		params.addBodyParameter("uid", MyApplication.uid);
		params.addBodyParameter("pid", MyApplication.pid);
		// The answer string is read through a static ExamAdapter method, not from the adapter
		// field.
		params.addBodyParameter("answer", ExamAdapter.getString());
		Helper.Post(HttpUtil.homeworkString, params, new OnHandleCallback() {
			@Override
			public void onSuccess(String json) {
				try {
					// A reply without the info key throws JSONException, which is only printed, so
					// no toast shows.
					Toast.makeText(getActivity(), new JSONObject(json).getString("info"), Toast.LENGTH_LONG).show();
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
