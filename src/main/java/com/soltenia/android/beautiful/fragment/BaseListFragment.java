/*
 * Base fragment that inflates the shared list layout and then, inside onCreateView, lets the
 * subclass set up the AutoListView before attaching its listeners. Subclasses that override
 * initLayout must call super first, because that assigns the list returned by getListView. Before
 * onCreateView, getListView returns null.
 */
package com.soltenia.android.beautiful.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.widget.AutoListView;

public abstract class BaseListFragment extends Fragment {

	private AutoListView listView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_listview, null);// 获得view
		initLayout(view);// 调用初始化布局
		setListeners();// 调用设置组件监听器
		return view;
	}

	/** 初始化布局 */
	public void initLayout(View view) {
		listView = (AutoListView) view.findViewById(R.id.listView);
		listView.setPageSize(12);// 每页显示的数量
	}

	/** 获取ListView对象 */
	public AutoListView getListView() {
		return listView;
	}

	/** 设置组件监听器 */
	public abstract void setListeners();
}
