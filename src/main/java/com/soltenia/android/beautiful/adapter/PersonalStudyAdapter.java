/*
 * Lists PersonalStudy entries as rows with a name and a picture, reusing views through a
 * ViewHolder kept in the tag. The entry's type picks which pair of fields feeds the row: type 1
 * reads the pa_ name and picture, type 2 the p_ ones. Pictures load through LoadImageModel, and a
 * default course picture is shown when the path is missing or the load fails.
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
import com.soltenia.android.beautiful.bean.PersonalStudy;
import com.soltenia.android.beautiful.util.IModel;
import com.soltenia.android.beautiful.util.LoadImageModel;

import java.util.List;

public class PersonalStudyAdapter extends BaseAdapter<PersonalStudy> {

	private static final String TAG = "FansAdapter";

	private LoadImageModel loadImageModel;

	public PersonalStudyAdapter(Context context, List<PersonalStudy> personalStudys) {
		super(context, personalStudys);
		loadImageModel = LoadImageModel.getModel();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		PersonalStudy	personalStudy = getItem(position);

		ViewHolder holder;

		// A new row is inflated and its two views are looked up once; recycled rows reuse the
		// holder from the tag.
		if (convertView == null) {

			holder = new ViewHolder();

			convertView = getInflater().inflate(R.layout.item_course, null);
			holder.ivPic = (ImageView) convertView.findViewById(R.id.iv_pic);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if(personalStudy.getType() == 1){
			holder.tvName.setText(personalStudy.getPa_name());

			String m_pic = personalStudy.getPa_pic();

			if (m_pic != null && !"".equals(m_pic)) {

			// The stored path is relative; the media host is prepended to form the URL.
			m_pic = "http://www.media-server.example" + m_pic;

			// Final copy of holder, so the anonymous listener may capture it.
			final ViewHolder holder1 = holder;
			loadImageModel.loadImage(holder.ivPic, m_pic, new IModel.OnImageLoadedListener() {
				@Override
				public void onImageLoaded(Bitmap response) {
					holder1.ivPic.setImageBitmap(response);
				}

				@Override
				public void onImageLoadFailed(String error) {
					holder1.ivPic.setImageResource(R.drawable.course_default_small);
					// Failures are logged with the loader's error text after the default picture
					// is set.
					Log.i(TAG, "error --> " + error);
				}
			});

			} else {
				holder.ivPic.setImageResource(R.drawable.course_default_small);
			}
		} else if(personalStudy.getType() == 2){
			// Same steps as type 1, but with the p_ fields.
			holder.tvName.setText(personalStudy.getP_name());

			String m_pic = personalStudy.getP_pic();

			if (m_pic != null && !"".equals(m_pic)) {

			m_pic = "http://www.media-server.example" + m_pic;

			final ViewHolder holder1 = holder;
			loadImageModel.loadImage(holder.ivPic, m_pic, new IModel.OnImageLoadedListener() {
				@Override
				public void onImageLoaded(Bitmap response) {
					holder1.ivPic.setImageBitmap(response);
				}

				@Override
				public void onImageLoadFailed(String error) {
					holder1.ivPic.setImageResource(R.drawable.course_default_small);
					Log.i(TAG, "error --> " + error);
				}
			});

			} else {
				holder.ivPic.setImageResource(R.drawable.course_default_small);
			}
		}

		return convertView;

	}

	class ViewHolder {

		ImageView ivPic;

		TextView tvName;

	}

}
