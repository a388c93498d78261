/*
 * Pager adapter for the home carousel: each page is a new centre-cropped ImageView whose picture
 * Universal Image Loader fetches and draws with the options the caller supplied. Pages are added
 * to the container when instantiated and removed when destroyed, and the ImageView itself serves
 * as the page key.
 */
package com.soltenia.android.beautiful.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.soltenia.android.beautiful.bean.Carouselfigurebean;
import com.soltenia.android.beautiful.http.HttpUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

/**
 * 首页轮播图的适配器：每页一张图片，地址为 HttpUtil.piaopl 加 r_pic
 */
public class AdvViewpagerAdapter extends PagerAdapter {

	private Context mContext;
	private List<Carouselfigurebean.Carouselfigure> list;
	private DisplayImageOptions options;

	public AdvViewpagerAdapter(Context mContext, List<Carouselfigurebean.Carouselfigure> list,
			DisplayImageOptions options) {
		this.mContext = mContext;
		this.list = list;
		this.options = options;
		// The loader is a shared singleton that must be initialised before displayImage; the
		// default configuration, built from the application context, is applied only if nothing
		// initialised it first.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(
					ImageLoaderConfiguration.createDefault(mContext.getApplicationContext()));
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself as the key, so an identity check is enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(mContext);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ImageLoader.getInstance().displayImage(HttpUtil.piaopl + list.get(position).r_pic,
				imageView, options);
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
