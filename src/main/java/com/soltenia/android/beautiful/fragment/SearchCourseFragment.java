/*
 * Shows the course results of Search_Activity in a list and opens CoursecoverActivity for the
 * tapped row. The result list, its adapter and this ListView are all static fields, reachable from
 * other classes without this instance; the fragment only binds them and handles taps.
 */
package com.soltenia.android.beautiful.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.activity.CoursecoverActivity;
import com.soltenia.android.beautiful.activity.Search_Activity;
import com.soltenia.android.beautiful.adapter.HomeAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 搜索：课程结果（Search_Activity.list），点一行打开课程
 */
public class SearchCourseFragment extends Fragment implements AdapterView.OnItemClickListener {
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
		// A fresh HomeAdapter replaces Search_Activity.adapter each time, over the same
		// Search_Activity.list.
		Search_Activity.adapter = new HomeAdapter(getActivity(), Search_Activity.list);
		listView.setAdapter(Search_Activity.adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(), CoursecoverActivity.class);
		// position indexes Search_Activity.list directly, the list the adapter shows; the extras
		// pid, pig and type carry p_id, m_pic and p_type.
		intent.putExtra("pid", Search_Activity.list.get(position).p_id);
		intent.putExtra("pig", Search_Activity.list.get(position).m_pic);
		intent.putExtra("type", Search_Activity.list.get(position).p_type);
		startActivity(intent);
	}
}
