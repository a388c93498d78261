/*
 * Fills item_message_commentmessage rows with a comment message's source title, time, author name,
 * content and avatar. The avatar path gets a fixed host prefix and is loaded through
 * LoadImageModel, with header_image used when the path is null or empty or the load fails. Each
 * inflated row gets one avatar click listener that reports this adapter and the holder's current
 * position to the listener registered through imageClick.
 */
package com.soltenia.android.beautiful.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.bean.MsgOfComment;
import com.soltenia.android.beautiful.util.IModel;
import com.soltenia.android.beautiful.util.LoadImageModel;

import java.util.List;

public class MsgOfCommentAdapter extends BaseAdapter<MsgOfComment> {

	public MsgOfCommentAdapter(Context context, List<MsgOfComment> msgs) {
		super(context, msgs);
	}
	private LoadImageModel model = LoadImageModel.getModel();
	/**
	 * This is set only by imageClick. The avatar listener calls it without a null check, so
	 * imageClick must be called before any avatar can be tapped.
	 */
	private OnItemListeners itemlistener;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MsgOfComment msg = getItem(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = getInflater().inflate(R.layout.item_message_commentmessage, null);
			holder = new ViewHolder();
			holder.ivPic = (ImageView) convertView.findViewById(R.id.iv_photo);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tvAddtime = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tvMname = (TextView) convertView.findViewById(R.id.tv_name);
			// A final alias lets the click listener read the holder's position field as it
			// changes.
			final ViewHolder clickHolder = holder;
			holder.ivPic.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// 使用当前绑定的位置，复用的列表项也能得到正确位置
					itemlistener.setOnClicks(MsgOfCommentAdapter.this, clickHolder.position);
				}
			});
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// This is written on every bind, new or recycled, before the row can be tapped again.
		holder.position = position;
		// The source title is shown after a fixed Chinese label.
		holder.tvTitle.setText("来自：" + msg.getS_title());
		holder.tvAddtime.setText(msg.getSc_addtime());
		holder.tvMname.setText(msg.getM_name());
		holder.tvContent.setText(msg.getSc_content());
		String url = msg.getM_pic();
		if (url == null || "".equals(url)) {
			holder.ivPic.setImageResource(R.drawable.header_image);
		} else {
			final ViewHolder holderFinal = holder;
			url = "http://www.server.example" + url;
			model.loadImage(holder.ivPic, url, new IModel.OnImageLoadedListener() {
				@Override
				public void onImageLoaded(Bitmap response) {
					holderFinal.ivPic.setImageBitmap(response);
				}

				@Override
				public void onImageLoadFailed(String error) {
					holderFinal.ivPic.setImageResource(R.drawable.header_image);
				}
			});
		}
		return convertView;
	}
	
	class ViewHolder {
		int position;
		ImageView ivPic;
		TextView tvTitle, tvContent, tvAddtime, tvMname;
	}

	public void imageClick(OnItemListeners listener) {
		itemlistener = listener;
	}
	
	public interface OnItemListeners {
		/**
		 * Receives the adapter and the flat position of the row whose avatar was tapped.
		 */
		void setOnClicks(Adapter adapter, int position);
	}
}
