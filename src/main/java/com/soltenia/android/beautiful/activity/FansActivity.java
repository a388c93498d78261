/*
 * Shows the fans of the user whose id arrives in the launching Intent as "m_mid". The list is
 * fetched with LoginAndRegist.getFans, parsed by JSONParser.parseFans and shown through a
 * FansAdapter. loadData runs once at creation and again on every pull-to-refresh, and each
 * successful load builds the list and the adapter anew. Every path through the callback ends the
 * list's refresh state, so the refresh indicator cannot stay stuck.
 */
package com.soltenia.android.beautiful.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.adapter.FansAdapter;
import com.soltenia.android.beautiful.bean.Fans;
import com.soltenia.android.beautiful.util.JSONParser;
import com.soltenia.android.beautiful.util.LoginAndRegist;
import com.soltenia.android.beautiful.widget.AutoListView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FansActivity extends BaseActivity implements AutoListView.OnRefreshListener,
		AutoListView.OnLoadListener {
	private static final String TAG = "FansActivity";
	private View ibBack;
	private AutoListView lvFans;
	protected List<Fans> fans;
	protected FansAdapter adapter;
	public String m_mid;// 用户id

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fans);

		initLayout();
		setListenters();
		// loadData works with lvFans, so it has to follow initLayout.
		loadData();
	}

	/**
	 * 加载数据
	 */
	private void loadData() {
		Intent intent = getIntent();
		// The id is read from the Intent again on every refresh. If the extra is absent, null is
		// passed on to getFans.
		m_mid = intent.getStringExtra("m_mid");
		LoginAndRegist.getFans(m_mid, new LoginAndRegist.NetWorkListener() {

			@Override
			public void onSuccess(String json) {
				Log.i(TAG, "response=" + json);
				try {
					JSONObject jsonObject = new JSONObject(json);
					int error = jsonObject.getInt("error");
					// Only code 200 rebuilds the list. Any other code leaves the list as it was
					// and only ends the refresh.
					if (error == 200) {
						fans = JSONParser.parseFans(json);
						lvFans.setResultSize(1);
						lvFans.onRefreshComplete();
						// Each successful load replaces the previous adapter with a new one
						// instead of updating it.
						adapter = new FansAdapter(FansActivity.this, fans);
						lvFans.setAdapter(adapter);
					} else {
						lvFans.onRefreshComplete();
					}
				} catch (JSONException e) {
					// Unparsable JSON or a missing "error" key is printed, with no message to the
					// user, and the refresh is ended.
					e.printStackTrace();
					lvFans.onRefreshComplete();
				}
			}

			@Override
			public void onFail(String msg) {
				lvFans.onRefreshComplete();
				Toast.makeText(FansActivity.this, msg, Toast.LENGTH_SHORT)
						.show();
			}
		});

	}

	/**
	 * 监听
	 */
	private void setListenters() {
		MyClickListener listener = new MyClickListener();
		ibBack.setOnClickListener(listener);
		// Pull-to-refresh calls loadData again, and load-more calls onLoad.
		lvFans.setOnRefreshListener(this);
		lvFans.setOnLoadListener(this);
	}

	class MyClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ib_back:
				FansActivity.this.finish();
				break;
			}
		}
	}

	/**
	 * 初始化控件
	 */
	private void initLayout() {
		ibBack = findViewById(R.id.ib_back);
		lvFans = (AutoListView) findViewById(R.id.lvFans);
	}

	@Override
	public void onRefresh() {
		loadData();
	}

	/**
	 * Load-more is accepted but fetches nothing, so the list only ever holds the result of the
	 * latest refresh.
	 */
	@Override
	public void onLoad() {

	}
}
