/*
 * Shows the course catalog of the combo held by the host CombocourseActivity. onCreateView builds
 * the list, attaches the refresh listeners, reads the combo's state and loads courses for the
 * activity's pa_id. Each successful reply is parsed into that combo, whose course list is then
 * stored in MyApplication and bound to the list. Tapping a course plays the video last reported by
 * the adapter, but only when the combo's state is 1.
 */
package com.soltenia.android.beautiful.fragment.combo;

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
import com.soltenia.android.beautiful.activity.CombocourseActivity;
import com.soltenia.android.beautiful.activity.PrimervideoActivity;
import com.soltenia.android.beautiful.adapter.CourseLvAdapter;
import com.soltenia.android.beautiful.util.JSONParser;
import com.soltenia.android.beautiful.util.LoadCourse;
import com.soltenia.android.beautiful.widget.AutoListView;

import org.json.JSONException;

/**
 *	套餐课程目录的Fragment
 */
public class CatalogFragment extends Fragment {

	private static final String TAG = "CatalogFragment";
	/** 装课程Item的ListView适配器 */
	private CourseLvAdapter adapter;

	/** 课程Item的ListView */
	private AutoListView listView;

	/** 上下文 */
	private CombocourseActivity activity;

	/** 套餐开通状态 */
	public int start;
	/**
	 * Video id most recently reported by the adapter through setAnotherMessage; it is what the
	 * play screen receives, and it is null until the adapter reports one.
	 */
	protected String v_id;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_listview, null);
        initLayout(view);
		setListeners();
		// The host must be a CombocourseActivity, and activity must be assigned before loadData,
		// which reads its pa_id and combo.
		activity = (CombocourseActivity) getActivity();
		start = activity.combo.getState();
		loadData();
		return view;
	}

	/** 初始化布局 */
	private void initLayout(View view) {
		listView = (AutoListView) view.findViewById(R.id.listView);
	}

	/** 设置监听器 */
	private void setListeners() {
		AutoRefreshListener listener = new AutoRefreshListener();
		listView.setOnRefreshListener(listener);
		listView.setOnLoadListener(listener);
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	private void loadData() {
		LoadCourse.loadComboCourses(activity.pa_id,
				new LoadCourse.OnLoadedListener() {

					@Override
					public void onSuccess(String response) {

						Log.i(TAG, "combocourses reponse=" + response);
						try {
							// The reply is parsed into activity.combo itself, which showData then
							// reads.
							JSONParser.parseComboCourses(
									activity.combo,
									response);

							listView.onRefreshComplete();
							// A fixed size of 1 is reported, whatever number of courses the reply
							// held.
							listView.setResultSize(1);
							showData();
						} catch (JSONException e) {
							e.printStackTrace();
							listView.onRefreshComplete();
							Toast.makeText(activity, "加载失败", Toast.LENGTH_SHORT).show();
						}
					}

					// On failure, the refresh is completed and a short message is shown.
					@Override
					public void onFail(String error) {
						Log.i(TAG, "combocourses error=" + error);
						listView.onRefreshComplete();
						Toast.makeText(activity, "加载失败", Toast.LENGTH_SHORT).show();

					}
				});
	}
	
	/**
	 * The adapter is built once, on the first successful load; later refreshes hand it the combo's
	 * current course list and notify it.
	 */
	private void showData() {
			
			MyApplication.getApp().setCourses(activity.combo.getCourses());
			if (adapter == null) {
				adapter = new CourseLvAdapter(activity,activity.combo.getCourses());
				adapter.SendMesage(new CourseLvAdapter.SetListeners() {
					@Override
					public void setMessage(Adapter listview, int start) {  
		            	if (activity.combo.getState() != 1) {
							Toast.makeText(getActivity(), "未开通", Toast.LENGTH_SHORT).show();
						}else {
							// 直接跳转到播放页面
							Intent intent = new Intent(getActivity(), PrimervideoActivity.class);
							intent.putExtra("v_id", v_id);
							activity.startActivity(intent);
						}
		            }

					@Override
					public void setAnotherMessage(String v_id) {
						CatalogFragment.this.v_id = v_id;
					}
				});
				
				listView.setAdapter(adapter);
			} else {
				adapter.setData(activity.combo.getCourses());
				
				adapter.notifyDataSetChanged();
			}
		}

	/** 监听器 */
	private class AutoRefreshListener implements AutoListView.OnRefreshListener,
			AutoListView.OnLoadListener {

		@Override
		public void onRefresh() {
			loadData();
		}

		/**
		 * Load-more does nothing; loadData takes no page, and the catalog is reloaded only by
		 * refresh.
		 */
		@Override
		public void onLoad() {

		}
	}
}
