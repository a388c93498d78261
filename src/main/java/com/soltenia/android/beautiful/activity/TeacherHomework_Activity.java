/*
 * Shows a two-page pager of the teacher's homework lists, with two text tabs above it and a line
 * under the active tab. onCreate injects the views, builds the two fragments, sizes the line to
 * one tab's width and wires up the pager, the tabs and the back button. Scrolling the pager slides
 * the line. Selecting a page restyles the tabs through changeState. Tapping a tab selects its
 * page, which then fires the same selection callback.
 */
package com.soltenia.android.beautiful.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.fragment.Alreadycorrecting_Fragment;
import com.soltenia.android.beautiful.fragment.Nocorrection_Fragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.ArrayList;

public class TeacherHomework_Activity extends FragmentActivity
{
	@ViewInject(R.id.titlebar_info)
	private ImageButton mLeftImageButton;
	@ViewInject(R.id.titlebar_seclent)
	private ImageButton mRightImageButton;
	@ViewInject(R.id.titlebar_textview)
	private TextView mTextView;
	
	@ViewInject(R.id.homeworker_nonono)
	private TextView nono;
	
	@ViewInject(R.id.homeworker_oks)
	private TextView okok;
	
	@ViewInject(R.id.homeworker_line)
	private View line;
	
	@ViewInject(R.id.homeworker_viewPager)
	private ViewPager viewPager;
	/**
	 * Held by the activity and returned as-is by the adapter, so the page count and the line
	 * arithmetic both follow its size.
	 */
	private ArrayList<Fragment>fragments;
	
	/**
	 * Pixel width of the indicator line, and also the distance the line moves for each page.
	 */
	private int line_width;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teacherhomeworker_layout);
		ViewUtils.inject(this);
		mLeftImageButton.setImageResource(R.drawable.fanhui);
		mRightImageButton.setVisibility(View.GONE);
		mTextView.setVisibility(View.VISIBLE);
		mTextView.setText("学生的作业");
		// A zero-duration scale puts the first tab in its enlarged, selected state at once,
		// matching page 0 being shown first.
		ViewPropertyAnimator.animate(nono).scaleX(1.2f).setDuration(0);
		ViewPropertyAnimator.animate(nono).scaleY(1.2f).setDuration(0);
		
		
		fragments=new ArrayList<Fragment>();
		fragments.add(new Nocorrection_Fragment());
		fragments.add(new Alreadycorrecting_Fragment());
		
		// Display width divided by the page count, with one added after the division; on a
		// 1080-pixel-wide screen with two pages this is 1080/2+1 = 541.
		line_width=TeacherHomework_Activity.this.getWindowManager().getDefaultDisplay().getWidth()/fragments.size()+1;
		line.getLayoutParams().width=line_width;
		line.requestLayout();
		viewPager.setAdapter(new FragmentStatePagerAdapter(
				
				getSupportFragmentManager())
		{
			
			@Override
			public int getCount()
			{
				return fragments.size();
			}

			@Override
			public Fragment getItem(int position)
			{
				return fragments.get(position);
			}
		});
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			
			@Override
			public void onPageSelected(int arg0)
			{
				changeState(arg0);
			}
			
			// arg0 is the left-hand page index and arg2 its pixel offset; dividing the offset by
			// the page count turns a full-page swipe into one tab width, e.g. page 0 dragged 540
			// px gives 0*541 + 540/2 = 270 with integer division.
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2)
			{
				// Move the indicator line along with the page scroll
				float tagerX=line_width*arg0+arg2/fragments.size();
				ViewPropertyAnimator.animate(line).translationX(tagerX).setDuration(0);
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0)
			{
				
			}
		});
		okok.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// setCurrentItem fires onPageSelected when the page actually changes, so the tab
				// restyling happens in that callback, not here.
				viewPager.setCurrentItem(1);
			}
		});
		nono.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				viewPager.setCurrentItem(0);
			}
		});
		
		//返回按钮的点击动作
				mLeftImageButton.setOnClickListener(new View.OnClickListener()
				{
					
					@Override
					public void onClick(View arg0)
					{
						finish();
					}
				});
	}

	/**
	 * Only positions 0 and 1 are handled: the chosen tab gets textcolor and a 200 ms grow to 1.2,
	 * while the other gets gray_break and shrinks back to 1; any other position changes nothing.
	 */
	private void changeState(int position)
	{
		if (position==0)
		{
			nono.setTextColor(getResources().getColor(R.color.textcolor));
			okok.setTextColor(getResources().getColor(R.color.gray_break));
			ViewPropertyAnimator.animate(nono).scaleX(1.2f).setDuration(200);
			ViewPropertyAnimator.animate(nono).scaleY(1.2f).setDuration(200);
			ViewPropertyAnimator.animate(okok).scaleX(1f).setDuration(200);
			ViewPropertyAnimator.animate(okok).scaleY(1f).setDuration(200);
		}
		if (position==1)
		{
			okok.setTextColor(getResources().getColor(R.color.textcolor));
			nono.setTextColor(getResources().getColor(R.color.gray_break));
			ViewPropertyAnimator.animate(nono).scaleX(1f).setDuration(200);
			ViewPropertyAnimator.animate(nono).scaleY(1f).setDuration(200);
			ViewPropertyAnimator.animate(okok).scaleX(1.2f).setDuration(200);
			ViewPropertyAnimator.animate(okok).scaleY(1.2f).setDuration(200);
		}
	}
}
