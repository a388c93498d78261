/*
 * List adapter for recommended courses. getView inflates beautifulhome_item only for new rows and
 * caches its image and two text views in a ViewHoudle kept as the row's tag. On every call it
 * rebinds them from the CourseTj at that position. The list is held by reference, so it must not
 * be null, and changes show only after notifyDataSetChanged.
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
import com.soltenia.android.beautiful.bean.CourseTjbean;
import com.soltenia.android.beautiful.http.HttpUtil;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * 课程详情下的推荐课程：图片、名称、课时数和价格
 */
public class CoursecoverAdapter extends BaseAdapter {

	private Context mContext;
	private List<CourseTjbean.CourseTj> list;

	public CoursecoverAdapter(Context mContext, List<CourseTjbean.CourseTj> list) {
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
		// A recycled row already carries its holder in the tag, so the findViewById lookups run
		// only when a row is first inflated.
		if (convertView == null) {
			houdle = new ViewHoudle();
			// Passing the parent with attachToRoot false keeps the layout's own params without
			// adding the row to the list.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.beautifulhome_item, parent, false);
			houdle.mImageView = (ImageView) convertView.findViewById(R.id.beautifulitem_imageview);
			houdle.titleTextView = (TextView) convertView.findViewById(R.id.beautifulitem_titlename);
			houdle.numsTextView = (TextView) convertView.findViewById(R.id.beautifulitem_number);
			convertView.setTag(houdle);
		} else {
			houdle = (ViewHoudle) convertView.getTag();
		}
		// A new BitmapUtils is made for each bind; the image address is HttpUtil.piaopl followed
		// by p_pic.
		new BitmapUtils(mContext).display(houdle.mImageView, HttpUtil.piaopl + list.get(position).p_pic);
		houdle.titleTextView.setText(list.get(position).p_name);
		// For example, kjsum 12 and p_price 99 give "12课时  ￥99".
		houdle.numsTextView.setText(list.get(position).kjsum + "课时  ￥" + list.get(position).p_price);
		return convertView;
	}

	class ViewHoudle {
		private ImageView mImageView;
		private TextView titleTextView;
		private TextView numsTextView;
	}
}
