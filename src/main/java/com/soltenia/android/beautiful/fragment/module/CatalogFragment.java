/*
 * Lists the courses of the module held by the host ModulecourseActivity in an AutoListView. Each
 * onStart and each pull-to-refresh calls loadData, which requests the courses for activity.p_id,
 * parses them into activity.module and hands them to showData. showData stores the list in
 * MyApplication, creates the adapter on the first load and only swaps its data on later loads. The
 * adapter reports a tapped course's id through setAnotherMessage and the tap itself through
 * setMessage, which opens the video screen only when the module state is 1.
 */
package com.soltenia.android.beautiful.fragment.module;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.Toast;

import com.soltenia.android.beautiful.MyApplication;
import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.activity.ModulecourseActivity;
import com.soltenia.android.beautiful.activity.PrimervideoActivity;
import com.soltenia.android.beautiful.adapter.CourseLvAdapter;
import com.soltenia.android.beautiful.util.JSONParser;
import com.soltenia.android.beautiful.util.LoadCourse;
import com.soltenia.android.beautiful.widget.AutoListView;

import org.json.JSONException;

/**
 * 模块目录页面
 */
public class CatalogFragment extends Fragment {
	
	private static final String TAG = "CatalogFragment";
	private AutoListView listView;
	private CourseLvAdapter adapter;
	/**
	 * Host activity, cast in onStart, so this fragment must be hosted by ModulecourseActivity or
	 * the cast fails.
	 */
	private ModulecourseActivity activity;
	/**
	 * Last course id reported by the adapter; it is passed to PrimervideoActivity on the next tap.
	 */
	protected String v_id;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_listview, null);
		initLayout(view);
		setListeners();
		return view;
	}

	private void initLayout(View view) {
		listView = (AutoListView) view.findViewById(R.id.listView);
	}
	
	private void setListeners() {
		AutoRefreshListener l = new AutoRefreshListener();
		// The same object handles both pull-to-refresh and load-more.
		listView.setOnRefreshListener(l);
		listView.setOnLoadListener(l);
	}

	@Override
	public void onStart() {
		super.onStart();
		activity = (ModulecourseActivity) getActivity();
		loadData();
	}

	private void loadData() {
		LoadCourse.loadModuleCourses(activity.p_id, new LoadCourse.OnLoadedListener() {
			
			@Override
			public void onSuccess(String response) {
				Log.i(TAG, "modulecourses reponse=" + response);
				try {
					// Parsing fills activity.module in place. The refresh indicator is cleared
					// here, and also after a parse error or a failed request.
					JSONParser.parseModuleCourses(activity.module,response);
					listView.onRefreshComplete();
					// Result size 1 is passed after every successful parse, whatever the number of
					// courses.
					listView.setResultSize(1);
					showData();
				} catch (JSONException e) {
					e.printStackTrace();
					listView.onRefreshComplete();
					Toast.makeText(activity, "加载失败", Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onFail(String error) {
				Log.e(TAG, "modulecourses error=" + error);
				listView.onRefreshComplete();
				Toast.makeText(activity, "加载失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void showData() {
		// The list is stored in MyApplication before the adapter sees it, on every load.
		MyApplication.getApp().setCourses(activity.module.getCourses());
		if (adapter == null) {
			adapter = new CourseLvAdapter(activity, activity.module.getCourses());
			adapter.SendMesage(new CourseLvAdapter.SetListeners() {
				@Override
				public void setMessage(Adapter adapter, int position) {
					// Any state other than 1 blocks playback with a toast.
					if(activity.module.getState()!=1){
						Toast.makeText(getActivity(), "未开通", 0).show();
					}else {
						Intent intent = new Intent(getActivity(),PrimervideoActivity.class);
						// v_id holds the value last set through setAnotherMessage, and it is null
						// if the adapter never called that method.
						intent.putExtra("v_id", v_id);
						activity.startActivity(intent);
					}
				}
				
				@Override
				public void setAnotherMessage(String message) {
					v_id=message;
				}
			});
			listView.setAdapter(adapter);
		} else {
			adapter.setData(activity.module.getCourses());
			adapter.notifyDataSetChanged();
		}
	}
	
	private class AutoRefreshListener implements AutoListView.OnRefreshListener,
			AutoListView.OnLoadListener {
		@Override
		public void onLoad() {
			//TODO 实现加载更多
		}

		@Override
		public void onRefresh() {
			loadData();
		}
	}
}
