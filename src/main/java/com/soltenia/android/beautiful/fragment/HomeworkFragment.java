/*
 * Shows the homework questions of the current lesson and submits the answers. onCreateView
 * inflates and injects the views; onActivityCreated binds a HomeworkTestAdapter to the field list,
 * starts the load and wires the button. The load posts pid, uid and sid from MyApplication to
 * HttpUtil.courseVideo, the same request ExamFragment makes, and takes the hwork list of its data
 * object; the button posts the same three ids plus HomeworkTestAdapter.getString() to
 * HttpUtil.homeworkString and toasts the info text. Failures are ignored.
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
import com.soltenia.android.beautiful.adapter.HomeworkTestAdapter;
import com.soltenia.android.beautiful.bean.HomeWorkerbean;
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
 * 课后作业：本节课的选择题，做完后提交
 */
public class HomeworkFragment extends Fragment {
	@ViewInject(R.id.homeworktest_listview)
	private ListView mListView;
	@ViewInject(R.id.homeworktest_button)
	private Button mButton;
	private HomeworkTestAdapter adapter;
	/**
	 * Shared with the adapter, so it is refilled in place rather than replaced.
	 */
	private List<HomeWorkerbean.HomeWorker> list = new LinkedList<HomeWorkerbean.HomeWorker>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.homeworktest_fragment, container, false);
		ViewUtils.inject(this, view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		adapter = new HomeworkTestAdapter(getActivity(), list);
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
	 * 本节课的作业题（课时信息里的hwork）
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
					// The data object is parsed as HomeWorkerbean and only its hwork list is used;
					// the rest of the same response is left out.
					HomeWorkerbean data = Helper.jsonToBean(dataString, HomeWorkerbean.class);
					// Clearing first keeps a second load from appending duplicate questions.
					list.clear();
					list.addAll(data.hwork);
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
	 * 提交作业：各题的答案按顺序连成一串
	 */
	private void PutInfo() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("sign", HttpUtil.sign);
		params.addBodyParameter("uid", MyApplication.uid);
		params.addBodyParameter("pid", MyApplication.pid);
		params.addBodyParameter("sid", MyApplication.sid);
		// Read through a static HomeworkTestAdapter method, not from the adapter field.
		params.addBodyParameter("answer", HomeworkTestAdapter.getString());
		Helper.Post(HttpUtil.homeworkString, params, new OnHandleCallback() {
			@Override
			public void onSuccess(String json) {
				try {
					// If the reply lacks info, the JSONException is printed and nothing is shown
					// to the user.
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
