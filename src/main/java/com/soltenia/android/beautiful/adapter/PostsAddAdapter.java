/*
 * Shows the entries chosen for a new post as thumbnails with delete icons. Each string is either
 * the marker "add_picture" or "add_video", drawn as a bundled add icon with the delete icon
 * hidden, or a file path decoded from storage. When the list holds exactly one entry, a video
 * thumbnail is tried first so a lone video path still shows a preview.
 */
package com.soltenia.android.beautiful.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.soltenia.android.beautiful.R;

import java.util.List;

public class PostsAddAdapter extends BaseAdapter<String> {

	private final static String TAG = PostsAddAdapter.class.getSimpleName();
	
	public PostsAddAdapter(Context context, List<String> pictures) {
		super(context, pictures);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		ViewHolder holder = null;
		if (view == null) {
			view = getInflater().inflate(R.layout.item_posts_add, null);
			holder = new ViewHolder(view);
			view.setTag(holder);
		}else {
			holder = (ViewHolder) view.getTag();
		}
		// Bound on every call so a recycled view shows the entry at this position.
		holder.setData(position);	
		
		
		return view;
	}

	// 内部类
	class ViewHolder {
		ImageView ivPic;
		ImageView ivDel;

		/**
		 * Looks up the picture and delete views once per inflated view.
		 */
		public ViewHolder(View view) {
			ivPic = (ImageView) view.findViewById(R.id.iv_picture);
			ivDel = (ImageView) view.findViewById(R.id.iv_delete);
		}

		public void setData(int position) {
			String picture = getItem(position);

			// With a single item, a video thumbnail is set first. The marker branches below replace
			// it; the file branch keeps it when the file does not decode as an image (a video).
			if (getCount() == 1) {
				Bitmap bm = ThumbnailUtils.createVideoThumbnail(picture,	MediaStore.Video.Thumbnails.MICRO_KIND);
				ivPic.setImageBitmap(bm);
				ivDel.setVisibility(View.VISIBLE);
			}

			if ("add_picture".equals(picture)) {
				Bitmap bm = BitmapFactory.decodeResource(getContext()
						.getResources(), R.drawable.add_picture);
				ivPic.setImageBitmap(bm);
				ivDel.setVisibility(View.GONE);
			} else if ("add_video".equals(picture)) {
				Bitmap bm = BitmapFactory.decodeResource(getContext()
						.getResources(), R.drawable.add_video);
				ivPic.setImageBitmap(bm);
				ivDel.setVisibility(View.GONE);
			} else {
				//从sd卡获取图片资源
				Bitmap bm = BitmapFactory.decodeFile(picture);
				// With more than one entry the decoded bitmap is set even when it is null, which
				// clears a recycled view's old image. With a single entry, a null result leaves
				// the video thumbnail set above in place.
				if (bm != null || getCount() != 1) {
					ivPic.setImageBitmap(bm);
				}
				ivDel.setVisibility(View.VISIBLE);
			}
		}
		
		
	}
}
