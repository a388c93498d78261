/*
 * Shows a quiz of questions loaded for the host activity's pa_id, one question at a time, and lets
 * the user pick an option, step back and forth, and commit the answers. onCreateView blanks and
 * disables every control. Then, if a user is logged in, onStart loads the questions, enables the
 * controls and draws the first one. showQuestion fills the views from questions at
 * currentPosition. The checked-change listener writes each pick back into that Question, and
 * commit builds the answer text from the whole list and uploads it.
 */
package com.soltenia.android.beautiful.fragment.combo;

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
import com.soltenia.android.beautiful.activity.CombocourseActivity;
import com.soltenia.android.beautiful.bean.Question;
import com.soltenia.android.beautiful.util.CommonUtils;
import com.soltenia.android.beautiful.util.JSONParser;
import com.soltenia.android.beautiful.util.LoadCourse;

import java.util.List;

import org.json.JSONException;

public class TestFragment extends Fragment {

	private static final String TAG = "combo.TestFragment";

	private TextView tvContent;
	private RadioGroup rgOptions;
	protected List<Question> questions;
	protected int currentPosition;
	private RadioButton rbOption1;
	private RadioButton rbOption2;
	private RadioButton rbOption3;
	private RadioGroup.OnCheckedChangeListener rgOptionListener;
	private RadioButton rbOption4;
	private CombocourseActivity activity;
	private TextView tvCurrent;
	private View btPrevious;
	private View btNext;
	private View btCommit;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_module_test, null);

		initLayout(view);
		setListeners();

		// The host must be a CombocourseActivity. The cast runs before onStart, which reads
		// activity.pa_id, and the click handler also uses this field for toasts.
		activity = (CombocourseActivity) getActivity();

		return view;
	}

	private void initLayout(View view) {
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

		// Hiding the options and disabling the buttons keeps the handlers from reading questions
		// while it is still null. Only a successful load turns them back on.
		rgOptions.setVisibility(View.GONE);
		btPrevious.setEnabled(false);
		btNext.setEnabled(false);
		btCommit.setEnabled(false);

		tvCurrent.setText("0/0");
		tvContent.setText("");
		rbOption1.setText("");
		rbOption2.setText("");
		rbOption3.setText("");
		rbOption4.setText("");

	}

	private void setListeners() {
		// One listener instance serves all three buttons and tells them apart by view id.
		TestFragment.OnClickListener l = new TestFragment.OnClickListener();
		btCommit.setOnClickListener(l);
		btPrevious.setOnClickListener(l);
		btNext.setOnClickListener(l);
		// This listener is kept in a field so that showQuestion can detach it and attach it again
		// around its own changes.
		rgOptionListener = new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The pick is stored on the current question, one option at most, as getAnswerOf
				// reads it on commit.
				Question question = questions.get(currentPosition);
				// Exactly one setter gets true when a button id matches. A cleared group
				// (checkedId -1) sets all four flags to false.
				question.setChecked1(checkedId == R.id.rb_option1);
				question.setChecked2(checkedId == R.id.rb_option2);
				question.setChecked3(checkedId == R.id.rb_option3);
				question.setChecked4(checkedId == R.id.rb_option4);
			}
		};
	}

	@Override
	public void onStart() {
		super.onStart();
		// Questions are requested only for a logged-in user. With no user, the fragment keeps the
		// blank, disabled state from initLayout.
		if (MyApplication.getApp().getCurrentUser() != null) {
			LoadCourse.loadModuleQuestions(activity.pa_id, new LoadCourse.OnLoadedListener() {

				@Override
				public void onSuccess(String response) {
					Log.i(TAG, "response=" + response);
					try {
						// If parsing throws, questions keeps its earlier value and the views are
						// left as they were, with only a stack trace printed.
						questions = JSONParser.parseQuestions(response);

						// The null and empty checks guard the parsed list. The controls are enabled
						// and the first question is drawn only once a question exists.
						if (questions != null && !questions.isEmpty()) {
							// onStart runs on every start, so each successful load replaces the
							// list and goes back to the first question. Picks stored on the old
							// Question objects are dropped with it.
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
					if (getActivity() != null) {
						Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	}

	private void showQuestion() {
		Question question = questions.get(currentPosition);
		tvContent.setText(question.getH_content());
		// The counter is 1-based. Position 0 of 5 questions shows "1/5".
		tvCurrent.setText((currentPosition + 1) + "/" + questions.size());
		rbOption1.setText(question.getH_option1());
		rbOption2.setText(question.getH_option2());
		rbOption3.setText(question.getH_option3());
		rbOption4.setText(question.getH_option4());
		// The listener is detached first, because check(-1) would otherwise fire it and set every
		// flag on this question to false before the stored picks are read back below.
		rgOptions.setOnCheckedChangeListener(null);
		rgOptions.check(-1);
		rbOption1.setChecked(question.isChecked1());
		rbOption2.setChecked(question.isChecked2());
		rbOption3.setChecked(question.isChecked3());
		rbOption4.setChecked(question.isChecked4());
		// Type 1 shows all four options. Any other type hides the third and fourth, so only the
		// first two can be picked.
		if (question.getH_type() == 1) {
			rbOption3.setVisibility(View.VISIBLE);
			rbOption4.setVisibility(View.VISIBLE);
		} else {
			rbOption3.setVisibility(View.GONE);
			rbOption4.setVisibility(View.GONE);
		}
		rgOptions.setOnCheckedChangeListener(rgOptionListener);
	}

	private class OnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.bt_commit:// 提交
				// The answer text is built from the full questions list, using the picks the
				// checked-change listener stored.
				String af_content = CommonUtils.getAnswerOf(questions);
				// Only af_content changes between commits. The other upload fields are fixed
				// values.
				String v_id = "";
				String t_id = "1";
				String af_pic = "";
				LoadCourse.upLoadTest(activity.pa_id, v_id, t_id, af_content, af_pic, new LoadCourse.OnLoadedListener() {

					@Override
					public void onSuccess(String response) {
						// A successful upload is only logged, and the quiz view stays unchanged.
						Log.i(TAG, "response=" + response);
					}

					@Override
					public void onFail(String error) {
						Log.i(TAG, "error=" + error);
						if (getActivity() != null) {
							Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
						}
					}
				});
				break;
			case R.id.bt_previous:// 上一题
				// The index is decremented first and then clamped. From position 0 it becomes -1,
				// is reset to 0 and a toast is shown, with no redraw.
				currentPosition--;
				if (currentPosition < 0) {
					currentPosition = 0;
					Toast.makeText(activity, "前边没有题目了！", Toast.LENGTH_SHORT).show();
				} else {
					showQuestion();
				}
				break;
			case R.id.bt_next:// 下一题
				// This is clamped the same way at the end. With 5 questions at index 4, the step
				// to 5 fails the bounds check, goes back to 4 and shows a toast.
				currentPosition++;
				if (currentPosition >= questions.size()) {
					currentPosition = questions.size() - 1;
					Toast.makeText(activity, "后边没有题目了！", Toast.LENGTH_SHORT).show();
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
