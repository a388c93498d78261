/*
 * Binds collected video entries to list rows showing a name, a remote picture and a delete
 * checkbox. The constructor casts the context to CollectionActivity and makes its ibDel button
 * toggle isDel, which shows or hides every checkbox recorded in views. getView records each newly
 * inflated row's checkbox in views and sets its visibility from the current isDel, so rows created
 * after a toggle match the mode. Pictures load through the shared LoadImageModel, and a default
 * drawable is used when there is no path or the load fails.
 */
package com.soltenia.android.beautiful.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.activity.CollectionActivity;
import com.soltenia.android.beautiful.bean.CollectionVedio;
import com.soltenia.android.beautiful.util.IModel;
import com.soltenia.android.beautiful.util.LoadImageModel;

import java.util.ArrayList;
import java.util.List;

public class CollectionVedioAdapter extends BaseAdapter<CollectionVedio> {
	private static final String TAG = "FansAdapter";
	/**
	 * Delete-mode flag, read both by the ibDel toggle and by getView, so every row agrees on
	 * whether checkboxes are shown.
	 */
	private boolean isDel=false;
	private ItemSetOnClickListener mListener;
	/**
	 * Holds the checkbox of every inflated row; it grows only on inflation, because recycled rows
	 * reuse a checkbox that is already here.
	 */
	List<View> views=new ArrayList<View>();
	private LoadImageModel loadImageModel = LoadImageModel.getModel();

	public CollectionVedioAdapter(Context context, List<CollectionVedio> collections) {
		super(context, collections);
		// Throws ClassCastException if the adapter is built with a Context that is not a
		// CollectionActivity.
		CollectionActivity activity=((CollectionActivity) context);
		activity.ibDel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each press flips the mode: from false it turns true and shows every recorded
				// checkbox, and the next press hides them all again.
				isDel=!isDel;
				for(View view:views){
					view.setVisibility(isDel?View.VISIBLE:View.GONE);
				}
			}
		});
  }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CollectionVedio collection = getItem(position);
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = getInflater().inflate(R.layout.item_collection, null);
			holder.ivPic = (ImageView) convertView.findViewById(R.id.imageCollection);
			holder.tvVedioName = (TextView) convertView.findViewById(R.id.tvCollection);
			holder.checkDelter=(CheckBox) convertView.findViewById(R.id.checkDelter);
			convertView.setTag(holder);
			views.add(holder.checkDelter);
			// A row inflated while delete mode is on must show its checkbox at once, because the
			// toggle loop only reaches views that already exist.
			holder.checkDelter.setVisibility(isDel?View.VISIBLE:View.GONE);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tvVedioName.setText(collection.getV_name());
		String m_pic = collection.getV_pic();
		// A null or empty path shows the default drawable and makes no network request.
		if (m_pic == null || "".equals(m_pic)) {
			holder.ivPic.setImageResource(R.drawable.video_default);
		} else {
			// The stored picture path is relative, so it is prefixed with the fixed host to form a
			// full URL.
			m_pic = "http://www.site.example" + m_pic;
			loadImageModel.loadImage(holder.ivPic, m_pic,
					new IModel.OnImageLoadedListener() {

						@Override
						public void onImageLoaded(Bitmap response) {
							holder.ivPic.setImageBitmap(response);
						}

						@Override
						public void onImageLoadFailed(String error) {
							// On failure the row falls back to the same default drawable as a
							// missing path, and the error is logged.
							holder.ivPic.setImageResource(R.drawable.video_default);
							Log.i(TAG, "error --> " + error);
						}

					});
		}
		return convertView;
	}

	class ViewHolder {
		ImageView ivPic;
		TextView tvVedioName;
		CheckBox checkDelter;
	}

	public interface ItemSetOnClickListener {
		public void startClick(Adapter adapter, int position);
	}

	public void setItemClick(ItemSetOnClickListener listener) {
		this.mListener = listener;
	}
}
