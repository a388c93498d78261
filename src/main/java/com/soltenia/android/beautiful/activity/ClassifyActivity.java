/*
 * Browses courses by category: five fragments in a ViewPager, with a RadioGroup as tabs and a
 * title above them. Two listeners keep the tabs and the pager in step. Checking a radio button
 * moves the pager and sets the title. Swiping the pager checks the matching radio button, which
 * fires the check listener and so updates the title too. The order of the fragments list must
 * match the indexes used in both switches: all 0, makeup 1, cosmetic 2, manicure 3, fashion 4.
 */
package com.soltenia.android.beautiful.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.adapter.MyFragmentPagerAdapter;
import com.soltenia.android.beautiful.fragment.classify.AllFragment;
import com.soltenia.android.beautiful.fragment.classify.CosmeticFragment;
import com.soltenia.android.beautiful.fragment.classify.FashionFragment;
import com.soltenia.android.beautiful.fragment.classify.MakeupFragment;
import com.soltenia.android.beautiful.fragment.classify.ManicureFragment;

import java.util.ArrayList;
import java.util.List;

public class ClassifyActivity extends BaseFragmentActivity {

	private static final String TAG = "ClassifyActivity";

	private ViewPager ivClassify;
	private RadioGroup rgClassify;
	private TextView tvTitle;
	private View ibBack;

	/**
	 * 容纳Fragment
	 */
	private List<Fragment> fragments;

	/**
	 * ViewPager适配
	 */
	private MyFragmentPagerAdapter pagerAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_classify);

		initLayout();
		setListeners();

		// The adapter is set after the listeners are attached, so the pager is already linked to
		// the tabs when its first page appears.
		setViewPagerAdapter();

	}

	private void initLayout() {
		ibBack = findViewById(R.id.ib_back);
		rgClassify = (RadioGroup) findViewById(R.id.rg_major);
		ivClassify = (ViewPager) findViewById(R.id.vp_major);
		tvTitle = (TextView) findViewById(R.id.tv_title);
	}

	private void setListeners() {
		OnClickListener listener = new OnClickListener();

		ibBack.setOnClickListener(listener);

		// 监听RadioGroup的变化
		rgClassify
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					// Maps each button to a pager index and title; the index must equal that
					// fragment's position in setViewPagerAdapter.
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						case R.id.rb_all:
							ivClassify.setCurrentItem(0);
							tvTitle.setText("全部课程");
							break;
						case R.id.rb_makeup:
							ivClassify.setCurrentItem(1);
							tvTitle.setText("化妆课程");
							break;
						case R.id.rb_cosmetic:
							ivClassify.setCurrentItem(2);
							tvTitle.setText("美容课程");
							break;
						case R.id.rb_manicure:
							ivClassify.setCurrentItem(3);
							tvTitle.setText("美甲课程");
							break;
						case R.id.rb_fashion:
							ivClassify.setCurrentItem(4);
							tvTitle.setText("其它课程");
							break;
						default:
							break;
						}
					}
				});

		// 监听ViewPager的变化
		ivClassify.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				switch (position) {
				case 0:
					rgClassify.check(R.id.rb_all);
					break;
				case 1:
					rgClassify.check(R.id.rb_makeup);
					break;
				case 2:
					rgClassify.check(R.id.rb_cosmetic);
					break;
				case 3:
					rgClassify.check(R.id.rb_manicure);
					break;
				case 4:
					rgClassify.check(R.id.rb_fashion);
					break;
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int position) {

			}
		});
	}

	private void setViewPagerAdapter() {
		// 初始化Fragment
		fragments = new ArrayList<Fragment>();

		// Added in index order 0 to 4, matching the switch cases above.
		AllFragment all = new AllFragment();
		MakeupFragment makeup = new MakeupFragment();
		CosmeticFragment cosmetic = new CosmeticFragment();
		ManicureFragment manicure = new ManicureFragment();
		FashionFragment fashion = new FashionFragment();
		fragments.add(all);
		fragments.add(makeup);
		fragments.add(cosmetic);
		fragments.add(manicure);
		fragments.add(fashion);

		// Uses the support FragmentManager because this activity extends the fragment-capable base
		// class.
		pagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(),
				fragments);

		// 配置ViewPager
		ivClassify.setOffscreenPageLimit(4);
		ivClassify.setAdapter(pagerAdapter);
	}

	/**
	 * Back is the only view wired to this listener; other ids do nothing.
	 */
	private class OnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ib_back:
				finish();
				break;
			default:
				break;
			}
		}
	}

}
