package com.soltenia.android.beautiful.fragment.homework;

import com.soltenia.android.beautiful.fragment.BaseListFragment;
import com.soltenia.android.beautiful.widget.AutoListView;

/**
 * 作业列表的基类: the list refreshes and loads more through the subclass's onRefresh and onLoad.
 */
public abstract class BaseHomeworkFragment extends BaseListFragment implements
		AutoListView.OnRefreshListener, AutoListView.OnLoadListener {

	@Override
	public void setListeners() {
		getListView().setOnRefreshListener(this);
		getListView().setOnLoadListener(this);
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoad() {
	}
}
