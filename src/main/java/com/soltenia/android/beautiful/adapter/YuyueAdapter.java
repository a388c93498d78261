/*
 * List adapter for picking a booking slot. Rows come from yuyue_item, and the text of each comes
 * from text, which SchoolAdapter overrides to show another field. The row at selectedPosition is
 * drawn white on pink and the others dark grey on white. text is package-private, so overrides
 * must live in this package.
 */
package com.soltenia.android.beautiful.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.bean.Yuyuebean;

import java.util.List;

/**
 * 预约：选择上课时间，选中的一行高亮
 */
public class YuyueAdapter extends BaseAdapter {
	private Context mContext;
	private List<Yuyuebean.Yuyue> mlist;
	// 选中的位置，-1 为未选
	private int selectedPosition = -1;

	public YuyueAdapter(Context mContext, List<Yuyuebean.Yuyue> mlist) {
		this.mContext = mContext;
		this.mlist = mlist;
	}

	/**
	 * This does not call notifyDataSetChanged, so the caller must refresh the list; a value
	 * outside 0 to count-1, such as -1, highlights no row.
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.yuyue_item, parent, false);
		}
		TextView item = (TextView) convertView.findViewById(R.id.yuyue_itemtext);
		item.setText(text(mlist.get(position)));
		// Both colours are set on every bind, so a recycled row that was highlighted is reset when
		// it shows an unselected item.
		boolean selected = position == selectedPosition;
		item.setTextColor(selected ? 0xffffffff : 0xff333333);
		item.setBackgroundColor(selected ? mContext.getResources().getColor(R.color.pink) : 0xffffffff);
		return convertView;
	}

	/**
	 * 一行显示的内容：上课时间
	 */
	String text(Yuyuebean.Yuyue yuyue) {
		return yuyue.tr_time;
	}
}
