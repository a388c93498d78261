/*
 * Shows GoodsComment items as item_goodsdetail_comment rows with a name, a star rating, the
 * content, the time, the data text, an avatar and up to three pictures. The holder is created
 * empty and init(view) fills it before it is stored as the row's tag. setData sends every image
 * through loadPic. loadPic hides a slot that has no path, otherwise shows the slot and loads the
 * image asynchronously. If loading fails it falls back to the given drawable.
 */
package com.soltenia.android.beautiful.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.bean.GoodsComment;
import com.soltenia.android.beautiful.util.IModel;
import com.soltenia.android.beautiful.util.LoadImageModel;

import java.util.ArrayList;
import java.util.List;

public class GoodsCommentAdapter extends BaseAdapter<GoodsComment> {

	public GoodsCommentAdapter(Context context, List<GoodsComment> data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		ViewHolder holder;
		if (view == null) {
			view = getInflater().inflate(R.layout.item_goodsdetail_comment,
					null);
			// init must run before setData, since every view field stays null until then.
			holder = new ViewHolder();
			holder.init(view);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		holder.setData(position);
		return view;
	}

	class ViewHolder {
		ImageView ivHeader;
		TextView tvName;
		RatingBar rbStar;
		TextView tvContent;
		/**
		 * Three fixed slots in iv_pic1..iv_pic3 order; pictures past the third are not shown.
		 */
		List<ImageView> ivPics;
		TextView tvTime;
		TextView tvData;

		public void init(View v) {
			ivHeader = (ImageView) v.findViewById(R.id.iv_header);
			tvName = (TextView) v.findViewById(R.id.tv_name);
			rbStar = (RatingBar) v.findViewById(R.id.rb_star);
			tvContent = (TextView) v.findViewById(R.id.tv_content);
			ivPics = new ArrayList<ImageView>();
			ivPics.add((ImageView) v.findViewById(R.id.iv_pic1));
			ivPics.add((ImageView) v.findViewById(R.id.iv_pic2));
			ivPics.add((ImageView) v.findViewById(R.id.iv_pic3));
			tvTime = (TextView) v.findViewById(R.id.tv_time);
			tvData = (TextView) v.findViewById(R.id.tv_data);
		}

		public void setData(int position) {
			GoodsComment c = getItem(position);
			tvName.setText(c.getM_name());
			// The stored star value is halved for the bar, e.g. star 7 gives a rating of 3.5 and
			// star 10 gives 5.0.
			rbStar.setRating(c.getStar() / 2f);
			tvContent.setText(c.getContent());
			tvTime.setText(c.getTime());
			tvData.setText(c.getData());
			// An empty m_pic hides the avatar; header_image appears only when a load fails.
			loadPic(ivHeader, c.getM_pic(), R.drawable.header_image);
			// slots without a picture are hidden so recycled views show no stale images
			for (int i = 0; i < ivPics.size(); i++) {
				// getPics() must be non-null; with two pictures, slots 0 and 1 load and slot 2
				// gets null, so it is hidden.
				String url = i < c.getPics().size() ? (String) c.getPics().get(i) : null;
				loadPic(ivPics.get(i), url, R.drawable.video_default);
			}
		}

		/**
		 * The default drawable is used only on a failed load; a missing path hides the view
		 * instead.
		 */
		private void loadPic(final ImageView iv, String url, final int def) {
			if (url == null || url.equals("")) {
				iv.setVisibility(View.GONE);
				return;
			}
			// Made visible again because a recycled slot may have been hidden for an earlier item.
			iv.setVisibility(View.VISIBLE);
			url = "http://www.app.example" + url;
			LoadImageModel.getModel().loadImage(iv, url,
					new IModel.OnImageLoadedListener() {
						@Override
						public void onImageLoaded(Bitmap response) {
							iv.setImageBitmap(response);
						}

						@Override
						public void onImageLoadFailed(String error) {
							iv.setImageResource(def);
						}
					});
		}
	}
}
