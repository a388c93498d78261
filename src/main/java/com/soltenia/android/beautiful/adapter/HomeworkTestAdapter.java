/*
 * Presents homework questions as rows with a title and two or four radio options. Each HomeWorker
 * keeps the chosen option as "1" to "4". The question list is a static field reset by each
 * constructor, which lets getString and getStringlength read answers without an instance. Each
 * row's radio group is tagged with its position, so selections land on the right question when
 * rows are recycled.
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
import com.soltenia.android.beautiful.bean.HomeWorkerbean;

import java.util.List;

/**
 * 课后作业
 * @ClassName: HomeworkTestAdapter
 */
public class HomeworkTestAdapter extends BaseAdapter{
	/**
	 * Static and shared: constructing a second adapter redirects getString and getStringlength to
	 * the new list, and both fail with a null list before any construction.
	 */
	public static List<HomeWorkerbean.HomeWorker> list;
	private Context mContext;
	
	public HomeworkTestAdapter(Context context,List<HomeWorkerbean.HomeWorker> list) {
		mContext=context;
		HomeworkTestAdapter.list=list;
	}
	 
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public HomeWorkerbean.HomeWorker getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final HomeWorkerbean.HomeWorker check=list.get(position);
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
		
		// "0" in h_option3 means the question has only two options, so buttons three and four are
		// hidden as a pair.
		if ("0".equals(list.get(position).h_option3)) {
			holder.btn3.setVisibility(View.GONE);
			holder.btn4.setVisibility(View.GONE);
		}else {
			holder.btn3.setVisibility(View.VISIBLE);
			holder.btn4.setVisibility(View.VISIBLE);
			holder.btn3.setText(list.get(position).h_option3);
			holder.btn4.setText(list.get(position).h_option4);
		}

        // Updated before the check calls below, so a listener still attached from an earlier bind
        // of this recycled group writes into the current question.
        holder.group.setTag(position);
        // Reapplies the stored answer; an unset or unknown value clears the group so no earlier
        // row's choice shows through.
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
				// Uses the tag rather than the final position so the lookup tracks the row the
				// group shows now.
				HomeWorkerbean.HomeWorker radioCheck=list.get((Integer) group.getTag());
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
					// Reached with -1 when the group is cleared, which keeps the stored answer as
					// it was.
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
	 * Joins answers in list order into one string, for example "3", "3" and "1" give "331".
	 */
	public static String getString(){
		String str="";
		for (int i = 0; i < list.size(); i++) {
		str=str+list.get(i).getAnswer();
		}
		return str;
	}
	
	/**
	 * Returns the question count as a decimal string.
	 */
	public static String getStringlength(){
		String str=list.size()+"";
		return str;
	}
}
