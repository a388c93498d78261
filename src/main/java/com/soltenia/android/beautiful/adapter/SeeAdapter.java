/*
 * Lists See items as rows showing a name, two counts labelled 关注 and 粉丝, and a picture. Tapping
 * the picture opens OthersActivity for that item. Each row's ViewHolder is created once with its
 * views, registers itself as the image's tag and attaches the shared image listener; setData then
 * records the position and fills the views. The picture is loaded through the shared
 * LoadImageModel, and a bundled header image is used when the path is empty or the load fails.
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
import com.soltenia.android.beautiful.activity.OthersActivity;
import com.soltenia.android.beautiful.bean.See;
import com.soltenia.android.beautiful.util.IModel;
import com.soltenia.android.beautiful.util.LoadImageModel;

import java.util.List;

public class SeeAdapter extends BaseAdapter<See> {

	private LoadImageModel loadImageModel;
	
	public SeeAdapter(List<See> sees, Context context) {
		super(context, sees);
		
		// Obtained once in the constructor and shared by all rows.
		loadImageModel = LoadImageModel.getModel();
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = getInflater().inflate(R.layout.item_see, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.setData(position);
		
		return convertView;
	}

	class ViewHolder {

		TextView tvAttention;
		TextView tvFans;
		TextView tvName;
		ImageView imagePic;
		int position;
		

		public ViewHolder(View view) {
			tvAttention = (TextView) view.findViewById(R.id.tvSeeNum);
			tvFans = (TextView) view.findViewById(R.id.tvSeeJiF);
			tvName = (TextView) view.findViewById(R.id.tvName);
			imagePic = (ImageView) view.findViewById(R.id.imageSee);
			// The holder is attached to the image so the shared listener can get the row's current
			// position from the clicked view.
			imagePic.setTag(this);
			imagePic.setOnClickListener(ivListener);
		}
		
		public void setData(int position) {
			See see = getItem(position);
			// Stored on every bind because recycled rows move to new positions, and the click
			// listener reads it.
			this.position = position;
			tvAttention.setText("关注："+see.getNgcount());
			tvFans.setText("粉丝："+see.getNfcount());
			tvName.setText(see.getF_name());
			
			String f_pic = see.getF_pic();
			
			if (f_pic != null && !"".equals(f_pic)) {
				// The item's path is appended to a fixed host prefix before loading.
				f_pic = "http://www.photo-site.example" + f_pic;
				loadImageModel.loadImage(imagePic, f_pic, new IModel.OnImageLoadedListener() {
					
					@Override
					public void onImageLoadFailed(String error) {
						imagePic.setImageResource(R.drawable.header_image);
					}
					
					@Override
					public void onImageLoaded(Bitmap bitmap) {
						 imagePic.setImageBitmap(bitmap);
					}
				});
			}else {
				imagePic.setImageResource(R.drawable.header_image);
			}
			
		}
	}
	
	private View.OnClickListener ivListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			// The tag holds the ViewHolder set in its constructor, so this cast matches every
			// image view this adapter created.
			ViewHolder holder = (ViewHolder) v.getTag();
			Log.i("adapter", "click imageview position=" + holder.position);
			Intent intent = new Intent(getContext(),OthersActivity.class) ;
			// The item is looked up again at click time by the stored position, and its F_id is
			// sent under the "m_mid" key.
			intent.putExtra("m_mid", getItem(holder.position).getF_id());
			getContext().startActivity(intent);
		}
	};
	
}
