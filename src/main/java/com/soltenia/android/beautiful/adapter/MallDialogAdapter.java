/*
 * Backs a dialog grid of text options, one cell per string, with at most one highlighted as
 * selected. setSeclection records the chosen position, and getView compares each cell against it
 * when drawing.
 */
package com.soltenia.android.beautiful.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soltenia.android.beautiful.R;

import java.util.List;

/**
 * mall 的dialog的adapter
 * @ClassName: MallDialogAdapter
 */
public class MallDialogAdapter extends BaseAdapter{
	
	private Context mContext;
	private List<String> mlList;
	/**
	 * -1 means no cell is selected, since no position equals it.
	 */
	private int clickTemp = -1;
	public MallDialogAdapter(Context context,List<String> list) {
		mContext=context;
		mlList=list;
	}
	
	@Override
	public int getCount() {
		return mlList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}
	/**
	 * Only stores the index; the grid redraws with the new highlight after the caller calls
	 * notifyDataSetChanged.
	 */
	public void setSeclection(int position) {  
        clickTemp = position;  
	}  
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoudle houdle;
		if (convertView==null) {
			houdle=new ViewHoudle();
			convertView=LayoutInflater.from(mContext).inflate(R.layout.malldialog_gridview_item, parent,false);
			houdle.mTextView=(TextView)convertView.findViewById(R.id.mall_item_textview);
			convertView.setTag(houdle);
		}else {
			houdle=(ViewHoudle)convertView.getTag();
		}
		
		houdle.mTextView.setText(mlList.get(position).toString());
		
		// The selected cell gets the guige2 background, its highlight text colour and a white row
		// background; every other cell gets guige1 and the muted text colour.
		if(clickTemp==position){
			houdle.mTextView.setBackgroundResource(R.drawable.guige2);
			houdle.mTextView.setTextColor(0xFFFF1978);
			convertView.setBackgroundColor(0xFFFFFFFF);
		}else{
			houdle.mTextView.setBackgroundResource(R.drawable.guige1);
			houdle.mTextView.setTextColor(0xFFB7B8B9);
		}
		return convertView;
	}
	
	class ViewHoudle{
		private TextView mTextView;
	}
		
}
