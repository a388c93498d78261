/*
 * Binds question-and-answer items to item_video_answer rows. Each new row gets a ViewHolder that
 * looks up its three text views once and is kept as the view's tag. Every getView call, for a new
 * or recycled row, has the holder fill those views from the item at that position.
 */
package com.soltenia.android.beautiful.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.bean.Answerask;

import java.util.List;

public class AnsweraskAdapter extends BaseAdapter<Answerask> {

	public AnsweraskAdapter(Context context, List<Answerask> answerasks) {
		super(context, answerasks);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			view = getInflater().inflate(R.layout.item_video_answer, null);
			holder = new ViewHolder(view);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		holder.setData(position);

		return view;
	}

	class ViewHolder {
		TextView tvContent;
		TextView tvAnswer;
		TextView tvTime;

		public ViewHolder(View view) {
			tvContent = (TextView) view.findViewById(R.id.tv_content);
			tvAnswer = (TextView) view.findViewById(R.id.tv_answer);
			tvTime = (TextView) view.findViewById(R.id.tv_time);
		}

		/**
		 * Reads the item through the outer adapter's getItem, so the holder keeps no data of its
		 * own and shows whatever position it was last bound to.
		 */
		public void setData(int position) {
			Answerask answerask = getItem(position);
			tvContent.setText(answerask.getContent());
			tvAnswer.setText(answerask.getAnswer());
			tvTime.setText(answerask.getTime());
		}

	}
}
