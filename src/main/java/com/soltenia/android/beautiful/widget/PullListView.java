/*
 * Adds pull-to-refresh at the top and pull-up-to-load at the bottom of a ListView, each driven by
 * its own state value. Touch moves resize a hidden header or footer strip, and releasing past a
 * threshold calls the registered Refresher or Loader. The scroll listener only arms a gesture
 * while the header is at the top, or the last item is visible. The onRefreshComplete and
 * onLoadComplete methods take the size of the page just fetched and decide whether further loading
 * stays possible.
 */
package com.soltenia.android.beautiful.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.soltenia.android.beautiful.R;

public class PullListView extends ListView {
	private static final String TAG = "PullListView";
	private static final int STATE_NO_DONE = 0;
	private static final int STATE_DONE = 1;
	private static final int STATE_PULL = 2;
	private static final int STATE_RELEASE = 3;
	private static final int STATE_LOADING = 4;
	private static final int STATE_LOAD_END=5;
	private static final int STATE_NO_DATA=6;
	/**
	 * Footer height in pixels that an upward drag must exceed to reach release, and the height
	 * shown while loading.
	 */
	private static final int HEIGHT_LOAD=60;
	private View mHeaderView;
	private View mFooterView;
	private View mHeaderStateLayout;
	private View mFooterStateLayout;
	private LinearLayout mExtendUpView;
	private LinearLayout mExtendDownView;
	private int mDownY;
	private RelativeLayout.LayoutParams mHeaderLayoutParams;
	private RelativeLayout.LayoutParams mFooterLayoutParams;
	/**
	 * Measured height of the header state strip; a top margin of minus this value hides it
	 * completely.
	 */
	private int mStateHeight;
	private int mRefreshState;
	private int mLoadState;
	private int mPagerSize = 12;
	private Refresher mRefresher;
	private Loader mLoader;
	private ProgressBar mRefreshStateView;
	public interface Refresher{
		/**
		 * Invoked when a pull is released past the threshold; the header stays in STATE_LOADING
		 * until onRefreshComplete or another changeRefreshState call moves it out.
		 */
		void refresh(PullListView puller);
		
	}
	public interface Loader{
		void load(PullListView puller);
		
	}
	public PullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public PullListView(Context context) {
		this(context, null);
	}

