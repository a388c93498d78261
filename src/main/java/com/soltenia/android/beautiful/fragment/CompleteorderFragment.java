/*
 * Shows the signed-in user's completed orders as a pull-to-refresh list. initData fetches page "1"
 * from HttpUtil.done_order and replaces menus, and Loadmoredata fetches the page named by
 * pageString and appends to menus. Each response is read twice: once by Helper.jsonToBean into
 * menus, and once by hand into OrderInfobean rows in list. Both paths then send message 273, and
 * handler rebuilds the adapter from menus. Tapping a row opens Completeorder_Activity with that
 * order's so_id, so row positions must stay in step with menus.
 */
package com.soltenia.android.beautiful.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.activity.Completeorder_Activity;
import com.soltenia.android.beautiful.adapter.AllOrderAdapter;
import com.soltenia.android.beautiful.bean.OrderInfobean;
import com.soltenia.android.beautiful.bean.ShopMenubean;
import com.soltenia.android.beautiful.handler.Helper;
import com.soltenia.android.beautiful.handler.OnHandleCallback;
import com.soltenia.android.beautiful.http.HttpUtil;
import com.soltenia.android.beautiful.service.MyApplication;
import com.soltenia.android.beautiful.view.PullToRefreshLayout;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompleteorderFragment extends Fragment implements AdapterView.OnItemClickListener{
	@ViewInject(R.id.allorder_listview)
	private ListView listView;
	@ViewInject(R.id.order_refresh_view)
	private PullToRefreshLayout pullToRefreshLayout;	
	/**
	 * Passed to refreshFinish to report whether the request behind a pull or load-more succeeded
	 * (SUCCEED) or failed (FAIL).
	 */
	public static int SUCCEED = 0;
	public static int FAIL = 1;
	/**
	 * Backing list for every AllOrderAdapter that handler builds; onItemClick indexes it by list
	 * position.
	 */
	private List<ShopMenubean.ShopMenu> menus = new LinkedList<ShopMenubean.ShopMenu>();
	/**
	 * Rebuilt from the "son" arrays of every data element on each response, and cleared before
	 * each parse.
	 */
	List<OrderInfobean> list = new ArrayList<OrderInfobean>();
	/**
	 * Holds the "p" value of the last response and stays null until a response carries one;
	 * Loadmoredata sends it as the page to fetch.
	 */
	private String pageString;
	/**
	 * Number of data items in the last load-more response; zero means nothing new arrived.
	 */
	private int num; 
	private AllOrderAdapter adapter;
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.allorder_fragment, container,false);
		// Fills the @ViewInject fields from the inflated view; listView and pullToRefreshLayout
		// are null until this runs.
		ViewUtils.inject(this, view);
		return view;
	}
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initData starts the first request, and initInfo then registers the pull listeners that
		// call it again or call Loadmoredata.
		initData();		
		initInfo();
		listView.setOnItemClickListener(this);
	}
	private void initData() {
		//进行数据请求
		RequestParams params = new RequestParams();
		params.addBodyParameter("sign",HttpUtil.sign);
		// The first page is always requested as "1". Later page numbers come from the "p" field of
		// each response, first page or load-more.
		params.addBodyParameter("p", "1");
		params.addBodyParameter("uid", MyApplication.uid);
		Helper.Post(HttpUtil.done_order, params, new OnHandleCallback() {			
			
			@SuppressWarnings("unused")
			@Override
			public void onSuccess(String json) {
				// The refresh indicator is finished on every success, including the first load
				// that no pull started.
				pullToRefreshLayout.refreshFinish(SUCCEED);
				System.out.println(json+"-----已完成-----");
				ShopMenubean shop = Helper.jsonToBean(json, ShopMenubean.class);
				// Clearing first makes a refresh replace the rows instead of adding to them,
				// unlike Loadmoredata.
				menus.clear();
				menus.addAll(shop.data);
				try {
					JSONObject object = new JSONObject(json);
					String InfoString = object.getString("data");
					// optString keeps the previous pageString when "p" is absent, so a response
					// without it leaves the next load-more page unchanged.
					pageString = object.optString("p", pageString);
					JSONArray	objectdata = new JSONArray(InfoString);
					list.clear();
					// Each data element must hold a "son" array; a missing key throws, jumps to
					// the catch and leaves list only partly filled.
					for (int i = 0; i < objectdata.length(); i++) {
						JSONObject object2 =objectdata.getJSONObject(i);
						String sonString = object2.getString("son");
						System.out.println(sonString+"---sonstring---");
							JSONArray sonsJsonArray = new JSONArray(sonString);
							for (int j = 0; j < sonsJsonArray.length(); j++) {
								JSONObject object3 = sonsJsonArray.getJSONObject(j);
								OrderInfobean infobean = new OrderInfobean();
								infobean.setC_count(object3.getString("c_count"));
								infobean.setC_price(object3.getString("c_price"));
								infobean.setC_size(object3.getString("c_size"));
								infobean.setS_name(object3.getString("s_name"));
								infobean.setS_newprice(object3.getString("s_newprice"));
								infobean.setS_oldprice(object3.getString("s_oldprice"));
								infobean.setS_spic(object3.getString("s_spic"));
								String string = object3.getString("s_name");
								System.out.println(string+"--name--");
								list.add(infobean);
								
							}
						
					}
					// 273 is the only code handleMessage acts on. It is also sent from the catch,
					// so a JSONException still rebuilds the rows from menus.
					handler.sendEmptyMessage(273);
					
				} catch (JSONException e) {
					e.printStackTrace();
					// The rows are still rebuilt from menus, which jsonToBean has already filled.
					handler.sendEmptyMessage(273);
				}
			}
			
			@Override
			public void onFailure(String json) {
				// On failure only the indicator stops, and menus and the adapter keep their
				// earlier contents.
				pullToRefreshLayout.refreshFinish(FAIL);
			}
		});
	}

	/**
	 * Builds a new AllOrderAdapter over menus for message 273 and ignores every other message
	 * code.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			if (msg.what==273) {
			
			adapter = new AllOrderAdapter(getActivity(), menus);
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			
			}
		};
	};
	/**
	 * Registers the pull-down and pull-up callbacks; each starts a new thread that waits and then
	 * issues its request.
	 */
	private void initInfo() {
		pullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				// 下拉刷新操作
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						try {
							// Waits 1500 ms before repeating the first-page request.
							Thread.sleep(1500);
							initData();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						
					}
				}).start();
			}
			
			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				// 加载操作
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						try {
							// Waits 1000 ms before requesting the next page.
							Thread.sleep(1000);
							Loadmoredata();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}).start();	
			}
		});		
	
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), Completeorder_Activity.class);
		// arg2 is the tapped position, so menus must hold the same items in the same order as the
		// adapter.
		intent.putExtra("oid", menus.get(arg2).so_id);
		startActivity(intent);
	}
	/**
	 * Requests the next page and appends its orders; for example, 10 rows plus a page of 5 shows
	 * 15 rows after the rebuild.
	 */
	private void Loadmoredata() {
		//进行数据请求
		RequestParams params = new RequestParams();
		params.addBodyParameter("sign",HttpUtil.sign);
		// Holds "p" from the last response, either the first page or a load-more.
		params.addBodyParameter("p", pageString != null ? pageString : "1");
		params.addBodyParameter("uid", MyApplication.uid);
		Helper.Post(HttpUtil.done_order, params, new OnHandleCallback() {			
			
			@Override
			public void onSuccess(String json) {
			pullToRefreshLayout.refreshFinish(SUCCEED);
			ShopMenubean shop = Helper.jsonToBean(json, ShopMenubean.class);
			// Appends without clearing, so rows from earlier pages stay.
			menus.addAll(shop.data);
			num = shop.data.size();
			try {
				JSONObject object = new JSONObject(json);
				String InfoString = object.getString("data");
				// Unlike initData, this uses getString, so a response without "p" throws and goes
				// to the catch, where the rows are rebuilt anyway.
				pageString = object.getString("p");
				JSONArray	objectdata = new JSONArray(InfoString);
				list.clear();
				for (int i = 0; i < objectdata.length(); i++) {
					JSONObject object2 =objectdata.getJSONObject(i);
					String sonString = object2.getString("son");
						JSONArray sonsJsonArray = new JSONArray(sonString);
						for (int j = 0; j < sonsJsonArray.length(); j++) {
							JSONObject object3 = sonsJsonArray.getJSONObject(j);
							OrderInfobean infobean = new OrderInfobean();
							infobean.setC_count(object3.getString("c_count"));
							infobean.setC_price(object3.getString("c_price"));
							infobean.setC_size(object3.getString("c_size"));
							infobean.setS_name(object3.getString("s_name"));
							infobean.setS_newprice(object3.getString("s_newprice"));
							infobean.setS_oldprice(object3.getString("s_oldprice"));
							infobean.setS_spic(object3.getString("s_spic"));
							// Only this path reads c_color, so a son entry without it throws here
							// but not in initData.
							infobean.setC_color(object3.getString("c_color"));
							list.add(infobean);
						}
					
				}
				// When the fragment is detached, neither the toast nor message 273 happens, so the
				// appended menus are only shown by a later rebuild.
				if (getActivity() == null) {
					return;
				}
				// An empty page shows the "all loaded" toast without a rebuild; any other count
				// rebuilds the rows and shows a success toast.
				if (num == 0) {
					Toast.makeText(getActivity(), "已加载全部", Toast.LENGTH_SHORT).show();
				}else{
					handler.sendEmptyMessage(273);
					Toast.makeText(getActivity(), "加载成功……", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(273);
			}
			
			}
			
			@Override
			public void onFailure(String json) {
				pullToRefreshLayout.refreshFinish(FAIL);
				
			}
		});
	}
}
