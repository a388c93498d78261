/*
 * Shows CourseSons entries as rows of title and video time. It follows the same holder-in-tag
 * recycling as the other catalogue adapter, with its own layout and view ids. getView reads the
 * list by position on every call and returns the inflated or recycled row.
 */
package com.soltenia.android.beautiful.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.bean.CourseSonsbean;

import java.util.List;

/**
 * 课目录 adapter
 * @ClassName: CoursecatalogsAdapter
 */
public class CoursecatalogsAdapter extends BaseAdapter{
	
	private Context mContext;
	/**
	 * Held by reference; getCount reads its current size on each call.
	 */
	private List<CourseSonsbean.CourseSons> mlist;

	public CoursecatalogsAdapter(Context context, List<CourseSonsbean.CourseSons> list) {
		mContext=context;
		mlist=list;
	}
	
	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		// Hands back the position, not the entry; callers read the list themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Houlder houlder;
		if (convertView==null) {
			houlder=new Houlder();
			// Passing null as the parent means the row's root layout parameters from the XML are
			// dropped.
			convertView=LayoutInflater.from(mContext).inflate(R.layout.coursecatlogs_item, null,false);
			houlder.mtitleTextView=(TextView)convertView.findViewById(R.id.coursec_names);
			houlder.mtimeTextView=(TextView)convertView.findViewById(R.id.coursec_times);
						
			convertView.setTag(houlder);
		}else {
		   houlder=(Houlder)convertView.getTag();	
		}
		
		// Set on every bind so recycled rows show the current entry's title and time.
		houlder.mtitleTextView.setText(mlist.get(position).s_title);
		houlder.mtimeTextView.setText(mlist.get(position).s_videotime);
		
		
		return convertView;
	}
	/**
	 * Keeps the title and time views of one row so findViewById runs only at inflation.
	 */
	class Houlder{
		private TextView mtitleTextView,mtimeTextView;
	}
}
