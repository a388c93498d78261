package com.soltenia.android.beautiful.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.soltenia.android.beautiful.view.ScrollviewListview;

/**
 * A ListView as tall as all its rows, for use inside a ScrollView: version B's view.ScrollviewListview,
 * under the name that version A's layouts use.
 */
public class NewListView extends ScrollviewListview {

	public NewListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
