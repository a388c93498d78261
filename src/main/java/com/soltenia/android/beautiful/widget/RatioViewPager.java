/*
 * Sizes a ViewPager with one side derived from the other by a ratio read from XML attributes. Both
 * ratios default to -1, which means unset.
 */
package com.soltenia.android.beautiful.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.soltenia.android.beautiful.R;

public class RatioViewPager extends ViewPager {
	private float mHeightRatio = -1;
	private float mWidthRatio = -1;

	public RatioViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttrs(attrs);
	}

	public RatioViewPager(Context context) {
		this(context, null);
	}

	private void initAttrs(AttributeSet attrs) {
		TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
				R.styleable.RatioViewPager);
		mHeightRatio = typedArray.getFloat(0, mHeightRatio);
		mWidthRatio = typedArray.getFloat(1, mWidthRatio);

		typedArray.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Setting both ratios is rejected on every measure pass.
		if (mHeightRatio > 0 && mWidthRatio > 0) {
			throw new RuntimeException("高度和宽度不能同时设置百分比！！");
		}
		if (mWidthRatio > 0) {
			int height = MeasureSpec.getSize(heightMeasureSpec);
			// Width follows the height size, for example a height of 400 with ratio 1.5 gives a
			// width of 600. Both sides are then forced to exact values.
			int width = (int) (height * mWidthRatio);
			super.onMeasure(MeasureSpec.makeMeasureSpec(width,
					MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		} else if (mHeightRatio > 0) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			// A width of 360 with ratio 0.5 gives an exact height of 180.
			int height = (int) (width * mHeightRatio);
			super.onMeasure(MeasureSpec.makeMeasureSpec(width,
					MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
