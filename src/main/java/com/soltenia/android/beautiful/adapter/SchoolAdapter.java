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
 * 预约：选择上课学校，选中的一行高亮
 */
public class SchoolAdapter extends BaseAdapter {
	private Context mContext;
	private List<Yuyuebean.Yuyue> mlist;
	// 选中的位置，-1 为未选
	private int selectedPosition = -1;

	public SchoolAdapter(Context mContext, List<Yuyuebean.Yuyue> mlist) {
		this.mContext = mContext;
		this.mlist = mlist;
	}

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
		TextView school = (TextView) convertView.findViewById(R.id.yuyue_itemtext);
		school.setText(mlist.get(position).tr_school);
		boolean selected = position == selectedPosition;
		school.setTextColor(selected ? 0xffffffff : 0xff333333);
		school.setBackgroundColor(selected ? mContext.getResources().getColor(R.color.pink) : 0xffffffff);
		return convertView;
	}
}
