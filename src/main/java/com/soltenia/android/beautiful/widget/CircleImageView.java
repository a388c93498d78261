package com.soltenia.android.beautiful.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * An ImageView that shows its image inside the largest circle centred in the view: version B's
 * view.CircleImageView, under the name that version A's layouts and code use.
 */
public class CircleImageView extends com.soltenia.android.beautiful.view.CircleImageView {

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
