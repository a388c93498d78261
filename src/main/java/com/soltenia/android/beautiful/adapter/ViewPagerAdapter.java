/*
 * Pager adapter for product pictures. Each page is a new centre-cropped ImageView loaded by xUtils
 * BitmapUtils, added to the container on instantiate and removed on destroy.
 */
package com.soltenia.android.beautiful.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * 商品详情的图片轮播：每页一张图片，列表里是图片的完整地址
 */
public class ViewPagerAdapter extends PagerAdapter {

	private Context mContext;
	private List<String> list;

	public ViewPagerAdapter(Context mContext, List<String> list) {
		this.mContext = mContext;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page key is the ImageView itself, so identity is the test.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(mContext);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Unlike the carousel adapters, the string is used as the full address, with no
		// HttpUtil.piaopl prefix.
		new BitmapUtils(mContext).display(imageView, list.get(position));
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
