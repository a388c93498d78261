package com.soltenia.android.beautiful.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter 基类，根据泛型限定数据集与 ViewHolder
 * 
 * @param <E>
 *            数据集
 * @param <H>
 *            数据布局控件
 */
public abstract class BaseNewAdapter<E, H extends BaseNewAdapter.ViewHolder>
		extends
			android.widget.BaseAdapter {

	/**
	 * Base adapter holding the data list and a map from each inflated row to its holder.
	 */
	private Context mContext;
	private List<E> mData;
	private Map<View, ViewHolder> mViewHolderMap;

	public BaseNewAdapter(Context context, List<E> data) {
		setContext(context);
		setData(data);

		mViewHolderMap = new HashMap<View, ViewHolder>();
	}

	final public Context getContext() {
		return mContext;
	}

	final public void setContext(Context context) {

		// A null context is rejected with IllegalAccessError, so mContext is never null.
		if (context == null) {
			throw new IllegalAccessError();
		}

		mContext = context;
	}

	final public List<E> getData() {
		return mData;
	}

	public void setData(List<E> data) {
		// Null becomes an empty list, so getCount returns 0 instead of throwing.
		mData = data == null ? new ArrayList<E>() : data;
	}

	@Override
	final public int getCount() {
		return mData.size();
	}

	@Override
	final public E getItem(int position) {
		// Position must be within 0 to size-1. List.get throws outside that range.
		return mData.get(position);
	}

	@Override
	final public long getItemId(int position) {
		// The id is the position, so ids shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(mContext, getLayoutId(), null);
			viewHolder = getViewHolder();
			viewHolder.initLayout(convertView);
			// Holders are keyed by view in the map. A recycled view from another adapter would
			// yield null here.
			mViewHolderMap.put(convertView, viewHolder);
		} else {
			viewHolder = mViewHolderMap.get(convertView);
		}

		viewHolder.setData(position);
		return convertView;
	}

	/**
	 * 获取 adapter item 布局文件 id 由子类实现，返回 adapter item 布局文件的资源 id
	 * 
	 * @return 布局文件的资源的 id 值
	 */
	protected abstract int getLayoutId();

	/**
	 * 获取 ViewHolder 由子类实现
	 * 
	 * @return 含有 adapter item 布局控件
	 */
	protected abstract ViewHolder getViewHolder();

	public interface ViewHolder {

		/**
		 * 初始化 adapter item 内的布局控件
		 * 
		 * @param convertView
		 */
		void initLayout(View convertView);

		/**
		 * 设置需要填充到 adapter item 中的数据
		 * 
		 * @param position
		 */
		void setData(int position);

	}

}
