/*
 * Fills item_course rows with a module's name and picture. View lookups are cached in a ViewHolder
 * kept in the row's tag. A non-empty p_pic path gets a fixed host prefix and is loaded
 * asynchronously. The course_default_small drawable appears when the path is null or empty or the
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
import com.soltenia.android.beautiful.bean.Module;
import com.soltenia.android.beautiful.util.IModel;
import com.soltenia.android.beautiful.util.LoadImageModel;

import java.util.List;

/**
 * 
 * 用来填充模块数据的填充器
 *
 */
public class ModuleAdapter extends BaseAdapter<Module> {
	
	/**
	 * One loader reference is fetched when the adapter is created and shared by all rows.
	 */
	private LoadImageModel model = LoadImageModel.getModel();

	public ModuleAdapter(Context context, List<Module> modules) {
		super(context, modules);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Module module = getItem(position);
		ViewHolder holder;
		if (view == null) {
			view = getInflater().inflate(R.layout.item_course, null);
			holder = new ViewHolder();

			holder.ivPic = (ImageView) view.findViewById(R.id.iv_pic);
			holder.tvName = (TextView) view.findViewById(R.id.tv_name);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		holder.tvName.setText(module.getP_name());
		
		String url = module.getP_pic();
		// The default is set immediately for a null or empty path, so a recycled row does not keep
		// the previous module's picture.
		if (url == null || "".equals(url)) {
			holder.ivPic.setImageResource(R.drawable.course_default_small);
		} else {
			// A final copy is needed because holder is assigned in two branches and the anonymous
			// callback can only capture effectively final locals.
			final ViewHolder holderFinal = holder;
			url = "http://www.server.example" + url;
			model.loadImage(holder.ivPic, url, new IModel.OnImageLoadedListener() {
				@Override
				public void onImageLoaded(Bitmap response) {
					holderFinal.ivPic.setImageBitmap(response);
				}

				@Override
				public void onImageLoadFailed(String error) {
					holderFinal.ivPic.setImageResource(R.drawable.course_default_small);
				}
			});
		}
		
		return view;
	}

	/**
	 * ViewHolder
	 *
	 */
	class ViewHolder {
		ImageView ivPic;
		TextView tvName;
	}
}
