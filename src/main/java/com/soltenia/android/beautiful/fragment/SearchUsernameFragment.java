/*
 * Shows the user results of a search: onActivityCreated builds a SearchAdapter over
 * Search_Activity.userlist, stores it in the static Search_Activity.userAdapter and binds it to
 * the list.
 */
package com.soltenia.android.beautiful.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.activity.Search_Activity;
import com.soltenia.android.beautiful.adapter.SearchAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 搜索：用户结果（Search_Activity.userlist），可关注
 */
public class SearchUsernameFragment extends Fragment {
	@ViewInject(R.id.searchlist_listview)
	public static ListView listView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.searchlist_fragment, container, false);
		ViewUtils.inject(this, view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Replacing userAdapter each time keeps Search_Activity's field pointing at the adapter
		// now on screen.
		Search_Activity.userAdapter = new SearchAdapter(getActivity(), Search_Activity.userlist);
		listView.setAdapter(Search_Activity.userAdapter);
	}
}
