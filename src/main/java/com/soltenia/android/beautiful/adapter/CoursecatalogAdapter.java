/*
 * Lists course catalogue entries, one row per CourseSon with its s_title and s_videotime. Rows are
 * recycled through a holder kept in the view tag.
 */
package com.soltenia.android.beautiful.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.bean.CourseSonbean;

import java.util.List;

/**
 * 课目录
 * @ClassName: CoursecatalogAdapter
 */
public class CoursecatalogAdapter extends BaseAdapter{
	
	private Context mContext;
	private List<CourseSonbean.CourseSon> mlist;

	public CoursecatalogAdapter(Context mContext, List<CourseSonbean.CourseSon> mlist) {
		this.mContext = mContext;
		this.mlist = mlist;
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the CourseSon, so callers wanting the entry must
		// index the list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Houlder houlder;
		if (convertView==null) {
			houlder=new Houlder();
			// Inflated with a null parent, so the layout's own root layout_* attributes are not
			// applied to the row.
			convertView=LayoutInflater.from(mContext).inflate(R.layout.coursecatalog_item, null,false);
			houlder.mtitleTextView=(TextView)convertView.findViewById(R.id.coursec_name);
			houlder.mtimeTextView=(TextView)convertView.findViewById(R.id.coursec_time);
			convertView.setTag(houlder);
		}else {
		    houlder=(Houlder)convertView.getTag();	
		}
		// Both texts are rewritten on every call, so a recycled row never keeps values from its
		// previous entry.
		houlder.mtitleTextView.setText(mlist.get(position).s_title);
		houlder.mtimeTextView.setText(mlist.get(position).s_videotime);
		
		return convertView;
	}
	/**
	 * Holds the two text views found once per inflated row.
	 */
	class Houlder{
		private TextView mtitleTextView,mtimeTextView;
	}
}
