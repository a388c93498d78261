/*
 * Shows InterestCourse rows with a picture, a title taken from the course content, and the kcount
 * and pcount texts. Each inflated row gets a ViewHolder whose initView must run before setData,
 * because setData uses the views that initView looks up. Pictures are relative paths that get a
 * fixed host prefix and are loaded through LoadImageModel. The course_default_big drawable appears
 * when a row has no path or the load fails.
 */
package com.soltenia.android.beautiful.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.bean.InterestCourse;
import com.soltenia.android.beautiful.util.IModel;
import com.soltenia.android.beautiful.util.LoadImageModel;

import java.util.List;

/**
 * Adapter：兴趣课程
 * 
 */
public class InterestCourseAdapter extends BaseAdapter<InterestCourse> {

	public InterestCourseAdapter(Context context, List<InterestCourse> data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = getInflater().inflate(
					R.layout.item_listview_interestcourse, null);
			holder = new ViewHolder();
			holder.initView(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.setData(position);
		// Logs every bind, including rebinds of recycled rows.
		Log.i("interest course adapter", "getView() position=" + position);
		return convertView;
	}

	/* ViewHolder */
	public class ViewHolder {

		ImageView ivPic;
		TextView tvTitle;
		TextView tvKcount;
		TextView tvPcount;

		public void initView(View view) {
			ivPic = (ImageView) view.findViewById(R.id.iv_pic);
			tvTitle = (TextView) view.findViewById(R.id.tv_title);
			tvKcount = (TextView) view.findViewById(R.id.tv_kcount);
			tvPcount = (TextView) view.findViewById(R.id.tv_pcount);
		}

		public void setData(int position) {
			InterestCourse interestCourse = getItem(position);
			tvTitle.setText(interestCourse.getContent());
			tvKcount.setText(interestCourse.getKcount());
			tvPcount.setText(interestCourse.getPcount());

			String url = interestCourse.getPic();
			// The image is loaded only for a non-empty path, which is appended to the fixed host.
			if (url != null && !"".equals(url)) {
				url = "http://www.server.example" + url;
				LoadImageModel.getModel().loadImage(ivPic, url,
						new IModel.OnImageLoadedListener() {
							@Override
							public void onImageLoaded(Bitmap response) {
								ivPic.setImageBitmap(response);
							}

							@Override
							public void onImageLoadFailed(String error) {
								// The failure fallback uses the same drawable as a missing path,
								// so both cases look alike.
								ivPic.setImageResource(R.drawable.course_default_big);
							}
						});
			} else {
				ivPic.setImageResource(R.drawable.course_default_big);
			}
		}
	}
}
