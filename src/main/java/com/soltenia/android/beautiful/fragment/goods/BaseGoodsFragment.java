/*
 * Shows one category of goods in a pull-to-refresh grid list, paged from 0, with the category
 * supplied by the subclass through getType. initLayout builds the shared gridGoods list and its
 * adapter. setListeners wires pull-down to reload page 0 and pull-up to request the next page, and
 * onCreateView starts the first request. Each response is parsed, then either replaces the list
 * (page 0) or is appended to it, and the adapter is notified.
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
 * 商品类型页面
 *
 * @see CommendFragment
 * @see CosmeticFragment
 * @see FashionFragment
 * @see MakeupFragment
 * @see PerformanceFragment
 */

public abstract class BaseGoodsFragment extends BasePullListFragment {
    private static final String TAG = "BaseGoodsFragment";
    /**
     * Page index of the latest request: 0 is the first page, it is raised before each load, and it
     * is rolled back when a later page fails.
     */
    private int t_id;// 第t页数据
    // 商品数据集
    private List<ListGoods> gridGoods;
    private GridGoodsAdapter adapter;// 商品Adapter

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        t_id = 0;
        loadData();// 加载数据
        return view;
    }

    @Override
    public void initLayout(View view) {
        super.initLayout(view);
        gridGoods = new ArrayList<ListGoods>();
        adapter = new GridGoodsAdapter(getActivity(), gridGoods);
        // getType must return a decimal integer string, or parseInt throws NumberFormatException
        // here.
        adapter.big = Integer.parseInt(getType());
        getListView().setAdapter(adapter);
        getListView().setPagerSize(5);
    }


    @Override
    public void setListeners() {
        getListView().setRefresher(new PullListView.Refresher() {

            @Override
            public void refresh(PullListView v) {
                t_id = 0;
                loadData();
            }
        });

        getListView().setLoader(new PullListView.Loader() {

            @Override
            public void load(PullListView v) {
                t_id++;
                loadData();
            }
        });
    }

    // 加载商品页面数据
    private void loadData() {
        // Copied so the callbacks act on the page that was requested, even if a refresh or load
        // has changed t_id in the meantime.
        final int page = t_id;
        LoadGoods.loadGoodsClassify(getType(), page, new LoadGoods.OnLoadedListener() {

            @Override
            public void onSuccess(String result) {
                try {
                    List<ListGoods> results = JSONParser.parseClassifyGoods(result);
                    if (page == 0) {// 第一页数据
                        // Example: 10 parsed items give onRefreshComplete(7); fewer than 3 items
                        // give a negative count.
                        getListView().onRefreshComplete(results.size() - 3);// 设置预加载数量
                        // Cleared only after parsing has succeeded, so a bad page-0 response
                        // leaves the old items in place.
                        gridGoods.clear();
                    } else
                        getListView().onLoadComplete(results.size());// 设置预加载数量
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
                    // If a refresh reset t_id to 0 while this page was in flight, t_id no longer
                    // equals page and is left alone.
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

    /**
     * The category is sent with the request and parsed into adapter.big, so it must be an integer
     * string.
     */
    protected abstract String getType();

}
