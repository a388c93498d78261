/*
 * Shows a thread of Guidance entries, one row each, with question, answer, answer time and an
 * optional picture. Only the first row shows the header block holding the add time. Pictures are
 * relative paths that get a fixed host prefix and are loaded through the shared LoadImageModel.
 * The video_default drawable appears when a row has no path or the load fails.
 */
package com.soltenia.android.beautiful.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.bean.Guidance;
import com.soltenia.android.beautiful.util.IModel;
import com.soltenia.android.beautiful.util.LoadImageModel;

import java.util.List;

/**
 * Adapter：指导详情
 * 
 */
public class GuidanceDetailAdapter extends BaseAdapter<Guidance> {

	public GuidanceDetailAdapter(Context context, List<Guidance> data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = getInflater().inflate(
					R.layout.item_guidance_detail, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.setData(position);
		return convertView;
	}

	/* ViewHolder */
	class ViewHolder {

		TextView tvTime, tvType, tvAddtime;
		TextView tvContent, tvTcontent;
		TextView tvTname, tvVideoName;
		ImageView ivPic;
		View layout;

		public ViewHolder(View view) {
			tvContent = (TextView) view.findViewById(R.id.tv_question);
			ivPic = (ImageView) view.findViewById(R.id.iv_pic);
			tvTname = (TextView) view.findViewById(R.id.tv_name);
			tvTcontent = (TextView) view.findViewById(R.id.tv_answer);
			tvTime = (TextView) view.findViewById(R.id.tv_answer_time);
			layout = (View) view.findViewById(R.id.layout);
			tvType = (TextView) view.findViewById(R.id.tv_type);
			tvVideoName = (TextView) view.findViewById(R.id.tv_video_name);
			tvAddtime = (TextView) view.findViewById(R.id.tv_addtime);
		}

		public void setData(int position) {
			Guidance g = getItem(position);
			tvContent.setText(g.getContent());
			tvTcontent.setText(g.getT_content());
			tvTime.setText(g.getTime());
			// Rows other than the first set the header to GONE, so a recycled first row does not
			// keep it. tvAddtime is left unchanged there but is hidden.
			if (position == 0) {
				layout.setVisibility(View.VISIBLE);
				tvAddtime.setText(g.getAddtime());
			} else {
				layout.setVisibility(View.GONE);
			}
			String url = g.getPic();
			if (url != null && !"".equals(url)) {
				url = "http://www.server.example" + url;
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
			} else {
				// A null or empty path skips the loader entirely and shows the default image.
				ivPic.setImageResource(R.drawable.video_default);
			}
		}
	}
}
