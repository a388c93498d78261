/*
 * Shows the combined goods list in a pull-to-refresh grid, paged from 0, with the same flow as
 * BaseGoodsFragment but a different request and no category. The first page and later pages arrive
 * in different formats, so the parser is chosen by the page number captured for the request. Page
 * 0 replaces the shared gridGoods list, later pages are appended, and the adapter built in
 * initLayout is notified after either.
 */
package com.soltenia.android.beautiful.fragment.goods;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soltenia.android.beautiful.adapter.GridGoodsAdapter;
import com.soltenia.android.beautiful.bean.ListGoods;
import com.soltenia.android.beautiful.fragment.BasePullListFragment;
import com.soltenia.android.beautiful.util.JSONParser;
import com.soltenia.android.beautiful.util.LoadGoods;
import com.soltenia.android.beautiful.widget.PullListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 商品总页
 *
 */

public class CommendFragment extends BasePullListFragment {
    private static final String TAG = "CommendFragment";
    // 第t页数据
    private int t_id;
    // 商品数据集
    private List<ListGoods> gridGoods;
    private GridGoodsAdapter adapter;// 商品Adapter

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        t_id = 0;
        loadData();// 加载数据
        return view;
    }

    // 加载商品总页数据
    private void loadData() {
        // Both callbacks read this copy rather than t_id, which later pulls may change.
        final int page = t_id;
        LoadGoods.loadCommendGoods(page, new LoadGoods.OnLoadedListener() {

            @Override
            public void onSuccess(String result) {
                try {
                    List<ListGoods> results = null;
                    // Page 0 uses parseCommendGoods and later pages use parseClassifyGoods; if
                    // either throws, gridGoods and the list view are left untouched.
                    if (page == 0) {// 第一页数据
                        results = JSONParser.parseCommendGoods(result);
                        // Example: 8 items on the first page give onRefreshComplete(5).
                        getListView().onRefreshComplete(results.size() - 3);// 设置预加载数量
                        gridGoods.clear();
                    } else {
                        results = JSONParser.parseClassifyGoods(result);
                        // Later pages report their full size, unlike the first page's size minus
                        // 3.
                        getListView().onLoadComplete(results.size());// 设置预加载数量
                    }
                    gridGoods.addAll(results);
                    showData();// 显示数据
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String error) {
                if (page == 0) {
                    getListView().onRefreshComplete(0);
                } else {
                    // Rolls back only when no refresh or further load has moved t_id since this
                    // request; for example, a failing t_id of 2 becomes 1, and the next pull
                    // raises it back to 2.
                    if (t_id == page) {
                        t_id--;// 回退页码，下次仍请求这一页
                    }
                    getListView().onLoadComplete(-1);
                }
            }
        });
    }

    // 显示数据
    private void showData() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void initLayout(View view) {
        super.initLayout(view);
        gridGoods = new ArrayList<ListGoods>();
        adapter = new GridGoodsAdapter(getActivity(), gridGoods);
        // Unlike BaseGoodsFragment, no adapter.big value is set here.
        getListView().setAdapter(adapter);
        getListView().setPagerSize(5);
    }

    @Override
    public void setListeners() {
        getListView().setRefresher(new PullListView.Refresher() {

            @Override
            public void refresh(PullListView v) {
                // A refresh restarts at page 0, whose response clears gridGoods before adding.
                t_id = 0;
                loadData();
            }
        });

        getListView().setLoader(new PullListView.Loader() {

            @Override
            public void load(PullListView v) {
                // The page is captured when the request is sent, so the page branch follows the
                // page that was requested.
                t_id++;
                loadData();
            }
        });
    }
}
