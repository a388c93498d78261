/*
 * Hosts five goods fragments in a ViewPager and uses a RadioGroup as the tab bar, keeping the two
 * in step. A single private listener handles both directions: selecting a page checks the matching
 * button, and checking a button moves the pager to the matching index. The order of the fragments
 * list has to match both switch statements: 0 commend, 1 makeup, 2 cosmetic, 3 fashion, 4
 * performance. Adding or reordering a page means changing the list and both switches together.
 */
package com.soltenia.android.beautiful.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.adapter.MyFragmentPagerAdapter;
import com.soltenia.android.beautiful.fragment.goods.CommendFragment;
import com.soltenia.android.beautiful.fragment.goods.CosmeticFragment;
import com.soltenia.android.beautiful.fragment.goods.FashionFragment;
import com.soltenia.android.beautiful.fragment.goods.MakeupFragment;
import com.soltenia.android.beautiful.fragment.goods.PerformanceFragment;

import java.util.ArrayList;
import java.util.List;

public class GoodsActivity extends BaseFragmentActivity {
	private static final String TAG = "GoodsActivity";
	private View ibBack, ibOut;
	private RadioGroup radioGroup;
	private ViewPager viewPager;
	private List<Fragment> fragments;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods);
		initLayout();
		setListeners();
	}

	private void initLayout() {
		ibBack = findViewById(R.id.ib_back);
		ibOut = findViewById(R.id.ib_out);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		fragments = new ArrayList<Fragment>();
		fragments.add(new CommendFragment());
		fragments.add(new MakeupFragment());
		fragments.add(new CosmeticFragment());
		fragments.add(new FashionFragment());
		fragments.add(new PerformanceFragment());
		PagerAdapter adapter = new MyFragmentPagerAdapter(
				getSupportFragmentManager(), fragments);
		viewPager.setAdapter(adapter);
		// There are five pages and a limit of 4, so from any page the other four stay attached.
		// Each fragment is therefore created once and kept while the user swipes.
		viewPager.setOffscreenPageLimit(4);
	}

	private void setListeners() {
		// This class name hides View.OnClickListener inside the activity, which is why the
		// declaration below spells the interface out in full.
		OnClickListener l = new OnClickListener();
		ibBack.setOnClickListener(l);
		ibOut.setOnClickListener(l);
		radioGroup.setOnCheckedChangeListener(l);
		viewPager.setOnPageChangeListener(l);
	}

	private class OnClickListener implements
			android.view.View.OnClickListener,
			RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {
			switch (position) {
			case 0:
				// check() fires onCheckedChanged, which calls setCurrentItem with the index
				// already showing. Each handler aims at the state already reached, so the two do
				// not keep calling each other.
				radioGroup.check(R.id.rb_commend);
				break;
			case 1:
				radioGroup.check(R.id.rb_makeup);
				break;
			case 2:
				radioGroup.check(R.id.rb_cosmetic);
				break;
			case 3:
				radioGroup.check(R.id.rb_fashion);
				break;
			case 4:
				radioGroup.check(R.id.rb_performance);
				break;
			}
		}

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Ids with no case, meaning any button outside the five, leave the pager where it is.
			switch (checkedId) {
			case R.id.rb_commend:
				viewPager.setCurrentItem(0);
				break;
			case R.id.rb_makeup:
				viewPager.setCurrentItem(1);
				break;
			case R.id.rb_cosmetic:
				viewPager.setCurrentItem(2);
				break;
			case R.id.rb_fashion:
				viewPager.setCurrentItem(3);
				break;
			case R.id.rb_performance:
				viewPager.setCurrentItem(4);
				break;
			}
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ib_back:
				GoodsActivity.this.finish();
				break;
			}

		}

		/**
		 * These scroll callbacks are only needed to satisfy the interface. Syncing the tab bar
		 * relies on onPageSelected alone.
		 */
		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}
	}
}
