/*
 * Implements the two hooks of BaseGridAdapter: getResource returns the layout id
 * item_gv_classify_goods and getViewHolder returns a new ViewHolder on each call. The holder finds
 * its two views in initLayout and, in setData, shows a Goods item's s_name and its first s_pic
 * picture through LoadImageModel, with video_default as the placeholder.
 */
package com.soltenia.android.beautiful.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.bean.Goods;
import com.soltenia.android.beautiful.util.IModel;
import com.soltenia.android.beautiful.util.LoadImageModel;

import java.util.List;

public class GoodsGridAdapter extends BaseGridAdapter<Goods, GoodsGridAdapter.ViewHolder> {

	public GoodsGridAdapter(Context context, List<Goods> data) {
		super(context, data);
	}

	@Override
	public int getResource() {
		return R.layout.item_gv_classify_goods;
	}

	@Override
	public ViewHolder getViewHolder() {
		// Each call returns a separate holder, so each cell keeps its own view references.
		return new ViewHolder();
	}
	public class ViewHolder implements BaseGridAdapter.ViewHolder{

		private TextView tvName;
		private ImageView ivPic;
		
		@Override
		public void initLayout(View view) {
			ivPic = (ImageView) view.findViewById(R.id.imageView);
			tvName = (TextView) view.findViewById(R.id.textView);
		}
		
		@Override
		public void setData(int position) {
			Goods goods = getItem(position);
			tvName.setText(goods.getS_name());
			// Precondition: s_pic must be non-null with at least one entry, since get(0) is called
			// without a check.
			String url = (String) goods.getS_pic().get(0);
			if (url == null || url.equals("")) {
				ivPic.setImageResource(R.drawable.video_default);
			} else {
				// Relative paths get the host prefix; both an empty path and a failed load show
				// video_default.
				url = "http://www.app.example" + url;
				LoadImageModel.getModel().loadImage(ivPic, url,
						new IModel.OnImageLoadedListener() {
					@Override
					public void onImageLoaded(Bitmap response) {
						ivPic.setImageBitmap(response);
					}
					@Override
					public void onImageLoadFailed(String error) {
						ivPic.setImageResource(R.drawable.video_default);
					}
				});
			}
		}
		
	}


}
