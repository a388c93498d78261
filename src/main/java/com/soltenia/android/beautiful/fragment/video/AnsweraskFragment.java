/*
 * Shows the questions and answers for the activity's current video in a list that supports
 * pull-to-refresh and load-more. Paging is tracked in t_id. A refresh resets it to 1 and replaces
 * the list, and a load-more increments it and appends. The ask button uploads the typed question
 * and, on success, puts a local entry at the top of the same list. Any list item opens the teacher
 * guidance screen.
 */
package com.soltenia.android.beautiful.fragment.video;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.activity.PrimervideoActivity;
import com.soltenia.android.beautiful.activity.message.TeacherGuidanceActivity;
import com.soltenia.android.beautiful.adapter.AnsweraskAdapter;
import com.soltenia.android.beautiful.bean.Answerask;
import com.soltenia.android.beautiful.util.CommonUtils;
import com.soltenia.android.beautiful.util.JSONParser;
import com.soltenia.android.beautiful.util.LoadCourse;
import com.soltenia.android.beautiful.widget.AutoListView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class AnsweraskFragment extends Fragment {

	private static final String TAG = "AnsweraskFragment";

	private AutoListView lvAnswer;
	private EditText etAsk;
	private Button btAsk;

	/**
	 * Supplies v_id, which selects the video for both loading and asking.
	 */
	private PrimervideoActivity activity;
	/**
	 * Created lazily by whichever finishes first: a successful load or a successful question.
	 */
	private List<Answerask> answerasks;
	/**
	 * Page number; onStart and refresh set it to 1.
	 */
	private int t_id;
	private AnsweraskAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_video_answerask, null);
		initLayout(view);
		setListeners();
		activity = (PrimervideoActivity) getActivity();
		return view;
	}

	private void initLayout(View view) {
		// 初始化控件
		lvAnswer = (AutoListView) view.findViewById(R.id.lv_answer);
		etAsk = (EditText) view.findViewById(R.id.et_ask);
		btAsk = (Button) view.findViewById(R.id.bt_ask);
	}

	private void setListeners() {
		btAsk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					//判断输入框是否为空
					String s = etAsk.getText().toString().trim();
					// The text is trimmed first, so input of only spaces counts as empty and is
					// not sent.
					if("".equals(s)){
						Toast.makeText(activity, "请先输入问题，再提问！", Toast.LENGTH_SHORT).show();
					}else{
						// The question is URL-encoded for the upload; the local list item keeps
						// the text as typed.
						String content = CommonUtils.urlencode(s);
						LoadCourse.upLoadAsk(activity.v_id,content,
								new LoadCourse.OnLoadedListener() {
									
									@Override
									public void onSuccess(String response) {
										Toast.makeText(activity, "提问成功，老师会尽快为您解答！", Toast.LENGTH_SHORT).show();
										//清空输入框
										etAsk.setText("");
										// The new question is added locally with the time "刚刚"
										// rather than reloaded, so it appears at once.
										Answerask answerask = new Answerask();
										answerask.setContent(s);
										answerask.setTime("刚刚");
										if (answerasks == null) {
											answerasks = new ArrayList<Answerask>();
										}
										answerasks.add(0, answerask);
										// Creates the adapter here if no load has succeeded yet.
										showData();
									}
									
									@Override
									public void onFail(String error) {
										Toast.makeText(activity, "提问失败，请重新提问！", Toast.LENGTH_SHORT).show();
									}
								});
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				
			}
		});
		AutoListViewListener listener = new AutoListViewListener();
		lvAnswer.setOnItemClickListener(listener);
		lvAnswer.setOnRefreshListener(listener);
		lvAnswer.setOnLoadListener(listener);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Every start reloads from the first page.
		t_id = 1;
		loadData();
	}

	// 从服务器获取数据
	private void loadData() {
		LoadCourse.loadAnswerAsk(activity.v_id, t_id,
				new LoadCourse.OnLoadedListener() {

					@Override
					public void onSuccess(String response) {
						try {
							List<Answerask> data = JSONParser
									.parseAnswerask(response);
							if (answerasks == null) {
								answerasks = new ArrayList<Answerask>();
							}
							// 如果刷新，则先清空
							if (t_id == 1) {
								answerasks.clear();
								lvAnswer.onRefreshComplete();
							} else {
								lvAnswer.onLoadComplete();
							}
							// The list view gets this page's item count after the refresh or load
							// indicator has been completed.
							lvAnswer.setResultSize(data.size());
							answerasks.addAll(data);
							showData();
						} catch (Exception e) {
							e.printStackTrace();
							onLoadFailed();
						}
					}

					@Override
					public void onFail(String error) {
						Log.i(TAG, "error=" + error);
						onLoadFailed();
					}
				});
	}

	// Ends the pending refresh or load-more and steps the page back after a failed load-more.
	private void onLoadFailed() {
		if (t_id == 1) {
			lvAnswer.onRefreshComplete();
		} else {
			lvAnswer.onLoadComplete();
			// For example, if loading page 3 fails, t_id goes back to 2 and the next load-more
			// requests page 3 again.
			t_id--;
		}
	}

	// 显示数据
	private void showData() {
		// The adapter is built once over answerasks; later changes to that same list only need a
		// notify.
		if (adapter == null) {
			adapter = new AnsweraskAdapter(activity, answerasks);
			lvAnswer.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	private class AutoListViewListener implements
			AdapterView.OnItemClickListener, AutoListView.OnRefreshListener,
			AutoListView.OnLoadListener {

		@Override
		public void onLoad() {
			t_id++;
			loadData();
		}

		@Override
		public void onRefresh() {
			t_id = 1;
			loadData();
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The tapped position is ignored; every item opens the same screen.
			activity.startActivity(new Intent(activity, TeacherGuidanceActivity.class));
			
		}
	}
}
