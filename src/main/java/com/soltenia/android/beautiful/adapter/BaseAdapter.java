package com.soltenia.android.beautiful.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter 基类：持有 Context 与数据集，子类只需实现 getView
 * 
 * @param <T>
 *            数据项
 */
public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {

	private Context mContext;
	private List<T> mData;
	private LayoutInflater mInflater;

	public BaseAdapter(Context context, List<T> data) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		setData(data);
	}

	public Context getContext() {
		return mContext;
	}

	public LayoutInflater getInflater() {
		return mInflater;
	}

	public List<T> getData() {
		return mData;
	}

	/**
	 * Keeps the list itself, so later changes to it show after notifyDataSetChanged. Null becomes
	 * an empty list.
	 */
	public void setData(List<T> data) {
		mData = data == null ? new ArrayList<T>() : data;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public T getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
