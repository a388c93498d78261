/*
 * Runs a module exam for the course in the hosting activity, one question at a time. onCreateView
 * builds the views with every control disabled, and onStart fetches the questions when a user is
 * signed in. A successful load enables the controls and shows the first question. Each Question
 * object stores its own checked flags, so a choice survives moving between questions: the radio
 * listener writes the choice and showQuestion reads it back. Previous and Next move
 * currentPosition inside the list, and Commit turns every stored choice into one answer string and
 * uploads it.
 */
package com.soltenia.android.beautiful.fragment.module;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.soltenia.android.beautiful.MyApplication;
import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.activity.ModulecourseActivity;
import com.soltenia.android.beautiful.bean.Question;
import com.soltenia.android.beautiful.util.CommonUtils;
import com.soltenia.android.beautiful.util.JSONParser;
import com.soltenia.android.beautiful.util.LoadCourse;

import java.util.List;

import org.json.JSONException;

public class TestFragment extends Fragment {

	private static final String TAG = "module.TestFragment";

	private TextView tvContent;
	private RadioGroup rgOptions;
	private RadioButton rbOption1;
	private RadioButton rbOption2;
	private RadioButton rbOption3;
	private RadioButton rbOption4;
	private TextView tvCurrent;
	private View btCommit;
	private View btPrevious;
	private View btNext;

