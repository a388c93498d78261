/*
 * Shows the user's orders from the Mallmanagement endpoint with pull-to-refresh and load-more.
 * Each request posts sign, page and uid. On success the body is mapped to ShopMenubean for the
 * rows in menus, then parsed again by hand to save the returned "p" and to flatten each order's
 * "son" items into list. Refresh asks for page 1 and replaces menus; load-more sends the saved "p"
 * and appends. Both gestures wait 1.5 s on a new thread before sending, and tapping a row opens
 * Cashwithorder_Avtivity with that row's so_id as "oid".
 */
package com.soltenia.android.beautiful.fragment;

import android.content.Intent;
import android.os.Bundle;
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

//全部订单
public class AllOrderFragment extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * Codes passed to refreshFinish, where 0 reports success and 1 reports failure to the pull
     * layout.
     */
    public static int SUCCEED = 0;
    public static int FAIL = 1;
    @ViewInject(R.id.order_refresh_view)
    private PullToRefreshLayout pullToRefreshLayout;
    @ViewInject(R.id.allorder_listview)
    private ListView listView;
    private AllOrderAdapter adapter;
    /**
     * Rows shown by the list view. Every adapter is built over this list, and onItemClick uses row
     * positions as indexes into it.
     */
    private List<ShopMenubean.ShopMenu> menus = new LinkedList<>();
    /**
     * Flattened items, one entry per element of each order's "son" array, cleared on refresh and
     * appended on load-more.
     */
    List<OrderInfobean> list = new ArrayList<>();        //订单信息
    /**
     * The "p" value from the latest successful response, sent back unchanged as the page for the
     * next load-more; it stays null until a response has been parsed.
     */
    private String pageString;
    /**
     * The number of rows the last load-more returned; 0 means the server had nothing more.
     */
    private int num;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.allorder_fragment, container, false);
        // Binds the @ViewInject fields from the inflated view; both fields are null before this
        // runs.
        ViewUtils.inject(this,view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first-page request starts before the adapter below exists; its success callback
        // builds its own adapter, so it does not depend on that order.
        initInfo();
        //上拉下拉刷新
        Moreinfo();
        // Shows the still-empty menus at once, so the list view has an adapter while the request
        // is pending.
        adapter = new AllOrderAdapter(getActivity(),menus);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        listView.setOnItemClickListener(this);
    }
    private void initInfo(){
        RequestParams params = new RequestParams();
        params.addBodyParameter("sign", HttpUtil.sign);
        // Always page 1, because this method also serves pull-to-refresh, which resets the list.
        params.addBodyParameter("p","1");
        params.addBodyParameter("uid", MyApplication.uid);
        Helper.Post(HttpUtil.Mallmanagement, params, new OnHandleCallback() {
            @Override
            public void onSuccess(String json) {

                // Ends the refresh gesture before parsing, so a later parse error still stops the
                // indicator.
                pullToRefreshLayout.refreshFinish(SUCCEED);
                System.out.println(json+"---全部订单--");
                ShopMenubean shop = Helper.jsonToBean(json,ShopMenubean.class);
                // Cleared before adding so that a refresh replaces the rows instead of appending
                // to them.
                menus.clear();
                menus.addAll(shop.data);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                     String data =jsonObject.getString("data");
                    // getString throws if "p" or "data" is missing. The catch then rebuilds the
                    // adapter, since menus already holds the new data.
                    pageString= jsonObject.getString("p");
                    JSONArray jsonArray = new JSONArray(data);
                    list.clear();
                    for (int i=0;i<jsonArray.length();i++){
                        // An order whose "son" is an empty string is skipped. Later orders are
                        // still read and the adapter is rebuilt below.
                        String son = jsonArray.getJSONObject(i).getString("son");
                        //数据不全
                        if (son.length() == 0)
                            continue;
                        // "son" is read as a string and parsed again as an array, and each element
                        // becomes one OrderInfobean.
                        JSONArray jsonArray1 = new JSONArray(son);
                        for (int j =0;j<jsonArray1.length();j++){
                            JSONObject jsonObject1 = jsonArray1.getJSONObject(j);
                            OrderInfobean orderInfobean = new OrderInfobean();
                            orderInfobean.setC_count(jsonObject1.getString("c_count"));
                            orderInfobean.setC_price(jsonObject1.getString("c_price"));
                            orderInfobean.setC_size(jsonObject1.getString("c_size"));
                            orderInfobean.setS_name(jsonObject1.getString("s_name"));
                            orderInfobean.setS_newprice(jsonObject1.getString("s_newprice"));
                            orderInfobean.setS_oldprice(jsonObject1.getString("s_oldprice"));
                            orderInfobean.setS_spic(jsonObject1.getString("s_spic"));
                            orderInfobean.setC_color(jsonObject1.getString("c_color"));
                            list.add(orderInfobean);
                        }
                    }
                    // A fresh adapter over menus replaces the old one, and setting it also returns
                    // the list view to its first row.
                    adapter = new AllOrderAdapter(getActivity(),menus);
                    listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                    adapter = new AllOrderAdapter(getActivity(),menus);
                    listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String json) {
                pullToRefreshLayout.refreshFinish(FAIL);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), Cashwithorder_Avtivity.class);
        // position indexes menus directly; this works because the adapter is built over menus and
        // no header rows are added here.
        intent.putExtra("oid", menus.get(position).so_id);
        startActivity(intent);
    }
    private void Moreinfo(){
        pullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // The 1.5 s delay runs on a new thread so the UI thread is not blocked, and the
                // request is then started from that thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1500);
                            initInfo();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1500);
                            moredata();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        });
    }
    private void moredata(){
        RequestParams params = new RequestParams();
        params.addBodyParameter("sign", HttpUtil.sign);
        // Falls back to page 1 when no "p" has been saved yet, for example when the first load
        // failed.
        params.addBodyParameter("p",pageString != null ? pageString : "1");
        params.addBodyParameter("uid", MyApplication.uid);
        Helper.Post(HttpUtil.Mallmanagement, params, new OnHandleCallback() {
            @Override
            public void onSuccess(String json) {
                pullToRefreshLayout.refreshFinish(SUCCEED);
                ShopMenubean shop = Helper.jsonToBean(json,ShopMenubean.class);
                // Appends without clearing, so repeated load-mores grow the list; the "p" from
                // this response is saved below for the next call.
                menus.addAll(shop.data);
                num=shop.data.size();
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String data =jsonObject.getString("data");
                    pageString= jsonObject.getString("p");
                    JSONArray jsonArray = new JSONArray(data);
                    for (int i=0;i<jsonArray.length();i++){
                        String son = jsonArray.getJSONObject(i).getString("son");
                        //数据不全
                        if (son.length() == 0)
                            continue;
                        JSONArray jsonArray1 = new JSONArray(son);
                        for (int j =0;j<jsonArray1.length();j++){
                            JSONObject jsonObject1 = jsonArray1.getJSONObject(j);
                            OrderInfobean orderInfobean = new OrderInfobean();
                            orderInfobean.setC_count(jsonObject1.getString("c_count"));
                            orderInfobean.setC_price(jsonObject1.getString("c_price"));
                            orderInfobean.setC_size(jsonObject1.getString("c_size"));
                            orderInfobean.setS_name(jsonObject1.getString("s_name"));
                            orderInfobean.setS_newprice(jsonObject1.getString("s_newprice"));
                            orderInfobean.setS_oldprice(jsonObject1.getString("s_oldprice"));
                            orderInfobean.setS_spic(jsonObject1.getString("s_spic"));
                            orderInfobean.setC_color(jsonObject1.getString("c_color"));
                            list.add(orderInfobean);
                        }
                        }
                    // Stops here if the fragment was detached while the request was in flight,
                    // since the toast needs a Context.
                    if (getActivity() == null) {
                        return;
                    }
                    // When num is 0, the all-loaded message shows and the current adapter stays.
                    // For any other count, for example 5, the success message shows and a new
                    // adapter is built over the longer menus.
                    if (num==0){
                        Toast.makeText(getActivity(),"已加载全部",Toast.LENGTH_SHORT).show();
                    }
                    else{
                        Toast.makeText(getActivity(),"加载成功",Toast.LENGTH_SHORT).show();
                    adapter = new AllOrderAdapter(getActivity(),menus);
                    listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();}
                } catch (JSONException e) {
                    // The rows were already appended above before parsing failed, so the adapter
                    // is still rebuilt to show them.
                    e.printStackTrace();
                    adapter = new AllOrderAdapter(getActivity(),menus);
                    listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            }
            @Override
            public void onFailure(String json) {
                pullToRefreshLayout.refreshFinish(FAIL);
            }
        });
    }
}
