/*
 * Binds feed posts to list rows: poster avatar, name, time, text, reply count and like count, plus
 * one picture, a grid of pictures or no picture. Unlike the recycling adapters, getView inflates a
 * fresh row and holder on every call, so no view state carries over from one position to another.
 * Tapping a picture opens ImagePagerActivity over the post's prr array at the tapped index.
 * setDataChanged swaps the list and triggers a rebind.
 */
package com.soltenia.android.beautiful.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.activity.ImagePagerActivity;
import com.soltenia.android.beautiful.bean.TtqGuanzhubean;
import com.soltenia.android.beautiful.http.HttpUtil;
import com.soltenia.android.beautiful.view.CircleImageView;
import com.soltenia.android.beautiful.view.ScrollGridView;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class NotifyZanPingAdapter extends BaseAdapter {
	private List<TtqGuanzhubean.TtqGuanzhu> mList;
	private Context context;


	public NotifyZanPingAdapter(Context context, List<TtqGuanzhubean.TtqGuanzhu> list) {
		this.mList = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can exist before data arrives; getItem still
		// needs a real list.
		return mList == null? 0 : mList.size();
	}

	@Override
	public TtqGuanzhubean.TtqGuanzhu getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Lint's ViewHolder warning is suppressed because convertView is ignored and a new row is
	 * inflated on every call.
	 */
	@SuppressLint("ViewHolder")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final TtqGuanzhubean.TtqGuanzhu bean = getItem(position);
		ViewHoudle houdle = new ViewHoudle();
		convertView = LayoutInflater.from(context).inflate(
				R.layout.ttqfragmentactivity_item, parent, false);
		houdle.mCircleImageView = (CircleImageView) convertView
				.findViewById(R.id.ttq_circleImageview);
		houdle.mName = (TextView) convertView
				.findViewById(R.id.ttq_nametextview);
		houdle.mTime = (TextView) convertView
				.findViewById(R.id.ttq_timetextview);
		houdle.mContent = (TextView) convertView.findViewById(R.id.ttq_content);

		houdle.mImageView = (ImageView) convertView.findViewById(R.id.ttq_imageview);
		houdle.mButton = (Button) convertView.findViewById(R.id.ttq_zanimagebutton);
		houdle.mScrollGridView = (ScrollGridView) convertView.findViewById(R.id.ttq_gridView);
		houdle.mPinlun = (TextView) convertView.findViewById(R.id.ttq_pinluntextview);
		// Made non-focusable so neither the button nor the grid takes focus, and item clicks, away
		// from the row.
		houdle.mButton.setFocusable(false);
		houdle.mScrollGridView.setFocusable(false);




		 BitmapUtils bitmapUtils = new BitmapUtils(context);
		 bitmapUtils.display(houdle.mCircleImageView, new StringBuilder(
		 String.valueOf(HttpUtil.piaopl)).append(mList.get(position).m_pic).toString());
		 houdle.mContent.setText(mList.get(position).s_content);
		 houdle.mName.setText(mList.get(position).m_name);
		 // Reply count is shown in brackets after 评论 (comments); a son_num of "3" gives 评论(3).
		 houdle.mPinlun.setText("评论(" + mList.get(position).son_num + ")");
		 houdle.mTime.setText(mList.get(position).s_addtime);

		 if ("0".equals(mList.get(position).s_pic)) {//0表示没图
			houdle.mImageView.setVisibility(View.GONE);
		} else {
			// A picount of "1" shows s_pic as one image, and tapping it opens the pager at index
			// 0.
			if ("1".equals(mList.get(position).picount)) {
				houdle.mImageView.setVisibility(View.VISIBLE);
				BitmapUtils bitmapUtil = new BitmapUtils(context);
				bitmapUtil.display(houdle.mImageView, new StringBuilder(
						String.valueOf(HttpUtil.piaopl)).append(mList.get(position).s_pic).toString());
				houdle.mImageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						imageBrower(0, bean.prr);
					}
				});
			}
			// Two or more prr entries replace the single image with a grid. The index passed to
			// imageBrower is the grid cell's position, not the row's.
			if (bean.prr.length >= 2) {
				houdle.mImageView.setVisibility(View.GONE);
				houdle.mScrollGridView.setVisibility(View.VISIBLE);
				houdle.mScrollGridView.setAdapter(new MyGridAdapter(bean.prr, context));
				houdle.mScrollGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						imageBrower(position, bean.prr);
					}
				});
			} else {
				houdle.mScrollGridView.setVisibility(View.GONE);
			}
		}



		// The like count is followed by two spaces on the button.
		houdle.mButton.setText(mList.get(position).s_zan +"  ");

		// The button's tag holds this row's position as a boxed Integer.
		houdle.mButton.setTag(position);



		return convertView;
	}



	public void setDataChanged(List<TtqGuanzhubean.TtqGuanzhu> list) {
		this.mList = list;
		notifyDataSetChanged();
	}
	/**
	 * Starts the pager with every picture URL of the post and the index to open on.
	 */
	private void imageBrower(int position, String[] urls) {
	        Intent intent = new Intent(context, ImagePagerActivity.class);
	        intent.putExtra("image_urls", urls);
	        intent.putExtra("image_index", position);
	        context.startActivity(intent);
	    }
	
	/**
	 * Holds a row's child views; here a new one is built on each getView call rather than reused.
	 */
	public static class ViewHoudle {
		private CircleImageView mCircleImageView;
		private TextView mName;
		private TextView mTime;
		private TextView mContent;

		private ImageView mImageView;
		private Button mButton;
		private ScrollGridView mScrollGridView;
		private TextView mPinlun;

	}
}
