/*
 * Loads the modules of a custom course once, in onCreate, with a fixed id of 1. On success it
 * shows them through a CustomAdapter built from the parsed list. The back button closes the
 * screen.
 */
package com.soltenia.android.beautiful.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.adapter.CustomAdapter;
import com.soltenia.android.beautiful.util.JSONParser;
import com.soltenia.android.beautiful.util.LoadCourse;

import java.util.List;

import org.json.JSONException;

/**
 * ClassName  CustomcourseActivity
 */
public class CustomcourseActivity extends BaseActivity {

	private static final String TAG = "CustomcourseActivity";
	private ListView lvModule;
	private View ibBack;
	private CustomAdapter adapter;
	private List<com.soltenia.android.beautiful.bean.Module> modules;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customcourse);
		initLayout();
		setListeners();
        int s_id = 1;
        // The request is made only in onCreate, so returning to the screen does not reload it. The
        // adapter is created on success rather than up front, so the list has no adapter until the
        // first response parses.
        LoadCourse.loadCustomcourse(s_id, new LoadCourse.OnLoadedListener() {
			
			@Override
			public void onSuccess(String json) {
				Log.i(TAG, "response=" + json);
				try {
					modules = JSONParser.parseModules(json);
					adapter = new CustomAdapter(CustomcourseActivity.this, modules);
					lvModule.setAdapter(adapter);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFail(String error) {
				Toast.makeText(CustomcourseActivity.this, error, Toast.LENGTH_SHORT).show();
			}
		});
    }
	
	private void initLayout() {
		ibBack = findViewById(R.id.ib_back);
		lvModule = (ListView) findViewById(R.id.lv_customcourse);
		
	}

	private void setListeners() {
		OnClickListener listener = new OnClickListener();
		ibBack.setOnClickListener(listener);
	}
	
	private class OnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ib_back:
				finish();
				break;
			}
		}
		
	}
	
}
