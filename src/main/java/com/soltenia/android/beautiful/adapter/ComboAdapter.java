/*
 * Binds Combo items to list rows showing the combo name and a picture. Rows are inflated once and
 * recycled through a ViewHolder kept in the view's tag. Pictures are fetched through the shared
 * LoadImageModel, and course_default_small is used when the path is empty or the load fails.
 */
package com.soltenia.android.beautiful.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.bean.Combo;
import com.soltenia.android.beautiful.util.IModel;
import com.soltenia.android.beautiful.util.LoadImageModel;

import java.util.List;

public class ComboAdapter extends BaseAdapter<Combo>{
	private LoadImageModel loadImageModel = LoadImageModel.getModel();
	
	public ComboAdapter(Context context,List<Combo> combs){
		super(context, combs);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Combo combo=getItem(position);
		final ViewHolder holder;
		// A null convertView means no recycled row is available, so a new row is inflated and its
		// child views are looked up once.
		if(convertView==null){
			holder=new ViewHolder();
			convertView=getInflater().inflate(R.layout.item_course, null);
			holder.imagePic=(ImageView) convertView.findViewById(R.id.iv_pic);
			holder.tvName=(TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		
		holder.tvName.setText(combo.getPa_name());
		String s_pic=combo.getPa_pic();
		// Missing or empty paths skip the network load and show the small default picture.
		if(s_pic==null||"".equals(s_pic)){
			holder.imagePic.setImageResource(R.drawable.course_default_small);
		}else{
			// The picture path is relative to a fixed host, so the host is prepended before
			// loading.
			s_pic="http://www.site.example"+s_pic;
			loadImageModel.loadImage(holder.imagePic, s_pic, new IModel.OnImageLoadedListener() {
				
				@Override
				public void onImageLoadFailed(String error) {
					// A failed load leaves the row showing the same default as a missing path,
					// with nothing logged.
					holder.imagePic.setImageResource(R.drawable.course_default_small);
					
				}
				
				@Override
				public void onImageLoaded(Bitmap response) {
					holder.imagePic.setImageBitmap(response);					
				}
			});
		}
		return convertView;
	}
	class ViewHolder{
		ImageView imagePic;
		TextView tvName;
	}

}
