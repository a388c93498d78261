/*
 * Full-screen image viewer. Paths from the image_urls extra, each prefixed with HttpUtil.piaopl,
 * are loaded by BitmapUtils into one ImageView per ViewPager page. It opens at image_index, or 0
 * when that extra is absent, and keeps a 1-based "current/total" indicator in step with the page.
 */
package com.soltenia.android.beautiful.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.http.HttpUtil;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/***
 * 浏览大图：image_urls 里的图片（路径，前面加 HttpUtil.piaopl）逐张全屏显示，
 * 左右滑动切换，从第 image_index 张开始；下方显示 "当前/总数"
 */
public class ImagePagerActivity extends Activity {
	@ViewInject(R.id.imagepager_viewpager)
	private ViewPager mViewPager;
	@ViewInject(R.id.imagepager_indicator)
	private TextView mIndicator;
	private String[] urls;
	private BitmapUtils bitmapUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imagepager_layout);
		ViewUtils.inject(this);
		urls = getIntent().getStringArrayExtra("image_urls");
		bitmapUtils = new BitmapUtils(this);
		mViewPager.setAdapter(new ImagePagerAdapter());
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// position is 0-based, so the third of five pages shows "3/5".
				mIndicator.setText((position + 1) + "/" + urls.length);
			}
		});
		int index = getIntent().getIntExtra("image_index", 0);
		mViewPager.setCurrentItem(index);
		// Also written here so the indicator is filled from the start: image_index 2 with five
		// urls shows "3/5".
		mIndicator.setText((index + 1) + "/" + urls.length);
	}

	private class ImagePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return urls.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The page object returned by instantiateItem is the ImageView itself, so identity is
			// the match.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = new ImageView(ImagePagerActivity.this);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			bitmapUtils.display(imageView, HttpUtil.piaopl + urls[position]);
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the ImageView built for this page, so only the pages the pager keeps stay
			// attached.
			container.removeView((View) object);
		}
	}
}
