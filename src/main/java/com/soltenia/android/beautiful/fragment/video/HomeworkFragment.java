/*
 * Loads the homework questions for the activity's current video into a list each time the fragment
 * starts. Commit reads the answers stored on those Question objects and uploads them as homework:
 * t_id "0", the video's v_id and an empty p_id. The result is only logged.
 */
package com.soltenia.android.beautiful.fragment.video;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.activity.PrimervideoActivity;
import com.soltenia.android.beautiful.adapter.HomeworkAdapter;
import com.soltenia.android.beautiful.bean.Question;
import com.soltenia.android.beautiful.util.CommonUtils;
import com.soltenia.android.beautiful.util.JSONParser;
import com.soltenia.android.beautiful.util.LoadCourse;

import java.util.List;

import org.json.JSONException;

public class HomeworkFragment extends Fragment {

	private static final String TAG = "HomeworkFragment";

	private ListView lvHomework;
	private View btCommit;

	/**
	 * Null until a load succeeds. Each new load replaces it with new objects, which drops earlier
	 * choices.
	 */
	private List<Question> homework;
	private HomeworkAdapter adapter;
	private PrimervideoActivity activity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_video_homework, null);
		initLayout(view);
		setListeners();
		activity = (PrimervideoActivity) getActivity();
		return view;
	}

	private void initLayout(View view) {
		// 初始化控件
		lvHomework = (ListView) view.findViewById(R.id.lv_question);
		btCommit = view.findViewById(R.id.bt_commit);
	}

	private void setListeners() {
		btCommit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String af_content = CommonUtils.getAnswerOf(homework);
				String p_id = "";
				// Homework uses type "0", where the module exam uses "1".
				String t_id = "0";
				String af_pic = "";
				LoadCourse.upLoadTest(p_id, activity.v_id, t_id, af_content,
						af_pic, new LoadCourse.OnLoadedListener() {

							@Override
							public void onSuccess(String response) {
								// Success is only logged; the user gets no message, unlike the
								// module exam.
								Log.i(TAG, "response=" + response);
							}

							@Override
							public void onFail(String error) {
								Log.i(TAG, "error=" + error);
							}
						});
			}
		});
	}

	@Override
	public void onStart() {
		super.onStart();
		// Requested again on every start, and a fresh adapter replaces the old one.
		LoadCourse.loadHomework(activity.v_id,
				new LoadCourse.OnLoadedListener() {

					@Override
					public void onSuccess(String response) {
						try {
							homework = JSONParser.parseQuestions(response);
							adapter = new HomeworkAdapter(activity, homework);
							lvHomework.setAdapter(adapter);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFail(String error) {
						Log.i(TAG, "error=" + error);
					}
				});
	}
}
