/*
 * Lists bulletin-board notices, each row showing a notice's n_title and n_addtime, with row views
 * reused through a ViewHoudle stored as the view's tag.
 */
package com.soltenia.android.beautiful.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.bean.Broadsbean;

import java.util.List;

/**
 * 公告牌的适配器
 * @ClassName: BulletinboardAdapter
 */
public class BulletinboardAdapter extends BaseAdapter {

	
	private Context mContext;
	private List<Broadsbean.Broads> list;

	public BulletinboardAdapter(Context mContext, List<Broadsbean.Broads> list) {
		this.mContext = mContext;
		this.list = list;
	}

	@Override
	public int getCount() {
		// There is no null check, so the list must be non-null whenever the list view asks for its
		// size.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the notice, so getItem gives back an Integer index.
		return position;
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
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.bulletinboard_item, parent, false);
			houdle.titleTextView = (TextView) convertView.findViewById(R.id.Bulletinboard_titlename);
			houdle.timeTextView = (TextView) convertView.findViewById(R.id.Bulletinboard_times);
			
			// The tag lets a recycled row skip the findViewById lookups by taking the else branch.
			convertView.setTag(houdle);
			
		}else {
			houdle = (ViewHoudle) convertView.getTag();
		}
		// The time is shown as received, with no parsing or formatting.
		houdle.titleTextView.setText(list.get(position).n_title);
		houdle.timeTextView.setText(list.get(position).n_addtime);
		return convertView;
	}

	class ViewHoudle {
		private TextView titleTextView;
		private TextView timeTextView;

	}
}
