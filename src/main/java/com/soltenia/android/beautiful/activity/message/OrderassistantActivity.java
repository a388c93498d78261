/*
 * Pages through order-assistant messages in an AutoListView. t_id is the page sent with each
 * request, and the callback reads it to choose between replacing the list (page 1) or appending to
 * it. Each success rebuilds the adapter over the combined list and gives the list view the page
 * size. Each failure ends the matching loading state and shows a toast.
 */
package com.soltenia.android.beautiful.activity.message;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.activity.BaseActivity;
import com.soltenia.android.beautiful.adapter.OrderAssistantAdapter;
import com.soltenia.android.beautiful.bean.Order;
import com.soltenia.android.beautiful.util.JSONParser;
import com.soltenia.android.beautiful.util.LoadMessage;
import com.soltenia.android.beautiful.widget.AutoListView;

import java.util.List;

/**
 * Order assistant list. Pull-to-refresh, load-more and onStart all issue their request through
 * loadData.
 */
public class OrderassistantActivity extends BaseActivity implements AutoListView.OnRefreshListener,
	AutoListView.OnLoadListener {
	/**
	 * Page number sent with each request; 1 means the first page.
	 */
	private int t_id = 1;
	private AutoListView listView;
	private ImageButton ib_back;
	protected OrderAssistantAdapter adapter;
	private List<Order> orders;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderassistant);
		initLayout();
		setListeners();
	}

	@Override
	protected void onStart() {
		super.onStart();
		t_id = 1;
		loadData();
	}

	private void loadData() {
		LoadMessage.loadOrderAssistant(t_id, new LoadMessage.OnLoadedListener() {

			@Override
			public void onSuccess(String response) {
				Log.i("OrderAssistant", response);
				List<Order> result = JSONParser.parseOrders(response);
				listView.setResultSize(result.size());
				// t_id is 1 for refresh and onStart, and is advanced by load-more.
				if (t_id == 1) {
					orders = result;
					listView.onRefreshComplete();
				} else {
					// Appending needs orders to have been filled by an earlier first-page load.
					// For example, after a first page of 10 orders, a second page of 10 gives 20
					// rows.
					orders.addAll(result);
					listView.onLoadComplete();
				}
				// 设置adapter
				adapter = new OrderAssistantAdapter(OrderassistantActivity.this, orders);
				listView.setAdapter(adapter);
			}

			@Override
			public void onFail(String error) {
				if (t_id == 1) {
					listView.onRefreshComplete();
				} else {
					// A failed load-more steps t_id back, so the next load-more retries the same
					// page: if page 3 fails, t_id returns to 2 and the next onLoad asks for 3
					// again.
					t_id--;
					listView.onLoadComplete();
				}
				Toast.makeText(OrderassistantActivity.this, "数据加载失败，请检查网络……", Toast.LENGTH_SHORT).show();
			}
		});

	}

	private void initLayout() {
		listView = (AutoListView) findViewById(R.id.listView);
		ib_back = (ImageButton) findViewById(R.id.ib_back);
	}

	private void setListeners() {
		ib_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
	}

	/**
	 * Load-more requests the next t_id; refresh requests the first one again.
	 */
	@Override
	public void onLoad() {
		t_id++;
		loadData();
	}

	@Override
	public void onRefresh() {
		t_id = 1;
		loadData();
	}
}
