/*
 * Base for paged post lists shown in an AutoListView, where each subclass supplies only the type
 * string sent with the request. onStart and pull-to-refresh set t_id to page 1, and load-more
 * increments it. loadData fetches that page through LoadFind.loadDonut, then replaces or extends
 * posts. showData passes the result to the PostAdapter. Tapping an item opens a post screen, but
 * only for a logged-in user.
 */
package com.soltenia.android.beautiful.fragment.donut;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.soltenia.android.beautiful.MyApplication;
import com.soltenia.android.beautiful.activity.PostContentActivity;
import com.soltenia.android.beautiful.activity.PostVideoActivity;
import com.soltenia.android.beautiful.adapter.PostAdapter;
import com.soltenia.android.beautiful.bean.Post;
import com.soltenia.android.beautiful.fragment.BaseListFragment;
import com.soltenia.android.beautiful.util.JSONParser;
import com.soltenia.android.beautiful.util.LoadFind;
import com.soltenia.android.beautiful.widget.AutoListView;

import java.util.List;

import org.json.JSONException;

public abstract class BaseDonutFragment extends BaseListFragment {

	private static final String TAG = "BaseDonutFragment";
	
	/**
	 * Holds the page number of the request in flight. Page 1 means replace the list, and a higher
	 * page means append to it.
	 */
	public int t_id;

	public List<Post> posts;

	public PostAdapter adapter;

	@Override
	public void setListeners() {
		BaseDonutFragment.AutoListViewListener l = new BaseDonutFragment.AutoListViewListener();
		getListView().setOnItemClickListener(l);
		getListView().setOnRefreshListener(l);
		getListView().setOnLoadListener(l);
	}

	@Override
	public void onStart() {
		super.onStart();
		t_id = 1;
		loadData();
	}
	
	private void loadData() {
		// The page is captured so the reply can be compared with t_id, which a later refresh or
		// load may have changed in the meantime.
		final int page = t_id;
		LoadFind.loadDonut(page,getType(), new LoadFind.OnLoadedListener() {

			@Override
			public void onSuccess(String response) {
				// A reply for a page other than the current one is out of date.
				if (page != t_id) {
					return;
				}
				try {
					List<Post> data = JSONParser.parsePostes(response);
					if (t_id == 1) {
						posts = data;
						getListView().onRefreshComplete();
						getListView().setResultSize(data.size());
					} else {
						// Appending assumes that posts already holds the list from an earlier
						// page-1 load.
						posts.addAll(data);
					}
					showData();
				} catch (JSONException e) {
					e.printStackTrace();
					if (t_id == 1) {
						getListView().onRefreshComplete();
					} else {
						getListView().onLoadComplete();
						// On a failed load-more the page number is rolled back, so the next load
						// asks for the same page again. For example, a failed page 3 leaves t_id
						// at 2, and the next onLoad requests page 3.
						t_id--;
					}
					if (getActivity() != null) {
						Toast.makeText(getActivity(), "数据加载失败，请检查网络……", Toast.LENGTH_SHORT).show();
					}
				}
			}

			@Override
			public void onFail(String error) {
				Log.i(TAG, "error=" + error);
				if (getActivity() != null) {
					Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private void showData() {
		// Page 1 hands the new list over by constructor or setData. Later pages grew posts in
		// place, so they only notify the adapter.
		if (t_id == 1) {
			if (adapter == null) {
				adapter = new PostAdapter(getActivity(), posts);
				getListView().setAdapter(adapter);
			} else {
				adapter.setData(posts);
				adapter.notifyDataSetChanged();
			}
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	public abstract String getType() ;

	private class AutoListViewListener implements AutoListView.OnLoadListener, AutoListView.OnRefreshListener, AdapterView.OnItemClickListener {

		@Override
		public void onRefresh() {
			t_id = 1;
			loadData();

		}

		@Override
		public void onLoad() {
			t_id++;
			loadData();

		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			FragmentActivity activity = getActivity();
			int count = parent.getAdapter().getCount();
			// The last row is treated as the list footer and ignored. With 10 posts plus a footer,
			// count is 11 and a tap at position 10 returns here.
			if (count - 1 == position) {
				Log.i(TAG, "click listView's footer");
				return;
			}
			if (MyApplication.getApp().getCurrentUser() != null) {

				Post post = (Post) parent.getAdapter().getItem(position);
				// An s_pid of "1" opens the video screen with the extra is_post_id set. Any other
				// value opens the content screen, and both pass s_id.
				if (post.getS_pid().equals("1")) {
					Intent intent = new Intent(activity, PostVideoActivity.class);
					intent.putExtra("is_post_id", "s_id");
					intent.putExtra("s_id", post.getS_id());
					activity.startActivity(intent);
				} else {
					Intent intent = new Intent(activity, PostContentActivity.class);
					intent.putExtra("s_id", post.getS_id());
					activity.startActivity(intent);
				}

			} else {
				Toast.makeText(activity, "请先登陆，再浏览帖子！", Toast.LENGTH_SHORT).show();
				return;
			}
		}

	}

}
