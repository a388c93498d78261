/*
 * Shows a paged list of event notices with pull-to-refresh and load-more. t_id holds the current
 * page: onStart and onRefresh set it to 1, and onLoad increments it before loadData fetches that
 * page. A first page replaces the contents of events and later pages are appended. showData then
 * either creates the adapter or just redraws it. Parse or network failures end the list's loading
 * state through onLoadFailed and show a toast.
 */
package com.soltenia.android.beautiful.activity.message;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.activity.BaseActivity;
import com.soltenia.android.beautiful.adapter.EventAdapter;
import com.soltenia.android.beautiful.bean.Event;
import com.soltenia.android.beautiful.util.JSONParser;
import com.soltenia.android.beautiful.util.LoadMessage;
import com.soltenia.android.beautiful.widget.AutoListView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 活动通知信息主页面
 *
 */
public class EventmessageActivity extends BaseActivity implements AutoListView.OnRefreshListener, AutoListView.OnLoadListener {

	
	private static final String TAG = "EventmessageActivity";
	private View ibBack;
	private AutoListView listView;
	private List<Event> events;
	private EventAdapter adapter;
	/**
	 * 当前页数
	 */
	private int t_id;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_eventmessage);
		initLayout();
		setListeners();
	}

	private void initLayout() {
		ibBack = findViewById(R.id.ib_back);
		listView = (AutoListView) findViewById(R.id.listView);
	}

	private void setListeners() {
		OnClickListener l = new OnClickListener();
		ibBack.setOnClickListener(l);
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		t_id=1;
		// Every start reloads from page 1 and drops any pages fetched earlier.
		loadData();
	}
	
	private void loadData() {
		LoadMessage.loadEvent(t_id, new LoadMessage.OnLoadedListener() {
			
			@Override
			public void onSuccess(String response) {
				Log.i(TAG,"response"+response);
				try {
					List<Event> data=JSONParser.parseEvents(response);
					// Tells the list widget how many rows this page returned, before the rows are
					// added.
					listView.setResultSize(data.size());
					if (t_id==1) {
						listView.onRefreshComplete();
						if (events==null) {
							events=new ArrayList<Event>();
						}else {
							events.clear();
						}
					}else {
						listView.onLoadComplete();
					}
					events.addAll(data);
					showData();
				} catch (JSONException e) {
					e.printStackTrace();
					onLoadFailed();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					onLoadFailed();
				}
			}
			
			@Override
			public void onFail(String error) {
				Log.e(TAG, "onFail" + error);
				onLoadFailed();
			}
		});
	}
	
	private void onLoadFailed() {
		// Ends the refresh/load state; a failed later page is requested again on the next load.
		if (t_id==1) {
			listView.onRefreshComplete();
		}else {
			listView.onLoadComplete();
			// A failed request for page 3 puts t_id back at 2, so the next onLoad increments it
			// and asks for page 3 again.
			t_id--;
		}
		Toast.makeText(this, "数据加载失败，请检查网络……", Toast.LENGTH_SHORT).show();
	}
	
	private void showData(){
		if (t_id==1) {
			if (adapter==null) {
				adapter=new EventAdapter(EventmessageActivity.this,events);
				listView.setAdapter(adapter);
			}else {
				adapter.notifyDataSetChanged();
			}
		}else {
			// For later pages this relies on the adapter built by an earlier page-1 load; it wraps
			// events, the list just appended to, so a redraw shows the new rows.
			adapter.notifyDataSetChanged();
		}
	}
	
	private class OnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ib_back:
				finish();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onLoad() {
		t_id++;
		loadData();
	}

	@Override
	public void onRefresh() {
		t_id=1;
		loadData();
	}
}
