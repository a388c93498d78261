/*
 * Binds MallType entries to grid cells showing an image, a name, a price and a purchase count,
 * using the same mallgridview_item layout and view ids as the hot-info grid. A cell is inflated,
 * and its child views cached in a ViewHoudle tag, only when no recycled view is supplied. Every
 * getView call then rebinds the image and the three texts from the entry at that position.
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
import com.soltenia.android.beautiful.bean.MallTypebean;
import com.soltenia.android.beautiful.http.HttpUtil;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class MalltypeAdapter extends BaseAdapter{
	
	private Context mContext;
	private List<MallTypebean.MallType> mList;
	public MalltypeAdapter(Context context,List<MallTypebean.MallType> mLists){
		this.mContext = context;
		this.mList = mLists;
	}
	
	@Override
	public int getCount() {
		return mList.size();
	}

	/**
	 * Gives back the position, not the MallType entry.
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
		// The image is loaded from HttpUtil.piaopl followed by s_spic.
		BitmapUtils bitmapUtils = new BitmapUtils(mContext);
		bitmapUtils.display(houdle.mImageViews, HttpUtil.piaopl+mList.get(position).s_spic);
		houdle.mTitleTextView.setText(mList.get(position).s_name);
		// The price is the raw s_newprice string with a yuan sign in front; no number formatting
		// is applied.
		houdle.mPrice.setText("￥"+mList.get(position).s_newprice);
		houdle.mNum.setText(mList.get(position).s_hits+"人已购买");
		return convertView;
	}
	
	class ViewHoudle{
		private ImageView mImageViews;
		private TextView mTitleTextView,mPrice,mNum;
	}
}
