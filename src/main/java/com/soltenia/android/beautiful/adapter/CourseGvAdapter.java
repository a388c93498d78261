/*
 * Binds courses to grid cells showing each course title and picture. Cells are recycled through a
 * ViewHolder kept in the view's tag. Pictures load through the shared LoadImageModel, with
 * video_default shown for missing paths and failed loads.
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
import com.soltenia.android.beautiful.bean.Course;
import com.soltenia.android.beautiful.util.IModel;
import com.soltenia.android.beautiful.util.LoadImageModel;

import java.util.List;

public class CourseGvAdapter extends BaseAdapter<Course> {
	private static final String TAG = "CourseGvAdapter";
	private LoadImageModel loadImageModel = LoadImageModel.getModel();

	public CourseGvAdapter(Context context, List<Course> courses) {
		super(context, courses);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Course course = getItem(position);
		final ViewHolder holder;
		// A null view means a new cell is inflated and its title and picture views are looked up
		// once; recycled cells take them from the tag.
		if(view == null){
			holder = new ViewHolder();
			view = getInflater().inflate(R.layout.item_gv_course, null);
			holder.tvName = (TextView) view.findViewById(R.id.tv_name);
			holder.ivPic = (ImageView) view.findViewById(R.id.iv_pic);
			view.setTag(holder);
		}else{
			holder = (ViewHolder) view.getTag();
		}
		
		holder.tvName.setText(course.getS_title());
		String s_pic = course.getS_pic();
		// A null or empty picture path shows the default image and makes no network request.
		if (s_pic == null || "".equals(s_pic)) {
			holder.ivPic.setImageResource(R.drawable.video_default);
		} else {
			// The course picture path is relative, so the fixed host is prepended to build the
			// URL.
			s_pic = "http://www.site.example"+s_pic;
			loadImageModel.loadImage(holder.ivPic, s_pic,
					new IModel.OnImageLoadedListener() {
						
						@Override
						public void onImageLoaded(Bitmap response) {
							holder.ivPic.setImageBitmap(response);
						}
						
						@Override
						public void onImageLoadFailed(String error) {
							// A failed load falls back to the default image and logs the error
							// under this adapter's tag.
							holder.ivPic.setImageResource(R.drawable.video_default);
							Log.i(TAG, "error --> " + error);
						}
					});
		}
		return view;
	}
	
	class ViewHolder{
		ImageView ivPic;
		TextView tvName;
	}

}
