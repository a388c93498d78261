/*
 * Product category screen: a ViewPager of MallHotFragment pages under a tab strip, one page per
 * category. Each page gets its category's type code as its "type" argument. The "pager" extra from
 * the launching intent can open the screen on a chosen tab. The title bar's left button closes the
 * screen and the right one opens the shopping cart.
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
import com.soltenia.android.beautiful.activity.ShoppingCart;
import com.soltenia.android.beautiful.mallfragment.MallHotFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.viewpagerindicator.TabPageIndicator;

/**
 * 商品分类
 */
public class MallFenleiFragmentActivity extends FragmentActivity {
	@ViewInject(R.id.titlebar_info)
	private ImageButton leftImageButton;
	@ViewInject(R.id.titlebar_textview)
	private TextView mTitleTextView;
	@ViewInject(R.id.titlebar_seclent)
	private ImageButton rightImageButton;
	/** 热门，最新，化妆，美容，美甲，丽人，时尚，发型，饰品，沙龙 */
	private static final String[] TITLE = new String[] { "热门", "最新", "化妆", "美容", "美甲", "丽人", "时尚", "发型", "饰品", "沙龙", };
	/**
	 * Type codes by tab position, paired index for index with TITLE. Both arrays hold ten entries,
	 * so getItem can index this array for every position getCount allows.
	 */
	private static final String[] TYPE_STRINGS = new String[] { "hot", "new","1","2","3","4","5","6","7","8"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mallfenlei_layout);
		ViewUtils.inject(this);
		initView();
		Intent intent = getIntent();

		FragmentPagerAdapter adapter = new TabPageIndicatorAdapter(getSupportFragmentManager());
		ViewPager pager = (ViewPager) findViewById(R.id.mall_pager);
		pager.setAdapter(adapter);
		TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.mall_indicator);
		indicator.setViewPager(pager);
		// Known "pager" values pick a tab: "1" opens index 3, "2" index 7, "3" index 2 and "4"
		// index 4. Any other value, or no extra, leaves the first tab selected.
		if ("1".equals(intent.getStringExtra("pager"))) {
			indicator.setCurrentItem(3);
		}
		if ("2".equals(intent.getStringExtra("pager"))) {
			indicator.setCurrentItem(7);
		}
		if ("3".equals(intent.getStringExtra("pager"))) {
			indicator.setCurrentItem(2);
		}
		if ("4".equals(intent.getStringExtra("pager"))) {
			indicator.setCurrentItem(4);
		}
		indicator.notifyDataSetChanged();
	}

	private void initView() {
		leftImageButton.setImageResource(R.drawable.fanhui);
		mTitleTextView.setVisibility(View.VISIBLE);
		mTitleTextView.setText("商品分类");
		rightImageButton.setImageResource(R.drawable.shop);
		rightImageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MallFenleiFragmentActivity.this, ShoppingCart.class));
			}
		});
		leftImageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	class TabPageIndicatorAdapter extends FragmentPagerAdapter {

		public TabPageIndicatorAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
		
			// FragmentPagerAdapter calls this only when no fragment exists yet for the position,
			// so each page gets its own instance carrying its type code.
			Fragment fragment = new MallHotFragment();
			Bundle args = new Bundle();
			// 需要绑定的数据放入bundle中
			args.putString("type", TYPE_STRINGS[position]);
			fragment.setArguments(args);
			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Positions never exceed the count, so the modulo leaves them unchanged; for example,
			// 9 % 10 is 9.
			return TITLE[position % TITLE.length];
		}

		@Override
		public int getCount() {
			return TITLE.length;
		}
	}

}
