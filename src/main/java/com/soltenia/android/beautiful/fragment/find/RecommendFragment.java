/*
 * Shows a grid of goods fetched through LoadFind.loadGoodses and opens a detail screen when one is
 * tapped. initLayout creates the goodses list once and gives it to the GoodsAdapter. A load then
 * refills that same list object and notifies the adapter, so the grid reflects the new contents.
 * Each onStart asks for page 1 again.
 */
package com.soltenia.android.beautiful.fragment.find;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.activity.GoodsdetailActivity;
import com.soltenia.android.beautiful.adapter.GoodsAdapter;
import com.soltenia.android.beautiful.bean.Goods;
import com.soltenia.android.beautiful.util.JSONParser;
import com.soltenia.android.beautiful.util.LoadFind;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class RecommendFragment extends Fragment {
	
	private static final String TAG = "RecommendFragment";
	private int t_id;
	private GridView gvRecommend;
	private GoodsAdapter adapter;
	private List<Goods> goodses;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_find_recommend, null);
		
		initLayout(view);
		setListeners();
		
		return view;
	}
	
	private void initLayout(View view) {
		gvRecommend = (GridView) view.findViewById(R.id.gridView);
		// The list is created once and later loads change its contents in place, so the adapter
		// and the fragment share one object.
		goodses = new ArrayList<Goods>();
		adapter = new GoodsAdapter(getActivity(), goodses);
		gvRecommend.setAdapter(adapter);
	}
	
	private void setListeners(){
		OnClickListener l = new OnClickListener();
		gvRecommend.setOnItemClickListener(l);
	}

	@Override
	public void onStart() {
		super.onStart();
		t_id = 1;
		loadData();
	}
	
	private void loadData() {
		LoadFind.loadGoodses(t_id, new LoadFind.OnLoadedListener() {
			
			@Override
			public void onSuccess(String response) {
				try {
					List<Goods> data = JSONParser.parseGoodses(response);
					if(t_id==1){
						// Clearing before addAll keeps repeated starts from showing each good
						// twice.
						goodses.clear();
						goodses.addAll(data);
						}
					showData();
				} catch (JSONException e) {
					// If parsing fails, the grid keeps the items from the previous load.
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFail(String error) {
				if (getActivity() != null) {
					Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	private void showData() {
		adapter.notifyDataSetChanged();
	}

	private class OnClickListener implements android.widget.AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			
			Goods goods = (Goods) parent.getAdapter().getItem(position);
			Log.i(TAG, "click position="+position+"&goods.name="+goods.getS_name());

			Intent intent = new Intent(getActivity(), GoodsdetailActivity.class);
			// The detail screen gets the tapped item's id under the key "goods.s_id". The item is
			// read from the grid's adapter at the clicked position.
			intent.putExtra("goods.s_id", goods.getS_id());
			getActivity().startActivity(intent);
		}

	}
	
}
