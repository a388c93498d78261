/*
 * Shows the user's orders in four swipeable tabs under a title bar whose left button closes the
 * screen and whose right button is hidden. onCreate builds one fragment per tab into list, then
 * attaches an adapter to the ViewPager and links the TabPageIndicator to it. The adapter takes
 * each page from list and each title from TITLE by the same position, so both must stay in the
 * same order.
 */
package com.soltenia.android.beautiful.fragment;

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
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class MyorderFragmentActivity extends FragmentActivity {

	/**
	 * There are four titles, in the same order as the fragments added in onCreate; getCount uses
	 * this length, so list must hold at least four fragments.
	 */
	private static final String[] TITLE = new String[] { "全部", "待付款", "待收货",
			"已完成" };

	@ViewInject(R.id.titlebar_info)
	private ImageButton leftImageButton;
	@ViewInject(R.id.titlebar_seclent)
	private ImageButton rightImageButton;
	@ViewInject(R.id.titlebar_textview)
	private TextView mTitleTextView;

	public List<Fragment> list = new ArrayList<Fragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myorderfragment_layout);
		ViewUtils.inject(this);
		initView();

		list.add(new AllOrderFragment());
		list.add(new PendingpaymentFragment());
		list.add(new ReceiptofgoodsFragment());
		list.add(new CompleteorderFragment());

		TabPageIndicatorAdapter indicatorAdapter = new TabPageIndicatorAdapter(
				getSupportFragmentManager());
		ViewPager mViewPager = (ViewPager) findViewById(R.id.myorder_pager);
		mViewPager.setAdapter(indicatorAdapter);

		TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.myorder_indicator);
		indicator.setViewPager(mViewPager);

	}

	private void initView() {

		// The left button becomes a back arrow that finishes this screen.
		leftImageButton.setImageResource(R.drawable.fanhui);
		mTitleTextView.setVisibility(View.VISIBLE);
		mTitleTextView.setText("我的订单");
		// The right button is removed from layout entirely.
		rightImageButton.setVisibility(View.GONE);

		leftImageButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MyorderFragmentActivity.this.finish();
			}
		});
	}

	class TabPageIndicatorAdapter extends FragmentPagerAdapter {
		public TabPageIndicatorAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int i) {
			Bundle args = new Bundle();
			args.putString("arg", TITLE[i]);
			// The prebuilt fragment at this position is returned, so each tab keeps one instance.
			return list.get(i);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps the index inside TITLE for any position.
			return TITLE[position % TITLE.length];
		}

		@Override
		public int getCount() {
			return TITLE.length;
		}

	}

}
