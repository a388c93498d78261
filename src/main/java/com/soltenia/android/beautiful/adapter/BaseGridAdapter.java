/*
 * Base for grid adapters: getView is final, so subclasses only supply a row layout id through
 * getResource and a holder through getViewHolder. It also holds column count, divider width and a
 * divider drawable for callers to read. A new row is inflated, its holder initialised and stored
 * in holderMap; a recycled row fetches its holder there, and either way setData binds the
 * position.
 */
package com.soltenia.android.beautiful.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.soltenia.android.beautiful.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("hiding")
public abstract class BaseGridAdapter<T, H extends BaseGridAdapter.ViewHolder>
		extends BaseAdapter<T> {
	public static final int DEFAULT_DIVIDER_WIDTH = 1;
	public static final int DEFAULT_COLUMNS = 1;

	private int dividerWidth;
	private int columns;
	private Drawable divider;
	/**
	 * Keys are row views, so each inflated row adds one entry, which is how its holder is found
	 * again when the view is recycled.
	 */
	private Map<View, ViewHolder> holderMap;

	public BaseGridAdapter(Context context, List<T> data) {
		super(context, data);

		setDividerWidth(DEFAULT_DIVIDER_WIDTH);
		setColumns(DEFAULT_COLUMNS);

		setDivider(R.drawable.shape_gridview_divider);

		holderMap = new HashMap<View, ViewHolder>();
	}

	public final int getDividerWidth() {
		return dividerWidth;
	}

	public final void setDividerWidth(int dividerWidth) {
		this.dividerWidth = dividerWidth;
	}

	/**
	 * 获取 GridView 列数
	 * 
	 * @return
	 */
	public int getColumns() {
		return columns;
	}

	public void setColumns(int columns) {
		this.columns = columns;
	}

	/**
	 * 返回 GridView 的分割线
	 * 
	 * @return
	 */
	public Drawable getDivider() {
		return divider;
	}

	public void setDivider(int id) {
		// A resource id of 0 clears the divider; any other id is decoded into a bitmap and wrapped
		// with the context's resources.
		if (id == 0) {
			divider = null;
		} else {
			Bitmap bitmap = BitmapFactory.decodeResource(getContext()
					.getResources(), id);
			divider = new BitmapDrawable(getContext().getResources(), bitmap);
		}
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = getInflater().inflate(getResource(), null);
			holder = getViewHolder();
			holder.initLayout(convertView);
			holderMap.put(convertView, holder);
		} else {
			// The lookup relies on the recycled view having been created by this getView; a view
			// from elsewhere yields a null holder.
			holder = holderMap.get(convertView);
		}

		holder.setData(position);
		return convertView;
	}

	/**
	 * 返回 item 的布局文件
	 * 
	 * @return
	 */
	public abstract int getResource();

	/**
	 * 返回 item 的 ViewHolder
	 * 
	 * @return
	 */
	public abstract H getViewHolder();

	public interface ViewHolder {

		/**
		 * 初始化布局控件
		 * 
		 * @param contentView
		 */
		void initLayout(View contentView);

		/**
		 * 设置数据
		 * 
		 * @param position
		 */
		void setData(int position);

	}
}
