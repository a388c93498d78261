/*
 * Shows the user's orders awaiting receipt in a pull-to-refresh list backed by
 * HttpUtil.yepey_order. onActivityCreated loads page 1 through initData, which replaces menus.
 * Pull-down reruns initData, and pull-up runs Loadmoredata, which appends the page named by
 * pageString. Each response fills menus for the adapter and is also walked by hand into
 * OrderInfobean items in list, with adapter rebuilds routed through the 0x111 handler message.
 * Tapping a row opens the order screen with the order id and a "falg" extra.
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
 * 等待收货
 *
 */
public class ReceiptofgoodsFragment extends Fragment implements AdapterView.OnItemClickListener{
    /**
     * Set by ViewUtils.inject in onCreateView; onActivityCreated, which the lifecycle runs
     * afterwards, attaches the click listener to it.
     */
    @ViewInject(R.id.allorder_listview)
    private ListView listView;
    private AllOrderAdapter adapter;
    /**
     * Page value from the "p" key of the latest parsed response; while it is null, Loadmoredata
     * sends "1" instead.
     */
    private String pageString;
    /**
     * Outcome codes handed to refreshFinish by the success and failure callbacks.
     */
    public static int SUCCEED = 0;
	public static int FAIL = 1;
	/**下拉刷新控件*/
	@ViewInject(R.id.order_refresh_view)
	private PullToRefreshLayout pullToRefreshLayout;
	/**
	 * Orders behind the list: initData replaces its contents, Loadmoredata appends to it, and
	 * onItemClick reads it by row position.
	 */
	private List<ShopMenubean.ShopMenu> menus=new LinkedList<ShopMenubean.ShopMenu>();
	/**
	 * Items from each order's "son" array, cleared before every parse so it covers only the latest
	 * response.
	 */
	List<OrderInfobean> list=new ArrayList<OrderInfobean>();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.allorder_fragment,container,false);
        // Must run before onActivityCreated, which uses the injected listView and
        // pullToRefreshLayout.
        ViewUtils.inject(this,view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
        initInfo();
        listView.setOnItemClickListener(this);
    }

    /**
     * Fetches page 1 and replaces menus with its orders; used for the first load and for each
     * pull-down refresh.
     */
    private void initData() {
    	RequestParams params=new RequestParams();
		params.addBodyParameter("sign", HttpUtil.sign);
		params.addBodyParameter("p", "1");
		params.addBodyParameter("uid", MyApplication.uid);
		
		Helper.Post(HttpUtil.yepey_order,params,new OnHandleCallback() {
			
			@Override
			public void onSuccess(String json) {
				// Stopped before parsing, so the indicator finishes whatever the parse outcome.
				pullToRefreshLayout.refreshFinish(SUCCEED);
				
				ShopMenubean shop = Helper.jsonToBean(json, ShopMenubean.class);
				// Clearing drops pages added by Loadmoredata, so a refresh returns the list to
				// page 1 only.
				menus.clear();
				menus.addAll(shop.data);
				
				try {
					
					
					JSONObject jsonObject=new JSONObject(json);
					String data=jsonObject.getString("data");
					// Stored before the loop, so a missing item key later still leaves
					// Loadmoredata a page to continue from.
					pageString= jsonObject.getString("p");
					// "data" is an array of orders, each with a "son" array of items. Any missing
					// key throws JSONException, and the 0x111 message is still sent so the list
					// view is rebuilt over the new contents of menus.
					JSONArray array=new JSONArray(data);
					list.clear();
					for (int i = 0; i < array.length(); i++) {
						
						JSONObject ob=array.getJSONObject(i);
						String sonString=ob.getString("son");
						// Debug output to standard out for each order's item array and, below, for
						// each item's name.
						System.out.println(sonString+"---sonstring---");
						JSONArray array2=new JSONArray(sonString);
						for (int j = 0; j < array2.length(); j++) {
							JSONObject jsonObject1=array2.getJSONObject(j);
							OrderInfobean bean=new OrderInfobean();
							bean.setC_count(jsonObject1.getString("c_count"));
							bean.setC_price(jsonObject1.getString("c_price"));
							bean.setC_size(jsonObject1.getString("c_size"));
							bean.setS_name(jsonObject1.getString("s_name"));
							bean.setS_newprice(jsonObject1.getString("s_newprice"));
							bean.setS_oldprice(jsonObject1.getString("s_oldprice"));
							bean.setS_spic(jsonObject1.getString("s_spic"));
							String nameString=jsonObject1.getString("s_name");
							System.out.println(nameString+"--name--");
							list.add(bean);
						}
						
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				handler.sendEmptyMessage(0x111);
			}
			
			@Override
			public void onFailure(String json) {
				// Failure keeps menus, list and pageString as they were and only stops the
				// indicator.
				pullToRefreshLayout.refreshFinish(FAIL);
				
			}
		});
	}

	/**
	 * Each refresh action starts its own thread, sleeps (1500 ms for pull-down, 1000 ms for
	 * pull-up) and then issues the request from that thread; an interrupt during the sleep skips
	 * the request.
	 */
	private void initInfo() {
		pullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
		@Override
		public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
		// 下拉刷新操作
			new Thread(new Runnable() {
			@Override
				public void run() {
					try {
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
		Intent intent=new Intent();
		intent.setClass(getActivity(), Cashwithorder_Avtivity.class);
		// Row position indexes menus directly, since the adapter is built over that list.
		intent.putExtra("oid", menus.get(position).so_id);
		// This list adds a "falg" extra set to "1"; the payment list opens the same activity
		// without it.
		intent.putExtra("falg", "1");
		startActivity(intent);
	}
	
	/**
	 * Size of the last load-more page; 0 stops the list from being rebuilt.
	 */
	private int num;
	/**
	 * A no-argument Handler bound to the looper of the thread that creates the fragment, so
	 * adapter creation runs there whichever thread sends 0x111. Each message builds a new adapter
	 * over menus.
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
	 * Requests the page held in pageString and appends its orders; unlike initData it never clears
	 * menus.
	 */
	private void Loadmoredata() {

		RequestParams params=new RequestParams();
		params.addBodyParameter("sign", HttpUtil.sign);
		// With no saved page it requests "1", and the result is still appended to menus rather
		// than replacing it.
		params.addBodyParameter("p", pageString != null ? pageString : "1");
		params.addBodyParameter("uid", MyApplication.uid);
		
		Helper.Post(HttpUtil.yepey_order,params,new OnHandleCallback() {
			
			@Override
			public void onSuccess(String json) {
				pullToRefreshLayout.refreshFinish(SUCCEED);
				
				ShopMenubean shop = Helper.jsonToBean(json, ShopMenubean.class);
				// For example, 8 orders shown and 8 returned gives 16 rows after the rebuild.
				menus.addAll(shop.data);
				num = shop.data.size();
				
				try {
					
					
					JSONObject jsonObject=new JSONObject(json);
					String data=jsonObject.getString("data");
					pageString= jsonObject.getString("p");
					JSONArray array=new JSONArray(data);
					list.clear();
					for (int i = 0; i < array.length(); i++) {
						
						JSONObject ob=array.getJSONObject(i);
						String sonString=ob.getString("son");
						
						JSONArray array2=new JSONArray(sonString);
						for (int j = 0; j < array2.length(); j++) {
							JSONObject jsonObject1=array2.getJSONObject(j);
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
					
					// A detached fragment has no activity for the Toast; menus is already updated
					// at this point.
					if (getActivity() == null) {
						return;
					}
					// No orders on this page leaves menus unchanged, so only the all-loaded toast
					// is shown.
					if(num==0){
						Toast.makeText(getActivity(), "已加载全部", Toast.LENGTH_SHORT).show();
						return;
					}
					handler.sendEmptyMessage(0x111);
					Toast.makeText(getActivity(), "加载成功……", Toast.LENGTH_SHORT).show();
					
				} catch (JSONException e) {
					e.printStackTrace();
					// Rebuilt anyway, since menus was appended before parsing began.
					handler.sendEmptyMessage(0x111);
				}
			}
			
			@Override
			public void onFailure(String json) {
				// On failure the saved page and the shown orders stay as they were.
				pullToRefreshLayout.refreshFinish(FAIL);
				
			}
		});
		
	}
}
