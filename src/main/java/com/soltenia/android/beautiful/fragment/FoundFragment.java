/*
 * Hosts a title bar and a ten-tab pager in an activity: onCreate injects the annotated views, sets
 * up the title bar, posts one request for page 1 of free-share data, then attaches an adapter and
 * tab indicator to the pager. Each tab is a FreeShareHotfragment whose argument is the type string
 * at the same index as its title. The left title button closes the activity and the right one
 * opens Search_Activity.
 */
package com.soltenia.android.beautiful.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.activity.Search_Activity;
import com.soltenia.android.beautiful.freefragment.FreeShareHotfragment;
import com.soltenia.android.beautiful.handler.Helper;
import com.soltenia.android.beautiful.handler.OnHandleCallback;
import com.soltenia.android.beautiful.http.HttpUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.viewpagerindicator.TabPageIndicator;

public class FoundFragment extends FragmentActivity implements View.OnClickListener {
	@ViewInject(R.id.titlebar_info)
	private ImageButton mImageButton;
	@ViewInject(R.id.titlebar_seclent)
	private ImageButton mRightButton;
	@ViewInject(R.id.titlebar_textview)
	private TextView mTextView;
	/**
	 * TITLE and TYPE_STRINGS are parallel arrays: index i gives tab i both its label and its "arg"
	 * value, so the two must keep the same length and order.
	 */
	private final static String[] TITLE = { "热门", "最新", "化妆", "美容", "美甲", "丽人", "时尚", "发型", "饰品", "沙龙" };
	private final static String[] TYPE_STRINGS = { "hot", "new", "1", "2", "3",
			"4", "5", "6", "7", "8" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.found_fragment);
		// Fills the @ViewInject fields from the layout just set; initView reads those fields, so
		// it must run after this call.
		ViewUtils.inject(this);
		initView();
		FreeVodiainfo();
		TabPageIndicatorAdapter mAdapter = new TabPageIndicatorAdapter(
				getSupportFragmentManager());
		ViewPager mViewPager = (ViewPager) findViewById(R.id.found_pager);
		// The indicator builds its tabs from the pager's adapter, so the adapter is set before
		// setViewPager is called.
		mViewPager.setAdapter(mAdapter);
		TabPageIndicator mTabPageIndicator = (TabPageIndicator) findViewById(R.id.indicator);
		mTabPageIndicator.setViewPager(mViewPager);
	}

	/********************************** 请求免费分享视频网络 *****************************************/

	private void FreeVodiainfo() {
		RequestParams params = new RequestParams();
		// Sends the shared sign from HttpUtil together with page number 1.
		params.addBodyParameter("sign", HttpUtil.sign);
		params.addBodyParameter("p", "1");
		Helper.Post(HttpUtil.freeVideourlString, params,
				new OnHandleCallback() {

					@Override
					public void onSuccess(String json) {

					}

					@Override
					public void onFailure(String json) {
					}
				});
	}

	class TabPageIndicatorAdapter extends FragmentPagerAdapter {

		public TabPageIndicatorAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			FreeShareHotfragment mFreeFragment = new FreeShareHotfragment();
			Bundle mBundle = new Bundle();
			// position runs from 0 to 9 because getCount returns TITLE.length, which equals
			// TYPE_STRINGS.length; for example, position 2 passes "1".
			mBundle.putString("arg", TYPE_STRINGS[position]);
			mFreeFragment.setArguments(mBundle);
			return mFreeFragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Since position is always below the length, the modulo leaves it unchanged: 9 % 10 is
			// 9.
			return TITLE[position % TITLE.length];
		}

		@Override
		public int getCount() {
			return TITLE.length;
		}
	}

	/**********************************
	 * 标题的处理
	 *****************************************/
	private void initView() {
		mTextView.setVisibility(View.VISIBLE);
		mTextView.setText("分享视频");
		mImageButton.setImageResource(R.drawable.fanhui);
		mImageButton.setOnClickListener(this);
		mRightButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Buttons are told apart by view id; any other id does nothing.
		switch (v.getId()) {
		case R.id.titlebar_info:
			finish();
			break;
		case R.id.titlebar_seclent:
			startActivity(new Intent(FoundFragment.this,Search_Activity.class));
			break;
		}
	}
}
