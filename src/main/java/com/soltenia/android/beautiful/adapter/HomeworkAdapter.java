/*
 * Renders Question items as quiz rows made of question text and a RadioGroup of options. When
 * h_type is 0 only two options show; otherwise all four show. The chosen answer is written back
 * into the Question's four checked flags by one shared group listener, which finds the Question
 * through the group's tag. getView detaches that listener while it restores saved state, so
 * rebinding a row never changes the model.
 */
package com.soltenia.android.beautiful.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.bean.Question;

import java.util.List;

/**
 * 
 * 用于填充课程视频学习项目题目的填充器
 * 
 */
public class HomeworkAdapter extends BaseAdapter<Question> {

	private RadioGroup.OnCheckedChangeListener rgListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// All four flags are cleared first, so at most one stays true. A checkedId of -1,
			// meaning the selection was cleared, matches no case and leaves all four false.
			Question question = (Question) group.getTag();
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

	public HomeworkAdapter(Context context, List<Question> homework) {
		super(context, homework);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Question question = getItem(position);
		ViewHolder holder;
		if (view == null) {
			view = getInflater().inflate(R.layout.item_video_homework, null);
			holder = new ViewHolder();
			view.setTag(holder);
			holder.tvContent = (TextView) view.findViewById(R.id.tv_content);
			holder.rgOptions = (RadioGroup) view.findViewById(R.id.rg_options);
			holder.rbOption1 = (RadioButton) view.findViewById(R.id.rb_option1);
			holder.rbOption2 = (RadioButton) view.findViewById(R.id.rb_option2);
			holder.rbOption3 = (RadioButton) view.findViewById(R.id.rb_option3);
			holder.rbOption4 = (RadioButton) view.findViewById(R.id.rb_option4);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		holder.tvContent.setText(question.getH_content());

		holder.rgOptions.setTag(question);
		// The tag already points at the new Question here. Without detaching, check(-1) would fire
		// the listener and wipe that question's saved answer.
		holder.rgOptions.setOnCheckedChangeListener(null);
		// Clears any selection left over from a recycled row before this question's own flags are
		// applied.
		holder.rgOptions.check(-1);

		holder.rbOption1.setText(question.getH_option1());
		holder.rbOption1.setChecked(question.isChecked1());

		holder.rbOption2.setText(question.getH_option2());
		holder.rbOption2.setChecked(question.isChecked2());

		// For a two-option question the third and fourth buttons are hidden, and their checked
		// state is not restored.
		if (question.getH_type() == 0) {
			holder.rbOption3.setVisibility(View.GONE);
			holder.rbOption4.setVisibility(View.GONE);
		} else {
			holder.rbOption3.setVisibility(View.VISIBLE);
			holder.rbOption4.setVisibility(View.VISIBLE);
			holder.rbOption3.setText(question.getH_option3());
			holder.rbOption3.setChecked(question.isChecked3());
			holder.rbOption4.setText(question.getH_option4());
			holder.rbOption4.setChecked(question.isChecked4());
		}

		// The listener is reattached only after restoring, so from then on only user taps update
		// the Question.
		holder.rgOptions.setOnCheckedChangeListener(rgListener);

		return view;
	}

	/**
	 * ViewHolder，一个题目列表项的所有控件
	 * 
	 */
	class ViewHolder {
		TextView tvContent;
		RadioGroup rgOptions;
		RadioButton rbOption1;
		RadioButton rbOption2;
		RadioButton rbOption3;
		RadioButton rbOption4;
	}
}
