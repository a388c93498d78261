/*
 * Shows the comments under a post, each with avatar, commenter name, time and text. Rows are
 * recycled through a holder stored as the view's tag, and every bind loads the avatar from
 * HttpUtil.piaopl plus the comment's picture path and fills the three text views from the list
 * entry at that position.
 */
package com.soltenia.android.beautiful.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.bean.TtqPinlunbean;
import com.soltenia.android.beautiful.http.HttpUtil;
import com.soltenia.android.beautiful.view.CircleImageView;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class TtqContentPinlunAdapter extends BaseAdapter {
	private Context mContext;
	private List<TtqPinlunbean.TtqPinlun> mList;

	public TtqContentPinlunAdapter(Context mContext,
			List<TtqPinlunbean.TtqPinlun> mList) {
		this.mContext = mContext;
		this.mList = mList;
	}

	@Override
	public int getCount() {
		// The list must be non-null; there is no empty fallback.
		return mList.size();
	}

	@Override
	public TtqPinlunbean.TtqPinlun getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoudle houdle;
		// Inflates and caches the four views only for a new row; a recycled row reuses its holder.
		if (convertView == null) {
			houdle = new ViewHoudle();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.ttqpinglun_item, null, false);
			houdle.mCircleImageView = (CircleImageView) convertView
					.findViewById(R.id.ttq_pingluncircleimageview);
			houdle.mNameTextView = (TextView) convertView
					.findViewById(R.id.ttq_pinglunnametextview);
			houdle.mTimeTextView = (TextView) convertView
					.findViewById(R.id.ttq_pingluntimetextview);
			houdle.mContentTextView = (TextView) convertView
					.findViewById(R.id.ttq_pingluncontent);

			convertView.setTag(houdle);

		} else {
			houdle = (ViewHoudle) convertView.getTag();

		}

		// A fresh BitmapUtils is made on each bind; the text fields are overwritten every time, so
		// recycled rows show no stale text.
		BitmapUtils bitmapUtils = new BitmapUtils(mContext);
		bitmapUtils.display(houdle.mCircleImageView, HttpUtil.piaopl + mList.get(position).m_pic);
		houdle.mNameTextView.setText(mList.get(position).m_name);
		houdle.mTimeTextView.setText(mList.get(position).sc_addtime);
		houdle.mContentTextView.setText(mList.get(position).sc_content);

		return convertView;
	}

	public class ViewHoudle {
		public CircleImageView mCircleImageView;
		public TextView mNameTextView;
		public TextView mTimeTextView;
		public TextView mContentTextView;
	}
}
