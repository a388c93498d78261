/*
 * Holds one notice as four String fields, n_title, n_content, n_pic and n_addtime, set through
 * setters with no checks.
 */
package com.soltenia.android.beautiful.bean;

/**
 * 通知
 */
public class Notify {
	/**
	 * Each field stays null until its setter is called.
	 */
	private String n_title;
	private String n_content;
	private String n_pic;
	private String n_addtime;

	public void setN_title(String n_title) {
		this.n_title = n_title;
	}

	public void setN_content(String n_content) {
		this.n_content = n_content;
	}

	public void setN_pic(String n_pic) {
		this.n_pic = n_pic;
	}

	public void setN_addtime(String n_addtime) {
		this.n_addtime = n_addtime;
	}

	public String getN_content() {
		return n_content;
	}

	public String getN_pic() {
		return n_pic;
	}

	public String getN_addtime() {
		return n_addtime;
	}
}
