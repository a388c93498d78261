/*
 * Holds a list of Goods for an adapter view by passing the context and list to BaseAdapter;
 * getView builds no row view of its own.
 */
package com.soltenia.android.beautiful.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.soltenia.android.beautiful.bean.Goods;

import java.util.List;

public class VideoGoodsAdapter extends BaseAdapter<Goods> {

	
	public VideoGoodsAdapter(Context context, List<Goods> goodses) {
		super(context, goodses);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}

}
