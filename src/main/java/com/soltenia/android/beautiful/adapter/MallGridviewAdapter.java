/*
 * Binds a list of MallHotinfo items to grid cells, each showing a remote image, a name, a price
 * and a purchase count. getView inflates mallgridview_item only when no recycled view is passed
 * in, and caches the four child views in a ViewHoudle stored as the view's tag. Every call then
 * rebinds all four views from the item at that position.
 */
package com.soltenia.android.beautiful.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.bean.MallHotinfobean;
import com.soltenia.android.beautiful.http.HttpUtil;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class MallGridviewAdapter extends BaseAdapter{
	
	private Context mContext;
	private List<MallHotinfobean.MallHotinfo> mList;
	public MallGridviewAdapter(Context context,List<MallHotinfobean.MallHotinfo> list){
		this.mContext = context;
		this.mList = list;
	}
	
	@Override
	public int getCount() {
		return mList.size();
	}

	/**
	 * Returns the position itself as an Integer, not the item, so callers of getItem get an index
	 * back.
	 */
	@Override
	public Object getItem(int position) {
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.mallgridview_item, parent, false);
			houdle.mImageViews = (ImageView) convertView.findViewById(R.id.gridview_imageview);
			houdle.mTitleTextView = (TextView)convertView.findViewById(R.id.gridview_titlename);
			houdle.mPrice = (TextView)convertView.findViewById(R.id.gridview_price);
			houdle.mNum = (TextView)convertView.findViewById(R.id.gridview_gonum);
			convertView.setTag(houdle);
		}else {
			houdle = (ViewHoudle) convertView.getTag();
		}
		// The image URL is HttpUtil.piaopl with the item's s_spic appended.
		BitmapUtils bitmapUtils = new BitmapUtils(mContext);
		bitmapUtils.display(houdle.mImageViews, HttpUtil.piaopl+mList.get(position).s_spic);
		houdle.mTitleTextView.setText(mList.get(position).s_name);
		houdle.mPrice.setText("￥"+mList.get(position).s_newprice);
		houdle.mNum.setText(mList.get(position).s_hits+"人已购买");
		return convertView;
	}

	/**
	 * Holds the views found once per inflated cell, so recycled cells skip findViewById.
	 */
	class ViewHoudle{
		private ImageView mImageViews;
		private TextView mTitleTextView,mPrice,mNum;
	}
}
