/*
 * Shows the user's orders awaiting payment in a pull-to-refresh list and opens an order's detail
 * screen when a row is tapped. onActivityCreated requests page 1 through initData, which replaces
 * menus. Pulling down reruns initData, and pulling up runs Loadmoredata, which appends the page
 * named by pageString. Each response is turned into ShopMenu entries for the adapter and is also
 * walked by hand into OrderInfobean items in list. Adapter rebuilds go through the handler message
 * 0x111 rather than being done inside the network callbacks.
 */
package com.soltenia.android.beautiful.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.activity.Cashwithorder_Avtivity;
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

/**
 * 等待付款
 *
 */
public class PendingpaymentFragment extends Fragment implements
		AdapterView.OnItemClickListener {
	/**
	 * Filled by ViewUtils.inject in onCreateView and null before that, so onActivityCreated, which
	 * the fragment lifecycle runs later, can rely on it.
	 */
	@ViewInject(R.id.allorder_listview)
	private ListView listView;
	private AllOrderAdapter adapter;
	/**
	 * Page value read from the "p" key of the latest parsed response and sent back as "p" by
	 * Loadmoredata; it stays null until a response has been parsed that far.
	 */
	private String pageString;
	/**
	 * Passed to refreshFinish to report how a refresh or load ended; FAIL is the value used in
	 * onFailure.
	 */
	public static int SUCCEED = 0;
	public static int FAIL = 1;

	/** 下拉刷新控件 */
	@ViewInject(R.id.order_refresh_view)
	private PullToRefreshLayout pullToRefreshLayout;
	/**
	 * Orders behind the adapter: initData clears and refills it, Loadmoredata appends to it, and
	 * onItemClick indexes it by row position. With 10 orders on page 1 and 10 more loaded, tapping
	 * row 15 opens the 16th order, which came from the second page.
	 */
	private List<ShopMenubean.ShopMenu> menus = new LinkedList<ShopMenubean.ShopMenu>();
	/**
	 * Items flattened from every order's "son" array; each parse clears it first, so it holds the
	 * items of the latest response only.
	 */
	List<OrderInfobean> list = new ArrayList<OrderInfobean>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.allorder_fragment, container,
				false);
		// Injection must happen here, before onActivityCreated sets listeners on the injected
		// views.
		ViewUtils.inject(this, view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
		initInfo();
		listView.setOnItemClickListener(this);
	}

	/**
	 * Requests page 1 and makes its orders the whole content of menus, so it serves both the first
	 * load and each pull-down refresh.
	 */
	private void initData() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("sign", HttpUtil.sign);
		params.addBodyParameter("p", "1");
		params.addBodyParameter("uid", MyApplication.uid);
		
		
		Helper.Post(HttpUtil.pendingpayString, params, new OnHandleCallback() {
			
			@Override
			public void onSuccess(String json) {
				// The indicator is stopped before parsing, so it finishes even if the JSON parse
				// below throws.
				pullToRefreshLayout.refreshFinish(SUCCEED);
				
				ShopMenubean shop = Helper.jsonToBean(json, ShopMenubean.class);
				// Clearing first drops pages appended by Loadmoredata, so a refresh returns the
				// list to page 1.
				menus.clear();
				menus.addAll(shop.data);
				// The first rebuild shows the new orders without waiting for the manual parse
				// below.
				handler.sendEmptyMessage(0x111);
				try {

					JSONObject jsonObject = new JSONObject(json);
					String data = jsonObject.getString("data");
					// Stored before the item loop, so a missing item key later still leaves
					// Loadmoredata a page to continue from.
					pageString = jsonObject.getString("p");
					
					
					
					// Each element of "data" is an order whose "son" array holds its items. A
					// missing key throws JSONException, which skips the second handler message;
					// the adapter is still rebuilt by the message sent once menus was refilled.
					JSONArray array = new JSONArray(data);
					
					list.clear();

					for (int i = 0; i < array.length(); i++) {

						JSONObject ob = array.getJSONObject(i);
						String sonString = ob.getString("son");

						JSONArray array2 = new JSONArray(sonString);

						for (int j = 0; j < array2.length(); j++) {
							JSONObject jsonObject1 = array2.getJSONObject(j);
							
							OrderInfobean bean=new OrderInfobean();
							bean.setC_count(jsonObject1.getString("c_count"));
							bean.setC_price(jsonObject1.getString("c_price"));
							bean.setC_size(jsonObject1.getString("c_size"));
							bean.setS_name(jsonObject1.getString("s_name"));
							bean.setS_newprice(jsonObject1.getString("s_newprice"));
							bean.setS_oldprice(jsonObject1.getString("s_oldprice"));
							bean.setS_spic(jsonObject1.getString("s_spic"));
							bean.setS_pic(jsonObject1.getString("s_pic"));
							
							
							list.add(bean);
						}

					}
					
					// 273 is the decimal form of 0x111, so this rebuilds the adapter a second time
					// over the same menus.
					handler.sendEmptyMessage(273);
					
					
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			
			@Override
			public void onFailure(String json) {
				// On failure menus, list and pageString keep their earlier values; only the
				// indicator is stopped.
				pullToRefreshLayout.refreshFinish(FAIL);
				
			}
		});
	}

	/**
	 * Each action starts its own thread, sleeps (1500 ms for pull-down, 1000 ms for pull-up) and
	 * then issues the request from that thread, with results reaching the list through handler.
	 */
	private void initInfo() {
		pullToRefreshLayout
				.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
						// 下拉刷新操作
						new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									// An interrupt during the pause jumps to the catch, so
									// initData is not called at all.
									Thread.sleep(1500);
									initData();
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}).start();
					}

					@Override
					public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
						// 加载操作
						new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									// An interrupt during the 1000 ms pause skips Loadmoredata,
									// and no request is sent.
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
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		Intent intent = new Intent();
		intent.setClass(getActivity(), Cashwithorder_Avtivity.class);
		// Row position maps straight onto menus because the adapter is built over that list.
		intent.putExtra("oid", menus.get(position).so_id);
		startActivity(intent);
	}
	
	/**
	 * Number of orders in the latest load-more page; 0 means the page was empty, and the list is
	 * left as it is.
	 */
	private int num;
	
	/**
	 * Created with no Looper argument, so it binds to the looper of the thread that constructs the
	 * fragment and rebuilds the adapter there, whatever thread sends the message. Each 0x111
	 * message makes a fresh AllOrderAdapter over menus.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			
			if(msg.what==0x111){
				adapter=new AllOrderAdapter(getActivity(), menus);
				listView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}	
		};
		
	};
	/**
	 * Loads the page named by pageString and appends its orders to menus; with no saved page it
	 * falls back to a full first-page load.
	 */
	private void Loadmoredata() {
		// Null means no response has been parsed up to "p" yet, so there is no page to continue
		// from.
		if (pageString == null) {
			initData();
			return;
		}

		RequestParams params = new RequestParams();
		params.addBodyParameter("sign", HttpUtil.sign);
		params.addBodyParameter("p", pageString);
		params.addBodyParameter("uid", MyApplication.uid);
		
		
		Helper.Post(HttpUtil.pendingpayString, params, new OnHandleCallback() {
			
			@Override
			public void onSuccess(String json) {
				pullToRefreshLayout.refreshFinish(SUCCEED);
				
				ShopMenubean shop = Helper.jsonToBean(json, ShopMenubean.class);
				 
				// Appended without clearing: for example, 10 orders already shown plus 10 returned
				// gives 20 rows after the rebuild.
				menus.addAll(shop.data);
				num = shop.data.size();
				try {

					JSONObject jsonObject = new JSONObject(json);
					String data = jsonObject.getString("data");
					pageString = jsonObject.getString("p");
					
					
					
					JSONArray array = new JSONArray(data);
					
					// Cleared here as well, so list describes only this page while menus keeps
					// every page.
					list.clear();

					for (int i = 0; i < array.length(); i++) {

						JSONObject ob = array.getJSONObject(i);
						String sonString = ob.getString("son");

						JSONArray array2 = new JSONArray(sonString);

						for (int j = 0; j < array2.length(); j++) {
							JSONObject jsonObject1 = array2.getJSONObject(j);
							
							OrderInfobean bean=new OrderInfobean();
							bean.setC_count(jsonObject1.getString("c_count"));
							bean.setC_price(jsonObject1.getString("c_price"));
							bean.setC_size(jsonObject1.getString("c_size"));
							bean.setS_name(jsonObject1.getString("s_name"));
							bean.setS_newprice(jsonObject1.getString("s_newprice"));
							bean.setS_oldprice(jsonObject1.getString("s_oldprice"));
							bean.setS_spic(jsonObject1.getString("s_spic"));
							bean.setC_color(jsonObject1.getString("c_color"));
							list.add(bean);
						}

					}
					
					// The callback can arrive after the fragment is detached, when getActivity()
					// returns null and no Toast can be made; menus has already been appended by
					// this point.
					if (getActivity() == null) {
						return;
					}
					// An empty page leaves menus unchanged, so the adapter is not rebuilt and only
					// the all-loaded toast is shown.
					if(num==0){
						Toast.makeText(getActivity(), "已加载全部", Toast.LENGTH_SHORT).show();
						return;
					}
					handler.sendEmptyMessage(0x111);
					Toast.makeText(getActivity(), "加载成功……", Toast.LENGTH_SHORT).show();
					
					
				} catch (JSONException e) {
					e.printStackTrace();
					// menus already received this page's orders before parsing, so the list is
					// rebuilt even when the item parse fails.
					handler.sendEmptyMessage(0x111);
				}
				
			}
			
			@Override
			public void onFailure(String json) {
				pullToRefreshLayout.refreshFinish(FAIL);
				
			}
		});
	
	}
}
