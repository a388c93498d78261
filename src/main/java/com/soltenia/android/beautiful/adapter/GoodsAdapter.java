/*
 * Shows Goods items as item_gv_goods cells with s_name as the title, s_hits as the sold text and
 * the first s_pic entry as the picture. Recycled cells reuse the ViewHolder stored as their tag,
 * and setData rewrites all three views each time. Pictures load through LoadImageModel.
 * video_default is shown when the list is null or empty, when the first path is empty, and when a
 * load fails.
 */
package com.soltenia.android.beautiful.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.bean.Goods;
import com.soltenia.android.beautiful.util.IModel;
import com.soltenia.android.beautiful.util.LoadImageModel;

import java.util.List;

public class GoodsAdapter extends BaseAdapter<Goods> {

	public GoodsAdapter(Context context, List<Goods> data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = getInflater().inflate(R.layout.item_gv_goods, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.setData(position);
		return convertView;
	}

	private class ViewHolder {
		TextView tvTitle;
		ImageView ivPic;
		TextView tvSold;

		public ViewHolder(View view) {
			tvTitle = (TextView) view.findViewById(R.id.tv_title);
			ivPic = (ImageView) view.findViewById(R.id.iv_pic);
			tvSold = (TextView) view.findViewById(R.id.tv_sold);
		}

		public void setData(int position) {
			Goods goods = getItem(position);
			tvTitle.setText(goods.getS_name());
			tvSold.setText(goods.getS_hits());
			List<String> pics = goods.getS_pic();
			// This check means get(0) below is reached only when the list has at least one
			// element.
			if (pics == null || pics.size() == 0) {
				ivPic.setImageResource(R.drawable.video_default);
			} else {
				// Only the first picture is shown; any further entries are ignored.
				String url = pics.get(0);
				if (url == null || "".equals(url)) {
					ivPic.setImageResource(R.drawable.video_default);
				} else {
					// The host prefix turns a relative path such as "/g.png" into a full URL
					// before the asynchronous load.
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
}
