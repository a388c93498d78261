/*
 * Inflates a grid and binds it to a static adapter owned by Search_Activity; this fragment creates
 * no adapter of its own.
 */
package com.soltenia.android.beautiful.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.activity.Search_Activity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 搜索：商品结果，显示 Search_Activity.gridviewAdapter
 */
public class SearchShoppingFragment extends Fragment {
	@ViewInject(R.id.searchshop_gridview)
	private GridView mGridView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.searchshop_fragment, container, false);
		ViewUtils.inject(this, view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The adapter is used as is, so Search_Activity must have built gridviewAdapter before
		// this runs, or the grid gets no adapter.
		mGridView.setAdapter(Search_Activity.gridviewAdapter);
	}
}
