/*
 * Reads sizing flags and ratios from layout attributes once, then derives one side from the other
 * when measuring. A drawable-shape flag overrides the fixed ratio when a drawable with positive
 * intrinsic size is set. Otherwise the fixed ratios apply, and if none is positive the ImageView
 * measures normally.
 */
package com.soltenia.android.beautiful.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.soltenia.android.beautiful.R;

/**
 * An ImageView whose height follows its width, or its width its height: by the shape of its
 * drawable (is_width_fix_drawable_size_ratio, is_height_fix_drawable_size_ratio) or by a fixed
 * ratio (height_to_width_ratio, width_to_height_ratio). A ratio of -1 means unset.
 */
public class RatioImageView extends ImageView {

	private boolean mWidthFixDrawableRatio;
	private boolean mHeightFixDrawableRatio;
	private float mHeightToWidthRatio = -1;
	private float mWidthToHeightRatio = -1;

	public RatioImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.RatioImageView);
		mWidthFixDrawableRatio = a.getBoolean(
				R.styleable.RatioImageView_is_width_fix_drawable_size_ratio, false);
		mHeightFixDrawableRatio = a.getBoolean(
				R.styleable.RatioImageView_is_height_fix_drawable_size_ratio, false);
		mHeightToWidthRatio = a.getFloat(
				R.styleable.RatioImageView_height_to_width_ratio, -1);
		mWidthToHeightRatio = a.getFloat(
				R.styleable.RatioImageView_width_to_height_ratio, -1);
		a.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float heightToWidth = mHeightToWidthRatio;
		float widthToHeight = mWidthToHeightRatio;
		Drawable d = getDrawable();
		// Drawables without a positive intrinsic size are skipped, which avoids dividing by zero.
		// When both flags are set, the width flag wins.
		if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
			if (mWidthFixDrawableRatio) {
				heightToWidth = (float) d.getIntrinsicHeight() / d.getIntrinsicWidth();
			} else if (mHeightFixDrawableRatio) {
				widthToHeight = (float) d.getIntrinsicWidth() / d.getIntrinsicHeight();
			}
		}
		// Height-to-width is checked first, so it wins when both ratios are set. The width is the
		// spec's size whatever its mode: 300 px at ratio 0.5 gives a height of 150 px.
		if (heightToWidth > 0) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			setMeasuredDimension(width, (int) (width * heightToWidth));
		} else if (widthToHeight > 0) {
			int height = MeasureSpec.getSize(heightMeasureSpec);
			setMeasuredDimension((int) (height * widthToHeight), height);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
