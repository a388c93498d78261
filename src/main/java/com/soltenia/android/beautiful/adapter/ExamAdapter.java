/*
 * Presents exam questions as rows with a title and two or four radio options. It records each
 * chosen option back into the question object as "1" to "4". The question list is static, so the
 * most recently constructed adapter decides what getString and getStringlength report. The radio
 * group's tag carries the row position so its listener writes into the right question after rows
 * are recycled.
 */
package com.soltenia.android.beautiful.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.bean.XsExambean;

import java.util.List;

public class ExamAdapter extends BaseAdapter {
	/**
	 * Static and replaced by each new ExamAdapter; it is null until one is constructed, so the
	 * static helpers need a constructor call first.
	 */
	public static List<XsExambean.XsExam> list;
	private Context mContext;
	
	public ExamAdapter(Context context,List<XsExambean.XsExam> list) {
		mContext=context;
		ExamAdapter.list=list;
	}
	 
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public XsExambean.XsExam getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final XsExambean.XsExam check=list.get(position);
		ViewHoldert holder;
		if (convertView==null) {
			holder=new ViewHoldert();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.homeworktest_item, parent,
				false);
			holder.title=(TextView)convertView.findViewById(R.id.homework_titleinfo);
			holder.group=(RadioGroup)convertView.findViewById(R.id.radiogroup1);
			holder.btn1=(RadioButton)convertView.findViewById(R.id.radiobtn1);
			holder.btn2=(RadioButton)convertView.findViewById(R.id.radiobtn2);
			holder.btn3=(RadioButton)convertView.findViewById(R.id.radiobtn3);
			holder.btn4=(RadioButton)convertView.findViewById(R.id.radiobtn4);
			
			convertView.setTag(holder);
		}else {
			holder=(ViewHoldert)convertView.getTag();
		}
		
		holder.title.setText(list.get(position).h_content);
		holder.btn1.setText(list.get(position).h_option1);
		holder.btn2.setText(list.get(position).h_option2);
		
		// An h_option3 of "0" marks a two-option question, so the third and fourth buttons are
		// hidden together.
		if ("0".equals(list.get(position).h_option3)) {
			holder.btn3.setVisibility(View.GONE);
			holder.btn4.setVisibility(View.GONE);
		}else {
			holder.btn3.setVisibility(View.VISIBLE);
			holder.btn4.setVisibility(View.VISIBLE);
			holder.btn3.setText(list.get(position).h_option3);
			holder.btn4.setText(list.get(position).h_option4);
		}

        // The tag is set before check or clearCheck is called. Any listener left on a recycled
        // group from an earlier bind therefore reads the current position and writes to the
        // current question.
        holder.group.setTag(position);
        // Restores the saved answer on each bind; anything other than "1" to "4" clears the
        // selection so a recycled row shows no stale choice.
        if ("1".equals(check.getAnswer())) {
			holder.group.check(holder.btn1.getId());
		}else if ("2".equals(check.getAnswer())) {
			holder.group.check(holder.btn2.getId());
		}else if ("3".equals(check.getAnswer())) {
			holder.group.check(holder.btn3.getId());
		}else if ("4".equals(check.getAnswer())) {
			holder.group.check(holder.btn4.getId());
		}else {
			holder.group.clearCheck();
		}
        final RadioGroup radioGroup=holder.group;
	    
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Looks the question up through the group tag rather than the captured position,
				// so it follows whatever row the group currently shows.
				XsExambean.XsExam radioCheck=list.get((Integer) group.getTag());
				if (group == radioGroup) {
					switch (checkedId) {
					case R.id.radiobtn1:
						radioCheck.setAnswer("1");
						break;
					case R.id.radiobtn2:
						radioCheck.setAnswer("2");
						break;
					case R.id.radiobtn3:
						radioCheck.setAnswer("3");
						break;
					case R.id.radiobtn4:
						radioCheck.setAnswer("4");
						break;
					// A checked id of -1, as from clearCheck, falls here and leaves the stored
					// answer unchanged.
					default:
						break;
					}
				}
			}
		});
        
		return convertView;
	}
	 
	public class ViewHoldert {
		private TextView title;
		private RadioButton btn1,btn2,btn3,btn4;
		public RadioGroup group;
	}
	
	/**
	 * Concatenates each question's answer in list order; answers "2", "1" and "4" give "214".
	 */
	public static String getString(){
		String str="";
		for (int i = 0; i < list.size(); i++) {
		str=str+list.get(i).getAnswer();
		}
		return str;
	}
	/**
	 * Question count as text, for example "3" for three questions.
	 */
	public static String getStringlength(){
		String str=list.size()+"";
		return str;
	}
	
}
