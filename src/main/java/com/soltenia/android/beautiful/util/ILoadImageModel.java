/*
 * Declares how an image is loaded from a URL into an ImageView, with the result or an error
 * message reported through an OnImageLoadedListener.
 */
package com.soltenia.android.beautiful.util;

import android.widget.ImageView;

/**
 * 从网络加载图片的底层数据接口
 */
public interface ILoadImageModel extends IModel{
	public void loadImage(ImageView v, String url,
			OnImageLoadedListener listener);
}