	private void initView(Context context) {
		mHeaderView = View.inflate(context, R.layout.pulllistview_header, null);
		addHeaderView(mHeaderView);
		mExtendUpView = (LinearLayout) mHeaderView
				.findViewById(R.id.ll_extends_up);
		mExtendDownView = (LinearLayout) mHeaderView
				.findViewById(R.id.ll_extends_down);
		mHeaderStateLayout = mHeaderView.findViewById(R.id.ll_state);
		mRefreshStateView=(ProgressBar) mHeaderView.findViewById(R.id.pb_state_refreshing);
		// Measuring with unspecified specs gives a height before any layout pass, so mStateHeight
		// can be used to hide the strip right away.
		mHeaderView.measure(0, 0);
		mStateHeight = mHeaderStateLayout.getMeasuredHeight();
		mHeaderLayoutParams = (RelativeLayout.LayoutParams) mHeaderStateLayout
				.getLayoutParams();
        changeRefreshState(STATE_DONE, 0);
        
        mFooterView=View.inflate(context, R.layout.pulllistview_footer, null);
        mFooterStateLayout = mFooterView.findViewById(R.id.ll_state);
		// The footer starts at HEIGHT_LOAD, but changeLoadState on the next line collapses it to
		// 0.
		mFooterLayoutParams =new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, HEIGHT_LOAD);
		addFooterView(mFooterView);
        changeLoadState(STATE_NO_DONE, 0);
	    InnerOnScrollListener l=new InnerOnScrollListener();
	    setOnScrollListener(l);
	}


	public void setExtendUpView(View view) {
		mExtendUpView.removeAllViews();
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mExtendUpView.addView(view, lp);
	}

	public void setExtendDownView(View view) {
		mExtendDownView.removeAllViews();
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mExtendDownView.addView(view, lp);
	}
	
	@Override
	public boolean dispatchTouchEvent( MotionEvent ev) {
		
		return super.dispatchTouchEvent(ev);
	}
	@Override
	public boolean onInterceptTouchEvent( MotionEvent ev) {
		boolean b = super.onInterceptTouchEvent(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Recorded on every press, so the move threshold below is measured from the latest
			// touch even when no pull is armed.
			mDownY = (int) ev.getY();
			// A press arms a pull only if the scroll listener has marked the header as at the top;
			// the margin stays fully hidden until the finger moves.
			if (mRefreshState == STATE_DONE) {
				mDownY = (int) ev.getY();
				changeRefreshState(STATE_PULL, -mStateHeight);
			}
			if (mLoadState == STATE_DONE) {
				mDownY = (int) ev.getY();
				changeLoadState(STATE_PULL, 0);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// take over the gesture once it moves vertically past a small threshold
			if (Math.abs((int) ev.getY() - mDownY) > 5) {
				b = true;
			}
			break;
		default:
			break;

		}
		return b;
	}
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent( MotionEvent ev) {

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (mRefreshState == STATE_DONE) {
				mDownY = (int) ev.getY();
				changeRefreshState(STATE_PULL, -mStateHeight);
			}
			if (mLoadState == STATE_DONE) {
				mDownY = (int) ev.getY();
				changeLoadState(STATE_PULL, 0);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mRefreshState == STATE_PULL || mRefreshState == STATE_RELEASE) {
				// With mStateHeight 80, a 50px drag gives margin -30 and stays PULL, while a 100px
				// drag gives margin 20 and switches to RELEASE.
				int moveY = (int) ev.getY() - mDownY;
				int marginTop = moveY - mStateHeight;
				if (moveY >= mStateHeight) {
					changeRefreshState(STATE_RELEASE, marginTop);
				} else {
					changeRefreshState(STATE_PULL, marginTop);
				}
			}
			if (mLoadState == STATE_PULL || mLoadState == STATE_RELEASE) {
				// Only upward drags count. If the press was at y 500 and the finger is now at y
				// 420, then moveY is 80, which is over 60, so the footer grows to 80px in RELEASE.
				int moveY = Math.max(0, mDownY- (int) ev.getY()) ;
				
				if (moveY > HEIGHT_LOAD) {
					changeLoadState(STATE_RELEASE, moveY);
				} else {
					changeLoadState(STATE_PULL, moveY);
				}
			}
			break;

		case MotionEvent.ACTION_UP:
			if (mRefreshState == STATE_RELEASE) {
				// Without a refresher the release just hides the header, because entering
				// STATE_LOADING calls the refresher.
				if(mRefresher!=null){
					changeRefreshState(STATE_LOADING, 0);
				}else {

					changeRefreshState(STATE_DONE, 0);
				}
			} else if (mRefreshState == STATE_PULL) {
				changeRefreshState(STATE_DONE, 0);
			}
			if (mLoadState == STATE_RELEASE) {
				if(mLoader!=null){
					changeLoadState(STATE_LOADING, 0);
				}else {
					changeLoadState(STATE_DONE, 0);
				}
			}
			else if (mLoadState == STATE_PULL) {
				changeLoadState(STATE_DONE, 0);
			}
			break;

		default:
			break;
		}
		// The list's own handling still runs, so the content scrolls along with the drag.
		return super.onTouchEvent(ev);
	}
	/**
	 * The load state is reset here too. With page size 12, a first page of 5 ends loading, 0 marks
	 * no data, and 12 or more re-enables loading. LOAD_END and NO_DATA are never re-armed by the
	 * scroll listener.
	 */
	public void onRefreshComplete(int size){
		changeRefreshState(STATE_DONE, 0);
		if (size < mPagerSize && size>0) {
			changeLoadState(STATE_LOAD_END, 0);
		}else if (size==0) {
			changeLoadState(STATE_NO_DATA, 0);
		} else {
			changeLoadState(STATE_NO_DONE, 0);
		}
	}
	public void onLoadComplete(int size){
		// With page size 12, a page of 0 to 11 items ends loading, while a full page lets the next
		// pull-up load again.
		if (size < mPagerSize && size>=0) {
			changeLoadState(STATE_LOAD_END, 0);
		} else {
			changeLoadState(STATE_NO_DONE, 0);
		}
	}
	public void setPagerSize(int size){
		mPagerSize=size;
	}
	private class InnerOnScrollListener implements OnScrollListener {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			case OnScrollListener.SCROLL_STATE_FLING:
				if (mRefreshState == STATE_DONE) {
					changeRefreshState(STATE_NO_DONE, 0);

				}
				break;

			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// Within 2px of the list top counts as at the top; the margin allows for small
			// rounding in the header position.
			if(mHeaderView.getTop()<=2&&mHeaderView.getTop()>=-2){
				if(mRefreshState==STATE_NO_DONE){
					changeRefreshState(STATE_DONE, 0);
				}
			}else{
				if(mRefreshState==STATE_DONE){
					changeRefreshState(STATE_NO_DONE, 0);
				}
			}
			if(firstVisibleItem+visibleItemCount==totalItemCount){
				if(mLoadState==STATE_NO_DONE){
					// Set directly rather than through changeLoadState, so arming the footer does
					// not touch its layout.
					mLoadState=STATE_DONE;
				}
			}else{
				if (mLoadState==STATE_DONE) {
					mLoadState=STATE_NO_DONE;
				}
			}
		}

	}
	@SuppressLint("NewApi")
	public void changeRefreshState(int refreshSate, int marginTop) {
		mRefreshState = refreshSate;
		switch (refreshSate) {
		case STATE_NO_DONE:
			mHeaderLayoutParams.topMargin = -mStateHeight;
			break;
		case STATE_DONE:
			mHeaderLayoutParams.topMargin = -mStateHeight;
			break;
		case STATE_PULL:
			mHeaderLayoutParams.topMargin = marginTop;

			break;
		case STATE_RELEASE:
			mHeaderLayoutParams.topMargin = marginTop;
			break;
		case STATE_LOADING:
			// The refresher runs before the header margin is set to 0 and applied.
			mRefresher.refresh(this);
			mHeaderLayoutParams.topMargin = 0;

			break;
		default:
			break;
		}
		mHeaderStateLayout.setLayoutParams(mHeaderLayoutParams);
	}
	private void changeLoadState(int loadState, int height) {
		mLoadState = loadState;
		switch (loadState) {
		case STATE_NO_DONE:
			mFooterLayoutParams.height = 0;
			break;
		case STATE_DONE:
			mFooterLayoutParams.height = 0;
			break;
		case STATE_PULL:
			mFooterLayoutParams.height = height;
			break;
		case STATE_RELEASE:
			mFooterLayoutParams.height = height;
			break;
		case STATE_LOADING:
			mFooterLayoutParams.height = HEIGHT_LOAD;
			// Needs a loader, because this state calls it directly; onTouchEvent only enters it
			// when one is set.
			mLoader.load(this);
			break;
		case STATE_LOAD_END:
			mFooterLayoutParams.height = 0;
			break;
		case STATE_NO_DATA:
			mFooterLayoutParams.height = 0;
			break;
		default:
			break;
		}
		mFooterStateLayout.setLayoutParams(mFooterLayoutParams);
	}

	public void setRefresher(Refresher refresher) {
		this.mRefresher = refresher;

	}

	public void setLoader(Loader loader) {
		this.mLoader = loader;
		
	}

}
