/*
 * Grid adapter for the avatars of users who liked a post. Cells are CircleImageViews created in
 * code rather than inflated, reused when passed back, and given a new picture on each call.
 * getItem is typed to Ttqzanpho, so callers get the entry without a cast.
 */
package com.soltenia.android.beautiful.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.soltenia.android.beautiful.bean.Ttqzanphobean;
import com.soltenia.android.beautiful.http.HttpUtil;
import com.soltenia.android.beautiful.view.CircleImageView;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * 动态详情里点赞人的头像：每格一个圆形头像，地址为 HttpUtil.piaopl 加头像路径
 */
public class TtQContentAdapter extends BaseAdapter {

	private Context mContext;
	private List<Ttqzanphobean.Ttqzanpho> mList;

	public TtQContentAdapter(Context mContext, List<Ttqzanphobean.Ttqzanpho> mList) {
		this.mContext = mContext;
		this.mList = mList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Ttqzanphobean.Ttqzanpho getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null convertView means a new cell is needed; otherwise it is a CircleImageView this
		// adapter returned earlier.
		CircleImageView imageView = (CircleImageView) convertView;
		if (imageView == null) {
			imageView = new CircleImageView(mContext);
			// Cells are square, 32 dp a side; at density 3.0 that is 96 px by 96 px.
			int size = (int) (32 * mContext.getResources().getDisplayMetrics().density);
			imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		// m_pic is a path appended to HttpUtil.piaopl.
		new BitmapUtils(mContext).display(imageView, HttpUtil.piaopl + mList.get(position).m_pic);
		return imageView;
	}
}
