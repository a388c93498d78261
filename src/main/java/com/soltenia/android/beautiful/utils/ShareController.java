/*
 * Every share method sends the same plain-text ACTION_SEND through the system chooser. The methods
 * differ only in the chooser's title, and the user picks the target app.
 */
package com.soltenia.android.beautiful.utils;

import android.app.Activity;
import android.content.Intent;

/**
 * 分享到朋友圈、微信、QQ、QQ空间：交给系统的分享界面，分享内容为标题、文字和链接
 */
public class ShareController {

	/**
	 * Used to start the chooser.
	 */
	private Activity mActivity;

	public ShareController(Activity activity) {
		mActivity = activity;
	}

	public void sharePyq(String content, String url, String imageUrl, String title) {
		share("分享到朋友圈", content, url, title);
	}

	public void shareWeixin(String content, String url, String imageUrl, String title) {
		share("分享给微信好友", content, url, title);
	}

	public void shareToQQ(String content, String url, String imageUrl, String title) {
		share("分享给QQ好友", content, url, title);
	}

	public void shareToQzone(String content, String url, String imageUrl, String title) {
		share("分享到QQ空间", content, url, title);
	}

	private void share(String where, String content, String url, String title) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		// The text is content and url joined by a space, e.g. content "好课" with url u gives "好课
		// u".
		intent.putExtra(Intent.EXTRA_TEXT, content + " " + url);
		mActivity.startActivity(Intent.createChooser(intent, where));
	}
}
