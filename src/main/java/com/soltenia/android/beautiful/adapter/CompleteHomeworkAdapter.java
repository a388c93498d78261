/*
 * Shows homework entries as list rows with time, type, title, state, teacher name, content and a
 * detail button. The constructor builds one click listener, btListener, that every row's button
 * shares. getView tags each button with its row's ViewHolder and refreshes holder.position on
 * every bind. On a click the listener reads that position, fetches the Homework and opens
 * HomeworkDetailActivity with the homework's id as the "homework_id" extra.
 */
package com.soltenia.android.beautiful.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.activity.message.HomeworkDetailActivity;
import com.soltenia.android.beautiful.bean.Homework;

import java.util.List;

public class CompleteHomeworkAdapter extends BaseAdapter<Homework> {
	private static final String TAG = "HomeworkMessageAdapter";
	/**
	 * Created in the constructor, so it already exists when setListeners attaches it to the first
	 * inflated row.
	 */
	public View.OnClickListener btListener = null;

	public CompleteHomeworkAdapter(Context context, List<Homework> homeworks) {
		super(context, homeworks);
		
		btListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The button's tag is the row's ViewHolder, set during binding, and its position
				// field says which item the row shows now.
				ViewHolder holder = (ViewHolder) v.getTag();
				Log.i(TAG, "click item detail button at " + holder.position + " in adapter");
				Homework homework = getItem(holder.position);
				Intent intent = new Intent(getContext(), HomeworkDetailActivity.class);
				intent.putExtra("homework_id", homework.getId());
				getContext().startActivity(intent);
			}
		};
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Homework homework = getItem(position);
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = getInflater().inflate(
					R.layout.item_listview_homework_complete, null);
			holder = new ViewHolder(convertView);
			// The listener is attached only when the row is inflated; recycled rows keep it and
			// only their position changes.
			holder.setListeners();
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Updated on every bind so a recycled row's button opens the item now on screen, not the
		// one the row first held.
		holder.position = position;
		holder.tvTime.setText(homework.getTime());
		holder.tvType.setText(homework.getType());
		holder.tvTitle.setText(homework.getTitle());
		// A state of 1 shows the incomplete label; every other value shows the completed label.
		holder.tvState.setText(homework.getState() == 1 ? "未完成"
				: "已完成");
		// String.valueOf turns a null teacher name into the text "null", and the teacher label is
		// appended after the name.
		holder.tvName.setText(new StringBuilder(String.valueOf(homework.getTname())).append(
				"老师：").toString());
		holder.tvContent.setText(homework.getContent());
		holder.btDetail.setTag(holder);

		return convertView;
	}

	class ViewHolder {

		TextView tvTime;
		TextView tvType;
		TextView tvTitle;
		TextView tvState;
		TextView tvName;
		TextView tvContent;
		Button btDetail;

		int position;

		public ViewHolder(View view) {
			tvTime = (TextView) view.findViewById(R.id.tv_time);
			tvType = (TextView) view.findViewById(R.id.tv_type);
			tvTitle = (TextView) view.findViewById(R.id.tv_title);
			tvState = (TextView) view.findViewById(R.id.tv_state);
			tvName = (TextView) view.findViewById(R.id.tv_name);
			tvContent = (TextView) view.findViewById(R.id.tv_content);
			btDetail = (Button) view.findViewById(R.id.bt_detail);
		}
		
		public void setListeners() {
			btDetail.setOnClickListener(btListener);
		}

	}
}
