/*
 * Shows a list of Event items as item_listview_event rows with a time, a title and a picture that
 * the shared LoadImageModel loads asynchronously. getView reuses recycled rows through a
 * ViewHolder kept as the row's tag, and setData rewrites every field for the current position.
 * Each row's detail button carries its holder as a tag. The single btListener reads
 * holder.position when the button is clicked and starts EventDetailActivity with the item's n_url
 * in the "event_url" extra.
 */
package com.soltenia.android.beautiful.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.activity.message.EventDetailActivity;
import com.soltenia.android.beautiful.bean.Event;
import com.soltenia.android.beautiful.util.IModel;
import com.soltenia.android.beautiful.util.LoadImageModel;

import java.util.List;

public class EventAdapter extends BaseAdapter<Event> {

	private static final String TAG = "EventAdapter";
	/**
	 * One instance from LoadImageModel.getModel() serves every holder of this adapter.
	 */
	private LoadImageModel model = LoadImageModel.getModel();

	/**
	 * A single listener shared by every row's detail button; it depends on setData having set the
	 * button's tag to the row's holder.
	 */
	private View.OnClickListener btListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The position is read at click time, so a recycled row opens the item it currently
			// shows, not the one it was first built for.
			ViewHolder holder = (ViewHolder) v.getTag();
			Event e = getItem(holder.position);
			Log.i(TAG, "click item " + holder.position + " url=" + e.getN_url());
			Intent intent = new Intent(getContext(), EventDetailActivity.class);
			intent.putExtra("event_url", e.getN_url());
			getContext().startActivity(intent);
		}
	};

	public EventAdapter(Context context, List<Event> data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means there is no recycled row, so the layout is inflated and its
		// views are looked up only once, in the ViewHolder.
		if (convertView == null) {
			convertView = getInflater().inflate(R.layout.item_listview_event,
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
		TextView tvTitle;
		View btDetail;

		int position;

		public ViewHolder(View view) {
			tvTime = (TextView) view.findViewById(R.id.tv_time);
			ivPicture = (ImageView) view.findViewById(R.id.iv_picture);
			tvTitle = (TextView) view.findViewById(R.id.tv_title);
			btDetail = view.findViewById(R.id.bt_detail);
			btDetail.setOnClickListener(btListener);
		}

		public void setData(int position) {
			Event event = getItem(position);
			this.position = position;
			tvTime.setText(event.getN_addtime());
			tvTitle.setText(event.getN_title());
			// the holder is stored on the button so the click listener can find the item
			btDetail.setTag(this);
			// Cleared first so that a recycled row does not keep the previous item's bitmap while
			// the new one loads.
			ivPicture.setImageBitmap(null);
			String url = event.getN_content();
			// n_content is used as the picture path; if it is null or empty, header_image is shown
			// and no request is made.
			if (url == null || "".equals(url)) {
				ivPicture.setImageResource(R.drawable.header_image);
				return;
			}
			url = "http://www.app.example" + url;
			model.loadImage(ivPicture, url,
					new IModel.OnImageLoadedListener() {
						@Override
						public void onImageLoaded(Bitmap response) {
							ivPicture.setImageBitmap(response);
						}

						@Override
						public void onImageLoadFailed(String error) {
							// A failed load shows the same placeholder as the empty-path case.
							ivPicture.setImageResource(R.drawable.header_image);
						}
					});
		}
	}
}
