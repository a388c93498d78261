/*
 * Builds rows for unfinished homework from item_listview_homework_underway, using the generic
 * BaseAdapter. Each row's ViewHolder, kept in the tag, looks up four text views once. getView then
 * rebinds them from the Homework at that position.
 */
package com.soltenia.android.beautiful.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.bean.Homework;

import java.util.List;

/**
 * Lists the homework still under way: not handed in, or awaiting review.
 */
public class UnderwayHomeworkAdapter extends BaseAdapter<Homework> {

	public UnderwayHomeworkAdapter(Context context, List<Homework> homeworks) {
		super(context, homeworks);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Homework homework = getItem(position);
		ViewHolder holder;
		if (convertView == null) {
			// With a null parent, the row XML's root layout params are not applied.
			convertView = getInflater().inflate(
					R.layout.item_listview_homework_underway, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tvType.setText(homework.getType());
		holder.tvTitle.setText(homework.getTitle());
		// Only state 1 reads 未完成; every other value, whatever it is, is shown as 批阅中.
		holder.tvState.setText(homework.getState() == 1 ? "未完成" : "批阅中");
		holder.tvContent.setText(homework.getContent());
		return convertView;
	}

	class ViewHolder {

		TextView tvType;
		TextView tvTitle;
		TextView tvState;
		TextView tvContent;

		public ViewHolder(View view) {
			tvType = (TextView) view.findViewById(R.id.tv_type);
			tvTitle = (TextView) view.findViewById(R.id.tv_title);
			tvState = (TextView) view.findViewById(R.id.tv_state);
			tvContent = (TextView) view.findViewById(R.id.tv_content);
		}
	}
}
