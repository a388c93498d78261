/*
 * Lets the first child be dragged down when it is at its top, or up when it is at its bottom, with
 * a tip shown above or below it. onInterceptTouchEvent claims a drag only at an edge. onTouchEvent
 * then tracks the pull distance and state, and move shifts the views. A release past refreshDist
 * calls the listener, and refreshFinish shows the result and resets everything a second later.
 */
package com.soltenia.android.beautiful.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的布局。布局里的第一个子控件（如ListView）是被拉动的内容：
 * 它在顶部时下拉、在底部时上拉，拉过一定距离后松手即回调 OnRefreshListener，
 * 数据处理完后调用 refreshFinish 收起。
 */
public class PullToRefreshLayout extends RelativeLayout {

	/**
	 * 刷新和加载更多的回调
	 */
	public interface OnRefreshListener {
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}

	// 状态
	private static final int INIT = 0;
	private static final int RELEASE_TO_REFRESH = 1;
	private static final int REFRESHING = 2;
	private static final int RELEASE_TO_LOAD = 3;
	private static final int LOADING = 4;
	private static final int DONE = 5;
	// 刷新结果：成功
	private static final int SUCCEED = 0;

	private int state = INIT;
	private OnRefreshListener mListener;
	private View pullableView;
	private TextView headView;
	private TextView loadmoreView;
	// 下拉、上拉的距离（上拉为负）
	private float pullDownY, pullUpY;
	private float downY, lastY;
	// 松手即刷新的距离
	private final int refreshDist;
	private final int touchSlop;

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 60dp in pixels is both the tip height and the pull needed to trigger; at density 2 it is
		// 120 px.
		refreshDist = (int) (60 * getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		pullableView = getChildAt(0);
		headView = addTip(ALIGN_PARENT_TOP);
		loadmoreView = addTip(ALIGN_PARENT_BOTTOM);
		// With both distances at 0, this places each tip one refreshDist outside its edge, hidden.
		move();
	}

	private TextView addTip(int verb) {
		TextView tip = new TextView(getContext());
		tip.setGravity(Gravity.CENTER);
		tip.setTextColor(0xff666666);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, refreshDist);
		params.addRule(verb);
		addView(tip, params);
		return tip;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = lastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - downY;
			// Only an idle layout claims a drag, and only once the finger has passed the touch
			// slop from the down point.
			if (state != INIT || Math.abs(dy) < touchSlop) {
				break;
			}
			// 内容已在顶部时下拉、已在底部时上拉，交给本布局处理
			return dy > 0 ? !pullableView.canScrollVertically(-1)
					: !pullableView.canScrollVertically(1);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = lastY = ev.getY();
			return state == INIT;
		case MotionEvent.ACTION_MOVE:
			if (state != INIT && state != RELEASE_TO_REFRESH && state != RELEASE_TO_LOAD) {
				return true;
			}
			// 拉动距离为手指移动距离的一半
			float dy = (ev.getY() - lastY) / 2;
			// dy counts from the previous move, so each event adds only the new movement: 40 px of
			// finger travel adds 20 px of pull.
			lastY = ev.getY();
			// An upward pull under way keeps later moves on the up side, and a downward pull keeps
			// them down, even if the finger reverses. Each distance is clamped at 0, so it stops
			// at the start instead of crossing over.
			if (pullUpY == 0 && (pullDownY > 0 || dy > 0)) {
				pullDownY = Math.max(0, pullDownY + dy);
				state = pullDownY >= refreshDist ? RELEASE_TO_REFRESH : INIT;
			} else {
				pullUpY = Math.min(0, pullUpY + dy);
				state = -pullUpY >= refreshDist ? RELEASE_TO_LOAD : INIT;
			}
			move();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// In other states a release changes nothing. Refreshing and loading park the content
			// at exactly refreshDist, so the tip stays fully shown while the listener works.
			if (state == RELEASE_TO_REFRESH) {
				state = REFRESHING;
				pullDownY = refreshDist;
				move();
				if (mListener != null) {
					mListener.onRefresh(this);
				}
			} else if (state == RELEASE_TO_LOAD) {
				state = LOADING;
				pullUpY = -refreshDist;
				move();
				if (mListener != null) {
					mListener.onLoadMore(this);
				}
			} else if (state == INIT) {
				pullDownY = pullUpY = 0;
				move();
			}
			return true;
		}
		return false;
	}

	/**
	 * 刷新或加载结束：显示结果，一秒后收起
	 * 
	 * @param refreshResult 0 成功，其他为失败
	 */
	public void refreshFinish(int refreshResult) {
		boolean succeed = refreshResult == SUCCEED;
		if (state == REFRESHING) {
			headView.setText(succeed ? "刷新成功" : "刷新失败");
		} else if (state == LOADING) {
			loadmoreView.setText(succeed ? "加载成功" : "加载失败");
		}
		// DONE blocks new pulls and stops move from overwriting the result text until the delayed
		// reset.
		state = DONE;
		postDelayed(new Runnable() {
			@Override
			public void run() {
				state = INIT;
				pullDownY = pullUpY = 0;
				move();
			}
		}, 1000);
	}

	/**
	 * 按拉动距离移动内容和提示
	 */
	private void move() {
		if (state == INIT || state == RELEASE_TO_REFRESH) {
			headView.setText(state == INIT ? "下拉刷新" : "释放立即刷新");
		} else if (state == REFRESHING) {
			headView.setText("正在刷新…");
		}
		if (state == INIT || state == RELEASE_TO_LOAD) {
			loadmoreView.setText(state == INIT ? "上拉加载更多" : "释放立即加载");
		} else if (state == LOADING) {
			loadmoreView.setText("正在加载…");
		}
		// With pullDownY 30 and refreshDist 120, the content moves down 30 and the header sits at
		// -90, so 30 px of it shows.
		pullableView.setTranslationY(pullDownY + pullUpY);
		headView.setTranslationY(pullDownY - refreshDist);
		loadmoreView.setTranslationY(refreshDist + pullUpY);
	}
}
