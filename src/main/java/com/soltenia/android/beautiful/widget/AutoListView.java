package com.soltenia.android.beautiful.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.soltenia.android.beautiful.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A ListView that refreshes when pulled down past its header and loads the next page when
 * scrolled to its footer. The owner answers onRefresh and onLoad, then calls onRefreshComplete
 * or onLoadComplete, and setResultSize with the size of the page that came: a page shorter than
 * the page size is the last one, and no more loads are asked for until the next refresh.
 */
public class AutoListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadListener {
		void onLoad();
	}

	// 下拉刷新的状态
	private static final int NONE = 0;
	private static final int PULL = 1;
	private static final int RELEASE = 2;
	private static final int REFRESHING = 3;

	private View header;
	private View arrow;
	private View refreshing;
	private TextView tip;
	private TextView lastUpdate;
	private View footer;
	private View loading;
	private TextView more;

	private int headerHeight;
	private int state = NONE;
	private boolean isRecorded;
	private int startY;

	private boolean isLoading;
	private boolean loadFull;
	private int pageSize = 10;

	private OnRefreshListener onRefreshListener;
	private OnLoadListener onLoadListener;

	public AutoListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		header = inflater.inflate(R.layout.pull_to_refresh_header, null);
		arrow = header.findViewById(R.id.imageView);
		refreshing = header.findViewById(R.id.refreshing);
		tip = (TextView) header.findViewById(R.id.textView);
		lastUpdate = (TextView) header.findViewById(R.id.tv_time);
		footer = inflater.inflate(R.layout.listview_footer, null);
		loading = footer.findViewById(R.id.loading);
		more = (TextView) footer.findViewById(R.id.text);

		header.measure(0, 0);
		headerHeight = header.getMeasuredHeight();
		refreshHeaderByState();
		addHeaderView(header);
		addFooterView(footer);
		setOnScrollListener(this);
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	public void setOnLoadListener(OnLoadListener onLoadListener) {
		this.onLoadListener = onLoadListener;
	}

	/** The number of items a full page holds; 10 unless set. */
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void onRefreshComplete() {
		lastUpdate.setText(getContext().getString(R.string.lastUpdateTime,
				new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date())));
		state = NONE;
		refreshHeaderByState();
	}

	public void onLoadComplete() {
		isLoading = false;
	}

	/**
	 * Shows in the footer what the page of that size means: no data (0), all loaded (fewer than
	 * the page size) or more to come.
	 */
	public void setResultSize(int resultSize) {
		loadFull = resultSize < pageSize;
		loading.setVisibility(loadFull ? View.GONE : View.VISIBLE);
		if (resultSize == 0) {
			more.setText(R.string.no_data);
		} else if (loadFull) {
			more.setText(R.string.load_full);
		} else {
			more.setText(R.string.more);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滚动到底部且停止时加载下一页
		if (scrollState == SCROLL_STATE_IDLE && onLoadListener != null
				&& !isLoading && !loadFull && state != REFRESHING
				&& getLastVisiblePosition() == getCount() - 1) {
			isLoading = true;
			onLoadListener.onLoad();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			isRecorded = getFirstVisiblePosition() == 0;
			startY = (int) ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			whenMove((int) ev.getY() - startY);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (state == RELEASE) {
				state = REFRESHING;
				refreshHeaderByState();
				if (onRefreshListener != null) {
					onRefreshListener.onRefresh();
				}
			} else if (state == PULL) {
				state = NONE;
				refreshHeaderByState();
			}
			isRecorded = false;
			break;
		}
		return super.onTouchEvent(ev);
	}

	/** The header follows half the distance pulled; past its own height a release refreshes. */
	private void whenMove(int space) {
		if (!isRecorded || state == REFRESHING) {
			return;
		}
		int newState = space <= 0 ? NONE : space / 2 > headerHeight ? RELEASE : PULL;
		if (newState != state) {
			state = newState;
			refreshHeaderByState();
		}
		if (state != NONE) {
			header.setPadding(0, space / 2 - headerHeight, 0, 0);
		}
	}

	private void refreshHeaderByState() {
		switch (state) {
		case NONE:
			header.setPadding(0, -headerHeight, 0, 0);
			arrow.setVisibility(View.VISIBLE);
			refreshing.setVisibility(View.GONE);
			tip.setVisibility(View.VISIBLE);
			tip.setText(R.string.pull_to_refresh);
			break;
		case PULL:
			arrow.setRotation(0);
			tip.setText(R.string.pull_to_refresh);
			break;
		case RELEASE:
			arrow.setRotation(180);
			tip.setText(R.string.release_to_refresh);
			break;
		case REFRESHING:
			header.setPadding(0, 0, 0, 0);
			arrow.setVisibility(View.GONE);
			tip.setVisibility(View.GONE);
			refreshing.setVisibility(View.VISIBLE);
			break;
		}
	}
}
