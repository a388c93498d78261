/*
 * List adapter for a combo's contents: each row shows a course name above a multi-line list of its
 * lessons. That list is rebuilt on every getView from the Taocanming at that position. Views come
 * from taocantest_item and are cached in a ViewHoudle tag, so recycled rows skip the lookups.
 */
package com.soltenia.android.beautiful.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.bean.TaocanItembean;
import com.soltenia.android.beautiful.bean.Taocantests;

import java.util.List;

/**
 * 套餐目录：每行一门课程，下面列出它的课时和时长
 */
public class TaocanTestAdapter extends BaseAdapter {

	private Context mContext;
	private List<Taocantests.Taocanming> list;

	public TaocanTestAdapter(Context mContext, List<Taocantests.Taocanming> list) {
		this.mContext = mContext;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoudle houdle;
		if (convertView == null) {
			houdle = new ViewHoudle();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.taocantest_item, parent, false);
			houdle.nameTextView = (TextView) convertView.findViewById(R.id.taocantest_name);
			houdle.sonTextView = (TextView) convertView.findViewById(R.id.taocantest_son);
			convertView.setTag(houdle);
		} else {
			houdle = (ViewHoudle) convertView.getTag();
		}
		houdle.nameTextView.setText(list.get(position).p_name);
		// 课时一行一个：序号、标题、时长
		StringBuilder son = new StringBuilder();
		List<TaocanItembean> items = list.get(position).son;
		// Lessons are numbered from 1, with a newline before every entry but the first. Titles A
		// and B with times t1 and t2 give "1. A  t1", a newline, then "2. B  t2". An empty son
		// list leaves the text blank.
		for (int i = 0; i < items.size(); i++) {
			son.append(i == 0 ? "" : "\n").append(i + 1).append(". ").append(items.get(i).getS_title())
					.append("  ").append(items.get(i).getS_videotime());
		}
		// setText takes the StringBuilder as a CharSequence, so no toString is needed.
		houdle.sonTextView.setText(son);
		return convertView;
	}

	class ViewHoudle {
		private TextView nameTextView;
		private TextView sonTextView;
	}
}
