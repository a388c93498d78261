/*
 * Fills a list of exactly ten alike post rows with no data source and keeps one like count shared
 * by all rows. Rows are recycled through the holder stored as the view's tag. A click on any row's
 * like button adds num to mNum once, clears boo so later clicks do nothing, and redraws the list
 * so every row shows the new count.
 */
package com.soltenia.android.beautiful.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.view.CircleImageView;
import com.soltenia.android.beautiful.view.ScrollGridView;

public class TTqFragmentAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * mNum is the shown count, num the step added per accepted click, and boo whether a click is
	 * still accepted.
	 */
	private int mNum = 0;
	private int num = 1;
	private boolean boo = true;

	public TTqFragmentAdapter(Context mContext) {
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		return 10;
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
		ViewHoudle houdle;
		if (convertView == null) {

			houdle = new ViewHoudle();

			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.ttqfragmentactivity_item, null, false);
			houdle.mCircleImageView = (CircleImageView) convertView
					.findViewById(R.id.ttq_circleImageview);
			houdle.mName = (TextView) convertView
					.findViewById(R.id.ttq_nametextview);
			houdle.mTime = (TextView) convertView
					.findViewById(R.id.ttq_timetextview);
			houdle.mContent = (TextView) convertView
					.findViewById(R.id.ttq_content);
			houdle.mImageView = (ImageView) convertView
					.findViewById(R.id.ttq_imageview);
			houdle.mImageButton = (Button) convertView
					.findViewById(R.id.ttq_zanimagebutton);
			// Bound to the same view id as mImageButton, so the count text replaces the button's
			// label.
			houdle.mTextViewnum = (TextView) convertView
					.findViewById(R.id.ttq_zanimagebutton);
			houdle.mScrollGridView = (ScrollGridView) convertView
					.findViewById(R.id.ttq_gridView);
			houdle.mPinlun = (TextView) convertView
					.findViewById(R.id.ttq_pinluntextview);

			convertView.setTag(houdle);

		} else {
			houdle = (ViewHoudle) convertView.getTag();
		}

		// The listener is set again on every bind, so recycled rows need no extra state.
		houdle.mImageButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// First click: mNum becomes 0 + 1 = 1 and boo turns false, so every row shows
				// "(1)"; further clicks are ignored for the life of the adapter.
				if (boo) {
					mNum = mNum + num;
					Toast.makeText(mContext, "我被单机了……", Toast.LENGTH_LONG)
							.show();
					boo = false;
					notifyDataSetChanged();
				}
			}
		});

		houdle.mTextViewnum.setText("(" + mNum + ")");
		return convertView;
	}

	public class ViewHoudle {

		private Button mImageButton;
		private CircleImageView mCircleImageView;
		private TextView mPinlun;
		private TextView mName;
		private TextView mTime;
		private TextView mContent;
		private ImageView mImageView;
		private ScrollGridView mScrollGridView;
		private TextView mTextViewnum;
	}
}
