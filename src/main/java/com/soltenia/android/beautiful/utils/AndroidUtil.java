/*
 * Builds titled list dialogs; the caller still has to create or show the returned builder.
 */
package com.soltenia.android.beautiful.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class AndroidUtil {

	/**
	 * 带标题的列表对话框，点击某项时回调 listener（which 为该项的序号）
	 */
	public static AlertDialog.Builder getListDialogBuilder(Context context,
			String[] items, String title, DialogInterface.OnClickListener listener) {
		return new AlertDialog.Builder(context).setTitle(title).setItems(items,
				listener);
	}
}