	/**
	 * Cast from getActivity() in onCreateView; its p_id identifies the module, both for loading
	 * questions and for submitting answers.
	 */
	private ModulecourseActivity activity;
	/**
	 * Null until the first successful load. The checked flags on these objects are the only record
	 * of the user's answers.
	 */
	private List<Question> questions;
	private RadioGroup.OnCheckedChangeListener rgOptionListener;
	/**
	 * Index of the shown question; the Previous and Next handlers clamp it to
	 * 0..questions.size()-1.
	 */
	private int currentPosition;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_module_test, null);
		initLayout(view);
		setListeners();
		// Assigned after the listeners are set, which works because the listeners read activity
		// only later, when a button is clicked or a load finishes.
		activity = (ModulecourseActivity) getActivity();
		return view;
	}

	private void initLayout(View view) {
		// 初始化控件
		tvContent = (TextView) view.findViewById(R.id.tv_content);
		rgOptions = (RadioGroup) view.findViewById(R.id.rg_options);
		rbOption1 = (RadioButton) view.findViewById(R.id.rb_option1);
		rbOption2 = (RadioButton) view.findViewById(R.id.rb_option2);
		rbOption3 = (RadioButton) view.findViewById(R.id.rb_option3);
		rbOption4 = (RadioButton) view.findViewById(R.id.rb_option4);
		tvCurrent = (TextView) view.findViewById(R.id.tv_current);
		btCommit = view.findViewById(R.id.bt_commit);
		btPrevious = view.findViewById(R.id.bt_previous);
		btNext = view.findViewById(R.id.bt_next);

		// 不可用
		rgOptions.setVisibility(View.GONE);
		btPrevious.setEnabled(false);
		btNext.setEnabled(false);
		btCommit.setEnabled(false);

		// 初始化视图
		tvCurrent.setText("0/0");
		tvContent.setText("");
		rbOption1.setText("");
		rbOption2.setText("");
		rbOption3.setText("");
		rbOption4.setText("");
	}

	private void setListeners() {
		OnClickListener listener = new OnClickListener();
		btCommit.setOnClickListener(listener);
		btPrevious.setOnClickListener(listener);
		btNext.setOnClickListener(listener);
		// Kept in a field so showQuestion can detach it while it restores the checks
		// programmatically, then attach it again.
		rgOptionListener = new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// All four flags are cleared before one is set, so a question holds at most one
				// choice. An unmatched id, such as -1 from a cleared group, leaves all four false.
				// Picking option 3 gives checked3 true and the other three false.
				Question question = questions.get(currentPosition);
				question.setChecked1(false);
				question.setChecked2(false);
				question.setChecked3(false);
				question.setChecked4(false);
				switch (checkedId) {
				case R.id.rb_option1:
					question.setChecked1(true);
					break;
				case R.id.rb_option2:
					question.setChecked2(true);
					break;
				case R.id.rb_option3:
					question.setChecked3(true);
					break;
				case R.id.rb_option4:
					question.setChecked4(true);
					break;
				default:
					break;
				}
			}
		};
	}

	@Override
	public void onStart() {
		super.onStart();
		// Without a current user, nothing is requested and the controls stay disabled.
		if (MyApplication.getApp().getCurrentUser() != null) {
			// This runs on every onStart, so coming back to the fragment fetches the questions
			// again.
			LoadCourse.loadModuleQuestions(activity.p_id,
					new LoadCourse.OnLoadedListener() {

						@Override
						public void onSuccess(String response) {
							Log.i(TAG, "response=" + response);
							try {
								questions = JSONParser
										.parseQuestions(response);
								// A null or empty parse result leaves the controls disabled. Each
								// successful load restarts at the first question with freshly
								// parsed Question objects, so earlier choices are dropped.
								if (questions != null && !questions.isEmpty()) {
									currentPosition = 0;
									rgOptions.setVisibility(View.VISIBLE);
									btPrevious.setEnabled(true);
									btNext.setEnabled(true);
									btCommit.setEnabled(true);
									showQuestion();
								}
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

	// 显示试题
	private void showQuestion() {
		// Precondition: questions is non-empty and currentPosition is a valid index.
		Question question = questions.get(currentPosition);
		tvContent.setText(question.getH_content());
		// The counter is 1-based: index 0 of 5 questions shows "1/5".
		tvCurrent.setText((currentPosition + 1) + "/" + questions.size());
		rbOption1.setText(question.getH_option1());
		rbOption2.setText(question.getH_option2());
		rbOption3.setText(question.getH_option3());
		rbOption4.setText(question.getH_option4());

		// 清除上一题的选项
		rgOptions.setOnCheckedChangeListener(null);
		rgOptions.check(-1);
		// 选中上次的选项
		rbOption1.setChecked(question.isChecked1());
		rbOption2.setChecked(question.isChecked2());
		rbOption3.setChecked(question.isChecked3());
		rbOption4.setChecked(question.isChecked4());
		rgOptions.setOnCheckedChangeListener(rgOptionListener);

		// 判断题不需要第3，4个答案
		if (question.getH_type() == 1) {
			// 单选题
			rbOption3.setVisibility(View.VISIBLE);
			rbOption4.setVisibility(View.VISIBLE);
		} else {
			// Hiding the last two buttons does not clear checked3 or checked4 on the Question.
			rbOption3.setVisibility(View.GONE);
			rbOption4.setVisibility(View.GONE);
		}
	}

	/**
	 * One instance serves Commit, Previous and Next, and dispatches on the clicked view's id.
	 */
	private class OnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bt_commit:
				// Every question's flags go in a single submission, whether or not each one was
				// answered.
				String af_content = CommonUtils.getAnswerOf(questions);
				// A module exam sends the course p_id and an empty v_id, the reverse of the
				// homework upload.
				String v_id = "";
				String t_id = "1";// 1:模块考试
				String af_pic = "";
				LoadCourse.upLoadTest(activity.p_id, v_id, t_id, af_content,
						af_pic, new LoadCourse.OnLoadedListener() {

							@Override
							public void onSuccess(String response) {
								Log.i(TAG, "response=" + response);
								Toast.makeText(activity, response,
										Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onFail(String error) {
								Toast.makeText(activity, error,
										Toast.LENGTH_SHORT).show();
								Log.i(TAG, "error=" + error);
							}
						});
				break;
			case R.id.bt_previous:
				// Decrement first, then clamp: at index 0 it becomes -1, is reset to 0 and shows
				// the toast without redrawing.
				currentPosition--;
				if (currentPosition < 0) {
					currentPosition = 0;
					Toast.makeText(activity, "前边没有题目了！",
							Toast.LENGTH_SHORT).show();
				} else {
					showQuestion();
				}
				break;
			case R.id.bt_next:
				// With 5 questions, at index 4 it becomes 5, which is >= 5, so it is set back to 4
				// and the toast shows.
				currentPosition++;
				if (currentPosition >= questions.size()) {
					currentPosition = questions.size() - 1;
					Toast.makeText(activity, "后边没有题目了！",
							Toast.LENGTH_SHORT).show();
				} else {
					showQuestion();
				}
				break;
			default:
				break;
			}
		}
	}
}
