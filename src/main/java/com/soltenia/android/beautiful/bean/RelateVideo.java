/*
 * Holds three strings for one related video, s_id, s_title and s_pic, each with a getter and
 * setter and no checks.
 */
package com.soltenia.android.beautiful.bean;

/**
 * 相关视频
 */
public class RelateVideo {
	private String s_id;
	private String s_title;
	private String s_pic;

	public String getS_id() {
		return s_id;
	}

	public void setS_id(String s_id) {
		this.s_id = s_id;
	}

	public String getS_title() {
		return s_title;
	}

	public void setS_title(String s_title) {
		this.s_title = s_title;
	}

	public String getS_pic() {
		return s_pic;
	}

	public void setS_pic(String s_pic) {
		this.s_pic = s_pic;
	}
}
