/*
 * Lists teacher guidance entries in a paged AutoListView. t_id tracks the page and is passed to
 * LoadMessage.loadGuidances by loadData. On success, the parsed page replaces guidances when t_id
 * is 1 and is appended otherwise, then showData rebinds a new GuidanceAdapter. On a parse
 * exception, finishLoading closes the loading state.
 */
package com.soltenia.android.beautiful.activity.message;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.activity.BaseActivity;
import com.soltenia.android.beautiful.adapter.GuidanceAdapter;
import com.soltenia.android.beautiful.bean.Guidance;
import com.soltenia.android.beautiful.util.JSONParser;
import com.soltenia.android.beautiful.util.LoadMessage;
import com.soltenia.android.beautiful.widget.AutoListView;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;

public class TeacherGuidanceActivity extends BaseActivity implements
		AutoListView.OnRefreshListener, AutoListView.OnLoadListener {
	private static final String TAG = "TeacherGuidanceActivity";
	private AutoListView listView;
	private View ibBack;
	private GuidanceAdapter adapter;
	private List<Guidance> guidances;
	/**
	 * Starts at 0 and is set to 1 by onStart before the first request.
	 */
	private int t_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacherguidance);

		initLayout();
		setListeners();
	}

	private void initLayout() {
		ibBack = findViewById(R.id.ib_back);
		listView = (AutoListView) findViewById(R.id.listView);

	}

	private void setListeners() {
		ibBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);

	}

	@Override
	protected void onStart() {
		super.onStart();
		// t_id is reset to 1 on every start before loading. onLoad advances it and onRefresh
		// resets it to 1.
		t_id = 1;
		loadData();
	}

	private void loadData() {
		LoadMessage.loadGuidances(t_id, new LoadMessage.OnLoadedListener() {

			@Override
			public void onSuccess(String response) {
				// 加载数据成功
				Log.i(TAG, "response=" + response);
				try {
					List<Guidance> result = JSONParser.parseGuidances(response);
					listView.setResultSize(result.size());
					// t_id 1 means a fresh first page, so the previous list is dropped: after a
					// refresh with 30 entries shown, a 10-entry reply leaves 10.
					if (t_id == 1) {
						guidances = result;
						listView.onRefreshComplete();
					} else {
						listView.onLoadComplete();
						guidances.addAll(result);
						listView.onRefreshComplete();
					}
					// showData rebuilds the adapter from the accumulated list.
					showData();

				} catch (UnsupportedEncodingException e) {
					// A parse exception is thrown before the completion calls above, so the list
					// view is told loading ended here.
					e.printStackTrace();
					finishLoading();
				} catch (JSONException e) {
					e.printStackTrace();
					finishLoading();
				}

			}

			@Override
			public void onFail(String error) {
				// 加载数据失败
				Log.i(TAG, "error=" + error);
			}
		});
	}

	/**
	 * Ends the list view's loading state for the current mode. For a failed load-more it also
	 * rolls t_id back, so the next onLoad requests the same page again; for example, page 2
	 * failing returns t_id to 1 and the next onLoad asks for 2.
	 */
	private void finishLoading() {
		if (t_id == 1) {
			listView.onRefreshComplete();
		} else {
			listView.onLoadComplete();
			t_id--;
		}
	}

	private void showData() {
		adapter = new GuidanceAdapter(this, guidances);
		listView.setAdapter(adapter);

	}

	/**
	 * onLoad calls loadData with the next t_id; onRefresh calls it with t_id 1.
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
