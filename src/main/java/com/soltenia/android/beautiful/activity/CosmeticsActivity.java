/*
 * Lists interest courses in a pull-to-refresh list whose header holds four category tiles. t_id is
 * the page counter: onStart and pull-to-refresh reset it to 1, loading more increments it, and
 * loadData fetches that page through LoadFind. Page 1 replaces the list contents and later pages
 * append. A failed later page is rolled back so the next load asks for it again. Header tiles
 * either open another activity or show a toast, and tapping a course opens PostVideoActivity.
 */
package com.soltenia.android.beautiful.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.adapter.InterestCourseAdapter;
import com.soltenia.android.beautiful.bean.InterestCourse;
import com.soltenia.android.beautiful.util.JSONParser;
import com.soltenia.android.beautiful.util.LoadFind;
import com.soltenia.android.beautiful.widget.PullListView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * ClassName  CosmeticsActivity
 */
public class CosmeticsActivity extends BaseActivity {

	private static final String TAG = "CosmeticsActivity";
	//Views
	private View ibBack;
	private View rlMajor,rlVR,rlMakeup,rlDaily;
	private PullListView lvInterestCourse;

	/**
	 * Page number of the most recent request: 1 after a refresh or start, and one higher for each
	 * load-more.
	 */
	private int t_id;
	private List<InterestCourse> interestCourses;
	private InterestCourseAdapter interestCourseAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cosmetics);
		initLayout();
		setListeners();
	}

	private void initLayout() {
		ibBack = findViewById(R.id.ib_back);
		lvInterestCourse = (PullListView) findViewById(R.id.listView);
		// The header is inflated without a parent and handed to the list. Its tiles are therefore
		// found on this inflated view, not through the activity's findViewById.
		View view = View.inflate(this, R.layout.activity_cosmetics_header, null);
		rlMajor = view.findViewById(R.id.rl_major);
		rlVR = view.findViewById(R.id.rl_vr);
		rlDaily = view.findViewById(R.id.rl_daily);
		rlMakeup = view.findViewById(R.id.rl_makeup);
		lvInterestCourse.setExtendUpView(view);

		interestCourses = new ArrayList<InterestCourse>();
		interestCourseAdapter = new InterestCourseAdapter(this, interestCourses);
		lvInterestCourse.setAdapter(interestCourseAdapter);
		lvInterestCourse.setPagerSize(5);
		lvInterestCourse.setRefresher(new PullListView.Refresher() {

			@Override
			public void refresh(PullListView v) {
				t_id = 1;
				loadData();
			}
		});
		lvInterestCourse.setLoader(new PullListView.Loader() {

			@Override
			public void load(PullListView v) {
				t_id++;
				loadData();
			}
		});
	}

	private void setListeners() {
		OnClickListener listener = new OnClickListener();
		rlMajor.setOnClickListener(listener);
		rlVR.setOnClickListener(listener);
		ibBack.setOnClickListener(listener);
		rlDaily.setOnClickListener(listener);
		rlMakeup.setOnClickListener(listener);
		lvInterestCourse.setOnItemClickListener(listener);
	}
	@Override
    public void onStart() {
        super.onStart();
        t_id = 1;
        loadData();
	}

	private void loadData() {
        // Copying t_id into a final local lets the callback know which page this response belongs
        // to, even if a refresh or load changes t_id before the response arrives.
        final int page = t_id;
        LoadFind.loadInterest(page, new LoadFind.OnLoadedListener() {
			
			@Override
			public void onSuccess(String json) {
				try {
					List<InterestCourse> data = JSONParser.parseInterestCourses(json);
					// The page number is the one captured when the request was sent.
					if (page == 1) {
						// Clearing happens only when a page-1 response arrives, so the old rows
						// stay on screen while a refresh is in flight.
						interestCourses.clear();
						lvInterestCourse.onRefreshComplete(data.size());
					} else {
						lvInterestCourse.onLoadComplete(data.size());
					}
					interestCourses.addAll(data);
					showData();
				} catch (JSONException e) {
					e.printStackTrace();
					onLoadFailed(page);
					Toast.makeText(CosmeticsActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					onLoadFailed(page);
					Toast.makeText(CosmeticsActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onFail(String error) {
				Log.i(TAG, "error=" + error);
				Toast.makeText(CosmeticsActivity.this, error, Toast.LENGTH_SHORT).show();
				onLoadFailed(page);
			}
		});
	}

	/**
	 * Example: t_id is 3 and page 3 fails, so t_id goes back to 2 and the next load-more asks for
	 * page 3 again. If a refresh has meanwhile set t_id to 1, it no longer equals the failed page
	 * and is left untouched. A failed first page completes the refresh with a count of 0.
	 */
	private void onLoadFailed(int page) {
		if (page == 1) {
			lvInterestCourse.onRefreshComplete(0);
		} else {
			if (t_id == page) {
				t_id = page - 1;
			}
			// Passes -1 rather than a result count when a later page fails.
			lvInterestCourse.onLoadComplete(-1);
		}
	}

	private void showData() {
		Log.i(TAG, "show data.size" +interestCourses.size());
		interestCourseAdapter.notifyDataSetChanged();
	}
	
	private class OnClickListener implements View.OnClickListener, AdapterView.OnItemClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ib_back:
				finish();
				break;
			case R.id.rl_major:
				startActivity(new Intent(CosmeticsActivity.this, MajorActivity.class));
				break;
			case R.id.rl_vr:
				Toast.makeText(CosmeticsActivity.this, "抱歉！您所点功能尚未开通", Toast.LENGTH_SHORT).show();
				break;
			case R.id.rl_daily:
				Intent intent = new Intent(CosmeticsActivity.this,DailyActivity.class);
				startActivity(intent);
				break;
			case R.id.rl_makeup:
				Toast.makeText(CosmeticsActivity.this, "抱歉！您所点功能尚未开通", Toast.LENGTH_SHORT).show();
				break;
			}
		}
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Log.i(TAG, "click listView item at " + position);
			Intent intent = new Intent(CosmeticsActivity.this, PostVideoActivity.class);
			InterestCourse interestCourse = (InterestCourse) parent.getAdapter().getItem(position);
			// "is_post_id" holds the name of the other extra, "k_id", which carries the clicked
			// course's S_id.
			intent.putExtra("is_post_id", "k_id");
			intent.putExtra("k_id", interestCourse.getS_id());
			startActivity(intent);
		}
		
	}
	
}
