/*
 * Shows a "course category" screen: a title bar, a ViewPager of pages with a TabPageIndicator, and
 * a signed request whose parsed categories are collected in homeTitles. Tab titles come from the
 * fixed TITLE array, while pages and the page count come from list. A "pager" extra equal to "3"
 * opens the third tab. The title bar's left button opens notices and its right button opens
 * search.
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
import com.soltenia.android.beautiful.activity.Notify_Activity;
import com.soltenia.android.beautiful.activity.Search_Activity;
import com.soltenia.android.beautiful.bean.HomeTitlebean;
import com.soltenia.android.beautiful.handler.Helper;
import com.soltenia.android.beautiful.handler.OnHandleCallback;
import com.soltenia.android.beautiful.http.HttpUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class NewHomeFragment extends FragmentActivity implements
		android.view.View.OnClickListener {

	/**
	 * Nine fixed tab labels; titles are picked by position modulo this length.
	 */
	private static final String[] TITLE = new String[] { "热门", "化妆", "美容",
			"美甲", "丽人", "时尚", "发型", "饰品", "沙龙" };

	@ViewInject(R.id.titlebar_info)
	private ImageButton mLeftButton;
	@ViewInject(R.id.titlebar_textview)
	private TextView mTextView;
	@ViewInject(R.id.titlebar_seclent)
	private ImageButton mRightButton;

	/**
	 * Filled by the infoTitle callback; the adapter does not read it.
	 */
	private List<HomeTitlebean.HomeTitle> homeTitles = new LinkedList<HomeTitlebean.HomeTitle>();
	private List<Fragment> list = new ArrayList<Fragment>();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_fragment);

		ViewUtils.inject(this);

		mTextView.setText("课程分类");
		mTextView.setVisibility(View.VISIBLE);

		// The request is posted before the pager is built, and its result does not change the
		// tabs.
		infoTitle();

		Intent intent = getIntent();

		TabPageIndicatorAdapter indicatorAdapter = new TabPageIndicatorAdapter(
				getSupportFragmentManager());
		ViewPager mViewPager = (ViewPager) findViewById(R.id.homes_pager);
		mViewPager.setAdapter(indicatorAdapter);

		TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(mViewPager);
		// Refreshes the tab strip after it is attached to the pager.
		indicator.notifyDataSetChanged();

		// Calling equals on the literal gives false instead of failing when the extra is missing;
		// index 2 is the third tab.
		if ("3".equals(intent.getStringExtra("pager"))) {
			indicator.setCurrentItem(2);
		}

		mLeftButton.setOnClickListener(this);

		mRightButton.setOnClickListener(this);
	}

	/**
	 * 获取分类标题信息
	 */
	private void infoTitle() {

		RequestParams params = new RequestParams();
		params.addBodyParameter("sign", HttpUtil.sign);

		Helper.Post(HttpUtil.homeTitleURLString, params,
				new OnHandleCallback() {

					@Override
					public void onSuccess(String json) {
						HomeTitlebean homeTitlebean = Helper.jsonToBean(json,
								HomeTitlebean.class);
						
						 // Appends the response's data entries without clearing, so earlier
						 // entries stay.
						 homeTitles.addAll(homeTitlebean.data);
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
		public Fragment getItem(int i) {
			// Pages come from list by position.
			return list.get(i);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// With more pages than titles, labels repeat: position 10 shows TITLE[1].
			return TITLE[position % TITLE.length];
		}

		@Override
		public int getCount() {
			// The count follows list, not TITLE, so the number of tabs equals the number of
			// fragments in list.
			return list.size();
		}

	}

	@Override
	public void onClick(View v) {
		// Ids other than the two title bar buttons are ignored.
		switch (v.getId()) {
		case R.id.titlebar_info:
			startActivity(new Intent(NewHomeFragment.this,
					Notify_Activity.class));
			break;
		case R.id.titlebar_seclent:
			startActivity(new Intent(NewHomeFragment.this,
					Search_Activity.class));
			break;
		}

	}
}
