/*
 * Shows the user's saved video courses in a grid and opens one on tap. Each onStart fetches the
 * saved list, parses it and sets a new adapter. The click handler looks up the tapped item in that
 * same list and passes its v_id to PrimervideoActivity.
 */
package com.soltenia.android.beautiful.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.adapter.CollectionVedioAdapter;
import com.soltenia.android.beautiful.bean.CollectionVedio;
import com.soltenia.android.beautiful.util.JSONParser;
import com.soltenia.android.beautiful.util.LoadCourse;

import java.util.List;

public class CollectionActivity extends BaseActivity {

	private static final String TAG = "CollectionActivity";
	private View ibBack;
	private GridView gvCollection;
	protected CollectionVedio collection;
    /**
     * Replaced on each successful fetch; the click handler reads from it by grid position.
     */
    List<CollectionVedio> collections;
    private CollectionVedioAdapter adapter;
    public View ibDel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collection);

		initLayout();
		setListeners();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every onStart, so returning from a video screen refetches the list and rebuilds
		// the grid.
		LoadCourse.loadKeeperCourse(new LoadCourse.OnLoadedListener() {
			
			@Override
			public void onSuccess(String response) {
				Log.i(TAG, response);
				// The grid gets a fresh adapter over the newly parsed list rather than updating
				// the old one.
				collections = JSONParser.parseKeeperCourse(response);
				adapter = new CollectionVedioAdapter(CollectionActivity.this, collections);
				gvCollection.setAdapter(adapter);
			}
			
			@Override
			public void onFail(String error) {
				Log.i(TAG, error);
				// On failure the server's error text is shown as a toast and the grid keeps
				// whatever it showed before.
				Toast.makeText(CollectionActivity.this, error, Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void initLayout() {
		ibBack = (ImageView) findViewById(R.id.ib_back);
		gvCollection = (GridView) findViewById(R.id.gvCollection);
		ibDel = (ImageView) findViewById(R.id.ib_delete);
	}

	private void setListeners() {

		ibBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		gvCollection.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// The grid has no header here, so position indexes collections directly: the first
				// cell maps to element 0.
				collection = collections.get(position);
				Intent intent = new Intent(CollectionActivity.this,PrimervideoActivity.class);
				// Only the video id is passed; PrimervideoActivity gets nothing else from this
				// screen.
				intent.putExtra("v_id", collection.getV_id());
				startActivity(intent);
			}
		});
	}
}
