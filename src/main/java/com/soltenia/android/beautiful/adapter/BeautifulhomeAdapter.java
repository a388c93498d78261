/*
 * Lists Beautifulhome entries as rows showing a picture, a title and a learner count, reusing row
 * views through a ViewHoudle tag. The picture URL is HttpUtil.piaopl followed by the entry's
 * p_pic, loaded into the row's ImageView with xUtils BitmapUtils.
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
import com.soltenia.android.beautiful.bean.Beautifulhomebean;
import com.soltenia.android.beautiful.http.HttpUtil;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * 美惠人生的listview适配器
 */
public class BeautifulhomeAdapter extends BaseAdapter {

	private Context mContext;
	private List<Beautifulhomebean.Beautifulhome> list;

	public BeautifulhomeAdapter(Context mContext, List<Beautifulhomebean.Beautifulhome> list) {
		this.mContext = mContext;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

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
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.beautifulhome_item, parent, false);
			houdle.mImageView = (ImageView) convertView
					.findViewById(R.id.beautifulitem_imageview);
			houdle.titleTextView = (TextView) convertView
					.findViewById(R.id.beautifulitem_titlename);
			houdle.numsTextView = (TextView) convertView
					.findViewById(R.id.beautifulitem_number);
			convertView.setTag(houdle);
		} else {
			houdle = (ViewHoudle) convertView.getTag();
		}
		// A new BitmapUtils is created on every bind, and the image is requested again for the
		// row's current position, so a recycled row asks for its new entry's picture.
		BitmapUtils bitmapUtils = new BitmapUtils(mContext);
		bitmapUtils.display(houdle.mImageView, HttpUtil.piaopl+list.get(position).p_pic);
		houdle.titleTextView.setText(list.get(position).p_name);
		// For example, kjsum 25 shows "25人已学".
		houdle.numsTextView.setText(list.get(position).kjsum+"人已学");
		return convertView;
	}

	class ViewHoudle {
		private ImageView mImageView;
		private TextView titleTextView;
		private TextView numsTextView;
	}
}
