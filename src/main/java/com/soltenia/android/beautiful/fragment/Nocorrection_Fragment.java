/*
 * Lists the current user's entries from the correction endpoint with status "1" in a
 * pull-to-refresh list. The first load and every pull-down call initData, which requests page "1",
 * replaces the list and stores the response's "p" value. A pull-up sends that stored value as "p",
 * appends the results, stores the new "p" and shows a toast saying whether anything came back. The
 * list, adapter, layout and page value are static, so every instance of this fragment shares them,
 * and the static initData works through them.
 */
package com.soltenia.android.beautiful.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.adapter.NocorrectionAdpter;
import com.soltenia.android.beautiful.bean.NoCorrectbean;
import com.soltenia.android.beautiful.handler.Helper;
import com.soltenia.android.beautiful.handler.OnHandleCallback;
import com.soltenia.android.beautiful.http.HttpUtil;
import com.soltenia.android.beautiful.service.MyApplication;
import com.soltenia.android.beautiful.view.PullToRefreshLayout;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Nocorrection_Fragment extends Fragment{
	/**
	 * Shared list that the adapter shows; refresh replaces its contents and load-more appends to
	 * them.
	 */
	private static List<NoCorrectbean.NoCorrect> list = new LinkedList<NoCorrectbean.NoCorrect>();
	@ViewInject(R.id.nocorrection_listviews)
	private  ListView mListView;
	 /**
	  * Result codes passed to refreshFinish to end a refresh or load-more as succeeded or failed.
	  */
	 public static int SUCCEED = 0;  
	    public static int FAIL = 1;  
	    
	private static NocorrectionAdpter adapter;
	
	@ViewInject(R.id.nocorrection_pullListview)
	private static PullToRefreshLayout pullToRefreshLayout;
	
	  private static int num;
	    /**
	     * The "p" value from the last successful response, sent as the page on the next load-more;
	     * it stays null until a response supplies one.
	     */
	    private static String pageString;
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.nocorrection_layout, container,false);
		// Injects the annotated fields from the inflated view rather than from the activity.
		ViewUtils.inject(this,view);
		return view;
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The first-page request is posted first, then the pull listeners are registered, then the
		// adapter is attached to the shared list.
		initData();
		Moreinfomation();
		adapter = new NocorrectionAdpter(getActivity(), list);
		mListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	
	}

	public static void initData() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("sign", HttpUtil.sign);
		params.addBodyParameter("uid", MyApplication.uid);
		params.addBodyParameter("status", "1");
		// A refresh always asks for page "1".
		params.addBodyParameter("p", "1");
		
		Helper.Post(HttpUtil.teachercorrertion, params, new OnHandleCallback() {

			@Override
			public void onSuccess(String json) {
				System.out.println(json+"_-----");
				NoCorrectbean nocorrection = Helper.jsonToBean(json, NoCorrectbean.class);
				// Clearing before adding makes a refresh replace, not extend, the list.
				list.clear();
				list.addAll(nocorrection.data);
				// The refresh indicator is ended as succeeded before the page value is read.
				pullToRefreshLayout.refreshFinish(SUCCEED);
			
				try {
					JSONObject jsonobj = new JSONObject(json);
					// The page value is read from the top-level JSON; if that fails, pageString
					// keeps its previous value.
					pageString = jsonobj.getString("p");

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
	
	private void Moreinfomation()
	{
		
		pullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				initData();
			}
			
			@Override
			public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
				RequestParams params = new RequestParams();
				params.addBodyParameter("sign", HttpUtil.sign);
				params.addBodyParameter("uid", MyApplication.uid);
				params.addBodyParameter("status", "1");
				// Requests the page that the previous response named.
				params.addBodyParameter("p", pageString);
				
				Helper.Post(HttpUtil.teachercorrertion, params, new OnHandleCallback() {
					
					@Override
					public void onSuccess(String json) {
						pullToRefreshLayout.refreshFinish(SUCCEED);
						NoCorrectbean nocorrection = Helper.jsonToBean(json, NoCorrectbean.class);
						// Appends, so the new rows follow those already shown.
						list.addAll(nocorrection.data);
						num = nocorrection.data.size();
						
						// An empty batch means nothing more was returned; the getActivity checks
						// skip the toasts when the fragment is detached.
						if(getActivity() != null && num == 0)
						{
							Toast.makeText(getActivity(), "已加载全部", Toast.LENGTH_SHORT).show();
						}else if(getActivity() != null) {
							Toast.makeText(getActivity(), "加载成功…", Toast.LENGTH_SHORT).show();
						}
						try {
							JSONObject jsonObject = new JSONObject(json);
							// The stored page advances only when the response carries "p".
							pageString = jsonObject.getString("p");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
						adapter.notifyDataSetChanged();
					}
					
					@Override
					public void onFailure(String json) {
						// A failed load-more leaves the list unchanged and ends the indicator as
						// failed.
						pullToRefreshLayout.refreshFinish(FAIL);
						if (getActivity() != null) Toast.makeText(getActivity(), "数据加载失败，请检查网络……", Toast.LENGTH_SHORT).show();
					}
				});

			}
		});
	
	}

}
