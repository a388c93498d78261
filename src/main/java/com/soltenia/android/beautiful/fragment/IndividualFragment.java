/*
 * Profile screen with four swipeable tabs and a sliding underline. onCreate shows the name and
 * avatar passed in as the "names" and "pigs" extras. initView then finds the views, builds the tab
 * fragment list, sizes the underline to one tab width, and wires the pager, the tab labels and the
 * buttons. Swiping moves the underline in step with the pager and, once a page is selected,
 * recolours the label pairs; tapping a label jumps the pager to that tab. The fragments list is
 * shared by the pager adapter, the underline width and the scroll offset maths, so its size sets
 * the tab count everywhere.
 */
package com.soltenia.android.beautiful.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.activity.PersonalInfo_Activity;
import com.soltenia.android.beautiful.http.HttpUtil;
import com.soltenia.android.beautiful.view.CircleImageView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.ArrayList;

public class IndividualFragment extends FragmentActivity {
	@ViewInject(R.id.indiv_name)
	private TextView nameTextView;
	@ViewInject(R.id.circleImageView1)
	private CircleImageView mpig;
	private Button mInfoButton;
	private ImageButton finishiImageButton;
	/**
	 * Each tab has two labels, with suffixes 1 and 2; changeState colours both of a pair together,
	 * and only the labels ending in 2 take taps.
	 */
	private TextView courseTextView1, dongtaiTextView1, guanzhuTextView1, fensiTextView1;
	private TextView courseTextView2, dongtaiTextView2, guanzhuTextView2, fensiTextView2;
	private View line;
	/**
	 * Pixel width of one tab, which is also the underline's width; set in initView.
	 */
	private int line_width;
	private ViewPager viewPager;
	private ArrayList<Fragment> fragments;
	private String pig;
	private String name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.individual_fragmentactivity);
		ViewUtils.inject(this);
		Intent intent = getIntent();
		pig = intent.getStringExtra("pigs");
		name = intent.getStringExtra("names");
		nameTextView.setText(name);
		BitmapUtils bitmapUtils1 = new BitmapUtils(IndividualFragment.this);
		// The avatar URL is HttpUtil.piaopl followed by the passed-in picture value.
		bitmapUtils1.display(mpig, HttpUtil.piaopl + pig);
		initView();
	}

	private void initView() {
		mInfoButton = (Button) findViewById(R.id.indiv_info);
		finishiImageButton = (ImageButton) findViewById(R.id.indiv_finish);

		courseTextView1 = (TextView) findViewById(R.id.indiv_jiaocheng1);
		courseTextView2 = (TextView) findViewById(R.id.indiv_jiaocheng2);
		dongtaiTextView1 = (TextView) findViewById(R.id.indiv_dongtai1);
		dongtaiTextView2 = (TextView) findViewById(R.id.indiv_dongtai2);
		fensiTextView1 = (TextView) findViewById(R.id.indiv_fensi1);
		fensiTextView2 = (TextView) findViewById(R.id.indiv_fensi2);
		guanzhuTextView1 = (TextView) findViewById(R.id.indiv_guanzhu1);
		guanzhuTextView2 = (TextView) findViewById(R.id.indiv_guanzhu2);

		line = findViewById(R.id.indiv_line);

		fragments = new ArrayList<Fragment>();

		// Order here is tab order: indices 0 to 3 match the course, dongtai, guanzhu and fensi
		// labels.
		fragments.add(new ExamFragment());
		fragments.add(new YuyueFragment());
		fragments.add(new ExamFragment());
		fragments.add(new YuyueFragment());

		// Integer division of the screen width by the tab count; for example, 1080 px over 4 tabs
		// gives 270, and any remainder is dropped.
		line_width = getWindowManager().getDefaultDisplay().getWidth() / fragments.size();
		// Must run after the list is filled, since the width depends on its size; requestLayout
		// makes the new width take effect.
		line.getLayoutParams().width = line_width;
		line.requestLayout();

		viewPager = (ViewPager) findViewById(R.id.indiv_viewPager);
		setAdapter();
		ChangeListener();
		OnClickListener();
	}

	private void OnClickListener() {
		mInfoButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intents = new Intent();
				intents.setClass(IndividualFragment.this, PersonalInfo_Activity.class);
				// Forwards the same name and picture extras this screen received.
				intents.putExtra("names", name);
				intents.putExtra("pigs", pig);
				startActivity(intents);
			}
		});
		finishiImageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void setAdapter() {
		// Pages come from the prebuilt list, so getItem hands back the same instance for a given
		// position each time.
		viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {

			@Override
			public int getCount() {
				return fragments.size();
			}

			@Override
			public Fragment getItem(int location) {
				return fragments.get(location);
			}
		});
	}

	private void ChangeListener() {
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int location) {
				changeState(location);
			}

			@Override
			public void onPageScrolled(int location, float arg1, int arg2) {
				// location is the leftmost visible page and arg2 its pixel offset. With 270 px
				// tabs, page 1 and a 540 px offset give 270 + 540/4 = 405, so the line moves a
				// quarter of the swipe distance, one tab per full page.
				float toDetlaX = line_width * location + arg2 / fragments.size();

				// Zero duration makes the line track each scroll callback at once.
				ViewPropertyAnimator.animate(line).translationX(toDetlaX).setDuration(0);
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		courseTextView2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each label's index must match its fragment's position in the list built in
				// initView.
				viewPager.setCurrentItem(0);
			}
		});
		dongtaiTextView2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(1);
			}
		});
		guanzhuTextView2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(2);
			}
		});
		fensiTextView2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(3);
			}
		});
	}

	/**
	 * Colours the selected tab's labels pink and all the others gray_break. An index outside 0 to
	 * 3 changes nothing, and until the first page selection the labels keep their layout colours.
	 */
	private void changeState(int index) {
		if (index == 0) {
			courseTextView1.setTextColor(getResources().getColor(R.color.pink));
			courseTextView2.setTextColor(getResources().getColor(R.color.pink));

			dongtaiTextView1.setTextColor(getResources().getColor(R.color.gray_break));
			guanzhuTextView1.setTextColor(getResources().getColor(R.color.gray_break));
			fensiTextView1.setTextColor(getResources().getColor(R.color.gray_break));
			dongtaiTextView2.setTextColor(getResources().getColor(R.color.gray_break));
			guanzhuTextView2.setTextColor(getResources().getColor(R.color.gray_break));
			fensiTextView2.setTextColor(getResources().getColor(R.color.gray_break));
		}
		if (index == 1) {

			courseTextView1.setTextColor(getResources().getColor(R.color.gray_break));
			courseTextView2.setTextColor(getResources().getColor(R.color.gray_break));
			dongtaiTextView1.setTextColor(getResources().getColor(R.color.pink));
			guanzhuTextView1.setTextColor(getResources().getColor(R.color.gray_break));
			fensiTextView1.setTextColor(getResources().getColor(R.color.gray_break));
			dongtaiTextView2.setTextColor(getResources().getColor(R.color.pink));
			guanzhuTextView2.setTextColor(getResources().getColor(R.color.gray_break));
			fensiTextView2.setTextColor(getResources().getColor(R.color.gray_break));
		}
		if (index == 2) {
			courseTextView1.setTextColor(getResources().getColor(R.color.gray_break));
			courseTextView2.setTextColor(getResources().getColor(R.color.gray_break));
			dongtaiTextView1.setTextColor(getResources().getColor(R.color.gray_break));
			guanzhuTextView1.setTextColor(getResources().getColor(R.color.pink));
			fensiTextView1.setTextColor(getResources().getColor(R.color.gray_break));
			dongtaiTextView2.setTextColor(getResources().getColor(R.color.gray_break));
			guanzhuTextView2.setTextColor(getResources().getColor(R.color.pink));
			fensiTextView2.setTextColor(getResources().getColor(R.color.gray_break));
		}
		if (index == 3) {
			courseTextView1.setTextColor(getResources().getColor(R.color.gray_break));
			courseTextView2.setTextColor(getResources().getColor(R.color.gray_break));
			dongtaiTextView1.setTextColor(getResources().getColor(R.color.gray_break));
			guanzhuTextView1.setTextColor(getResources().getColor(R.color.gray_break));
			fensiTextView1.setTextColor(getResources().getColor(R.color.pink));
			dongtaiTextView2.setTextColor(getResources().getColor(R.color.gray_break));
			guanzhuTextView2.setTextColor(getResources().getColor(R.color.gray_break));
			fensiTextView2.setTextColor(getResources().getColor(R.color.pink));
		}
	}
}
