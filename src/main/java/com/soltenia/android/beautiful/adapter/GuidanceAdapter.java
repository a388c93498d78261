/*
 * Binds each Guidance to an item_teacher_guidance row showing the question, the answer and both
 * times. One button listener serves all rows. It finds the clicked item through the ViewHolder
 * stored as the button's tag, reads that holder's position, and starts GuidanceDetailActivity with
 * the item's id as "guidance_id". Because setData rewrites position on every bind, a recycled row
 * opens the item it currently shows.
 */
package com.soltenia.android.beautiful.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.activity.message.GuidanceDetailActivity;
import com.soltenia.android.beautiful.bean.Guidance;

import java.util.List;

/**
 * Adapter：教师指导列表
 * 
 */
public class GuidanceAdapter extends BaseAdapter<Guidance> {

	private static final String TAG = "GuidanceAdapter";

	private View.OnClickListener btListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			ViewHolder holder = (ViewHolder) v.getTag();
			Log.i(TAG, "click item " + holder.position);
			Intent intent = new Intent(getContext(), GuidanceDetailActivity.class);
			// The position is read at click time, not captured when the row was created.
			intent.putExtra("guidance_id", getItem(holder.position).getId());
			getContext().startActivity(intent);
		}
	};

	public GuidanceAdapter(Context context, List<Guidance> data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = getInflater().inflate(
					R.layout.item_teacher_guidance, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.setData(position);
		return convertView;
	}

	/* ViewHolder */
	class ViewHolder {

		int position;
		TextView tvAnswerTime;
		TextView tvQuestion;
		TextView tvAskTime;
		TextView tvAnswer;
		View btDetail;

		public ViewHolder(View view) {
			tvAnswerTime = (TextView) view.findViewById(R.id.tv_answer_time);
			tvQuestion = (TextView) view.findViewById(R.id.tv_question);
			tvAskTime = (TextView) view.findViewById(R.id.tv_ask_time);
			tvAnswer = (TextView) view.findViewById(R.id.tv_answer);
			// The cast requires bt_detail to be a TextView or one of its subclasses in the layout,
			// or a ClassCastException is thrown.
			btDetail = (TextView) view.findViewById(R.id.bt_detail);
			btDetail.setOnClickListener(btListener);
		}

		public void setData(int position) {
			Guidance g = getItem(position);
			this.position = position;
			tvAnswerTime.setText(g.getTime());
			tvQuestion.setText(g.getContent());
			tvAskTime.setText(g.getAddtime());
			tvAnswer.setText(g.getT_content());
			// The holder is tagged only after its position is updated, so the listener always sees
			// the current binding.
			btDetail.setTag(this);
		}
	}
}
