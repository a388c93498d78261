/*
 * Lets a plain ListView show several cells per row by wrapping a BaseGridAdapter. Each list row is
 * a horizontal LinearLayout filled with the inner adapter's views for that row's slice of items.
 * The constructor inflates item_gridlist once, only to borrow layout params for the first, middle
 * and last cells. It also builds one click listener shared by every cell, which reports the cell's
 * flat item index. getView recycles rows through ViewHolder, which keeps cell and divider views by
 * slot so the inner adapter gets them back as convert views.
 */
package com.soltenia.android.beautiful.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.soltenia.android.beautiful.R;

import java.util.HashMap;

/**
 * 
 * 用来对每一行有多个item的ListView的列表项进行填充的填充器
 * 
 * 
 */
@SuppressLint("UseSparseArrays")
public class GridListAdapter extends android.widget.BaseAdapter {
	private BaseGridAdapter adapter;

	/**
	 * The "1" variants have a zero left margin and go after a divider. The "2" variants are the
	 * inflated params as they stand and are used when there is no divider.
	 */
	private LinearLayout.LayoutParams paramsFirst, paramsMiddle1, paramsMiddle2,
			paramsLast1, paramsLast2, paramsDivider;

	private View.OnClickListener vListener;

	/**
	 * item点击的侦听器
	 */
	private OnItemClickListener itemListener;

	public GridListAdapter(BaseGridAdapter adapter) {
		this.adapter = adapter;
		View v = View.inflate(adapter.getContext(), R.layout.item_gridlist,
				null);
		View first = v.findViewById(R.id.first);
		View middle = v.findViewById(R.id.middle);
		View last = v.findViewById(R.id.last);

		paramsDivider = new LinearLayout.LayoutParams(adapter.getDividerWidth(),
				ViewGroup.LayoutParams.MATCH_PARENT);

		paramsFirst = (LinearLayout.LayoutParams) first.getLayoutParams();

		// A new params object is built from the inflated one, so zeroing its left margin leaves
		// paramsLast2 with the layout's margin.
		paramsLast1 = new RadioGroup.LayoutParams(last.getLayoutParams());
		paramsLast1.leftMargin = 0;
		paramsLast2 = (LinearLayout.LayoutParams) last.getLayoutParams();

		paramsMiddle1 = new RadioGroup.LayoutParams(middle.getLayoutParams());
		paramsMiddle1.leftMargin = 0;
		paramsMiddle2 = (LinearLayout.LayoutParams) middle.getLayoutParams();

		vListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemListener != null) {
					// The tag is the flat item index that setData stores on each real cell.
					itemListener.onItemClick((Integer) v.getTag());
				}
			}
		};
	}

	@Override
	public int getCount() {
		// Rounds up the row count. For example, 7 items in 3 columns gives (7-1)/3+1 = 3 rows.
		// With 0 items Java truncates -1/3 to 0, which still yields one row of blank cells.
		return (adapter.getCount() - 1) / adapter.getColumns() + 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			holder.initLayout(new LinearLayout(adapter.getContext()));
			convertView = holder.view;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.setData(position, parent);

		return convertView;
	}

	class ViewHolder {

		LinearLayout view;
		/**
		 * Even key i*2 holds the cell view for column i, and odd key i*2-1 holds the divider
		 * placed before column i.
		 */
		private HashMap<Integer, View> viewMap;

		// 初始化界面
		public void initLayout(LinearLayout view) {
			this.view = view;
			view.setBackgroundColor(0xFFFFFFFF);
			viewMap = new HashMap<Integer, View>();
		}

		// 为每个View填充数据
		public void setData(int position, ViewGroup parent) {
			// Children are cleared and re-added on every bind so that their order matches the
			// indexes used below.
			view.removeAllViews();
			for (int i = 0; i < adapter.getColumns(); i++) {
				View v = viewMap.get(i * 2);
				// The flat index is columns*row + column; for row 2, column 1 with 3 columns it is
				// 7. Slots past the end get a blank View that keeps the column widths. Their map
				// entry is cleared so a stale cell is not handed back to the inner adapter.
				if ((adapter.getColumns() * position) + i < adapter.getCount()) {
					v = adapter.getView((adapter.getColumns() * position) + i,
							v, parent);
					v.setOnClickListener(vListener);
					v.setTag((adapter.getColumns() * position) + i);
					viewMap.put(i * 2, v);
				} else {
					v = new View(adapter.getContext());
					if (v != null) {
						viewMap.put(i * 2, null);
					}
				}
				if (i == 0) {
					view.addView(v, i * 2, paramsFirst);
				} else if (i == adapter.getColumns() - 1) {
					if (adapter.getDivider() == null) {
						// With no dividers the children are consecutive, so column i sits at child
						// index i.
						view.addView(v, i, paramsLast2);
					} else {
						View divider = viewMap.get(i * 2 - 1);
						if (divider == null) {
							divider = new View(adapter.getContext());
							divider.setBackgroundResource(R.drawable.shape_gridview_divider);
							viewMap.put(i * 2 - 1, divider);
						}
						// The divider takes the odd child index just before its cell, which keeps
						// the children alternating cell, divider, cell.
						view.addView(divider, i * 2 - 1, paramsDivider);
						view.addView(v, i * 2, paramsLast1);
					}
				} else {
					if (adapter.getDivider() == null) {
						view.addView(v, i, paramsMiddle2);
					} else {
						View divider = viewMap.get(i * 2 - 1);
						if (divider == null) {
							divider = new View(adapter.getContext());
							divider.setBackgroundResource(R.drawable.shape_gridview_divider);
							viewMap.put(i * 2 - 1, divider);
						}
						view.addView(divider, i * 2 - 1, paramsDivider);
						view.addView(v, i * 2, paramsMiddle1);
					}
				}
			}
		}
	}

	public void setOnItemClickListener(OnItemClickListener l) {
		itemListener = l;
	}

	/**
	 * item点击接口
	 */
	public interface OnItemClickListener {
		void onItemClick(int position);
	}
}
