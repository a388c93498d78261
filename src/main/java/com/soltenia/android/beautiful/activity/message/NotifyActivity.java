/*
 * Shows a list of notifications fetched each time the screen starts. onStart requests them through
 * LoadMessage; the success callback parses the reply with JSONParser into the notifies field, and
 * showData binds that list through a new NotifyAdapter. The back button finishes the activity.
 * initLayout must run before setListeners and before any reply arrives, because both use the views
 * it looks up.
 */
package com.soltenia.android.beautiful.activity.message;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.activity.BaseActivity;
import com.soltenia.android.beautiful.adapter.NotifyAdapter;
import com.soltenia.android.beautiful.bean.Notify;
import com.soltenia.android.beautiful.util.JSONParser;
import com.soltenia.android.beautiful.util.LoadMessage;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;

public class NotifyActivity extends BaseActivity {
	private static final String TAG = "NotifyActivity";
	private View ibBack;
	private ListView lvNotify;

	private List<Notify> notifies;

	private NotifyAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notify);

		initLayout();
		setListeners();

	}

	private void initLayout() {
		ibBack = findViewById(R.id.ib_back);
		lvNotify = (ListView) findViewById(R.id.listView);
	}

	private void setListeners() {
		OnClickListener l = new OnClickListener();
		ibBack.setOnClickListener(l);

	}

	@Override
	protected void onStart() {
		super.onStart();
		// The request always asks for t_id 1, since this screen has no paging.
		int t_id = 1;
		LoadMessage.loadNotify(t_id, new LoadMessage.OnLoadedListener() {

			@Override
			public void onSuccess(String response) {
				// 加载数据成功
				Log.i(TAG, "response=" + response);
				// On a parse exception the trace is printed and the list keeps whatever adapter it
				// already had, possibly none.
				try {
					notifies = JSONParser.parseNotifies(response);
					showData();
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(String error) {
				// 加载数据失败
				Log.i(TAG, "error=" + error);
			}
		});
	}

	private void showData() {
		adapter = new NotifyAdapter(this, notifies);
		lvNotify.setAdapter(adapter);

	}

	/**
	 * One instance can serve several views by switching on the clicked id; only the back button is
	 * wired to it.
	 */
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

}
