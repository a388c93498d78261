/*
 * Callback that returns a Bitmap together with the ImageView it was loaded for.
 */
package com.soltenia.android.beautiful.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * 图片回调控制接口
 */
public interface ImgCallBack {
	public abstract void resultImgCall(ImageView imgV, Bitmap b);
}
