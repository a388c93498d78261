/*
 * Fills a grid of videos, each cell showing the video's name and a cover image. Cells are reused
 * through a ViewHolder kept as the view tag. The cover is fetched through the shared
 * LoadImageModel from a fixed host prefix plus the video's picture path. A null or empty path, or
 * a failed load, shows the bundled video_default drawable, and a failure also logs its error
 * message.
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
import com.soltenia.android.beautiful.bean.Video;
import com.soltenia.android.beautiful.util.IModel;
import com.soltenia.android.beautiful.util.LoadImageModel;

import java.util.List;

public class VideoGvAdapter extends BaseAdapter<Video> {

	private static final String TAG = "VideoGvAdapter";
	private LoadImageModel loadImageModel;
	
	public VideoGvAdapter(Context context, List<Video> videos) {
		super(context, videos);
		loadImageModel = LoadImageModel.getModel();
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		
		// Fetched before the view check because both new and recycled cells need it.
		Video video = getItem(position);
		ViewHolder holder = null;
		if (view == null) {
			view = getInflater().inflate(R.layout.item_gv_course, null);
			holder = new ViewHolder();
			view.setTag(holder);
			
			holder.tvName = (TextView) view.findViewById(R.id.tv_name);
			holder.ivPic = (ImageView) view.findViewById(R.id.iv_pic);
			
		}else {
			holder = (ViewHolder) view.getTag();
		}
		
		holder.tvName.setText(video.getV_name());
		String s_pic = video.getV_pic();
		
		// Null and empty paths both take the default branch, so a load is attempted only for a
		// non-empty path.
		if (s_pic != null && !"".equals(s_pic)) {
			s_pic = "http://www.photo-site.example" + s_pic;
			// A final copy is captured by the anonymous listener so the callback updates this
			// cell's ImageView.
			final ViewHolder holder2 = holder;
			loadImageModel.loadImage(holder.ivPic, s_pic, new IModel.OnImageLoadedListener() {
				
				@Override
				public void onImageLoadFailed(String error) {
					holder2.ivPic.setImageResource(R.drawable.video_default);
					Log.i(TAG, "error --> " + error);
				}
				
				@Override
				public void onImageLoaded(Bitmap bitmap) {
					holder2.ivPic.setImageBitmap(bitmap);
				}
			});
			
		}else {
			holder.ivPic.setImageResource(R.drawable.video_default);
		}
	
		return view;
	}
	
	class ViewHolder {

		TextView tvName;
		ImageView ivPic;
	}

}
