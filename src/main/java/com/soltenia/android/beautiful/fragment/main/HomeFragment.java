package com.soltenia.android.beautiful.fragment.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.adapter.InterestCourseAdapter;
import com.soltenia.android.beautiful.bean.InterestCourse;
import com.soltenia.android.beautiful.util.JSONParser;
import com.soltenia.android.beautiful.util.LoadFind;
import com.soltenia.android.beautiful.widget.PullListView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 首页: the interest courses the server's index gives, reloaded on every start and on a pull.
 */
public class HomeFragment extends Fragment {

	private static final String TAG = "HomeFragment";

	private PullListView lvInterestCourse;
	private List<InterestCourse> interestCourses;
	private InterestCourseAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home, null);
		initLayout(view);
		return view;
	}

	private void initLayout(View view) {
		lvInterestCourse = (PullListView) view.findViewById(R.id.listView);
		interestCourses = new ArrayList<InterestCourse>();
		adapter = new InterestCourseAdapter(getActivity(), interestCourses);
		lvInterestCourse.setAdapter(adapter);
		lvInterestCourse.setRefresher(new PullListView.Refresher() {

			@Override
			public void refresh(PullListView v) {
				loadData();
			}
		});
	}

	@Override
	public void onStart() {
		super.onStart();
		loadData();
	}

	private void loadData() {
		LoadFind.loadInterest(new LoadFind.OnLoadedListener() {

			@Override
			public void onSuccess(String json) {
				try {
					List<InterestCourse> data = JSONParser.parseInterestCourses(json);
					interestCourses.clear();
					interestCourses.addAll(data);
					lvInterestCourse.onRefreshComplete(data.size());
					adapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(String error) {
				Log.i(TAG, "error=" + error);
				Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
