package com.soltenia.android.beautiful.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own preferences. The key "tag" holds the login state: 1 while a user is logged in.
 */
public class SharePreferenceHelper {

	private static final String NAME = "config";

	private SharedPreferences sp;

	public SharePreferenceHelper(Context context) {
		sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Returns 0 for a key never set.
	 */
	public int getInt(String key) {
		return sp.getInt(key, 0);
	}

	public void putInt(String key, int value) {
		sp.edit().putInt(key, value).commit();
	}
}
