/*
 * Base fragment that inflates the pull-list layout, finds its PullListView, clears its divider and
 * then calls the subclass's setListeners, all within onCreateView. Because initLayout runs first,
 * getListView is already set when setListeners runs. Called before onCreateView, it returns null.
 */
package com.soltenia.android.beautiful.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.widget.PullListView;

public abstract class BasePullListFragment extends Fragment {

	private PullListView listView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_pulllistview, null);
		initLayout(view);// 调用初始化布局
		setListeners();// 调用设置组件监听器
		return view;
	}

	public void initLayout(View view) {
		// 初始化listview
		listView = (PullListView) view.findViewById(R.id.listView);
		listView.setDivider(null);
	}

	/** 获取ListView实例 */
	public PullListView getListView() {
		return listView;
	}

	/** 子类中具体实现设置组件监听器 */
	public abstract void setListeners();

}
