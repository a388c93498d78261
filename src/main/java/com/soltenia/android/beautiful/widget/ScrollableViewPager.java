/*
 * Lets a ViewPager's swiping be switched off at runtime by ignoring touch input while disabled.
 */
package com.soltenia.android.beautiful.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ScrollableViewPager extends ViewPager {
	private boolean isScrollable = true;
	public ScrollableViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public ScrollableViewPager(Context context) {
		this(context,null);
	}
	public boolean isScrollable() {
		return isScrollable;
	}
	public void setScrollable(boolean isScrollable) {
		this.isScrollable = isScrollable;
	}
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {  
        // When disabled, returning false from both methods means swipes are neither intercepted
        // from children nor handled. Only touch handling is gated here.
        return isScrollable ? super.onInterceptTouchEvent(ev) : false;  
    }  
  
    @Override  
    public boolean onTouchEvent(MotionEvent ev) { 
        return isScrollable ? super.onTouchEvent(ev) : false;  
    }
}
