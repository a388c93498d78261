/*
 * Shows a user's saved entries. When p_type is "0" the row is a course showing the teacher's name
 * and round avatar; any other value makes it a package row marked "[套餐]" with its price and no
 * avatar. Row widgets are found once and cached in a ViewHolder tag. Each bind loads the cover
 * image through BitmapUtils from HttpUtil.piaopl plus the stored path, and for course rows it also
 * loads the avatar.
 */
package com.soltenia.android.beautiful.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.bean.HomeListbean;
import com.soltenia.android.beautiful.http.HttpUtil;
import com.soltenia.android.beautiful.view.CircleImageView;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * 美惠人生的收藏adapter
 * @ClassName: CollectionAdapter
 */
public class CollectionAdapter extends BaseAdapter {

	private Context context;
	List<HomeListbean.HomeListbeans> list;
	ViewHolder holder = null;

	public CollectionAdapter(Context context, List<HomeListbean.HomeListbeans> list) {
		super();
		this.context = context;
		this.list = list;
	}

	public int getCount() {
		// There is no null check, so the list must be non-null whenever the list view asks for its
		// size.
		return list.size();
	}

	public Object getItem(int position) {
		// Unlike the other adapters in this package, this returns the entry itself rather than its
		// position.
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams") public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.soucang_item, parent, false);
			holder.mImageView = (ImageView) convertView
					.findViewById(R.id.sc_ImageVIew);// 背窗图片
			holder.courseNameTextView = (TextView) convertView
					.findViewById(R.id.sc_coursename);// 美惠人生的课程名称或者[套餐]名称
			holder.mCircleImageView = (CircleImageView) convertView
					.findViewById(R.id.sc_CircleImageView);// 老师的头像
			holder.nameTextView = (TextView) convertView.findViewById(R.id.sc_name);// 老师姓名或者套餐价格
			holder.hotTextView = (TextView) convertView.findViewById(R.id.sc_hot);// 人气
			holder.numbertTextView = (TextView) convertView
					.findViewById(R.id.sc_number);//已学人数
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BitmapUtils bitmapUtils = new BitmapUtils(context);
		bitmapUtils.display(holder.mImageView, HttpUtil.piaopl+list.get(position).p_pic);
		// The satisfaction text is the same for every row and is not read from the entry.
		holder.hotTextView.setText("100%的满意度");
		holder.numbertTextView.setText(list.get(position).kjsum+"人已学");
		if ("0".equals(list.get(position).p_type)) {
			// Visibility is set back to VISIBLE because a recycled view may come from a package
			// row that hid the avatar.
			holder.mCircleImageView.setVisibility(View.VISIBLE);
			holder.courseNameTextView.setText(list.get(position).p_name);//课程
			holder.nameTextView.setText(list.get(position).m_name);//老师姓名
			BitmapUtils bitmapUtils2 = new BitmapUtils(context);
			bitmapUtils2.display(holder.mCircleImageView, HttpUtil.piaopl+list.get(position).m_pic);
		}else {
			// For example, p_name "X" and p_price "99" show "[套餐]X" and "￥ 99".
			holder.courseNameTextView.setText("[套餐]"+list.get(position).p_name);
			holder.nameTextView.setText("￥ "+list.get(position).p_price);
			holder.mCircleImageView.setVisibility(View.GONE);//隐藏
		}
		return convertView;
	}

	/**
	 * One row's widgets, kept as the row's tag so that findViewById runs only when a row is first
	 * inflated.
	 */
	public class ViewHolder {
		private ImageView mImageView;
		private TextView courseNameTextView;
		private CircleImageView mCircleImageView;
		private TextView hotTextView;
		private TextView nameTextView;
		private TextView numbertTextView;

	}

}
