/*
 * Lists homework records from the teachercorrertion endpoint for the logged-in uid with status
 * "0", using pull-to-refresh and load-more. The first load and each refresh ask for page 1 and
 * replace list; load-more sends the saved "p" and appends. Both map the response to
 * CorrectTeaHomeworkbean, read "p" again from the raw JSON, and notify the single adapter created
 * in onActivityCreated.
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
import com.soltenia.android.beautiful.adapter.CorrectinghomeworkAdapter;
import com.soltenia.android.beautiful.bean.CorrectTeaHomeworkbean;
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

//已批改作业列表
public class Alreadycorrecting_Fragment extends Fragment {
    public static int  SUCCEED = 0;
    public static int  FAIL = 1;
    /**
     * The adapter's rows. The adapter is created once over this list and afterwards is only
     * notified, never rebuilt.
     */
    private List<CorrectTeaHomeworkbean.CorrectTeaHomework> list = new LinkedList<>();
    private CorrectinghomeworkAdapter adapter;
    @ViewInject(R.id.nocorrection_pullListview)
    private PullToRefreshLayout pullToRefreshLayout;
    @ViewInject(R.id.nocorrection_listviews)
    private ListView mListView;
    /**
     * The "p" from the latest successful response, which load-more sends back as its page.
     */
    private String pageString;
    /**
     * Static, so every instance of this fragment shares it; it holds only the size of the last
     * load-more page.
     */
    private static int num;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.nocorrection_layout, container, false);
        ViewUtils.inject(this,view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The request starts before the adapter is created below, and its success callback calls
        // adapter.notifyDataSetChanged, so it relies on the adapter being set by the time the
        // callback runs.
        initData();
        //上拉下拉刷新
        Moreinfomation();
        adapter = new CorrectinghomeworkAdapter(getActivity(),list);
        mListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
    private void initData(){
        RequestParams params = new RequestParams();
        params.addBodyParameter("sign", HttpUtil.sign);
        //登录用户
        params.addBodyParameter("uid", MyApplication.uid);
        // Load-more sends the same status value, so both requests query the same list.
        params.addBodyParameter("status","0");
        params.addBodyParameter("p","1");
        Helper.Post(HttpUtil.teachercorrertion, params, new OnHandleCallback() {
            @Override
            public void onSuccess(String json) {
                CorrectTeaHomeworkbean data = Helper.jsonToBean(json,CorrectTeaHomeworkbean.class);
                // Cleared first so that a refresh replaces the rows, and the next line fills the
                // list again.
                list.clear();
                list.addAll(data.data);
                pullToRefreshLayout.refreshFinish(SUCCEED);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // If "p" is missing, the old pageString stays and the list is still redrawn
                    // below.
                    pageString= jsonObject.getString("p");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                adapter.notifyDataSetChanged();

            }

            @Override
            public void onFailure(String json) {
                pullToRefreshLayout.refreshFinish(FAIL);
                Toast.makeText(getActivity(), "数据加载失败，请检查网络……", Toast.LENGTH_SHORT).show();
            }
        });
    }
    //上拉下拉刷新
    private void Moreinfomation(){
        // Both handlers send their request at once on the calling thread, with no delay.
        pullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                    initData();
               }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {

                    RequestParams params = new RequestParams();
                    params.addBodyParameter("sign", HttpUtil.sign);
                    //登录用户
                    params.addBodyParameter("uid", MyApplication.uid);
                    params.addBodyParameter("status","0");
                    // Sends back the "p" saved from the last successful response.
                    params.addBodyParameter("p",pageString);
                    Helper.Post(HttpUtil.teachercorrertion, params, new OnHandleCallback() {
                        @Override
                        public void onSuccess(String json) {
                            pullToRefreshLayout.refreshFinish(SUCCEED);
                            CorrectTeaHomeworkbean data = Helper.jsonToBean(json,CorrectTeaHomeworkbean.class);
                            list.addAll(data.data);
                            // A page size of 0 means the server returned no more rows; only the
                            // toast differs, and the list is redrawn either way.
                            num=data.data.size();
                            if (num==0){
                                Toast.makeText(getActivity(),"已加载全部",Toast.LENGTH_SHORT).show();
                            }
                            else{
                                Toast.makeText(getActivity(),"加载成功…",Toast.LENGTH_SHORT).show();
                            }
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                pageString= jsonObject.getString("p");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            adapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onFailure(String json) {
                            // On failure list is left unchanged; the gesture ends with the failure
                            // code and a network-error toast.
                            pullToRefreshLayout.refreshFinish(FAIL);
                            Toast.makeText(getActivity(), "数据加载失败，请检查网络……", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });
    }

}
