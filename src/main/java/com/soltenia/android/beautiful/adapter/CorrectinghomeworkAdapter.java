/*
 * Binds homework-correction entries to list rows, each showing an avatar, name, time and remark
 * text, plus either one picture or a grid of pictures. getView inflates a row once and keeps its
 * child views in a holder stored as the row's tag. It then fills the holder from the entry at that
 * position. Tapping a picture goes through imageBrower, which opens ImagePagerActivity with the
 * entry's prr array and the tapped index.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.activity.ImagePagerActivity;
import com.soltenia.android.beautiful.bean.CorrectTeaHomeworkbean;
import com.soltenia.android.beautiful.http.HttpUtil;
import com.soltenia.android.beautiful.view.CircleImageView;
import com.soltenia.android.beautiful.view.ScrollGridView;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * 小事发起批改作业adapter
 * @ClassName: CorrectinghomeworkAdapter
 */
public class CorrectinghomeworkAdapter extends BaseAdapter{
	
	/**
	 * Held by reference, so getCount and getView follow later edits made to the same list by its
	 * owner.
	 */
	private List<CorrectTeaHomeworkbean.CorrectTeaHomework> mList;
	private Context mContext;
	
	
	public CorrectinghomeworkAdapter(Context context,List<CorrectTeaHomeworkbean.CorrectTeaHomework> list) {
		mContext=context;
		mList=list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public CorrectTeaHomeworkbean.CorrectTeaHomework getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ViewHolder") @Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// Final so the click listeners created below can still read this entry's prr array after
		// getView returns.
		final CorrectTeaHomeworkbean.CorrectTeaHomework  bean=getItem(position);
		ViewHoudle houdle;
		// Inflation and the findViewById lookups run only for a new row; a recycled row gets its
		// holder back from the tag set below.
		if (convertView==null) {
			houdle=new ViewHoudle();
			convertView=LayoutInflater.from(mContext).inflate(R.layout.correctinghomework_item, parent,false);
			
			houdle.mCircleImageView=(CircleImageView)convertView.findViewById(R.id.correct_circleImageview);
			houdle.mName=(TextView)convertView.findViewById(R.id.correct_nametextview);
			houdle.mTime=(TextView)convertView.findViewById(R.id.correct_timetextview);
			houdle.mImageView=(ImageView)convertView.findViewById(R.id.correct_imageview);
			houdle.mScrollGridView=(ScrollGridView)convertView.findViewById(R.id.correct_gridView);
			houdle.mTextView=(TextView)convertView.findViewById(R.id.correc_pingyu);
			
			convertView.setTag(houdle);
		}else {
			houdle=(ViewHoudle)convertView.getTag();
		}
		
				
		// The avatar address is HttpUtil.piaopl with the entry's m_pic appended.
		BitmapUtils bitmapUtils=new BitmapUtils(mContext);
		bitmapUtils.display(houdle.mCircleImageView, HttpUtil.piaopl+mList.get(position).m_pic);
		
		houdle.mName.setText(mList.get(position).m_name);
		houdle.mTime.setText(mList.get(position).af_haddtime);
		houdle.mTextView.setText(mList.get(position).af_pgcont);
		
		
		// When m_pic is the string "0", both picture areas are hidden and no picture listener is
		// set for this row.
		if ("0".equals(mList.get(position).m_pic)) {
			houdle.mImageView.setVisibility(View.GONE);
			houdle.mScrollGridView.setVisibility(View.GONE);
		}else {
			
			// A picount of "1" shows the single picture from af_pic; tapping it opens the viewer
			// at index 0 of prr.
			if ("1".equals(mList.get(position).picount)) {
				houdle.mImageView.setVisibility(View.VISIBLE);
				
				BitmapUtils bitmapUtil=new BitmapUtils(mContext);
				bitmapUtil.display(houdle.mImageView, HttpUtil.piaopl+mList.get(position).af_pic);
				
				//点击图片
				houdle.mImageView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						imageBrower(0, bean.prr);
					}
				});
			}
			// Two or more addresses in prr replace the single picture with a grid. For example,
			// with three addresses, tapping the third cell opens the viewer at index 2.
			if (bean.prr.length>=2) {
				houdle.mImageView.setVisibility(View.GONE);
				houdle.mScrollGridView.setVisibility(View.VISIBLE);
				houdle.mScrollGridView.setAdapter(new MyGridAdapter( bean.prr, mContext));
				
				houdle.mScrollGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// This position is the grid cell index from the inner callback, not the
						// row position of getView.
						imageBrower(position, bean.prr);
					}
				});
				
			}else {
				// Hidden explicitly because a recycled row may still show the grid from an earlier
				// entry.
				houdle.mScrollGridView.setVisibility(View.GONE);
			}
		}
		
		return convertView;
	}
	
	/**
	 * Caches one row's child views so getView skips findViewById on recycled rows.
	 */
	class ViewHoudle{
		private TextView mName,mTime,mTextView;
		private ImageView mImageView;
		private CircleImageView mCircleImageView;
		private ScrollGridView mScrollGridView;
	}

	/*****
	 * 查看大图
	 * @param position
	 * @param urls
	 */
	private void imageBrower(int position, String[] urls) {
		// The viewer receives the full address array under "image_urls" and the starting index
		// under "image_index".
		Intent intent = new Intent(mContext, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);
		mContext.startActivity(intent);
	}
}
