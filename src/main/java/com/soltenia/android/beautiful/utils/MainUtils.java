/*
 * Converts dp to screen pixels.
 */
package com.soltenia.android.beautiful.utils;

import android.content.Context;

public class MainUtils {

	/**
	 * dp 转为像素
	 */
	public static int Dp2Px(Context context, float dp) {
		// Adding 0.5 rounds the result: 3dp at density 1.5 gives 4.5, then 5.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
