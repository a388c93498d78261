/*
 * Shows a paged, pull-to-refresh list of orders whose status filter comes from the subclass. t_id
 * is the page number: a refresh resets it to 1, and a load-more increments it. Page 1 replaces the
 * list and later pages append to it, all through one adapter bound to the same list.
 */
package com.soltenia.android.beautiful.fragment.order;

import android.view.View;

import com.soltenia.android.beautiful.adapter.OrderAdapter;
import com.soltenia.android.beautiful.bean.Order;
import com.soltenia.android.beautiful.fragment.BasePullListFragment;
import com.soltenia.android.beautiful.util.JSONParser;
import com.soltenia.android.beautiful.util.LoadGoods;
import com.soltenia.android.beautiful.widget.PullListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/*
 *每类订单的基类
 */
public abstract class BaseOrderFragment extends BasePullListFragment {

	/**
	 * Bound to orders. The list is changed in place, so notifyDataSetChanged is enough to show new
	 * data.
	 */
	private OrderAdapter adapter;
	private List<Order> orders;
	/**
	 * Page number sent to the server, starting at 1.
	 */
	private int t_id;

	@Override
	public void initLayout(View view) {
		super.initLayout(view);
		orders = new ArrayList<Order>();
		adapter = new OrderAdapter(getActivity(), orders);
		getListView().setAdapter(adapter);
		getListView().setPagerSize(12);
		t_id = 1;
		// The first page is requested as soon as the layout is built.
		loadData();
	}

	@Override
	public void setListeners() {
		getListView().setRefresher(new PullListView.Refresher() {

			@Override
			public void refresh(PullListView v) {
				t_id = 1;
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

	// 从服务器获取数据
	private void loadData() {
		LoadGoods.loadOrders(getOrderStatus(), t_id,
				new LoadGoods.OnLoadedListener() {

					@Override
					public void onSuccess(String response) {
						try {
							List<Order> data = JSONParser
									.parseClassifyOrders(response);
							// Page 1 means a refresh, so the old orders are cleared before the new
							// page is added.
							if (t_id == 1) {
								getListView().onRefreshComplete(data.size());
								orders.clear();
							} else {
								getListView().onLoadComplete(data.size());
							}
							orders.addAll(data);
							adapter.notifyDataSetChanged();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFail(String error) {
						// A failed load-more rolls t_id back, so the next load asks for the same
						// page again. For example, a failed page 3 leaves t_id at 2.
						if (t_id > 1) {
							t_id--;
							getListView().onLoadComplete(-1);
						} else {
							getListView().onRefreshComplete(0);
						}
					}
				});
	}

	/**
	 * Status code sent to the server; the subclasses shown return 0, 1 and 4.
	 */
	protected abstract int getOrderStatus();
}
