/*
 * Keeps uid, status and photo in the private preferences file "user"; PiaoPLmain reads uid and
 * status when it is created. Each getter returns null when its key was never set.
 */
package com.soltenia.android.beautiful.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地保存的用户信息：用户id、身份、头像
 */
public class UserSharedPreferences {

	private SharedPreferences sp;

	public UserSharedPreferences(Context context) {
		sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
	}

	public String getUserID() {
		return sp.getString("uid", null);
	}

	/** null 即退出登录 */
	public void setUsrID(String uid) {
		// commit writes before it returns, so a read that follows sees the new value.
		sp.edit().putString("uid", uid).commit();
	}

	public String getStatus() {
		return sp.getString("status", null);
	}

	public void setStatus(String status) {
		sp.edit().putString("status", status).commit();
	}

	public String getPhotoString() {
		return sp.getString("photo", null);
	}

	public void setPhotoString(String photo) {
		sp.edit().putString("photo", photo).commit();
	}
}
