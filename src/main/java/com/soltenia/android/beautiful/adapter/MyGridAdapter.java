/*
 * Each cell is a single ImageView built in code, with no layout inflated. It is reused as-is when
 * the grid passes it back, and only the picture is rebound on each call.
 */
package com.soltenia.android.beautiful.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.soltenia.android.beautiful.http.HttpUtil;
import com.lidroid.xutils.BitmapUtils;

/**
 * 动态、作业里多张图片的九宫格：每格一张图片，地址为 HttpUtil.piaopl 加图片路径
 */
public class MyGridAdapter extends BaseAdapter {

	private String[] urls;
	private Context mContext;

	public MyGridAdapter(String[] urls, Context mContext) {
		this.urls = urls;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		return urls.length;
	}

	@Override
	public Object getItem(int position) {
		return urls[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is either null or a view this adapter returned earlier, so it is always an
		// ImageView here.
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			imageView = new ImageView(mContext);
			// The height is 96 dp in pixels; at density 2.0 the cell is 192 px tall and spans the
			// column width.
			int size = (int) (96 * mContext.getResources().getDisplayMetrics().density);
			imageView.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, size));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		new BitmapUtils(mContext).display(imageView, HttpUtil.piaopl + urls[position]);
		return imageView;
	}
}
