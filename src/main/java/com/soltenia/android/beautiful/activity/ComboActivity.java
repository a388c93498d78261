/*
 * Shows combos in a paged pull-to-refresh list. t_id is the current page number: onStart and
 * refresh set it to 1, and load-more raises it before asking for the next page. Each request
 * captures its own page number. A success with error 200 replaces the list for page 1 and appends
 * for later pages. An empty or failed later page moves t_id back so the next load-more asks for
 * the same page again. showData creates the adapter once and refreshes it after that.
 */
package com.soltenia.android.beautiful.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.adapter.ComboAdapter;
import com.soltenia.android.beautiful.bean.Combo;
import com.soltenia.android.beautiful.util.JSONParser;
import com.soltenia.android.beautiful.util.LoadCourse;
import com.soltenia.android.beautiful.widget.AutoListView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ComboActivity extends BaseActivity {

	private View ibBack;
	private AutoListView lvCombo;
	
	private ComboAdapter adapter;
	private List<Combo> combos;

	/**
	 * Current page number, starting at 1; raised by onLoad and moved back by empty or failed later
	 * pages.
	 */
	private int t_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_combo);

		initLayout();
		setListeners();
	}

	private void initLayout() {
		lvCombo = (AutoListView) findViewById(R.id.lvCombo);
		ibBack = findViewById(R.id.ib_back);
	}

	private void setListeners() {
		ibBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		AutoListViewListener l = new AutoListViewListener();
		lvCombo.setOnItemClickListener(l);
		lvCombo.setOnRefreshListener(l);
		lvCombo.setOnLoadListener(l);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Reset on every onStart, so coming back to this screen reloads from the first page.
		t_id = 1;
		loadData();
	}

	private void loadData() {
		// Captured so the callback acts on the page it asked for even if t_id changes before the
		// reply arrives.
		final int page = t_id;
		LoadCourse.loadCombos(page, new LoadCourse.OnLoadedListener() {

			@Override
			public void onSuccess(String response) {
				try {
					JSONObject jsonobject = new JSONObject(response);
					List<Combo> data = JSONParser.parseCombos(response);
					
					// Only an "error" value of 200 counts as success; any other code, or a missing
					// key (JSONException), goes to onLoadFailed.
					if (jsonobject.getInt("error") == 200) {
						Log.i("tag", response);
						// Page 1 replaces the list, and any later page is appended to it. The page
						// number is the one captured when the request was sent.
						if (page == 1) {
							lvCombo.onRefreshComplete();
							if (data == null || data.isEmpty()) {
								Toast.makeText(ComboActivity.this, "没有数据可以加载！",
										Toast.LENGTH_SHORT).show();
								return;
							}
							combos = data;
						} else {
							lvCombo.onLoadComplete();
							if (data == null || data.isEmpty()) {
								Toast.makeText(ComboActivity.this, "没有更多数据啦！",
										Toast.LENGTH_SHORT).show();
								// Moves back only if no later load-more has moved t_id since.
								// Example: page 3 comes back empty while t_id is still 3, so t_id
								// becomes 2 and the next onLoad asks for page 3 again.
								if (t_id == page) {
									t_id--;
								}
								return;
							}	
							combos.addAll(data);
						}
						showData();
					} else {
						onLoadFailed(page);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					onLoadFailed(page);
				}				
			}

			@Override
			public void onFail(String error) {
				Toast.makeText(ComboActivity.this, error,
						Toast.LENGTH_SHORT).show();
				onLoadFailed(page);
			}
			
		});
	}

	/**
	 * Stops the matching indicator; for later pages it also moves t_id back, as in the empty-page
	 * case.
	 */
	private void onLoadFailed(int page) {
		if (page == 1) {
			lvCombo.onRefreshComplete();
		} else {
			lvCombo.onLoadComplete();
			if (t_id == page) {
				t_id--;
			}
		}
	}

	private void showData() {
		// The list gets the full item count after every successful page.
		lvCombo.setResultSize(combos.size());
		
		if (adapter == null) {
			adapter = new ComboAdapter(getApplicationContext(), combos);
			lvCombo.setAdapter(adapter);
		} else {
			adapter.setData(combos);
			// After a page-1 reload the adapter is set on the list again; appended pages only
			// notify it in place.
			if (t_id == 1) {
				lvCombo.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
		}
	}

	private class AutoListViewListener implements AutoListView.OnRefreshListener,
			AutoListView.OnLoadListener, AdapterView.OnItemClickListener {

		@Override
		public void onLoad() {
			// Raised before the request, so loadData captures the new page number.
			t_id++;
			loadData();
		}

		@Override
		public void onRefresh() {
			t_id = 1;
			loadData();
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// skip the header and footer rows of the list
			if (position == combos.size()+1 || position == 0) {
				return;
			}
			Intent intent = new Intent(ComboActivity.this,CombocourseActivity.class);
			// Position 0 is the header row, so position 1 maps to combo 0.
			String pa_id = ((Combo)adapter.getItem(position-1)).getPa_id();
			intent.putExtra("pa_id", pa_id);
			startActivity(intent);
			
		}
	}
}
