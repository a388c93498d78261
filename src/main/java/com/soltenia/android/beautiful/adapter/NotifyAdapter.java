/*
 * Binds system notices to item_listview_notify rows, using the generic BaseAdapter for the list,
 * inflater and getItem. Each row's ViewHolder looks its views up once. setData then fills the time
 * and text, and either shows the default header_image or asks LoadImageModel to fetch the picture.
 * The fetch's callbacks either set the bitmap or fall back to the default.
 */
package com.soltenia.android.beautiful.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.bean.Notify;
import com.soltenia.android.beautiful.util.IModel;
import com.soltenia.android.beautiful.util.LoadImageModel;

import java.util.List;

/**
 * Adapter：系统通知列表
 */
public class NotifyAdapter extends BaseAdapter<Notify> {

	/**
	 * One model instance serves every row of this adapter.
	 */
	private LoadImageModel model = LoadImageModel.getModel();

	public NotifyAdapter(Context context, List<Notify> data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// With a null parent, the root layout params from the row XML are not applied.
			convertView = getInflater().inflate(R.layout.item_listview_notify,
					null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.setData(position);
		return convertView;
	}

	class ViewHolder {
		TextView tvTime;
		ImageView ivPicture;
		TextView tvContent;

		public ViewHolder(View view) {
			tvTime = (TextView) view.findViewById(R.id.tv_time);
			ivPicture = (ImageView) view.findViewById(R.id.iv_picture);
			tvContent = (TextView) view.findViewById(R.id.tv_content);
		}

		public void setData(int position) {
			Notify notify = getItem(position);
			tvTime.setText(notify.getN_addtime());
			tvContent.setText(notify.getN_content());
			// Clearing first stops a recycled row from showing the previous notice's picture while
			// the new one loads.
			ivPicture.setImageBitmap(null);
			String url = notify.getN_pic();
			// A null or empty n_pic skips the network and shows the default picture at once.
			if (url == null || "".equals(url)) {
				ivPicture.setImageResource(R.drawable.header_image);
				return;
			}
			// n_pic is a path; a fixed host is put before it to make the full address.
			url = "http://www.app.example" + url;
			model.loadImage(ivPicture, url,
					new IModel.OnImageLoadedListener() {
						@Override
						public void onImageLoaded(Bitmap response) {
							ivPicture.setImageBitmap(response);
						}

						@Override
						public void onImageLoadFailed(String error) {
							ivPicture.setImageResource(R.drawable.header_image);
						}
					});
		}
	}
}
