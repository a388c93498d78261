/*
 * Shows a list of teacher interaction entries: avatar, name, time, content, course title and a
 * message count badge. Rows are recycled through a holder kept as the view's tag, and each bind
 * reloads the avatar from HttpUtil.piaopl plus the entry's picture path. getItem returns only the
 * position, so callers needing the entry must index the list themselves.
 */
package com.soltenia.android.beautiful.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.bean.TeacherHudongbean;
import com.soltenia.android.beautiful.http.HttpUtil;
import com.soltenia.android.beautiful.view.CircleImageView;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class TeacherHuDongAdapter extends BaseAdapter {
	private Context mContext;
	private List<TeacherHudongbean.TeacherHudongs> mlist;

	public TeacherHuDongAdapter(Context mContext,
			List<TeacherHudongbean.TeacherHudongs> mlist) {
		this.mContext = mContext;
		this.mlist = mlist;
	}

	@Override
	public int getCount() {
		// The list must be non-null; there is no empty fallback.
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// On first use the row is inflated and its views are cached in the holder; later binds
		// read the holder back from the tag.
		HoudleView houdle;

		if (convertView == null) {
			houdle = new HoudleView();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.teacherhud_item, null, false);
			houdle.mPig = (CircleImageView) convertView
					.findViewById(R.id.hudong_pig);
			houdle.nameTextView = (TextView) convertView
					.findViewById(R.id.hudong_name);
			houdle.timeTextView = (TextView) convertView
					.findViewById(R.id.hudong_time);

			houdle.mContent = (TextView) convertView
					.findViewById(R.id.hudong_content);
			houdle.Messagenum = (TextView) convertView
					.findViewById(R.id.hudong_messagenum);
			houdle.Coursenaem = (TextView) convertView
					.findViewById(R.id.hudong_coursename);
			convertView.setTag(houdle);

		} else {
			houdle = (HoudleView) convertView.getTag();
		}

		// A new BitmapUtils is created on every bind to load the avatar into the recycled image
		// view.
		BitmapUtils bitmapUtils = new BitmapUtils(mContext);
		bitmapUtils.display(houdle.mPig, HttpUtil.piaopl + mlist.get(position).m_pic);
		houdle.nameTextView.setText(mlist.get(position).m_name);

		houdle.mContent.setText(mlist.get(position).sc_content);
		houdle.timeTextView.setText(mlist.get(position).sc_addtime);
		houdle.Coursenaem.setText(mlist.get(position).s_title);

		// A count of "0" hides the badge; both branches set visibility, so a recycled row never
		// keeps the state of the entry it showed before.
		if ("0".equals(mlist.get(position).sc_count)) {
			houdle.Messagenum.setVisibility(View.GONE);
		} else {
			houdle.Messagenum.setVisibility(View.VISIBLE);
			houdle.Messagenum.setText(mlist.get(position).sc_count);
		}

		return convertView;
	}

	class HoudleView {
		private CircleImageView mPig;
		private TextView nameTextView;
		private TextView timeTextView;
		private TextView mContent;
		private TextView Coursenaem;
		private TextView Messagenum;
	}

}
