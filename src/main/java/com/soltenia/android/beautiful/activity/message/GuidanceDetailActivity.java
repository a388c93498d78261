/*
 * Shows the messages of one guidance thread, identified by the "guidance_id" extra, and lets the
 * user mark it resolved or ask a follow-up. loadData fetches the whole thread, and onStart,
 * pull-to-refresh and load-more all call it. Each successful load replaces guidances and builds a
 * new adapter. The first entry's state decides whether the resolve and continue buttons are
 * enabled. Resolving posts type "0" with empty content and picture through
 * LoadMessage.commitQuestion, while continuing opens ContinueAskActivity with the same id.
 */
package com.soltenia.android.beautiful.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.activity.BaseActivity;
import com.soltenia.android.beautiful.adapter.GuidanceDetailAdapter;
import com.soltenia.android.beautiful.bean.Guidance;
import com.soltenia.android.beautiful.util.JSONParser;
import com.soltenia.android.beautiful.util.LoadMessage;
import com.soltenia.android.beautiful.widget.AutoListView;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;

public class GuidanceDetailActivity extends BaseActivity implements
		AutoListView.OnRefreshListener, AutoListView.OnLoadListener {

	private View ibBack;
	private AutoListView listView;
	private GuidanceDetailAdapter adapter;
	private List<Guidance> guidances;
	/**
	 * Thread id read from the launching intent and used for loading, for resolving and for the
	 * follow-up screen.
	 */
	private String id;
	private View btResolved;
	private View btContinue;
	private static final String TAG = "GuidanceDetailActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guidance_detail);
		initLayout();
		setListeners();
		//获取指定指导的id
		id = getIntent().getStringExtra("guidance_id");
	}

	private void initLayout() {
		ibBack = findViewById(R.id.ib_back);
		listView = (AutoListView) findViewById(R.id.listView);
		btResolved = findViewById(R.id.btResolved);
		btContinue = findViewById(R.id.btContinueQ);
	}

	private void setListeners() {
		OnClickListener l = new OnClickListener();
		ibBack.setOnClickListener(l);
		btResolved.setOnClickListener(l);
		btContinue.setOnClickListener(l);
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
	}

	private void uploadResolved() {
		//问题已解决是type=0,content="",pic=""
		String type="0",content="",pic="";
		try {
			LoadMessage.commitQuestion(id, type, content, pic, new LoadMessage.OnLoadedListener() {
						
						@Override
						public void onSuccess(String response) {
							Toast.makeText(GuidanceDetailActivity.this, "解决问题成功！", Toast.LENGTH_SHORT).show();
							// After resolving, both buttons are disabled here without a reload;
							// the next load sets them from the thread state again.
							btResolved.setEnabled(false);
							btContinue.setEnabled(false);
						}
						
						@Override
						public void onFail(String error) {
							Toast.makeText(GuidanceDetailActivity.this, "解决问题失败，请重新点击！", Toast.LENGTH_SHORT).show();
						}
					});
		} catch (UnsupportedEncodingException e) {
			Toast.makeText(this, "解决问题失败，请重新点击！", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		loadData();
	}

	private void loadData() {
		LoadMessage.loadGuidance(id, new LoadMessage.OnLoadedListener() {
			@Override
			public void onSuccess(String response) {
				Log.i(TAG, "response=" + response);
				try {
					guidances = JSONParser.parseGuidance(response);
					// The thread is not paged, so refresh and load-more end the same way: both
					// loading states are closed after every successful parse.
					listView.setResultSize(guidances.size());
					listView.onRefreshComplete();
					listView.onLoadComplete();
					showData();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					onParseFailed();
				} catch (JSONException e) {
					e.printStackTrace();
					onParseFailed();
				}
			}

			@Override
			public void onFail(String error) {
				Log.i(TAG, "error=" + error);
			}
		});
	}

	private void onParseFailed() {
		listView.onRefreshComplete();
		listView.onLoadComplete();
		Toast.makeText(this, "加载失败，请重试！", Toast.LENGTH_SHORT).show();
	}

	private void showData() {
		// A fresh adapter is built on each load because guidances is replaced by a newly parsed
		// list rather than filled in place.
		adapter = new GuidanceDetailAdapter(this, guidances);
		listView.setAdapter(adapter);
		/*状态为2时，解决和继续提问才可以按*/
		if (guidances.get(0).getState()==2) {
			btResolved.setEnabled(true);
			btContinue.setEnabled(true);
		}else {
			btResolved.setEnabled(false);
			btContinue.setEnabled(false);
		}
	}

	@Override
	public void onLoad() {
		// No page number is kept, so loading more fetches the full thread again.
		loadData();
	}

	@Override
	public void onRefresh() {
		loadData();
	}

	private class OnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btResolved:
				Log.i(TAG, "question has been resolved");
				uploadResolved();
				break;
			case R.id.ib_back:
				Log.i(TAG, "go back to previous activity");
				finish();
				break;
			case R.id.btContinueQ:
				Log.i(TAG, "continue to ask");
				Intent intent = new Intent(GuidanceDetailActivity.this,ContinueAskActivity.class);
				// Passes the same thread id under the key that ContinueAskActivity reads.
				intent.putExtra("guidance_id", id);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	}

}
