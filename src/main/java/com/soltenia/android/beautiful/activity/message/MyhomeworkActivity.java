/*
 * Hosts two homework tabs, a ViewPager holding a CompleteFragment and an UnderwayFragment, kept in
 * step with a RadioGroup. onCreate inflates the layout, then initLayout finds the views and builds
 * the pager before setListeners attaches one listener object to the back button, the group and the
 * pager. That order matters because setListeners reads fields that initLayout fills. Swiping
 * checks the matching radio button, and checking a button moves the pager.
 */
package com.soltenia.android.beautiful.activity.message;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.activity.BaseFragmentActivity;
import com.soltenia.android.beautiful.adapter.MyFragmentPagerAdapter;
import com.soltenia.android.beautiful.fragment.homework.CompleteFragment;
import com.soltenia.android.beautiful.fragment.homework.UnderwayFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的作业: the completed and the current homework, one tab each.
 */
public class MyhomeworkActivity extends BaseFragmentActivity {
	private View ibBack;
	private RadioGroup radioGroup;
	private ViewPager viewPager;
	private List<Fragment> fragments;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myhomework);
		initLayout();
		setListeners();
	}

	private void initLayout() {
		ibBack = findViewById(R.id.ib_back);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		// Page 0 is rb_complete's and page 1 rb_underway's.
		fragments = new ArrayList<Fragment>();
		fragments.add(new CompleteFragment());
		fragments.add(new UnderwayFragment());
		viewPager.setAdapter(new MyFragmentPagerAdapter(
				getSupportFragmentManager(), fragments));
	}

	private void setListeners() {
		OnClickListener l = new OnClickListener();
		ibBack.setOnClickListener(l);
		radioGroup.setOnCheckedChangeListener(l);
		viewPager.setOnPageChangeListener(l);
	}

	/**
	 * One object serves all three listener roles; its name shadows View.OnClickListener, which is
	 * why that interface is written fully qualified here.
	 */
	private class OnClickListener implements
			android.view.View.OnClickListener,
			RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {
			// Page 0 maps to rb_complete and any other page to rb_underway, so the mapping holds
			// only while there are exactly two pages.
			radioGroup.check(position == 0 ? R.id.rb_complete : R.id.rb_underway);
		}

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Any id other than rb_complete, including -1 when the group is cleared, selects page
			// 1.
			viewPager.setCurrentItem(checkedId == R.id.rb_complete ? 0 : 1);
		}

		@Override
		public void onClick(View v) {
			finish();
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}
	}
}
