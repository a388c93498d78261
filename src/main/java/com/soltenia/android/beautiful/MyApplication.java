/*
 * Keeps app-wide state: a static handle to the running Application, the logged-in user, and
 * in-memory course and cart lists. onCreate stores that handle and sets up the AVOSCloud SDK:
 * analytics channel, initialization, crash reporting, last-modified refresh and debug logging. The
 * user is held in memory and also serialized to a "user" file in the cache directory, so it
 * survives a restart. getCurrentUser reads that file back only when the memory copy is empty.
 */
package com.soltenia.android.beautiful;

import android.app.Application;

import com.avos.avoscloud.AVAnalytics;
import com.avos.avoscloud.AVOSCloud;
import com.soltenia.android.beautiful.bean.CartGood;
import com.soltenia.android.beautiful.bean.Course;
import com.soltenia.android.beautiful.bean.User;
import com.soltenia.android.beautiful.util.SharePreferenceHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

public class MyApplication extends Application {

	/**
	 * Memory copy of the logged-in user; null means either logged out or not yet read back from
	 * the cache file.
	 */
	private User user;
	/**
	 * Set in onCreate, so getApp returns null until the Application has been created.
	 */
	private static MyApplication app;
	private List<Course> courses;
	private List<CartGood> cartgoods;

	public static final String VERSION_NUMBER = "2.0.2";
	
	
	
	public void onCreate() {
		super.onCreate();
		app = this;

		AVAnalytics.setAppChannel("LearnCloud");

		String appId="YOUR_APP_ID";
		String appKey="YOUR_APP_KEY";

		AVOSCloud.initialize(this, appId, appKey);
		AVAnalytics.enableCrashReport(this.getApplicationContext(), true);
		//使用最后修改时间作为刷新标准
		AVOSCloud.setLastModifyEnabled(true);
		// 启用调试
		AVOSCloud.setDebugLogEnabled(true);

	}
	
	public static MyApplication getApp() {
		return app;
	}
	
	/**
	 * 保存当前登录用户到本地
	 * 
	 * @param user
	 */
	public void saveCurrentUser(User user) {
		// 设置内存
		this.user = user;
		// 设置文件
		File file = new File(getCacheDir(), "user");
		if (file.exists()) {
			file.delete();
		}
		FileOutputStream fos = null;
		try {
			// The memory copy is set before this write, so a failed serialization (an IOException,
			// such as a non-serializable User) still leaves the user in memory for this process.
			fos = new FileOutputStream(file);
			ObjectOutputStream out = new ObjectOutputStream(fos);
			out.writeObject(user);
			out.flush();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closes the file stream even when the ObjectOutputStream could not be built or
			// writeObject threw before out.close ran.
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * 得到当前登录用户
	 */
	public User getCurrentUser() {
		// Disk is read only while the memory copy is null; after one successful read, later calls
		// return the cached object.
		if (user == null) {
			File file = new File(getCacheDir(), "user");
			if (!file.exists()) {
				return null;
			}
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(file);
				ObjectInputStream in = new ObjectInputStream(fis);
				// If the read throws IOException or ClassNotFoundException, user stays null and
				// null is returned.
				user = (User) in.readObject();
				in.close();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (fis != null) {
					try {
						fis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return user;
	}
	
	/**
	 * 删除当前登录用户
	 */
	public void deleteCurrentUser() {
		user = null;
		// Logging out also resets the "tag" preference to 0, along with clearing the memory copy
		// and the file.
		new SharePreferenceHelper(this).putInt("tag", 0);
		File file = new File(getCacheDir(), "user");
		if (file.exists()) {
			file.delete();
		}
	}

	public List<Course> getCourses() {
		return courses;
	}
	
	public void setCourses(List<Course> courses) {
		// Every course's detail flag is reset to false before the list is stored; a null list
		// throws NullPointerException here.
		for (Course c : courses) {
			c.setDetail(false);
		}
		this.courses = courses;
	}

	public List<CartGood> getCartgoods() {
		return cartgoods;
	}
	
	public void setCartgoods(List<CartGood> cartgoods) {
		// Stores the caller's list reference as given.
		this.cartgoods = cartgoods;
	}
	
}
