/*
 * Pages through one category's modules in a list; each subclass supplies the category id. onStart
 * and pull-to-refresh set the page counter t_id to 1, and load-more raises it by one. loadData
 * then requests that page and either replaces the module list (page 1) or appends to it, and
 * showData binds or refreshes the adapter. A failed or empty later page moves t_id back. Tapping a
 * module row opens ModulecourseActivity with the module's p_id.
 */
package com.soltenia.android.beautiful.fragment.classify;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Toast;

import com.soltenia.android.beautiful.activity.ModulecourseActivity;
import com.soltenia.android.beautiful.adapter.ModuleAdapter;
import com.soltenia.android.beautiful.bean.Module;
import com.soltenia.android.beautiful.fragment.BaseListFragment;
import com.soltenia.android.beautiful.util.JSONParser;
import com.soltenia.android.beautiful.util.LoadCourse;
import com.soltenia.android.beautiful.widget.AutoListView;

import java.util.List;

import org.json.JSONException;

/**
 * 分类Fragment的基类
 * 
 */
public abstract class BaseClassifyFragment extends BaseListFragment {

	private static final String TAG = "BaseClassifyFragment";
	private List<Module> modules;
	private ModuleAdapter adapter;
	/**
	 * Page currently shown or being requested, starting at 1; the load callbacks and the listeners
	 * all read and change it.
	 */
	private int t_id;

	@Override
	public void initLayout(View view) {
		super.initLayout(view);
		
		getListView().setDivider(null);
		getListView().setDividerHeight(1);
	}
	
	@Override
	public void setListeners() {
		
		getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				if (((Adapter) parent.getAdapter()).getCount() >= position && position != 0) {
					Module module = (Module) ((Adapter) parent.getAdapter()).getItem(position);
					Intent intent = new Intent(getActivity(), ModulecourseActivity.class);
					intent.putExtra("p_id", module.getP_id());
					getActivity().startActivity(intent);
				}
			}
		});
		
		OnClickListener listener = new OnClickListener();
		
		getListView().setOnItemClickListener(listener);
		getListView().setOnRefreshListener(listener);
		getListView().setOnLoadListener(listener);
		
	}
	
	@Override
	public void onStart() {
		super.onStart();

		// 第一次加载数据
		t_id = 1;
		loadData();
	}

	private void loadData() {
		// The page is captured when the request is made so the callbacks can compare it with t_id
		// when the reply arrives. If a refresh starts in the meantime, it sets t_id to 1, and the
		// reply for, say, page 3 is then dropped.
		final int page = t_id;
		LoadCourse.loadModules(getClassifyId(), page, new LoadCourse.OnLoadedListener() {

			@Override
			public void onSuccess(String response) {
				// A reply for a page other than the current one is out of date.
				if (page != t_id) {
					return;
				}
				Log.i(TAG, response);
				try {
					List<Module> data = JSONParser.parseModules(response);

					if(t_id == 1){
						getListView().onRefreshComplete();
						modules = data;
					}else{
						getListView().onLoadComplete();
						if ( data == null || data.isEmpty() ) {
							Toast.makeText(getActivity(), "没有更多数据啦！", Toast.LENGTH_SHORT).show();
							// An empty later page undoes the increment, e.g. t_id 3 goes back to
							// 2, so the next load-more requests page 3 again.
							t_id = t_id -1;
						} 
						modules.addAll(data);
					}
					
					getListView().setResultSize(data.size());
					showData();

				} catch (JSONException e) {
					e.printStackTrace();
					onLoadFailed();
					if (getActivity() != null) {
						Toast.makeText(getActivity(), "数据加载失败", Toast.LENGTH_SHORT).show();
					}
				}
			}

			@Override
			public void onFail(String error) {
				if (page != t_id) {
					return;
				}
				Log.i(TAG, error);
				onLoadFailed();
				if (getActivity() != null) {
					Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Ends the refresh or load-more indicator for the failed request. For a later page it also
	 * rolls t_id back: a failed page 4 leaves t_id at 3, and the next load-more retries page 4.
	 */
	private void onLoadFailed() {
		if (t_id == 1) {
			getListView().onRefreshComplete();
		} else {
			getListView().onLoadComplete();
			t_id = t_id - 1;
		}
	}

	/**
	 * Returns without binding when the fragment has no activity. Page 1 builds a new adapter over
	 * modules; later pages only notify the adapter built then, so a page-1 success must come
	 * first.
	 */
	private void showData() {
		FragmentActivity activity = getActivity();

		if (activity == null) {
			return;
		}

		if( t_id == 1){
			adapter = new ModuleAdapter(activity, modules);
			getListView().setAdapter(adapter);
		}else{
			adapter.notifyDataSetChanged();
		}
	}

	/** 获取classifyId */
	public abstract String getClassifyId();
	
	/** 设置组件的监听事件 */
	private class OnClickListener implements AutoListView.OnRefreshListener,
			AutoListView.OnLoadListener, AdapterView.OnItemClickListener {

		@Override
		public void onRefresh() {
			t_id = 1;
			loadData();
		}

		@Override
		public void onLoad() {
			t_id = t_id + 1;
			loadData();
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Position 0 (the header) and the last position (the footer) are ignored. For example,
			// with a count of 14, positions 1 to 12 open a module.
			if (((Adapter) parent.getAdapter()).getCount() - 1 > position && position != 0) {
				Module module = (Module) ((Adapter) parent.getAdapter()).getItem(position);
				Intent intent = new Intent(getActivity(), ModulecourseActivity.class);
				intent.putExtra("p_id", module.getP_id());
				getActivity().startActivity(intent);
			}
		}
	}
}
