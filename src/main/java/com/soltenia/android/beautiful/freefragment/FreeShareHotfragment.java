/*
 * Shows a paged list of free videos for a type that comes from the fragment's "arg" argument.
 * FreeVodiainfo asks for page "1" and replaces the list, and pull-to-refresh calls it again.
 * Load-more instead posts the stored page value and appends the results. Both store the response's
 * "p" in pageString, which load-more sends next time. Tapping a row opens FreePlayVodia_Activity
 * with that video's s_id and address.
 */
package com.soltenia.android.beautiful.freefragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.activity.FreePlayVodia_Activity;
import com.soltenia.android.beautiful.adapter.ShareAdapter;
import com.soltenia.android.beautiful.bean.FreeVideobean;
import com.soltenia.android.beautiful.handler.Helper;
import com.soltenia.android.beautiful.handler.OnHandleCallback;
import com.soltenia.android.beautiful.http.HttpUtil;
import com.soltenia.android.beautiful.view.PullToRefreshLayout;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 免费作品分享(最新、热门)
 */
public class FreeShareHotfragment extends Fragment {
	@ViewInject(R.id.share_listview)
	private ListView mListView;
	@ViewInject(R.id.share_refresh_view)
	private PullToRefreshLayout pullToRefreshLayout;
	private ShareAdapter adapter;
	private List<FreeVideobean.FreeVideo> list = new LinkedList<FreeVideobean.FreeVideo>();
	private String typeString;    //类型
	/**
	 * Passed to refreshFinish to tell the pull layout whether the request worked.
	 */
	public static int SUCCEED = 0;
	public static int FAIL = 1;
	/**
	 * Size of the last page added by load-more; zero brings up the "已加载全部" toast.
	 */
	private int num;
	/**
	 * The "p" value from the last response that had one, sent as the page by the next load-more;
	 * null before the first response.
	 */
	private String pageString;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.share_itemlayout,
				container,false);
		ViewUtils.inject(this,contentView);
		return contentView;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The fragment must be created with an arguments Bundle, because getArguments() otherwise
		// returns null and this line throws.
		typeString = getArguments().getString("arg");
		FreeVodiainfo();
		initListView();
		Moreinfo();
		adapter = new ShareAdapter(getActivity(), list);
		mListView.setAdapter(adapter);
	}
	private void FreeVodiainfo() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("sign", HttpUtil.sign);
		// A refresh always asks for page "1", whatever has been loaded so far.
		params.addBodyParameter("p", "1");
		params.addBodyParameter("type", typeString);
		Helper.Post(HttpUtil.freeVideourlString, params, new OnHandleCallback() {
			
			@Override
			public void onSuccess(String json) {
				FreeVideobean data = Helper.jsonToBean(json, FreeVideobean.class);
				// Clearing first makes a refresh replace the list, not add to it.
				list.clear();
				list.addAll(data.data);
				pullToRefreshLayout.refreshFinish(SUCCEED);
					try {
						JSONObject object = new JSONObject(json);
						// If "p" is missing, the JSONException is only logged and pageString keeps
						// its old value.
						pageString = object.getString("p");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				adapter.notifyDataSetChanged();
			}
			
			@Override
			public void onFailure(String json) {
				pullToRefreshLayout.refreshFinish(FAIL);
			}
		});
	}
	private void Moreinfo() {
		pullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				FreeVodiainfo();
			}
			
			@Override
			public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
				RequestParams params = new RequestParams();
				params.addBodyParameter("sign", HttpUtil.sign);
			  	// If the first response held p = "2", this asks for page 2, and then that
			  	// response's "p" is kept for the next load-more.
			  	params.addBodyParameter("p", pageString);
				params.addBodyParameter("type", typeString);
				Helper.Post(HttpUtil.freeVideourlString, params, new OnHandleCallback() {
					
					@Override
					public void onSuccess(String json) {
						FreeVideobean data = Helper.jsonToBean(json, FreeVideobean.class);
						pullToRefreshLayout.refreshFinish(SUCCEED);
						// Load-more adds to the end of the list, so rows already shown keep their
						// positions.
						list.addAll(data.data);
						adapter.notifyDataSetChanged();
						num = data.data.size();
						// An empty page shows "已加载全部" but still reads "p", so the next load-more
						// sends whatever page value the server returned.
						if (num == 0) {
							Toast.makeText(getActivity(), "已加载全部", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(getActivity(), "加载成功……", Toast.LENGTH_SHORT).show();
						}
						try {
							JSONObject object = new JSONObject(json);
							pageString = object.getString("p");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					@Override
					public void onFailure(String json) {
						pullToRefreshLayout.refreshFinish(FAIL);
						Toast.makeText(getActivity(), "数据加载失败，请连接网络……", Toast.LENGTH_SHORT).show();
					}
				});
				
			}
		});
		
	}
	private void initListView() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), FreePlayVodia_Activity.class);
				// The position indexes list directly, which matches the adapter's rows one to one.
				intent.putExtra("s_id", list.get(position).s_id);
				intent.putExtra("address", list.get(position).s_address);
				startActivity(intent);
			}
		});
	}
	
}
