/*
 * Groups two callback types: one receives a text result or an error string, and the other receives
 * a decoded Bitmap or an error string.
 */
package com.soltenia.android.beautiful.util;

import android.graphics.Bitmap;

/**
 * 从网络加载数据的底层接口
 */
public interface IModel {
	/**
	 * 定义回调借口
	 */
	public interface OnDataLoadedListener{
		public void onDataLoaded(String result);
		public void onDataLoadFailed(String error);
	}
	
	public interface OnImageLoadedListener{
		public void onImageLoaded(Bitmap bmp);
		public void onImageLoadFailed(String error);
	}
}
